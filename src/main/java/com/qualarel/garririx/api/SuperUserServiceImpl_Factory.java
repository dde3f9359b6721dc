/*
 * Dagger factory that builds a new SuperUserServiceImpl on each get(), resolving
 * BaseSuperUserService from the stored provider at that moment.
 */
package com.qualarel.garririx.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperUserServiceImpl_Factory implements Factory<SuperUserServiceImpl> {
  private final Provider<BaseSuperUserService> baseSuperUserServiceProvider;

  public SuperUserServiceImpl_Factory(Provider<BaseSuperUserService> baseSuperUserServiceProvider) {
    // The check runs only with assertions enabled; otherwise a null provider fails later, at
    // get().
    assert baseSuperUserServiceProvider != null;
    this.baseSuperUserServiceProvider = baseSuperUserServiceProvider;
  }

  @Override
  public SuperUserServiceImpl get() {
    return new SuperUserServiceImpl(baseSuperUserServiceProvider.get());
  }

  public static Factory<SuperUserServiceImpl> create(
      Provider<BaseSuperUserService> baseSuperUserServiceProvider) {
    return new SuperUserServiceImpl_Factory(baseSuperUserServiceProvider);
  }
}
