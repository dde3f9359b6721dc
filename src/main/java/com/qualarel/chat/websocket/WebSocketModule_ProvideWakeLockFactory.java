/*
 * Dagger factory whose get() takes a WakeLockImpl from its provider and returns it as
 * WebSocket.WakeLock through provideWakeLock. A null result throws NullPointerException, because
 * the @Provides method is not @Nullable. create() wraps the constructor.
 */
package com.qualarel.chat.websocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketModule_ProvideWakeLockFactory
    implements Factory<WebSocket.WakeLock> {
  private final WebSocketModule module;

  private final Provider<WakeLockImpl> implProvider;

  public WebSocketModule_ProvideWakeLockFactory(
      WebSocketModule module, Provider<WakeLockImpl> implProvider) {
    // These checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public WebSocket.WakeLock get() {
    WebSocket.WakeLock provided = module.provideWakeLock(implProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WebSocket.WakeLock> create(
      WebSocketModule module, Provider<WakeLockImpl> implProvider) {
    return new WebSocketModule_ProvideWakeLockFactory(module, implProvider);
  }
}
