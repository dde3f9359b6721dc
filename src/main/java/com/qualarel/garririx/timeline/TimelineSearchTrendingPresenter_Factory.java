/*
 * Dagger factory that builds a TimelineSearchTrendingPresenter from three providers, reading each
 * provider anew on every get() call.
 */
package com.qualarel.garririx.timeline;

import com.qualarel.garririx.SearchActivityPresenter;
import com.garririx.api.timeline.dao.TimelineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TimelineSearchTrendingPresenter_Factory implements Factory<TimelineSearchTrendingPresenter> {
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<SearchActivityPresenter> mainPresenterProvider;

  public TimelineSearchTrendingPresenter_Factory(final Provider<TimelineDao> timelineDaoProvider, final Provider<Scheduler> uiSchedulerProvider, final Provider<SearchActivityPresenter> mainPresenterProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, inside get().
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert mainPresenterProvider != null;
    this.mainPresenterProvider = mainPresenterProvider;
  }

  @Override
  public TimelineSearchTrendingPresenter get() {
    // Nothing is cached: every call constructs a new presenter, passing the DAO, the UI scheduler
    // and the search presenter in the constructor's order.
    return new TimelineSearchTrendingPresenter(timelineDaoProvider.get(), uiSchedulerProvider.get(), mainPresenterProvider.get());
  }

  /**
   * Static entry point that only forwards the three providers to the constructor.
   */
  public static Factory<TimelineSearchTrendingPresenter> create(final Provider<TimelineDao> timelineDaoProvider, final Provider<Scheduler> uiSchedulerProvider, final Provider<SearchActivityPresenter> mainPresenterProvider) {
    return new TimelineSearchTrendingPresenter_Factory(timelineDaoProvider, uiSchedulerProvider, mainPresenterProvider);
  }
}
