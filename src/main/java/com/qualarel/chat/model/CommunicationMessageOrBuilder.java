/*
 * Read-only accessor contract extending MessageLiteOrBuilder for a communication message: each
 * field has a has-method telling whether it was set and a getter for its value. The actor id is
 * offered both as a String and as raw bytes.
 */
package com.qualarel.chat.model;

import com.qualarel.chat.model.messages.BodyTypes;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CommunicationMessageOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasMessageId();

    ByteString getMessageId();

    boolean hasConversationLocalId();

    ByteString getConversationLocalId();

    boolean hasCreatedAtMillis();

    long getCreatedAtMillis();

    boolean hasBody();

    com.qualarel.chat.model.messages.BodyTypes getBody();

    boolean hasDeleted();

    /**
     * Deleted is a nested message type rather than a plain flag, so hasDeleted reports presence of
     * that nested value.
     */
    com.qualarel.chat.model.CommunicationMessage.Deleted getDeleted();

    boolean hasWasSent();

    boolean getWasSent();

    boolean hasSynced();

    boolean getSynced();

    boolean hasActorId();

    String getActorId();

    ByteString
    getActorIdBytes();
}
