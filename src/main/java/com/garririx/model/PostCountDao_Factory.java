/*
 * Builds PostCountDao from a service provider and two scheduler providers, reading each provider
 * afresh on every get().
 */
package com.garririx.model;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class PostCountDao_Factory implements Factory<PostCountDao> {
  private final Provider<KingschatService> kingschatServiceProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  /**
   * This provider and the network scheduler provider have the same type, so only argument order
   * separates them; a swap compiles but gives the DAO the wrong schedulers.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  public PostCountDao_Factory(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // These asserts run only with assertions enabled; without them, a null provider fails with
    // NullPointerException in get().
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public PostCountDao get() {
    return new PostCountDao(
        kingschatServiceProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get());
  }

  public static Factory<PostCountDao> create(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new PostCountDao_Factory(
        kingschatServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
