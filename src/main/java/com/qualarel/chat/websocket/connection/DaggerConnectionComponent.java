/*
 * Builds an `Observable<RxObjectEvent>` connection from two modules by chaining dependency
 * providers. The OkHttpClient and Server from the network module feed RxWebSockets, and a protobuf
 * serializer factory feeds the object serializer. Those two then feed RxObjectWebSockets, which
 * feeds the connection provider. The Builder must receive both modules before `build()`;
 * `connection()` delegates to the last provider in the chain.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.rest.Server;
import com.qualarel.websocket.rx.RxWebSockets;
import com.qualarel.websocket.rx.object.ObjectSerializer;
import com.qualarel.websocket.rx.object.RxObjectWebSockets;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rx.Observable;

public final class DaggerConnectionComponent implements ConnectionComponent {
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Server> provideServerProvider;
  private Provider<RxWebSockets> provideRxWebSocketsProvider;
  private Provider<ObjectSerializer> provideObjectSerializerProvider;
  private Provider<RxObjectWebSockets> provideRxJsonWebSocketsProvider;
  private Provider<Observable<RxObjectEvent>> connectionProvider;

  private DaggerConnectionComponent(Builder builder) {
    // The assert only runs when JVM assertions are enabled; `build()` is what actually guarantees
    // both modules are set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each `create` call captures provider fields assigned above it, so this order is required:
   * moving a later step earlier would pass a still-null field into its factory.
   */
  private void initialize(final Builder builder) {

    this.provideOkHttpClientProvider =
        ConnectionNetworkModule_ProvideOkHttpClientFactory.create(builder.connectionNetworkModule);

    this.provideServerProvider =
        ConnectionNetworkModule_ProvideServerFactory.create(builder.connectionNetworkModule);

    this.provideRxWebSocketsProvider =
        ConnectionModule_ProvideRxWebSocketsFactory.create(
            builder.connectionModule, provideOkHttpClientProvider, provideServerProvider);

    // The serializer input comes from a fixed factory rather than from the builder, so callers
    // cannot swap the wire format here.
    this.provideObjectSerializerProvider =
        ConnectionModule_ProvideObjectSerializerFactory.create(
            builder.connectionModule, ProtoBuffersObjectSerializer_Factory.create());

    this.provideRxJsonWebSocketsProvider =
        ConnectionModule_ProvideRxJsonWebSocketsFactory.create(
            builder.connectionModule, this.provideRxWebSocketsProvider, provideObjectSerializerProvider);

    this.connectionProvider =
        ConnectionModule_ConnectionFactory.create(builder.connectionModule, provideRxJsonWebSocketsProvider);
  }

  @Override
  public Observable<RxObjectEvent> connection() {
    return connectionProvider.get();
  }

  public static final class Builder {
    private ConnectionModule connectionModule;

    private ConnectionNetworkModule connectionNetworkModule;

    private Builder() {}

    /**
     * Both setters reject null with NullPointerException, while `build()` rejects a module that
     * was never set with IllegalStateException.
     */
    public ConnectionComponent build() {
      if (connectionModule == null) {
        throw new IllegalStateException("connectionModule must be set");
      }
      if (connectionNetworkModule == null) {
        throw new IllegalStateException("connectionNetworkModule must be set");
      }
      return new DaggerConnectionComponent(this);
    }

    public Builder connectionModule(ConnectionModule connectionModule) {
      if (connectionModule == null) {
        throw new NullPointerException("connectionModule");
      }
      this.connectionModule = connectionModule;
      return this;
    }

    public Builder connectionNetworkModule(ConnectionNetworkModule connectionNetworkModule) {
      if (connectionNetworkModule == null) {
        throw new NullPointerException("connectionNetworkModule");
      }
      this.connectionNetworkModule = connectionNetworkModule;
      return this;
    }
  }
}
