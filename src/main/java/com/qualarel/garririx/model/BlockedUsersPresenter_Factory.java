/*
 * Dagger provider for the presenter. Each get() pulls the three dependencies from their providers
 * and builds a new presenter without caching it, so any scoping must come from the component that
 * uses this factory.
 */
package com.qualarel.garririx.model;

import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlockedUsersPresenter_Factory implements Factory<BlockedUsersPresenter> {
  private final Provider<BlockedDao> blockedDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<TimelineDao> timelineDaoProvider;

  public BlockedUsersPresenter_Factory(
      Provider<BlockedDao> blockedDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<TimelineDao> timelineDaoProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException inside get().
    assert blockedDaoProvider != null;
    this.blockedDaoProvider = blockedDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
  }

  @Override
  public BlockedUsersPresenter get() {  
    // The argument order must match the presenter constructor: blocked store, users-and-contacts
    // store, then timeline.
    return new BlockedUsersPresenter(blockedDaoProvider.get(), usersAndContactsDaoProvider.get(), timelineDaoProvider.get());
  }

  public static Factory<BlockedUsersPresenter> create(
      Provider<BlockedDao> blockedDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<TimelineDao> timelineDaoProvider) {  
    return new BlockedUsersPresenter_Factory(blockedDaoProvider, usersAndContactsDaoProvider, timelineDaoProvider);
  }
}
