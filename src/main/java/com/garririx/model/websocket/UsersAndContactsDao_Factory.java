/*
 * Dagger factory for UsersAndContactsDao: get() takes a value from each of the three providers and
 * passes them to the constructor in its declared order. It keeps no instance and builds a new
 * object on every call.
 */
package com.garririx.model.websocket;

import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.UsersDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersAndContactsDao_Factory implements Factory<UsersAndContactsDao> {
  private final Provider<UsersDao> usersDaoProvider;
  private final Provider<ContactsDao> contactsDaoProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;

  public UsersAndContactsDao_Factory(Provider<UsersDao> usersDaoProvider, Provider<ContactsDao> contactsDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider) {
    // Checked only when assertions are enabled with -ea; otherwise a null provider fails later,
    // when get() is called.
    assert usersDaoProvider != null;
    this.usersDaoProvider = usersDaoProvider;
    assert contactsDaoProvider != null;
    this.contactsDaoProvider = contactsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
  }

  @Override
  public UsersAndContactsDao get() {
    // Each provider is queried on every call, so what is passed depends on how each provider is
    // scoped.
    return new UsersAndContactsDao(usersDaoProvider.get(), contactsDaoProvider.get(), currentUserDaoProvider.get());
  }

  /**
   * Equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<UsersAndContactsDao> create(Provider<UsersDao> usersDaoProvider, Provider<ContactsDao> contactsDaoProvider, Provider<CurrentUserDao> currentUserDaoProvider) {  
    return new UsersAndContactsDao_Factory(usersDaoProvider, contactsDaoProvider, currentUserDaoProvider);
  }
}
