/*
 * Pairs a parsed frame with the sender of the socket it came on, so a reply goes back over the
 * same connection. message() casts without a check, so a wrong expected type fails with
 * ClassCastException where the caller's code first uses the value as that type.
 */
package com.qualarel.websocket.rx.object.messages;

import com.qualarel.websocket.rx.object.ObjectWebSocketSender;

import javax.annotation.Nonnull;

public class RxObjectEventMessage extends RxObjectEvent {
    @Nonnull
    private final ObjectWebSocketSender sender;
    @Nonnull
    private final Object message;

    public RxObjectEventMessage(@Nonnull ObjectWebSocketSender sender, @Nonnull Object message) {
        this.sender = sender;
        this.message = message;
    }

    @Nonnull
    public ObjectWebSocketSender sender() {
        return sender;
    }

    /**
     * The parsed object, cast to the type the caller expects.
     */
    @Nonnull
    public <T> T message() {
        //noinspection unchecked
        return (T) message;
    }

    @Override
    public String toString() {
        return "RxObjectEventMessage{" + message + "}";
    }
}
