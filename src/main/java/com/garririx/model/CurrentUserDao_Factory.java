/*
 * Builds CurrentUserDao instances from four providers, keeping the providers rather than their
 * values so that each get() call reads fresh values from them. get() passes the four values to the
 * CurrentUserDao constructor in the order they were given here, and create() builds the same
 * factory as the constructor.
 */
package com.garririx.model;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CurrentUserDao_Factory implements Factory<CurrentUserDao> {
  private final Provider<KingschatService> kingschatServiceProvider;

  /**
   * The network and UI schedulers share one type, so only argument position tells them apart, and
   * swapping them still compiles.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<CurrentUserDao.CurrentUserDatabase> currentUserDatabaseProvider;

  public CurrentUserDao_Factory(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CurrentUserDao.CurrentUserDatabase> currentUserDatabaseProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException in get().
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert currentUserDatabaseProvider != null;
    this.currentUserDatabaseProvider = currentUserDatabaseProvider;
  }

  @Override
  public CurrentUserDao get() {
    return new CurrentUserDao(
        kingschatServiceProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        currentUserDatabaseProvider.get());
  }

  public static Factory<CurrentUserDao> create(
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CurrentUserDao.CurrentUserDatabase> currentUserDatabaseProvider) {
    return new CurrentUserDao_Factory(
        kingschatServiceProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        currentUserDatabaseProvider);
  }
}
