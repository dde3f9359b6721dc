/*
 * Immutable pair of a websocket sender and a payload, used to keep a reply channel attached to a
 * message while it moves through Rx chains.
 */
package com.qualarel.chat.dao.helpers;

import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;

public class SenderAndMessage<T> {

    @Nonnull
    private final ObjectWebSocketSender sender;
    @Nonnull
    private final T message;

    public SenderAndMessage(@Nonnull ObjectWebSocketSender sender, @Nonnull T message) {
        this.sender = sender;
        this.message = message;
    }

    @Nonnull
    public ObjectWebSocketSender sender() {
        return sender;
    }

    @Nonnull
    public T message() {
        return message;
    }

    /**
     * Keeps sender and payload and adds the conversation's local id.
     */
    @Nonnull
    public SenderAndMessageAndConversationLocalId<T> withConversationLocalId(@Nonnull ByteString conversationLocalId) {
        return new SenderAndMessageAndConversationLocalId<T>(sender, message, conversationLocalId);
    }

    /**
     * Reuses this sender with a new payload of another type, for example to reply over the socket
     * the original message came from.
     */
    @Nonnull
    public <T2> SenderAndMessage<T2> convert(@Nonnull T2 message) {
        return new SenderAndMessage<T2>(sender, message);
    }
}
