/*
 * Stores the whole conversation list as one protobuf blob under a single fixed key in the injected
 * key-value store. Every write replaces the entire list and every read returns all of it. Both
 * methods lock on the instance, so a read from one object never interleaves with a write from the
 * same object.
 */
package com.qualarel.chat.database;

import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.ConversationsMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class ConversationsDatabase {

    @Nonnull
    private final KeyValue keyValue;

    private static final byte[] CONVERSATIONS = "conversations".getBytes();
    /**
     * Built once when the class loads, so every instance reads and writes this same key.
     */
    private final static ByteString KEY = new KeyGenerator().singleValue(CONVERSATIONS);

    @Inject
    public ConversationsDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    @Nonnull
    public synchronized List<ConversationMessage> getConversations() {
        // A missing key means nothing was saved yet and gives an empty list. Bytes that fail to
        // parse are rethrown unchecked, so corrupt data surfaces instead of reading as empty.
        try {
            final ConversationsMessage conversationsMessage = ConversationsMessage.parseFrom(keyValue.getBytes(KEY));
            return conversationsMessage.getConversationsList();
        } catch (NotFoundException e) {
            return Collections.emptyList();
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void setConversations(@Nonnull List<ConversationMessage> conversations) {
        // Overwrites any earlier list. An empty list stores an empty message rather than deleting
        // the key, and a later read still returns an empty list.
        keyValue.put(KEY, ConversationsMessage.newBuilder().addAllConversations(conversations).build().toByteString());
    }

}
