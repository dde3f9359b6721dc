/*
 * Supplies the post id by calling the fragment's Module on every get and rejecting null.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import dagger.internal.Factory;

public final class TimelineGalleryFragment$Module_ProvidePostIdFactory implements Factory<String> {
  private final TimelineGalleryFragment.Module module;

  public TimelineGalleryFragment$Module_ProvidePostIdFactory(TimelineGalleryFragment.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.providePostId();
    // providePostId already throws through Preconditions when the argument is missing, so that
    // error is raised before this one.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TimelineGalleryFragment.Module module) {
    return new TimelineGalleryFragment$Module_ProvidePostIdFactory(module);
  }
}
