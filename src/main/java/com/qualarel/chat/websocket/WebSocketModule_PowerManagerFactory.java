/*
 * Dagger factory that supplies the PowerManager. It takes a Context from its provider and passes
 * it to WebSocketModule.powerManager; WakeLockImpl_Factory uses that PowerManager when it builds
 * wake locks.
 */
package com.qualarel.chat.websocket;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketModule_PowerManagerFactory
    implements Factory<PowerManager> {
  private final WebSocketModule module;

  private final Provider<Context> contextProvider;

  public WebSocketModule_PowerManagerFactory(
      WebSocketModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    // A null here means the module could not obtain the service. Because the method is not
    // @Nullable, that null fails immediately.
    PowerManager provided = module.powerManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PowerManager> create(
      WebSocketModule module, Provider<Context> contextProvider) {
    return new WebSocketModule_PowerManagerFactory(module, contextProvider);
  }
}
