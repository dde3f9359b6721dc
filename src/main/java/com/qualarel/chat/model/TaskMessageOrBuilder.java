package com.qualarel.chat.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by TaskMessage and its Builder.
 */
public interface TaskMessageOrBuilder extends
        MessageLiteOrBuilder {

    // required bytes task_name = 1;
    /**
     * <code>required bytes task_name = 1;</code>
     */
    boolean hasTaskName();
    /**
     * <code>required bytes task_name = 1;</code>
     */
    ByteString getTaskName();

    // required bytes task_params = 2;
    /**
     * <code>required bytes task_params = 2;</code>
     */
    boolean hasTaskParams();
    /**
     * <code>required bytes task_params = 2;</code>
     */
    ByteString getTaskParams();

    // required bytes conversation_local_id = 3;
    /**
     * <code>required bytes conversation_local_id = 3;</code>
     */
    boolean hasConversationLocalId();
    /**
     * <code>required bytes conversation_local_id = 3;</code>
     */
    ByteString getConversationLocalId();

    // optional bytes message_id = 4;
    /**
     * <code>optional bytes message_id = 4;</code>
     */
    boolean hasMessageId();
    /**
     * <code>optional bytes message_id = 4;</code>
     */
    ByteString getMessageId();
}
