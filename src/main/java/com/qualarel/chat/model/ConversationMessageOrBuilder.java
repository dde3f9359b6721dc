/*
 * Read-only accessor contract for a conversation record, implemented by both ConversationMessage
 * and its Builder: each of the five fields has a has-method reporting presence and a getter
 * returning its value.
 */
package com.qualarel.chat.model;

import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ConversationMessageOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasLocalId();

    ByteString getLocalId();

    boolean hasRemoteId();

    ByteString getRemoteId();

    boolean hasDeleted();

    boolean getDeleted();

    boolean hasSynced();

    boolean getSynced();

    boolean hasMetadata();

    ConversationMetadata getMetadata();
}
