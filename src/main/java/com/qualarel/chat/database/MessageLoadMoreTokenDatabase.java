/*
 * Holds one pagination cursor message per remote conversation id, under a key made of a fixed
 * prefix and that id. Setting null deletes the cursor, and reading a missing cursor gives null;
 * stored bytes that fail to parse throw unchecked. Only the key-building helper is synchronized,
 * while the public read and write are not.
 */
package com.qualarel.chat.database;

import com.qualarel.chat.model.MessageLoadMoreMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class MessageLoadMoreTokenDatabase {

    public static final byte[] MESSAGE_LOAD_MORE_TOKEN = "message_load_more_token".getBytes();
    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator;

    @Inject
    public MessageLoadMoreTokenDatabase(@Nonnull KeyValue keyValue) {
        keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    @Nullable
    public MessageLoadMoreMessage loadMoreTokenForConversation(@Nonnull ByteString conversationRemoteId) {
        // Guava throws NullPointerException here for a null id, before the store is touched.
        Preconditions.checkNotNull(conversationRemoteId);
        try {
            return MessageLoadMoreMessage.parseFrom(keyValue.getBytes(createKey(conversationRemoteId)));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public void setConversationLoadMoreToken(@Nonnull ByteString conversationRemoteId, @Nullable MessageLoadMoreMessage messagesCursor) {
        // With no cursor to keep, the entry is removed, so a later load returns null rather than
        // an empty cursor.
        if (messagesCursor == null) {
            keyValue.del(createKey(conversationRemoteId));
        } else {
            keyValue.put(createKey(conversationRemoteId), messagesCursor.toByteString());
        }
    }

    @Nonnull
    private synchronized ByteString createKey(@Nonnull ByteString conversationRemoteId) {
        return keyGenerator.value(MESSAGE_LOAD_MORE_TOKEN, conversationRemoteId);
    }

}
