/*
 * Builds TimelinePresenter instances for Dagger from eleven Providers. The constructor stores one
 * Provider per constructor argument of TimelinePresenter, and get() pulls a value from each one
 * and passes them on in the same order. The static create method only wraps the constructor, so
 * callers can obtain the factory through the Factory interface. No presenter is cached here: each
 * get() call builds a new one, and whether the dependencies inside it are shared depends only on
 * what each Provider returns.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.TrendingTagsHelperPresenter;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Holds no state but the Providers. The presenter itself is made lazily in get(), not when the
 * factory is constructed, so building the factory never touches any DAO or scheduler.
 */
public final class TimelinePresenter_Factory implements Factory<TimelinePresenter> {
  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<BlockedDao> blockedDaoProvider;

  private final Provider<SuperUsersDao> superUsersDaoProvider;

  private final Provider<TimelineBasePresenter> timelineBasePresenterProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<InsightsDao> insightsDaoProvider;

  private final Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<DraftDao> draftDaoProvider;

  private final Provider<TimelineBasePresenter.TimelinePostNotificationHelper> notificationHelperProvider;

  public TimelinePresenter_Factory(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<TimelineBasePresenter> timelineBasePresenterProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<InsightsDao> insightsDaoProvider,
      Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<TimelineBasePresenter.TimelinePostNotificationHelper> notificationHelperProvider) {
    // These assert lines are checked only when the JVM runs with assertions enabled. Without that,
    // a null Provider is stored silently and only fails with a NullPointerException at the first
    // get().
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert timelineBasePresenterProvider != null;
    this.timelineBasePresenterProvider = timelineBasePresenterProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert insightsDaoProvider != null;
    this.insightsDaoProvider = insightsDaoProvider;
    assert trendingTagsHelperPresenterProvider != null;
    this.trendingTagsHelperPresenterProvider = trendingTagsHelperPresenterProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert draftDaoProvider != null;
    this.draftDaoProvider = draftDaoProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  /**
   * Each call asks every Provider again, in constructor order, and builds a fresh
   * TimelinePresenter. Two calls therefore give two presenters, which may still share any
   * dependency a scoped Provider hands out twice.
   */
  @Override
  public TimelinePresenter get() {
    // Argument order must match TimelinePresenter's constructor exactly. Several parameters are
    // Providers of related presenter and DAO types, so reordering here or there must be done in
    // both places.
    return new TimelinePresenter(
        timelineDaoProvider.get(),
        blockedDaoProvider.get(),
        superUsersDaoProvider.get(),
        timelineBasePresenterProvider.get(),
        currentUserDaoProvider.get(),
        insightsDaoProvider.get(),
        trendingTagsHelperPresenterProvider.get(),
        usersAndContactsDaoProvider.get(),
        uiSchedulerProvider.get(),
        draftDaoProvider.get(),
        notificationHelperProvider.get());
  }

  /**
   * Passes the arguments straight to the constructor, so the same null-check assertions apply. The
   * return type is the Factory interface rather than this concrete class.
   */
  public static Factory<TimelinePresenter> create(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<BlockedDao> blockedDaoProvider,
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<TimelineBasePresenter> timelineBasePresenterProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<InsightsDao> insightsDaoProvider,
      Provider<TrendingTagsHelperPresenter> trendingTagsHelperPresenterProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<TimelineBasePresenter.TimelinePostNotificationHelper> notificationHelperProvider) {
    return new TimelinePresenter_Factory(
        timelineDaoProvider,
        blockedDaoProvider,
        superUsersDaoProvider,
        timelineBasePresenterProvider,
        currentUserDaoProvider,
        insightsDaoProvider,
        trendingTagsHelperPresenterProvider,
        usersAndContactsDaoProvider,
        uiSchedulerProvider,
        draftDaoProvider,
        notificationHelperProvider);
  }
}
