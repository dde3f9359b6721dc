/*
 * Dagger factory that builds a TimelineActiveUsersDao from three providers. Every get call pulls a
 * value from each provider and constructs a new DAO.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TimelineActiveUsersDao_Factory implements Factory<TimelineActiveUsersDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;

  public TimelineActiveUsersDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider) {  
    // Asserts run only with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException in get.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
  }

  @Override
  public TimelineActiveUsersDao get() {    
    // The network scheduler comes first, matching the constructor. Both schedulers share one type,
    // so their order is the only thing keeping them apart.
    return new TimelineActiveUsersDao(
        networkSchedulerProvider.get(), uiSchedulerProvider.get(), kingschatServiceProvider.get());  }

  public static Factory<TimelineActiveUsersDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider) {  
    return new TimelineActiveUsersDao_Factory(
        networkSchedulerProvider, uiSchedulerProvider, kingschatServiceProvider);
  }
}
