/*
 * Supplies the post limit to Dagger by calling CreateFeedFragment.Module.timelinePostLimit on each
 * get and rejecting null with a NullPointerException.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import dagger.internal.Factory;

public final class CreateFeedFragment$Module_TimelinePostLimitFactory implements Factory<CreateFeedVideoPresenter.TimelinePostLimit> {
  private final CreateFeedFragment.Module module;

  public CreateFeedFragment$Module_TimelinePostLimitFactory(CreateFeedFragment.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public CreateFeedVideoPresenter.TimelinePostLimit get() {  
    // That module method builds a new object on every call, so each request gets a fresh
    // TimelinePostLimit.
    CreateFeedVideoPresenter.TimelinePostLimit provided = module.timelinePostLimit();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CreateFeedVideoPresenter.TimelinePostLimit> create(CreateFeedFragment.Module module) {  
    return new CreateFeedFragment$Module_TimelinePostLimitFactory(module);
  }
}
