/*
 * Dagger factory that creates a TimelineSinglePostsPresenter from fourteen injected providers. The
 * constructor only stores the providers, and get() reads each one and passes the fourteen values
 * positionally to the presenter's constructor. create() is a static shortcut to the constructor.
 * Nothing is cached, so each get() builds a new presenter. Whether its dependencies are new or
 * shared depends on how each provider is bound.
 */
package com.qualarel.garririx.timeline;

import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TimelineSinglePostsPresenter_Factory implements Factory<TimelineSinglePostsPresenter> {
  /**
   * Supplies the scheduler, which is passed as the presenter's first argument.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  /**
   * The post id comes from a plain String binding and is read again on every get() call.
   */
  private final Provider<String> postIdProvider;
  private final Provider<CommentsDao> commentsDaoProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<MyselfAsOwnerFactory> ownerFactoryProvider;
  private final Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private final Provider<InsightsDao> insightsDaoProvider;
  private final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;

  /**
   * Stores all fourteen providers without reading any of them; nothing is created until get()
   * runs.
   */
  public TimelineSinglePostsPresenter_Factory(final Provider<Scheduler> uiSchedulerProvider, final Provider<String> postIdProvider, final Provider<CommentsDao> commentsDaoProvider, final Provider<TimelineDao> timelineDaoProvider, final Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider, final Provider<CurrentUserDao> currentUserDaoProvider, final Provider<BlockedDao> blockedDaoProvider, final Provider<MyselfAsOwnerFactory> ownerFactoryProvider, final Provider<HiddenUsersDao> hiddenUsersDaoProvider, final Provider<InsightsDao> insightsDaoProvider, final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider, final Provider<SuperUsersDao> superUsersDaoProvider, final Provider<UsersAndContactsDao> usersAndContactsDaoProvider, final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    // Each assert guards only when assertions are enabled. In normal runs a null provider surfaces
    // as a NullPointerException when get() calls it.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert postIdProvider != null;
    this.postIdProvider = postIdProvider;
    assert commentsDaoProvider != null;
    this.commentsDaoProvider = commentsDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert timelineActiveUsersDaoProvider != null;
    this.timelineActiveUsersDaoProvider = timelineActiveUsersDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert ownerFactoryProvider != null;
    this.ownerFactoryProvider = ownerFactoryProvider;
    assert hiddenUsersDaoProvider != null;
    this.hiddenUsersDaoProvider = hiddenUsersDaoProvider;
    assert insightsDaoProvider != null;
    this.insightsDaoProvider = insightsDaoProvider;
    assert subscribedSuperUsersDaoProvider != null;
    this.subscribedSuperUsersDaoProvider = subscribedSuperUsersDaoProvider;
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert followSuperUsersHelperProvider != null;
    this.followSuperUsersHelperProvider = followSuperUsersHelperProvider;
  }

  /**
   * Calls every provider's get() in turn, so any provider that computes lazily does its work here,
   * on the calling thread.
   */
  @Override
  public TimelineSinglePostsPresenter get() {
    // All fourteen provider types differ, so a mix-up in this argument order would show up as a
    // type error against the presenter's constructor.
    return new TimelineSinglePostsPresenter(uiSchedulerProvider.get(), postIdProvider.get(), commentsDaoProvider.get(), timelineDaoProvider.get(), timelineActiveUsersDaoProvider.get(), currentUserDaoProvider.get(), blockedDaoProvider.get(), ownerFactoryProvider.get(), hiddenUsersDaoProvider.get(), insightsDaoProvider.get(), subscribedSuperUsersDaoProvider.get(), superUsersDaoProvider.get(), usersAndContactsDaoProvider.get(), followSuperUsersHelperProvider.get());
  }

  /**
   * Only forwards the same fourteen providers, unchanged, to the constructor.
   */
  public static Factory<TimelineSinglePostsPresenter> create(final Provider<Scheduler> uiSchedulerProvider, final Provider<String> postIdProvider, final Provider<CommentsDao> commentsDaoProvider, final Provider<TimelineDao> timelineDaoProvider, final Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider, final Provider<CurrentUserDao> currentUserDaoProvider, final Provider<BlockedDao> blockedDaoProvider, final Provider<MyselfAsOwnerFactory> ownerFactoryProvider, final Provider<HiddenUsersDao> hiddenUsersDaoProvider, final Provider<InsightsDao> insightsDaoProvider, final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider, final Provider<SuperUsersDao> superUsersDaoProvider, final Provider<UsersAndContactsDao> usersAndContactsDaoProvider, final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    return new TimelineSinglePostsPresenter_Factory(uiSchedulerProvider, postIdProvider, commentsDaoProvider, timelineDaoProvider, timelineActiveUsersDaoProvider, currentUserDaoProvider, blockedDaoProvider, ownerFactoryProvider, hiddenUsersDaoProvider, insightsDaoProvider, subscribedSuperUsersDaoProvider, superUsersDaoProvider, usersAndContactsDaoProvider, followSuperUsersHelperProvider);
  }
}
