package com.qualarel.chat.websocket;

import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import javax.annotation.Nonnull;

import rx.Observable;

/**
 * Opens one websocket connection per subscription, authorized with authToken and resuming after
 * nextToken.
 */
public interface ConnectionProvider {

    @Nonnull
    Observable<RxObjectEvent> provideConnection(@Nonnull String authToken, @Nonnull String nextToken);
}
