/*
 * A single enum constant serves as the factory, and each `get()` returns a fresh
 * ProtoBuffersObjectSerializer.
 */
package com.qualarel.chat.websocket.connection;

import dagger.internal.Factory;

public enum ProtoBuffersObjectSerializer_Factory implements Factory<ProtoBuffersObjectSerializer> {
  INSTANCE;

  @Override
  public ProtoBuffersObjectSerializer get() {
    return new ProtoBuffersObjectSerializer();
  }

  public static Factory<ProtoBuffersObjectSerializer> create() {
    return INSTANCE;
  }
}
