/*
 * Dagger factory that creates a new CurrentUserDao on each get(), using the database the provider
 * returns at that moment; the constructor's assert checks the provider for null only when
 * assertions are enabled.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.CurrentUserDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for {@link com.qualarel.chat.dao.CurrentUserDao}.
 */
public final class CurrentUserDao_Factory implements Factory<CurrentUserDao> {
  private final Provider<CurrentUserDatabase> currentUserDatabaseProvider;

  public CurrentUserDao_Factory(Provider<CurrentUserDatabase> currentUserDatabaseProvider) {  
    assert currentUserDatabaseProvider != null;
    this.currentUserDatabaseProvider = currentUserDatabaseProvider;
  }

  @Override public CurrentUserDao get() {  
    return new CurrentUserDao(currentUserDatabaseProvider.get());  
  }

  /**
   * Static creator returning the factory through its Factory interface.
   */
  public static Factory<CurrentUserDao> create(Provider<CurrentUserDatabase> currentUserDatabaseProvider) {  
    return new CurrentUserDao_Factory(currentUserDatabaseProvider);  
  }
}
