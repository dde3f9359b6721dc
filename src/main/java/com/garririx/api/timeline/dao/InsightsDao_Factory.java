/*
 * Builds a new InsightsDao each time get() is called, from its three providers. The constructor
 * subscribes the save and upload pipelines, so each built instance runs its own. create() is a
 * static shortcut to the constructor.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class InsightsDao_Factory implements Factory<InsightsDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<KingschatService> serviceProvider;
  private final Provider<InsightsDao.InsightsDatabase> insightsDatabaseProvider;

  public InsightsDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<KingschatService> serviceProvider,
      Provider<InsightsDao.InsightsDatabase> insightsDatabaseProvider) {  
    // These asserts run only when assertions are enabled. With them off, a null provider fails
    // later, in get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert insightsDatabaseProvider != null;
    this.insightsDatabaseProvider = insightsDatabaseProvider;
  }

  @Override
  public InsightsDao get() {  
    // The argument order must match the InsightsDao constructor: network scheduler, service, then
    // database.
    return new InsightsDao(networkSchedulerProvider.get(), serviceProvider.get(), insightsDatabaseProvider.get());
  }

  public static Factory<InsightsDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<KingschatService> serviceProvider,
      Provider<InsightsDao.InsightsDatabase> insightsDatabaseProvider) {  
    return new InsightsDao_Factory(networkSchedulerProvider, serviceProvider, insightsDatabaseProvider);
  }
}
