/*
 * Builds a new TimelineBasePresenter on every get() call. It takes one value each from the
 * timeline DAO, users-and-contacts DAO and FollowSuperUsersHelper providers, in the order the
 * presenter constructor declares them. create() and the constructor accept the three providers in
 * that same order and store them unchanged. No instance is cached.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineBasePresenter_Factory implements Factory<TimelineBasePresenter> {
  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  private final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;

  public TimelineBasePresenter_Factory(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    // These assertions apply only when assertions are enabled. A null provider otherwise fails
    // inside get().
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert followSuperUsersHelperProvider != null;
    this.followSuperUsersHelperProvider = followSuperUsersHelperProvider;
  }

  @Override
  public TimelineBasePresenter get() {
    // Queries every provider on each call. Any sharing of the DAOs or helper across presenters is
    // decided by the providers' scoping.
    return new TimelineBasePresenter(
        timelineDaoProvider.get(),
        usersAndContactsDaoProvider.get(),
        followSuperUsersHelperProvider.get());
  }

  public static Factory<TimelineBasePresenter> create(
      Provider<TimelineDao> timelineDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    return new TimelineBasePresenter_Factory(
        timelineDaoProvider, usersAndContactsDaoProvider, followSuperUsersHelperProvider);
  }
}
