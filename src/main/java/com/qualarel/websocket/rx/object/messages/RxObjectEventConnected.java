/*
 * Carries the sender of a newly opened socket, so a subscriber can send objects from the start;
 * toString leaves the sender out.
 */
package com.qualarel.websocket.rx.object.messages;

import com.qualarel.websocket.rx.object.ObjectWebSocketSender;

import javax.annotation.Nonnull;

public class RxObjectEventConnected extends RxObjectEvent {
    @Nonnull
    private final ObjectWebSocketSender sender;

    public RxObjectEventConnected(@Nonnull ObjectWebSocketSender sender) {
        this.sender = sender;
    }

    @Nonnull
    public ObjectWebSocketSender sender() {
        return sender;
    }

    @Override
    public String toString() {
        return "RxObjectEventConnected{}";
    }
}
