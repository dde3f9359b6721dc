/*
 * Dagger factory for RxObjectWebSockets. Each get() fetches one RxWebSockets and one
 * ObjectSerializer from their providers and passes them, in that order, to
 * ConnectionModule.provideRxJsonWebSockets. create only forwards its arguments to the constructor.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.websocket.rx.RxWebSockets;
import com.qualarel.websocket.rx.object.ObjectSerializer;
import com.qualarel.websocket.rx.object.RxObjectWebSockets;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionModule_ProvideRxJsonWebSocketsFactory implements Factory<RxObjectWebSockets> {
  private final ConnectionModule module;
  private final Provider<RxWebSockets> rxWebSocketsProvider;
  private final Provider<ObjectSerializer> objectSerializerProvider;
  public ConnectionModule_ProvideRxJsonWebSocketsFactory(
      ConnectionModule module, Provider<RxWebSockets> rxWebSocketsProvider, Provider<ObjectSerializer> objectSerializerProvider) {  
    assert module != null;
    this.module = module;
    assert rxWebSocketsProvider != null;
    this.rxWebSocketsProvider = rxWebSocketsProvider;
    assert objectSerializerProvider != null;
    this.objectSerializerProvider = objectSerializerProvider;
  }

  @Override
  public RxObjectWebSockets get() {
    // rxWebSocketsProvider is asked before objectSerializerProvider because Java evaluates
    // arguments left to right. If the first provider throws, the serializer is never requested.
    RxObjectWebSockets provided =
        module.provideRxJsonWebSockets(rxWebSocketsProvider.get(), objectSerializerProvider.get());
    // Turns a null result from the module into an immediate NullPointerException, so a null
    // RxObjectWebSockets never reaches consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RxObjectWebSockets> create(
      ConnectionModule module, Provider<RxWebSockets> rxWebSocketsProvider, Provider<ObjectSerializer> objectSerializerProvider) {  
    return new ConnectionModule_ProvideRxJsonWebSocketsFactory(module, rxWebSocketsProvider, objectSerializerProvider);
  }
}
