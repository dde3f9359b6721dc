/*
 * Dagger factory that builds a new NotificationsUserPresenter on each get, fetching the DAO from
 * its provider at that moment.
 */
package com.garririx.api.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsUserPresenter_Factory implements Factory<NotificationsUserPresenter> {
  private final Provider<NotificationsDao> notificationsDaoProvider;

  public NotificationsUserPresenter_Factory(Provider<NotificationsDao> notificationsDaoProvider) {  
    // Only checked when the JVM runs with assertions enabled.
    assert notificationsDaoProvider != null;
    this.notificationsDaoProvider = notificationsDaoProvider;
  }

  @Override
  public NotificationsUserPresenter get() {  
    return new NotificationsUserPresenter(notificationsDaoProvider.get());
  }

  public static Factory<NotificationsUserPresenter> create(Provider<NotificationsDao> notificationsDaoProvider) {  
    return new NotificationsUserPresenter_Factory(notificationsDaoProvider);
  }
}
