/*
 * Fills a TimelineGalleryElement's injected fields. The BaseFragment injector runs first for
 * inherited fields, and then mPicasso comes from its provider. Providers are captured once at
 * construction, but each injectMembers call asks the provider again, so whether elements share one
 * Picasso depends on the provider's scope.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;

public final class TimelineGalleryElement_MembersInjector implements MembersInjector<TimelineGalleryElement> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Picasso> mPicassoProvider;

  public TimelineGalleryElement_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<Picasso> mPicassoProvider) {  
    // Asserts check only when assertions are enabled; otherwise a null provider surfaces later as
    // a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPicassoProvider != null;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(TimelineGalleryElement instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);        
    instance.mPicasso = mPicassoProvider.get();  
  }

  public static MembersInjector<TimelineGalleryElement> create(MembersInjector<BaseFragment> supertypeInjector, Provider<Picasso> mPicassoProvider) {    
    return new TimelineGalleryElement_MembersInjector(supertypeInjector, mPicassoProvider);
  }
}
