/*
 * Builds a TimelineGalleryPagerAdapter for Dagger. get() constructs the adapter with the
 * FragmentManager from fmProvider and then runs the members injector on it. Nothing here caches
 * the result, so each get() returns a new adapter.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineGalleryPagerAdapter_Factory implements Factory<TimelineGalleryPagerAdapter> {
  private final MembersInjector<TimelineGalleryPagerAdapter> membersInjector;
  private final Provider<FragmentManager> fmProvider;

  public TimelineGalleryPagerAdapter_Factory(MembersInjector<TimelineGalleryPagerAdapter> membersInjector, Provider<FragmentManager> fmProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fmProvider != null;
    this.fmProvider = fmProvider;
  }

  @Override
  public TimelineGalleryPagerAdapter get() {    
    // Constructor injection comes first, then member injection on the finished instance.
    TimelineGalleryPagerAdapter instance = new TimelineGalleryPagerAdapter(fmProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TimelineGalleryPagerAdapter> create(MembersInjector<TimelineGalleryPagerAdapter> membersInjector, Provider<FragmentManager> fmProvider) {    
    return new TimelineGalleryPagerAdapter_Factory(membersInjector, fmProvider);
  }
}
