/*
 * Dagger factory that creates a WakeLockImpl from the PowerManager supplied by its provider.
 */
package com.qualarel.chat.websocket;

import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WakeLockImpl_Factory implements Factory<WakeLockImpl> {
  private final Provider<PowerManager> powerManagerProvider;

  public WakeLockImpl_Factory(Provider<PowerManager> powerManagerProvider) {
    assert powerManagerProvider != null;
    this.powerManagerProvider = powerManagerProvider;
  }

  @Override
  public WakeLockImpl get() {
    // Each get() builds a new WakeLockImpl, and so a new partial wake lock obtained through
    // PowerManager.newWakeLock.
    return new WakeLockImpl(powerManagerProvider.get());
  }

  public static Factory<WakeLockImpl> create(Provider<PowerManager> powerManagerProvider) {
    return new WakeLockImpl_Factory(powerManagerProvider);
  }
}
