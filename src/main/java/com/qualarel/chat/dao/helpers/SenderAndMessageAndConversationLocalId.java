/*
 * A SenderAndMessage that also carries the local id of the conversation the message belongs to, as
 * produced by withConversationLocalId.
 */
package com.qualarel.chat.dao.helpers;

import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;

public class SenderAndMessageAndConversationLocalId<T> extends SenderAndMessage<T> {

    @Nonnull
    private final ByteString conversationLocalId;

    public SenderAndMessageAndConversationLocalId(@Nonnull ObjectWebSocketSender sender, @Nonnull T message, @Nonnull ByteString conversationLocalId) {
        super(sender, message);
        this.conversationLocalId = conversationLocalId;
    }

    @Nonnull
    public ByteString conversationLocalId() {
        return conversationLocalId;
    }
}
