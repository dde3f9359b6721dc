/*
 * Dagger factory that builds a NotificationsTimelinePresenter, taking a DAO from its single
 * provider on each get() call.
 */
package com.garririx.api.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsTimelinePresenter_Factory implements Factory<NotificationsTimelinePresenter> {
  private final Provider<NotificationsDao> notificationsDaoProvider;

  public NotificationsTimelinePresenter_Factory(Provider<NotificationsDao> notificationsDaoProvider) {  
    // This assert is checked only when the JVM has assertions enabled.
    assert notificationsDaoProvider != null;
    this.notificationsDaoProvider = notificationsDaoProvider;
  }

  @Override
  public NotificationsTimelinePresenter get() {
    // Each call returns a new presenter with its own navigation subject.
    return new NotificationsTimelinePresenter(notificationsDaoProvider.get());  }

  public static Factory<NotificationsTimelinePresenter> create(Provider<NotificationsDao> notificationsDaoProvider) {  
    return new NotificationsTimelinePresenter_Factory(notificationsDaoProvider);
  }
}
