/*
 * Dagger factory that creates a NotificationsMessagePresenter from a DAO provider and a ringtone
 * title provider, calling both on each get().
 */
package com.garririx.api.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsMessagePresenter_Factory implements Factory<NotificationsMessagePresenter> {
  private final Provider<NotificationsDao> notificationsDaoProvider;
  private final Provider<RingtoneTitleProvider> ringtoneTitleProvider;

  public NotificationsMessagePresenter_Factory(Provider<NotificationsDao> notificationsDaoProvider, Provider<RingtoneTitleProvider> ringtoneTitleProvider) {  
    // These checks are active only with JVM assertions enabled; otherwise a null provider is
    // accepted here and fails on the first get().
    assert notificationsDaoProvider != null;
    this.notificationsDaoProvider = notificationsDaoProvider;
    assert ringtoneTitleProvider != null;
    this.ringtoneTitleProvider = ringtoneTitleProvider;
  }

  @Override
  public NotificationsMessagePresenter get() {
    // Every call constructs a fresh presenter, so the subjects are never shared between two
    // results of get().
    return new NotificationsMessagePresenter(notificationsDaoProvider.get(), ringtoneTitleProvider.get());  }

  public static Factory<NotificationsMessagePresenter> create(Provider<NotificationsDao> notificationsDaoProvider, Provider<RingtoneTitleProvider> ringtoneTitleProvider) {  
    // The static create method is equivalent to calling the constructor with the same two
    // providers.
    return new NotificationsMessagePresenter_Factory(notificationsDaoProvider, ringtoneTitleProvider);
  }
}
