/*
 * Dagger factory that builds a TimelineDao from ten providers, one per constructor argument. Each
 * get call asks every provider for a value and constructs a new TimelineDao with the values in a
 * fixed order. The static create method only wraps the providers. Four of the provided types are
 * nested in TimelineDao, and one is nested in FileUploadTaskManager.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.timeline.CacheProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Fields mirror the constructor parameters one to one; the two Scheduler providers differ only by
 * field name.
 */
public final class TimelineDao_Factory implements Factory<TimelineDao> {
  private final Provider<KingschatService> serviceProvider;
  private final Provider<SuperUserService> superUserServiceProvider;
  /**
   * Unlike the two DAO factories above, this one keeps the UI scheduler provider before the
   * network one, and get passes them in that order.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<AmazonService> amazonServiceProvider;
  private final Provider<CacheProvider> cacheProvider;
  private final Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider;
  private final Provider<TimelineDao.TimelineCountHelper> timelineCountHelperProvider;
  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private final Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider;

  public TimelineDao_Factory(
      Provider<KingschatService> serviceProvider,
      Provider<SuperUserService> superUserServiceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider,
      Provider<TimelineDao.TimelineCountHelper> timelineCountHelperProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider) {  
    // With assertions disabled these checks do nothing, and a null provider is only found when get
    // dereferences it.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert superUserServiceProvider != null;
    this.superUserServiceProvider = superUserServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert amazonServiceProvider != null;
    this.amazonServiceProvider = amazonServiceProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert localContactNameProvider != null;
    this.localContactNameProvider = localContactNameProvider;
    assert timelineCountHelperProvider != null;
    this.timelineCountHelperProvider = timelineCountHelperProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
    assert bitmapManagerProvider != null;
    this.bitmapManagerProvider = bitmapManagerProvider;
  }

  @Override
  public TimelineDao get() {    
    // Each call builds a new TimelineDao and asks all ten providers again, passing the values in
    // the parameter order shown above.
    return new TimelineDao(
        serviceProvider.get(), superUserServiceProvider.get(), uiSchedulerProvider.get(), networkSchedulerProvider.get(), amazonServiceProvider.get(), cacheProvider.get(), localContactNameProvider.get(), timelineCountHelperProvider.get(), amazonHelperProvider.get(), bitmapManagerProvider.get());  }

  /**
   * Static entry point that only wraps the ten providers; no TimelineDao is built until get is
   * called.
   */
  public static Factory<TimelineDao> create(
      Provider<KingschatService> serviceProvider,
      Provider<SuperUserService> superUserServiceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<AmazonService> amazonServiceProvider,
      Provider<CacheProvider> cacheProvider,
      Provider<TimelineDao.LocalContactNameProvider> localContactNameProvider,
      Provider<TimelineDao.TimelineCountHelper> timelineCountHelperProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider) {  
    return new TimelineDao_Factory(
        serviceProvider, superUserServiceProvider, uiSchedulerProvider, networkSchedulerProvider, amazonServiceProvider, cacheProvider, localContactNameProvider, timelineCountHelperProvider, amazonHelperProvider, bitmapManagerProvider);
  }
}
