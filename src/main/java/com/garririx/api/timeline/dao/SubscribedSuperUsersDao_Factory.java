/*
 * Dagger factory that builds a SubscribedSuperUsersDao from four providers. It pulls one value
 * from each provider and constructs a new DAO on every get call, holding no instance itself.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SubscribedSuperUsersDao_Factory implements Factory<SubscribedSuperUsersDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> subscribedSuperUsersDatabaseProvider;

  public SubscribedSuperUsersDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> subscribedSuperUsersDatabaseProvider) {  
    // These asserts run only when the JVM enables assertions; with them off, a null provider fails
    // later, inside get.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert subscribedSuperUsersDatabaseProvider != null;
    this.subscribedSuperUsersDatabaseProvider = subscribedSuperUsersDatabaseProvider;
  }

  @Override
  public SubscribedSuperUsersDao get() {    
    // Arguments go in the constructor's order, network scheduler before UI scheduler. Both are
    // plain Scheduler providers, so swapping them would still compile but would hand each
    // scheduler to the wrong role.
    return new SubscribedSuperUsersDao(
        networkSchedulerProvider.get(), uiSchedulerProvider.get(), kingschatServiceProvider.get(), subscribedSuperUsersDatabaseProvider.get());  }

  /**
   * Static entry point that only wraps the four providers; no DAO is built until get is called.
   */
  public static Factory<SubscribedSuperUsersDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> subscribedSuperUsersDatabaseProvider) {  
    return new SubscribedSuperUsersDao_Factory(
        networkSchedulerProvider, uiSchedulerProvider, kingschatServiceProvider, subscribedSuperUsersDatabaseProvider);
  }
}
