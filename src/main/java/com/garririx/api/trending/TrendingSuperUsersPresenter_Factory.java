/*
 * A Factory that builds a new TrendingSuperUsersPresenter on each get() call. It takes one value
 * from each of its three stored providers and passes them to the presenter's constructor in order.
 */
package com.garririx.api.trending;

import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendingSuperUsersPresenter_Factory implements Factory<TrendingSuperUsersPresenter> {
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;
  
  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails later in get().
   */
  public TrendingSuperUsersPresenter_Factory(Provider<SuperUsersDao> superUsersDaoProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {  
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert followSuperUsersHelperProvider != null;
    this.followSuperUsersHelperProvider = followSuperUsersHelperProvider;
  }

  /**
   * Every call asks each provider again, so the providers' own scoping decides whether the DAOs
   * are shared.
   */
  @Override
  public TrendingSuperUsersPresenter get() {    
    return new TrendingSuperUsersPresenter(superUsersDaoProvider.get(), usersAndContactsDaoProvider.get(), followSuperUsersHelperProvider.get());  
  }

  /**
   * A static shortcut for the constructor, with the same argument order.
   */
  public static Factory<TrendingSuperUsersPresenter> create(Provider<SuperUsersDao> superUsersDaoProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {  
    return new TrendingSuperUsersPresenter_Factory(superUsersDaoProvider, usersAndContactsDaoProvider, followSuperUsersHelperProvider);  
  }
}
