/*
 * Builds FeedbackDao from a service provider and a scheduler provider, reading both providers
 * afresh on every get() call.
 */
package com.garririx.model;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FeedbackDao_Factory implements Factory<FeedbackDao> {
  private final Provider<KingschatService> kingschatServiceProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public FeedbackDao_Factory(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException in get().
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public FeedbackDao get() {
    return new FeedbackDao(
        kingschatServiceProvider.get(), networkSchedulerProvider.get());
  }

  /**
   * Does the same as the constructor, returning the result as the Factory interface.
   */
  public static Factory<FeedbackDao> create(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new FeedbackDao_Factory(kingschatServiceProvider, networkSchedulerProvider);
  }
}
