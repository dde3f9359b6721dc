/*
 * Supplies CreateFeedPresenter.TimelinePostLimit by calling providePostLimit on a
 * TimelineFragment.Module on every get(), so each call yields whatever the module returns at that
 * moment.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import com.garririx.api.timeline.presenter.CreateFeedPresenter;

import dagger.internal.Factory;

public final class TimelineFragment$Module_ProvidePostLimitFactory implements Factory<CreateFeedPresenter.TimelinePostLimit> {
  private final TimelineFragment.Module module;

  public TimelineFragment$Module_ProvidePostLimitFactory(TimelineFragment.Module module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CreateFeedPresenter.TimelinePostLimit get() {
    CreateFeedPresenter.TimelinePostLimit provided = module.providePostLimit();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CreateFeedPresenter.TimelinePostLimit> create(TimelineFragment.Module module) {
    return new TimelineFragment$Module_ProvidePostLimitFactory(module);
  }
}
