/*
 * Supplies TimelineSharePresenter.CopyToClipboardHelper by calling provideClipboardHelper on a
 * TimelineFragment.Module every time get() is invoked, without caching the result.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import com.qualarel.garririx.timeline.TimelineSharePresenter;

import dagger.internal.Factory;

public final class TimelineFragment$Module_ProvideClipboardHelperFactory implements Factory<TimelineSharePresenter.CopyToClipboardHelper> {
  private final TimelineFragment.Module module;

  public TimelineFragment$Module_ProvideClipboardHelperFactory(TimelineFragment.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TimelineSharePresenter.CopyToClipboardHelper get() {
    // A null from the module throws NullPointerException here instead of being handed to whoever
    // asked.
    TimelineSharePresenter.CopyToClipboardHelper provided = module.provideClipboardHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor; the module must not be null.
   */
  public static Factory<TimelineSharePresenter.CopyToClipboardHelper> create(TimelineFragment.Module module) {
    return new TimelineFragment$Module_ProvideClipboardHelperFactory(module);
  }
}
