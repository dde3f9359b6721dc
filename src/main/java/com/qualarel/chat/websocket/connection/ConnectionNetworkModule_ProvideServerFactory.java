/*
 * Dagger factory that exposes the Server held by ConnectionNetworkModule, which supplies the
 * websocket and REST URLs.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.rest.Server;

import dagger.internal.Factory;

public final class ConnectionNetworkModule_ProvideServerFactory implements Factory<Server> {
  private final ConnectionNetworkModule module;

  public ConnectionNetworkModule_ProvideServerFactory(ConnectionNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Server get() {
    // The module's non-@Nullable contract is enforced below by throwing on null.
    Server provided = module.provideServer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Server> create(ConnectionNetworkModule module) {
    return new ConnectionNetworkModule_ProvideServerFactory(module);
  }
}
