/*
 * Dagger provider for AmazonDao. Each get() call builds a new AmazonDao from the current values of
 * the scheduler, AuthTokenDao and KarolService providers, passed in constructor order, and create
 * is the static way to build the factory.
 */
package com.garririx.model;

import com.garririx.api.retrofit.KarolService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AmazonDao_Factory implements Factory<AmazonDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<AuthTokenDao> authTokenDaoProvider;
  private final Provider<KarolService> karolServiceProvider;

  public AmazonDao_Factory(final Provider<Scheduler> networkSchedulerProvider,
      final Provider<AuthTokenDao> authTokenDaoProvider,
      final Provider<KarolService> karolServiceProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, inside get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert authTokenDaoProvider != null;
    this.authTokenDaoProvider = authTokenDaoProvider;
    assert karolServiceProvider != null;
    this.karolServiceProvider = karolServiceProvider;
  }

  @Override
  public AmazonDao get() {
    return new AmazonDao(networkSchedulerProvider.get(), authTokenDaoProvider.get(), karolServiceProvider.get());
  }

  public static Factory<AmazonDao> create(final Provider<Scheduler> networkSchedulerProvider,
      final Provider<AuthTokenDao> authTokenDaoProvider,
      final Provider<KarolService> karolServiceProvider) {
    return new AmazonDao_Factory(networkSchedulerProvider, authTokenDaoProvider, karolServiceProvider);
  }
}
