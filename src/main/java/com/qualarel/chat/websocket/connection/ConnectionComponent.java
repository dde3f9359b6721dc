/*
 * Dagger component that combines the ConnectionModule and ConnectionNetworkModule bindings and
 * exposes the resulting stream of websocket object events.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import dagger.Component;

import javax.annotation.Nonnull;

import rx.Observable;

@Component(modules = {ConnectionModule.class, ConnectionNetworkModule.class})
public interface ConnectionComponent {
    @Nonnull
    Observable<RxObjectEvent> connection();
}
