/*
 * Supplies FeedNotificationHelperImpl instances to the dependency-injection graph. It holds three
 * providers, and on each get call it asks each one for a value and passes the values to the
 * constructor.
 */
package pl.obrenia.androidsuperuser.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedNotificationHelperImpl_Factory implements Factory<FeedNotificationHelperImpl> {
  private final Provider<NotificationManager> notificationManagerProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<Context> contextProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. Otherwise a null provider is
   * stored here and only fails later, when get is called.
   */
  public FeedNotificationHelperImpl_Factory(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedNotificationHelperImpl get() {
    // Every call builds a new helper. The providers are read in the constructor's parameter order:
    // notification manager, resources, context.
    return new FeedNotificationHelperImpl(
        notificationManagerProvider.get(), resourcesProvider.get(), contextProvider.get());
  }

  public static Factory<FeedNotificationHelperImpl> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider) {
    return new FeedNotificationHelperImpl_Factory(
        notificationManagerProvider, resourcesProvider, contextProvider);
  }
}
