/*
 * Dagger factory that builds a SuperUsersDao from four providers, passing the network scheduler,
 * the UI scheduler, the service and the cache provider in the constructor's parameter order.
 */
package com.garririx.api.superUser.dao;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SuperUsersDao_Factory implements Factory<SuperUsersDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<CacheProvider> cacheProvider;

  public SuperUsersDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<CacheProvider> cacheProvider) {
    // These checks run only when Java assertions are enabled; without them, a null provider fails
    // later, in get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Reads each provider on every call and constructs a new SuperUsersDao; nothing here keeps the
   * instance.
   */
  @Override
  public SuperUsersDao get() {
    return new SuperUsersDao(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        kingschatServiceProvider.get(),
        cacheProvider.get());
  }

  /**
   * Static entry point that wraps the same four providers in a new factory.
   */
  public static Factory<SuperUsersDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<CacheProvider> cacheProvider) {
    return new SuperUsersDao_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        kingschatServiceProvider,
        cacheProvider);
  }
}
