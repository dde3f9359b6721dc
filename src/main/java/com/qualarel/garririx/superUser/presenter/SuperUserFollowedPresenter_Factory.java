/*
 * Supplies SuperUserFollowedPresenter instances for Dagger. It keeps providers for the presenter's
 * three dependencies, and on each get() it resolves all three and passes them in constructor
 * order. create wraps the same providers in a new factory.
 */
package com.qualarel.garririx.superUser.presenter;

import com.qualarel.garririx.garririxContacts.presenter.ContactsBasePresenter;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperUserFollowedPresenter_Factory implements Factory<SuperUserFollowedPresenter> {
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<ContactsBasePresenter> contactsBasePresenterProvider;

  public SuperUserFollowedPresenter_Factory(
      Provider<SuperUsersDao> superUsersDaoProvider, 
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider, 
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    // These asserts fire only with JVM assertions enabled. Without them a null provider is
    // accepted here and fails only when get() dereferences it.
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert contactsBasePresenterProvider != null;
    this.contactsBasePresenterProvider = contactsBasePresenterProvider;
  }

  @Override
  public SuperUserFollowedPresenter get() {  
    // Nothing is cached: each call resolves the providers again and returns a new presenter, which
    // in turn builds its own followed-users stream.
    return new SuperUserFollowedPresenter(superUsersDaoProvider.get(), usersAndContactsDaoProvider.get(), contactsBasePresenterProvider.get());
  }

  public static Factory<SuperUserFollowedPresenter> create(
      Provider<SuperUsersDao> superUsersDaoProvider, 
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider, 
      Provider<ContactsBasePresenter> contactsBasePresenterProvider) {  
    return new SuperUserFollowedPresenter_Factory(superUsersDaoProvider, usersAndContactsDaoProvider, contactsBasePresenterProvider);
  }
}
