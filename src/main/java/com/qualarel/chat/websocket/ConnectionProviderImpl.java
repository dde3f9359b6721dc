/*
 * Implements ConnectionProvider by building a per-connection Dagger component only when the
 * returned observable is subscribed. The ConnectionNetworkModule is injected once and shared by
 * every component built. A new ConnectionModule carries the two tokens for that one connection.
 */
package com.qualarel.chat.websocket;

import com.qualarel.chat.websocket.connection.ConnectionModule;
import com.qualarel.chat.websocket.connection.ConnectionNetworkModule;
import com.qualarel.chat.websocket.connection.DaggerConnectionComponent;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func0;

/**
 * Builds a connection component for the given tokens on each subscription.
 */
public class ConnectionProviderImpl implements ConnectionProvider {

    @Nonnull
    private final ConnectionNetworkModule connectionNetworkModule;

    @Inject
    public ConnectionProviderImpl(@Nonnull ConnectionNetworkModule connectionNetworkModule) {
        this.connectionNetworkModule = connectionNetworkModule;
    }

    @Nonnull
    @Override
    public Observable<RxObjectEvent> provideConnection(@Nonnull final String authToken,
                                                       @Nonnull final String nextToken) {
        // defer builds nothing until subscription. Each subscriber, and each resubscription such
        // as a retry, gets its own component and connection, so calling provideConnection alone
        // opens nothing.
        return Observable.defer(new Func0<Observable<RxObjectEvent>>() {
            @Override
            public Observable<RxObjectEvent> call() {
                // The tokens are captured when provideConnection is called, so every
                // resubscription reuses the same authToken and nextToken.
                return DaggerConnectionComponent.builder()
                        .connectionModule(new ConnectionModule(authToken, nextToken))
                        .connectionNetworkModule(connectionNetworkModule)
                        .build()
                        .connection();
            }
        });
    }
}
