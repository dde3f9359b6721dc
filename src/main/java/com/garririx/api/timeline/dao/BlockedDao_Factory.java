/*
 * Dagger factory for BlockedDao: it holds one provider per constructor argument and, on each get,
 * pulls a value from every provider and builds a new BlockedDao. It caches nothing itself.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BlockedDao_Factory implements Factory<BlockedDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<BlockedDao.BlockedUsersDatabase> blockedUsersDatabaseProvider;

  public BlockedDao_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<BlockedDao.BlockedUsersDatabase> blockedUsersDatabaseProvider) {  
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, at the first get.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert blockedUsersDatabaseProvider != null;
    this.blockedUsersDatabaseProvider = blockedUsersDatabaseProvider;
  }

  @Override
  public BlockedDao get() {    
    // Argument order must match the constructor: network scheduler first, then UI scheduler. Both
    // are Provider<Scheduler>, so swapping them would still compile and silently run work on the
    // wrong threads.
    return new BlockedDao(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        kingschatServiceProvider.get(),
        blockedUsersDatabaseProvider.get());
  }

  public static Factory<BlockedDao> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<BlockedDao.BlockedUsersDatabase> blockedUsersDatabaseProvider) {    
    // Static shortcut for the constructor, returning a new factory on each call.
    return new BlockedDao_Factory(
        networkSchedulerProvider, 
        uiSchedulerProvider, 
        kingschatServiceProvider, 
        blockedUsersDatabaseProvider);
  }
}
