/*
 * Builds PhoneContactsDao instances from six providers, reading every provider again on each get()
 * call rather than caching the values. get() passes the values to the PhoneContactsDao constructor
 * in the declared order: database, service, network scheduler, UI scheduler, cache provider,
 * permission test. create() builds the same factory as the constructor and returns it as the
 * Factory interface.
 */
package com.garririx.model;

import com.qualarel.permissions.PermissionTest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class PhoneContactsDao_Factory implements Factory<PhoneContactsDao> {
  private final Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider;

  private final Provider<KingschatService> kingschatServiceProvider;

  /**
   * Both scheduler providers share one type, so only their position distinguishes network from UI,
   * and swapping them compiles without error.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * This holds a Provider of CacheProvider, not a cache itself; each get() asks it for a
   * CacheProvider.
   */
  private final Provider<CacheProvider> cacheProvider;

  private final Provider<PermissionTest> permissionTestProvider;

  public PhoneContactsDao_Factory(
      Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<PermissionTest> permissionTestProvider) {
    // The asserts run only with assertions enabled; otherwise a null provider fails with a
    // NullPointerException inside get().
    assert phoneContactsDatabaseProvider != null;
    this.phoneContactsDatabaseProvider = phoneContactsDatabaseProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
  }

  @Override
  public PhoneContactsDao get() {
    return new PhoneContactsDao(
        phoneContactsDatabaseProvider.get(),
        kingschatServiceProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        cacheProvider.get(),
        permissionTestProvider.get());
  }

  public static Factory<PhoneContactsDao> create(
      Provider<PhoneContactsDao.PhoneContactsDatabase> phoneContactsDatabaseProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<PermissionTest> permissionTestProvider) {
    return new PhoneContactsDao_Factory(
        phoneContactsDatabaseProvider,
        kingschatServiceProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        cacheProvider,
        permissionTestProvider);
  }
}
