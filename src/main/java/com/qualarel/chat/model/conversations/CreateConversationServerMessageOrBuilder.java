/*
 * Read-only view shared by the message and its Builder: a presence check and a getter for each of
 * the three fields.
 */
package com.qualarel.chat.model.conversations;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CreateConversationServerMessageOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasConversationId();
    ByteString getConversationId();

    boolean hasCreatedAtMillis();
    long getCreatedAtMillis();

    boolean hasMetadata();
    ConversationMetadata getMetadata();
}
