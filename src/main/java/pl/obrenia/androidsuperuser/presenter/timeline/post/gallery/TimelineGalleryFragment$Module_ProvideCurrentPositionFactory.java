/*
 * Supplies the gallery's start position by calling the fragment's Module on every get.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import dagger.internal.Factory;

public final class TimelineGalleryFragment$Module_ProvideCurrentPositionFactory implements Factory<Integer> {
  private final TimelineGalleryFragment.Module module;

  public TimelineGalleryFragment$Module_ProvideCurrentPositionFactory(TimelineGalleryFragment.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {
    // The int result is boxed to Integer; unlike the other Module factories, a primitive needs no
    // null check.
    return module.provideCurrentPosition();
  }

  public static Factory<Integer> create(TimelineGalleryFragment.Module module) {
    return new TimelineGalleryFragment$Module_ProvideCurrentPositionFactory(module);
  }
}
