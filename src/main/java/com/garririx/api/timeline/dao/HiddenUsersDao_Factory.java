/*
 * Builds a new HiddenUsersDao each time get() is called, from its four providers. The constructor
 * subscribes the hide and unhide pipelines, so every built instance runs its own pipelines and
 * subjects. create() is a static shortcut to the constructor.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class HiddenUsersDao_Factory implements Factory<HiddenUsersDao> {
  /**
   * The two Scheduler providers share one type and are told apart only by field and argument
   * position.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<HiddenUsersDao.HiddenUsersDatabase> hiddenUsersDatabaseProvider;

  public HiddenUsersDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<HiddenUsersDao.HiddenUsersDatabase> hiddenUsersDatabaseProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // only fails when get() calls it.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert hiddenUsersDatabaseProvider != null;
    this.hiddenUsersDatabaseProvider = hiddenUsersDatabaseProvider;
  }

  @Override
  public HiddenUsersDao get() {  
    // The argument order must match the constructor exactly: network scheduler, UI scheduler,
    // service, database. Swapping the two schedulers would still compile.
    return new HiddenUsersDao(networkSchedulerProvider.get(), uiSchedulerProvider.get(), kingschatServiceProvider.get(), hiddenUsersDatabaseProvider.get());
  }

  public static Factory<HiddenUsersDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<HiddenUsersDao.HiddenUsersDatabase> hiddenUsersDatabaseProvider) {  
    return new HiddenUsersDao_Factory(networkSchedulerProvider, uiSchedulerProvider, kingschatServiceProvider, hiddenUsersDatabaseProvider);
  }
}
