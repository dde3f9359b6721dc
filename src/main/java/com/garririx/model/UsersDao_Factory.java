/*
 * Dagger factory for UsersDao: get() takes a value from each of its five providers and passes them
 * to the UsersDao constructor. It keeps no instance of its own and builds a new UsersDao on every
 * call.
 */
package com.garririx.model;

import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class UsersDao_Factory implements Factory<UsersDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<NetworkObservableProvider> networkObservableProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<CacheProvider> cacheProvider;

  public UsersDao_Factory(Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<NetworkObservableProvider> networkObservableProvider, Provider<KingschatService> kingschatServiceProvider, Provider<CacheProvider> cacheProvider) {
    // These asserts run only when assertions are enabled with -ea; otherwise a null provider is
    // stored and fails with a NullPointerException when get() is called.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public UsersDao get() {
    // Arguments follow the constructor's order. Both schedulers have type Scheduler, so swapping
    // the network and UI providers would still compile.
    return new UsersDao(networkSchedulerProvider.get(), uiSchedulerProvider.get(), networkObservableProvider.get(), kingschatServiceProvider.get(), cacheProvider.get());
  }

  /**
   * Same as calling the constructor; it is typed as the Factory interface.
   */
  public static Factory<UsersDao> create(Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<NetworkObservableProvider> networkObservableProvider, Provider<KingschatService> kingschatServiceProvider, Provider<CacheProvider> cacheProvider) {  
    return new UsersDao_Factory(networkSchedulerProvider, uiSchedulerProvider, networkObservableProvider, kingschatServiceProvider, cacheProvider);
  }
}
