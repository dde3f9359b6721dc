/*
 * Supplies LocationTaskManager instances to Dagger. Each get() call reads the application Context
 * from the stored provider and constructs a new manager, and create() wraps a provider into this
 * factory. The assert rejects a null provider only when assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat.task;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationTaskManager_Factory implements Factory<LocationTaskManager> {
  private final Provider<Context> contextProvider;

  public LocationTaskManager_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationTaskManager get() {
    return new LocationTaskManager(contextProvider.get());
  }

  public static Factory<LocationTaskManager> create(Provider<Context> contextProvider) {
    return new LocationTaskManager_Factory(contextProvider);
  }
}
