/*
 * Builds a new EditFeedPresenter for Dagger on every get(), pulling the API service, both
 * schedulers and the TimelineDao from their providers at that moment.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class EditFeedPresenter_Factory implements Factory<EditFeedPresenter> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<TimelineDao> timelineDaoProvider;

  public EditFeedPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<TimelineDao> timelineDaoProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // only fails once get() calls it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
  }

  @Override
  public EditFeedPresenter get() {    
    // Argument order must match the presenter constructor: API service, network scheduler, UI
    // scheduler, DAO. The two Scheduler providers share one type, so swapping them would still
    // compile.
    return new EditFeedPresenter(apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get(), timelineDaoProvider.get());
  }

  public static Factory<EditFeedPresenter> create(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<TimelineDao> timelineDaoProvider) {  
    // Static entry point that just forwards the four providers to the constructor.
    return new EditFeedPresenter_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, timelineDaoProvider);
  }
}
