/*
 * Builds a CommentsDao on each get() call, taking one instance from each of nine providers and
 * passing them in the constructor's argument order.
 */
package com.garririx.api.timeline.dao;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CommentsDao_Factory implements Factory<CommentsDao> {
  private final Provider<KingschatService> serviceProvider;
  private final Provider<SuperUserService> superUserServiceProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<CommentsDao.CommentsDatabase> commentsDatabaseProvider;
  /**
   * The network and UI schedulers come from separate providers of the same type, told apart only
   * by field and argument position.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<CacheProvider> cacheProvider;
  private final Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider;
  private final Provider<MyselfAsOwnerFactory> myselfAsOwnerFactoryProvider;

  public CommentsDao_Factory(
      Provider<KingschatService> serviceProvider, 
      Provider<SuperUserService> superUserServiceProvider, 
      Provider<TimelineDao> timelineDaoProvider, 
      Provider<CommentsDao.CommentsDatabase> commentsDatabaseProvider, 
      Provider<Scheduler> networkSchedulerProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<CacheProvider> cacheProvider, 
      Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider, 
      Provider<MyselfAsOwnerFactory> myselfAsOwnerFactoryProvider) {  
    // These null checks run only when the JVM has assertions enabled; without that, a null
    // provider fails later, inside get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert superUserServiceProvider != null;
    this.superUserServiceProvider = superUserServiceProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert commentsDatabaseProvider != null;
    this.commentsDatabaseProvider = commentsDatabaseProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert localContactNameProvider != null;
    this.localContactNameProvider = localContactNameProvider;
    assert myselfAsOwnerFactoryProvider != null;
    this.myselfAsOwnerFactoryProvider = myselfAsOwnerFactoryProvider;
  }

  /**
   * Calls each provider once per get(). The argument order must match CommentsDao's constructor;
   * both schedulers have the type Scheduler, so swapping them would still compile.
   */
  @Override
  public CommentsDao get() {  
    return new CommentsDao(
        serviceProvider.get(), 
        superUserServiceProvider.get(), 
        timelineDaoProvider.get(), 
        commentsDatabaseProvider.get(), 
        networkSchedulerProvider.get(), 
        uiSchedulerProvider.get(), 
        cacheProvider.get(), 
        localContactNameProvider.get(), 
        myselfAsOwnerFactoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, returned as a Factory.
   */
  public static Factory<CommentsDao> create(
      Provider<KingschatService> serviceProvider, 
      Provider<SuperUserService> superUserServiceProvider, 
      Provider<TimelineDao> timelineDaoProvider, 
      Provider<CommentsDao.CommentsDatabase> commentsDatabaseProvider, 
      Provider<Scheduler> networkSchedulerProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<CacheProvider> cacheProvider, 
      Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider, 
      Provider<MyselfAsOwnerFactory> myselfAsOwnerFactoryProvider) {  
    return new CommentsDao_Factory(
        serviceProvider, 
        superUserServiceProvider, 
        timelineDaoProvider, 
        commentsDatabaseProvider, 
        networkSchedulerProvider, 
        uiSchedulerProvider, 
        cacheProvider, 
        localContactNameProvider, 
        myselfAsOwnerFactoryProvider);
  }
}
