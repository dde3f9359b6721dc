/*
 * Creates SubscribedSuperUsersPresenter instances for injection from three providers, one per
 * constructor argument. Each get fetches fresh dependencies and builds a new presenter. Because
 * the presenter's constructor subscribes the timeline refresh wiring, every call also adds that
 * subscription.
 */
package com.qualarel.garririx.settings.notifications.timeline;

import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribedSuperUsersPresenter_Factory implements Factory<SubscribedSuperUsersPresenter> {
  private final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;

  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  public SubscribedSuperUsersPresenter_Factory(
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
    // Each assert runs only when Java assertions are enabled; with them off, a null provider is
    // stored and fails at get.
    assert subscribedSuperUsersDaoProvider != null;
    this.subscribedSuperUsersDaoProvider = subscribedSuperUsersDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
  }

  @Override
  public SubscribedSuperUsersPresenter get() {
    // Arguments must stay in the constructor's order: the subscribed-users DAO, the timeline DAO,
    // then the users-and-contacts DAO.
    return new SubscribedSuperUsersPresenter(
        subscribedSuperUsersDaoProvider.get(),
        timelineDaoProvider.get(),
        usersAndContactsDaoProvider.get());
  }

  public static Factory<SubscribedSuperUsersPresenter> create(
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
    return new SubscribedSuperUsersPresenter_Factory(
        subscribedSuperUsersDaoProvider, timelineDaoProvider, usersAndContactsDaoProvider);
  }
}
