/*
 * Saves the last typed text for each conversation as UTF-8, under a key made of a fixed prefix
 * plus the conversation id, and reads it back as a string. A conversation with nothing saved reads
 * as the empty string, so callers need no null handling. Both public methods lock on the instance.
 */
package com.qualarel.chat.database;

import com.google.common.base.Preconditions;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class LastInputDatabase {

    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator;

    private static final byte[] INPUTS = "inputs".getBytes();

    @Inject
    public LastInputDatabase(@Nonnull KeyValue keyValue) {
        this.keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    public synchronized void setLastInput(@Nonnull ByteString conversationId, @Nonnull String text) {
        // Fails fast with a NullPointerException before any key is built.
        Preconditions.checkNotNull(conversationId, "conversationId can not be null");

        // Saving "" stores an empty value instead of deleting the entry, and it reads back the
        // same as never having saved.
        keyValue.put(getLastInputIndex(conversationId), ByteString.copyFromUtf8(text));
    }

    @Nonnull
    public synchronized String getLastInputOrEmpty(@Nonnull ByteString conversationId) {
        try {
            return new String(keyValue.getBytes(getLastInputIndex(conversationId)).toByteArray(),
                    StandardCharsets.UTF_8);
        } catch (NotFoundException e) {
            // The missing-entry case is folded into "", so it cannot be told apart from saved
            // empty text.
            return "";
        }
    }

    @Nonnull
    private ByteString getLastInputIndex(@Nonnull ByteString conversationId) {
        return keyGenerator.value(INPUTS, conversationId);
    }
}
