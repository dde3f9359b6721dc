/*
 * Dagger factory that produces the connection observable. On each get() it takes an
 * RxObjectWebSockets from its provider and passes it to ConnectionModule.connection.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.websocket.rx.object.RxObjectWebSockets;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Observable;

public final class ConnectionModule_ConnectionFactory implements Factory<Observable<RxObjectEvent>> {
  private final ConnectionModule module;
  private final Provider<RxObjectWebSockets> socketsProvider;
  public ConnectionModule_ConnectionFactory(
      ConnectionModule module, Provider<RxObjectWebSockets> socketsProvider) {  
    assert module != null;
    this.module = module;
    assert socketsProvider != null;
    this.socketsProvider = socketsProvider;
  }

  @Override
  public Observable<RxObjectEvent> get() {
    Observable<RxObjectEvent> provided =
        module.connection(socketsProvider.get());
    // A null result from the module method becomes an immediate NullPointerException here, so
    // consumers of the binding never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Observable<RxObjectEvent>> create(
      ConnectionModule module, Provider<RxObjectWebSockets> socketsProvider) {  
    return new ConnectionModule_ConnectionFactory(module, socketsProvider);
  }
}
