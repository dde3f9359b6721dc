package com.qualarel.chat.model.conversations;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by the message and its builder. The hasX methods report whether a field is
 * set, because the getters return defaults when it is not.
 */
public interface UpdateConversationServerMessageOrBuilder extends
        MessageLiteOrBuilder {

    // required bytes conversation_id = 1;
    /**
     * <code>required bytes conversation_id = 1;</code>
     */
    boolean hasConversationId();
    /**
     * <code>required bytes conversation_id = 1;</code>
     */
    ByteString getConversationId();

    // required GroupConversationMetadata group_metadata = 2;
    /**
     * <code>required GroupConversationMetadata group_metadata = 2;</code>
     */
    boolean hasGroupMetadata();
    /**
     * <code>required GroupConversationMetadata group_metadata = 2;</code>
     */
    GroupConversationMetadata getGroupMetadata();

    // required uint64 created_at_millis = 3;
    /**
     * <code>required uint64 created_at_millis = 3;</code>
     *
     * <pre>
     * when change was created
     * </pre>
     */
    boolean hasCreatedAtMillis();
    /**
     * <code>required uint64 created_at_millis = 3;</code>
     *
     * <pre>
     * when change was created
     * </pre>
     */
    long getCreatedAtMillis();
}
