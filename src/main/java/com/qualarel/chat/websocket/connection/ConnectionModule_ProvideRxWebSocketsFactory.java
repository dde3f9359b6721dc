/*
 * Dagger factory for RxWebSockets. Each get() takes an OkHttpClient and a Server from their
 * providers and lets ConnectionModule build the handshake request and socket wrapper from them.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.rest.Server;
import com.qualarel.websocket.rx.RxWebSockets;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectionModule_ProvideRxWebSocketsFactory implements Factory<RxWebSockets> {
  private final ConnectionModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Server> serverProvider;
  public ConnectionModule_ProvideRxWebSocketsFactory(
      ConnectionModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Server> serverProvider) {  
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  @Override
  public RxWebSockets get() {
    // Server is obtained again on every call, so each RxWebSockets is built from whatever Server
    // the provider returns at that time.
    RxWebSockets provided =
        module.provideRxWebSockets(okHttpClientProvider.get(), serverProvider.get());
    // Rejects a null result from the module method with a NullPointerException before it can be
    // injected anywhere.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RxWebSockets> create(
      ConnectionModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Server> serverProvider) {  
    return new ConnectionModule_ProvideRxWebSocketsFactory(module, okHttpClientProvider, serverProvider);
  }
}
