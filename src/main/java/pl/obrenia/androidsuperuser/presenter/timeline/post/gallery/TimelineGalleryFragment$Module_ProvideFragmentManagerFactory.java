/*
 * Supplies the FragmentManager for the gallery pager adapter by calling the fragment's Module on
 * every get, and fails at once on null.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class TimelineGalleryFragment$Module_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final TimelineGalleryFragment.Module module;

  public TimelineGalleryFragment$Module_ProvideFragmentManagerFactory(TimelineGalleryFragment.Module module) {
    // Checked only when assertions are enabled; create passes the module on as given.
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager provided = module.provideFragmentManager();
    // A null child FragmentManager becomes a NullPointerException here instead of inside the
    // adapter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(TimelineGalleryFragment.Module module) {
    return new TimelineGalleryFragment$Module_ProvideFragmentManagerFactory(module);
  }
}
