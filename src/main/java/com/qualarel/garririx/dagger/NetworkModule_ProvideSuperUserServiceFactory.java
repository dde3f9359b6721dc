/*
 * Supplies the SuperUserService interface by passing a SuperUserServiceImpl from its provider to
 * NetworkModule.provideSuperUserService on each get.
 */
package com.qualarel.garririx.dagger;

import com.qualarel.garririx.api.SuperUserServiceImpl;
import com.garririx.api.retrofit.SuperUserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideSuperUserServiceFactory implements Factory<SuperUserService> {
  private final NetworkModule module;

  private final Provider<SuperUserServiceImpl> superUserServiceProvider;

  public NetworkModule_ProvideSuperUserServiceFactory(
      NetworkModule module, Provider<SuperUserServiceImpl> superUserServiceProvider) {
    assert module != null;
    this.module = module;
    assert superUserServiceProvider != null;
    this.superUserServiceProvider = superUserServiceProvider;
  }

  @Override
  public SuperUserService get() {
    // The module decides what to return for the given implementation; this factory adds no
    // caching, so every get calls both the provider and the module again.
    SuperUserService provided =
        module.provideSuperUserService(superUserServiceProvider.get());
    // A null from the module becomes a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SuperUserService> create(
      NetworkModule module, Provider<SuperUserServiceImpl> superUserServiceProvider) {
    return new NetworkModule_ProvideSuperUserServiceFactory(module, superUserServiceProvider);
  }
}
