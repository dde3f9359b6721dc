/*
 * Supplies NotificationsCallPresenter instances for dagger injection by reading both dependencies
 * from their providers each time one is requested.
 */
package com.garririx.api.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsCallPresenter_Factory implements Factory<NotificationsCallPresenter> {
  private final Provider<NotificationsDao> notificationsDaoProvider;
  private final Provider<RingtoneTitleProvider> ringtoneTitleProvider;

  public NotificationsCallPresenter_Factory(
      Provider<NotificationsDao> notificationsDaoProvider,
      Provider<RingtoneTitleProvider> ringtoneTitleProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is
    // accepted and fails later in get().
    assert notificationsDaoProvider != null;
    this.notificationsDaoProvider = notificationsDaoProvider;
    assert ringtoneTitleProvider != null;
    this.ringtoneTitleProvider = ringtoneTitleProvider;
  }

  @Override
  public NotificationsCallPresenter get() {
    // Each call builds a new presenter and asks both providers again, so no instance is shared
    // unless the providers share one.
    return new NotificationsCallPresenter(
        notificationsDaoProvider.get(), ringtoneTitleProvider.get());
  }

  public static Factory<NotificationsCallPresenter> create(
      Provider<NotificationsDao> notificationsDaoProvider,
      Provider<RingtoneTitleProvider> ringtoneTitleProvider) {
    // Equivalent to calling the constructor directly.
    return new NotificationsCallPresenter_Factory(notificationsDaoProvider, ringtoneTitleProvider);
  }
}
