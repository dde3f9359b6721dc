/*
 * Builds a LocationDao from service and network-scheduler providers, reading both afresh on each
 * get(); create() is an alternative to calling the constructor.
 */
package com.garririx.model;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class LocationDao_Factory implements Factory<LocationDao> {
  private final Provider<KingschatService> kingschatServiceProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public LocationDao_Factory(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException when get() is called.
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public LocationDao get() {
    return new LocationDao(
        kingschatServiceProvider.get(), networkSchedulerProvider.get());
  }

  public static Factory<LocationDao> create(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new LocationDao_Factory(kingschatServiceProvider, networkSchedulerProvider);
  }
}
