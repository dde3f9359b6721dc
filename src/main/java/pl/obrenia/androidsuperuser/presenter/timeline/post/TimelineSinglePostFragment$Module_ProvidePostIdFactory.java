/*
 * Supplies the post id to the fragment's graph by calling the fragment Module's providePostId on
 * every get, without caching, and turns a null result into NullPointerException. The component
 * obtains it through create.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import dagger.internal.Factory;

public final class TimelineSinglePostFragment$Module_ProvidePostIdFactory implements Factory<String> {
  private final TimelineSinglePostFragment.Module module;

  public TimelineSinglePostFragment$Module_ProvidePostIdFactory(TimelineSinglePostFragment.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.providePostId();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TimelineSinglePostFragment.Module module) {
    return new TimelineSinglePostFragment$Module_ProvidePostIdFactory(module);
  }
}
