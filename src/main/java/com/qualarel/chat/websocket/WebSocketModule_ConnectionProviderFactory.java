/*
 * Dagger factory whose get() takes a ConnectionProviderImpl from its provider and passes it
 * through WebSocketModule.connectionProvider. A null result throws NullPointerException, because
 * the @Provides method is not @Nullable. create() is a static shortcut to the constructor.
 */
package com.qualarel.chat.websocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketModule_ConnectionProviderFactory
    implements Factory<ConnectionProvider> {
  private final WebSocketModule module;

  private final Provider<ConnectionProviderImpl> implProvider;

  public WebSocketModule_ConnectionProviderFactory(
      WebSocketModule module, Provider<ConnectionProviderImpl> implProvider) {
    // These checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public ConnectionProvider get() {
    ConnectionProvider provided = module.connectionProvider(implProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConnectionProvider> create(
      WebSocketModule module, Provider<ConnectionProviderImpl> implProvider) {
    return new WebSocketModule_ConnectionProviderFactory(module, implProvider);
  }
}
