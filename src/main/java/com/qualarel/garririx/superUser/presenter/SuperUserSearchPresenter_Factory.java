/*
 * Supplies SuperUserSearchPresenter instances for Dagger. It holds providers for the super-user
 * DAO, the users-and-contacts DAO, a UI Scheduler and the SearchActivityPresenter, and resolves
 * all four on each get(), passing them in constructor order. create builds a factory from the same
 * four providers.
 */
package com.qualarel.garririx.superUser.presenter;

import com.qualarel.garririx.SearchActivityPresenter;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SuperUserSearchPresenter_Factory implements Factory<SuperUserSearchPresenter> {
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  /**
   * This provider must yield the UI scheduler, because the presenter times its 500 ms search
   * debounce on it. The Scheduler type alone does not keep a different scheduler out.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<SearchActivityPresenter> presenterProvider;

  public SuperUserSearchPresenter_Factory(
      Provider<SuperUsersDao> superUsersDaoProvider, 
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<SearchActivityPresenter> presenterProvider) {  
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SuperUserSearchPresenter get() {  
    // Each call creates a new presenter, and with it a new debounced query pipeline built from
    // whatever search presenter the provider returns.
    return new SuperUserSearchPresenter(superUsersDaoProvider.get(), usersAndContactsDaoProvider.get(), uiSchedulerProvider.get(), presenterProvider.get());
  }

  public static Factory<SuperUserSearchPresenter> create(
      Provider<SuperUsersDao> superUsersDaoProvider, 
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<SearchActivityPresenter> presenterProvider) {  
    return new SuperUserSearchPresenter_Factory(superUsersDaoProvider, usersAndContactsDaoProvider, uiSchedulerProvider, presenterProvider);
  }
}
