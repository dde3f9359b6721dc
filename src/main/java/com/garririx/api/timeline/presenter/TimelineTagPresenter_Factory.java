/*
 * Builds TimelineTagPresenter instances for Dagger from five Providers, which cover the timeline,
 * super-user and current-user DAOs, the base presenter and the UI scheduler. get() asks each
 * Provider once per call and builds a new presenter, and create() only wraps the constructor.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TimelineTagPresenter_Factory implements Factory<TimelineTagPresenter> {
  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<SuperUsersDao> superUsersDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<TimelineBasePresenter> timelineBasePresenterProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public TimelineTagPresenter_Factory(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<TimelineBasePresenter> timelineBasePresenterProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // Checked only with assertions enabled. Otherwise a null Provider surfaces later as a
    // NullPointerException in get().
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert timelineBasePresenterProvider != null;
    this.timelineBasePresenterProvider = timelineBasePresenterProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public TimelineTagPresenter get() {
    return new TimelineTagPresenter(
        timelineDaoProvider.get(),
        superUsersDaoProvider.get(),
        currentUserDaoProvider.get(),
        timelineBasePresenterProvider.get(),
        uiSchedulerProvider.get());
  }

  public static Factory<TimelineTagPresenter> create(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<TimelineBasePresenter> timelineBasePresenterProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new TimelineTagPresenter_Factory(
        timelineDaoProvider,
        superUsersDaoProvider,
        currentUserDaoProvider,
        timelineBasePresenterProvider,
        uiSchedulerProvider);
  }
}
