/*
 * Dagger factory that returns the OkHttpClient from ConnectionNetworkModule. It needs no other
 * dependencies.
 */
package com.qualarel.chat.websocket.connection;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class ConnectionNetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ConnectionNetworkModule module;

  public ConnectionNetworkModule_ProvideOkHttpClientFactory(ConnectionNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // The client comes straight from the module. Whether repeated calls share one client depends
    // on the module.
    OkHttpClient provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(ConnectionNetworkModule module) {
    return new ConnectionNetworkModule_ProvideOkHttpClientFactory(module);
  }
}
