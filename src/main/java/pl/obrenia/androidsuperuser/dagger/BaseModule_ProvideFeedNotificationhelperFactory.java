/*
 * Exposes FeedNotificationHelperImpl as the TimelinePostNotificationHelper nested in
 * TimelineBasePresenter. Each get() obtains the implementation from helperProvider, passes it to
 * the module's provideFeedNotificationhelper, and returns the result after checking that it is not
 * null.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.timeline.presenter.TimelineBasePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.FeedNotificationHelperImpl;

public final class BaseModule_ProvideFeedNotificationhelperFactory implements Factory<TimelineBasePresenter.TimelinePostNotificationHelper> {
  private final BaseModule module;
  /**
   * Typed to the concrete class, which lets the module method accept the implementation and return
   * it under the nested interface type that get() declares.
   */
  private final Provider<FeedNotificationHelperImpl> helperProvider;

  public BaseModule_ProvideFeedNotificationhelperFactory(BaseModule module, Provider<FeedNotificationHelperImpl> helperProvider) {  
    assert module != null;
    this.module = module;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public TimelineBasePresenter.TimelinePostNotificationHelper get() {  
    TimelineBasePresenter.TimelinePostNotificationHelper provided = module.provideFeedNotificationhelper(helperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimelineBasePresenter.TimelinePostNotificationHelper> create(BaseModule module, Provider<FeedNotificationHelperImpl> helperProvider) {  
    return new BaseModule_ProvideFeedNotificationhelperFactory(module, helperProvider);
  }
}
