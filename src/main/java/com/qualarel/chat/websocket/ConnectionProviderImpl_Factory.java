/*
 * Dagger factory that creates a ConnectionProviderImpl from the ConnectionNetworkModule its
 * provider supplies.
 */
package com.qualarel.chat.websocket;

import com.qualarel.chat.websocket.connection.ConnectionNetworkModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionProviderImpl_Factory implements Factory<ConnectionProviderImpl> {
  private final Provider<ConnectionNetworkModule> connectionNetworkModuleProvider;

  public ConnectionProviderImpl_Factory(Provider<ConnectionNetworkModule> connectionNetworkModuleProvider) {
    assert connectionNetworkModuleProvider != null;
    this.connectionNetworkModuleProvider = connectionNetworkModuleProvider;
  }

  @Override
  public ConnectionProviderImpl get() {
    // Nothing is cached: each get() constructs a new ConnectionProviderImpl around the module the
    // provider returns at that moment.
    return new ConnectionProviderImpl(connectionNetworkModuleProvider.get());
  }

  public static Factory<ConnectionProviderImpl> create(Provider<ConnectionNetworkModule> connectionNetworkModuleProvider) {
    return new ConnectionProviderImpl_Factory(connectionNetworkModuleProvider);
  }
}
