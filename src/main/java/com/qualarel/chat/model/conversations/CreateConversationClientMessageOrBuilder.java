/*
 * Read-only view shared by the message and its Builder: presence checks and getters for the
 * transaction id and the conversation metadata.
 */
package com.qualarel.chat.model.conversations;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CreateConversationClientMessageOrBuilder extends
        MessageLiteOrBuilder {

    // required bytes transaction_id = 1;
    boolean hasTransactionId();
    ByteString getTransactionId();

    // required .ConversationMetadata metadata = 2;
    boolean hasMetadata();
    ConversationMetadata getMetadata();
}
