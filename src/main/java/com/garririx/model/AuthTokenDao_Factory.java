/*
 * Dagger provider for AuthTokenDao: each get() builds a new AuthTokenDao from the database
 * provider's current value, and the assert rejects a null provider only when assertions are
 * enabled.
 */
package com.garririx.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthTokenDao_Factory implements Factory<AuthTokenDao> {
  private final Provider<AuthTokenDao.AuthTokenDatabase> authTokenDatabaseProvider;

  public AuthTokenDao_Factory(final Provider<AuthTokenDao.AuthTokenDatabase> authTokenDatabaseProvider) {
    assert authTokenDatabaseProvider != null;
    this.authTokenDatabaseProvider = authTokenDatabaseProvider;
  }

  @Override
  public AuthTokenDao get() {
    return new AuthTokenDao(authTokenDatabaseProvider.get());
  }

  public static Factory<AuthTokenDao> create(final Provider<AuthTokenDao.AuthTokenDatabase> authTokenDatabaseProvider) {
    return new AuthTokenDao_Factory(authTokenDatabaseProvider);
  }
}
