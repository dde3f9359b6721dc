/*
 * Fills the injected fields of TimelineGalleryFragment. Inherited BaseFragment fields are set
 * first, then the pager adapter, resources, gallery presenter and user preferences, each fetched
 * from its provider at the moment of injection. The fields are assigned directly from another
 * class, so they must not be private, and they stay null until injectMembers has run.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.content.res.Resources;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.content.KCPreferences;

public final class TimelineGalleryFragment_MembersInjector implements MembersInjector<TimelineGalleryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TimelineGalleryPagerAdapter> mAdapterProvider;
  private final Provider<Resources> mResourcesProvider;
  private final Provider<TimelineGalleryPresenter> mTimelineGalleryPresenterProvider;
  private final Provider<KCPreferences> mUserPreferencesProvider;

  /**
   * The providers are captured once and reused for every injection. The asserts check them only
   * when the JVM runs with assertions on; otherwise a null provider shows up later as a
   * NullPointerException in injectMembers.
   */
  public TimelineGalleryFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<TimelineGalleryPagerAdapter> mAdapterProvider, Provider<Resources> mResourcesProvider, Provider<TimelineGalleryPresenter> mTimelineGalleryPresenterProvider, Provider<KCPreferences> mUserPreferencesProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mResourcesProvider != null;
    this.mResourcesProvider = mResourcesProvider;
    assert mTimelineGalleryPresenterProvider != null;
    this.mTimelineGalleryPresenterProvider = mTimelineGalleryPresenterProvider;
    assert mUserPreferencesProvider != null;
    this.mUserPreferencesProvider = mUserPreferencesProvider;
  }

  @Override
  public void injectMembers(TimelineGalleryFragment instance) {
    // A null target is rejected explicitly before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first so that BaseFragment's fields are set before the subclass fields,
    // in the same order as construction.
    supertypeInjector.injectMembers(instance);        
    // Each get() is a separate request, so an unscoped provider would build a new adapter for
    // every injection.
    instance.mAdapter = mAdapterProvider.get();    
    instance.mResources = mResourcesProvider.get();    
    instance.mTimelineGalleryPresenter = mTimelineGalleryPresenterProvider.get();    
    instance.mUserPreferences = mUserPreferencesProvider.get();  
  }

  /**
   * Static form of the constructor, taking the same five arguments in the same order.
   */
  public static MembersInjector<TimelineGalleryFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<TimelineGalleryPagerAdapter> mAdapterProvider, Provider<Resources> mResourcesProvider, Provider<TimelineGalleryPresenter> mTimelineGalleryPresenterProvider, Provider<KCPreferences> mUserPreferencesProvider) {    
    return new TimelineGalleryFragment_MembersInjector(supertypeInjector, mAdapterProvider, mResourcesProvider, mTimelineGalleryPresenterProvider, mUserPreferencesProvider);
  }
}
