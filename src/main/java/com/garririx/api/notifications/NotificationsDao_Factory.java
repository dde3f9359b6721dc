/*
 * Dagger factory that builds a NotificationsDao from six providers, one per constructor argument.
 * get() takes a value from each provider and calls the constructor, so each call returns a new
 * instance with its own subscriptions and subjects; no scoping is applied in this class.
 */
package com.garririx.api.notifications;

import com.garririx.api.notifications.NotificationsDao.GcmSaver;
import com.garririx.api.notifications.NotificationsDao.NotificationIdsProvider;
import com.garririx.api.notifications.NotificationsDao.NotificationsDatabase;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class NotificationsDao_Factory implements Factory<NotificationsDao> {
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<NotificationsDatabase> notificationsDatabaseProvider;
  private final Provider<KingschatService> kingschatServiceProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<NotificationIdsProvider> notificationIdsProvider;
  private final Provider<GcmSaver> gcmSaverProvider;

  public NotificationsDao_Factory(Provider<Scheduler> networkSchedulerProvider,
      Provider<NotificationsDatabase> notificationsDatabaseProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<NotificationIdsProvider> notificationIdsProvider,
      Provider<GcmSaver> gcmSaverProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, with a NullPointerException in get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert notificationsDatabaseProvider != null;
    this.notificationsDatabaseProvider = notificationsDatabaseProvider;
    assert kingschatServiceProvider != null;
    this.kingschatServiceProvider = kingschatServiceProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert notificationIdsProvider != null;
    this.notificationIdsProvider = notificationIdsProvider;
    assert gcmSaverProvider != null;
    this.gcmSaverProvider = gcmSaverProvider;
  }

  @Override
  public NotificationsDao get() {    
    // Arguments follow the NotificationsDao constructor order, and each provider is asked once per
    // call.
    return new NotificationsDao(networkSchedulerProvider.get(), notificationsDatabaseProvider.get(), kingschatServiceProvider.get(), currentUserDaoProvider.get(), notificationIdsProvider.get(), gcmSaverProvider.get());  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get() is called.
   */
  public static Factory<NotificationsDao> create(Provider<Scheduler> networkSchedulerProvider,
      Provider<NotificationsDatabase> notificationsDatabaseProvider,
      Provider<KingschatService> kingschatServiceProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<NotificationIdsProvider> notificationIdsProvider,
      Provider<GcmSaver> gcmSaverProvider) {   
    return new NotificationsDao_Factory(networkSchedulerProvider, notificationsDatabaseProvider, kingschatServiceProvider, currentUserDaoProvider, notificationIdsProvider, gcmSaverProvider);
  }
}
