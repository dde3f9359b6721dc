/*
 * Builds PingDao for dependency injection, passing it the scheduler its provider returns.
 */
package com.qualarel.chat.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class PingDao_Factory implements Factory<PingDao> {
  private final Provider<Scheduler> networkSchedulerProvider;

  public PingDao_Factory(Provider<Scheduler> networkSchedulerProvider) {
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public PingDao get() {
    // Each call constructs a new PingDao, which starts its own ping pipeline.
    return new PingDao(networkSchedulerProvider.get());
  }

  public static Factory<PingDao> create(Provider<Scheduler> networkSchedulerProvider) {  
    return new PingDao_Factory(networkSchedulerProvider);
  }
}
