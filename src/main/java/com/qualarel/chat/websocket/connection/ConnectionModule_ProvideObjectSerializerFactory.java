/*
 * Dagger factory for the ObjectSerializer binding. Each get() obtains a
 * ProtoBuffersObjectSerializer from its provider and passes it to
 * ConnectionModule.provideObjectSerializer, which wraps it for logging.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.websocket.rx.object.ObjectSerializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionModule_ProvideObjectSerializerFactory implements Factory<ObjectSerializer> {
  private final ConnectionModule module;
  private final Provider<ProtoBuffersObjectSerializer> implProvider;
  public ConnectionModule_ProvideObjectSerializerFactory(
      ConnectionModule module, Provider<ProtoBuffersObjectSerializer> implProvider) {  
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public ObjectSerializer get() {
    ObjectSerializer provided =
        module.provideObjectSerializer(implProvider.get());
    // The module method must not return null. If it does, the failure surfaces here as a
    // NullPointerException rather than later at a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectSerializer> create(
      ConnectionModule module, Provider<ProtoBuffersObjectSerializer> implProvider) {  
    return new ConnectionModule_ProvideObjectSerializerFactory(module, implProvider);
  }
}
