/*
 * Persists chat messages in a key-value store. Each message is stored once under its id and
 * referenced from two index keys: one orders a conversation's messages, and one groups them by
 * synced flag and creation time. Writers keep these three entries in step by deleting the old
 * index keys before rewriting. Readers page through the index keys with the store's iterator and
 * load each listed key. The constructor runs a migration of older synced index entries before any
 * method can be called, and public methods lock on the instance.
 */
package com.qualarel.chat.database;

import com.google.common.base.Preconditions;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class MessagesDatabase {

    public static final byte[] MESSAGE = "message".getBytes();
    public static final byte[] MESSAGE_ORDER = "message".getBytes();
    public static final byte[] MESSAGE_SYNCED = "message_synced".getBytes();
    public static final byte[] CONVERSATION = "conversation".getBytes();
    public static final byte[] WAS_SENT = "was_sent".getBytes();
    public static final byte[] SYNCED = "synced".getBytes();
    public static final byte[] CREATED_AT = "created_at".getBytes();

    @Nonnull
    private final KeyValue keyValue;

    private final KeyGenerator keyGenerator = new KeyGenerator();
    /**
     * Page size for walking the synced and migration indexes; each loop fetches up to 50 keys per
     * round trip until no next token comes back.
     */
    private static final int SYNCED_ITERATOR_STEP = 50;

    @Inject
    public MessagesDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
        doMigration();
    }

    @Nonnull
    public synchronized MessageResult getMessageResult(@Nonnull ByteString conversationLocalId,
                                                 @Nullable MessageResult result,
                                                 int limit) {
        // A result passed in must still have more pages; continuing past a final page is rejected
        // rather than silently restarting from the first page.
        if (result != null) {
            if (result.getNextToken() == null) {
                throw new IllegalArgumentException("Result does not have more messages");
            }
        }

        final ByteString conversationIndex = getMessageConversationIndex(conversationLocalId);

        // A null result starts from the first key; otherwise the previous result's token resumes
        // where that page ended. limit caps the number of keys read per page.
        final KeyValue.Iterator iterator = keyValue.getKeys(conversationIndex,
                result == null ? null : (ByteString) result.getNextToken(), limit);
        final List<ByteString> keys = iterator.keys();

        List<CommunicationMessage> objects = new ArrayList<>(keys.size());
        for (ByteString key : keys) {
            try {
                objects.add(CommunicationMessage.parseFrom(keyValue.getBytes(key)));
            } catch (InvalidProtocolBufferException | NotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        // When the iterator returns a null token, the new result reports isLast() as true.
        return new MessageResult(objects, iterator.nextToken());
    }

    /**
     * Collects every unsynced message of one conversation by draining its synced=false index page
     * by page, so the result follows the index key order, which includes creation time.
     */
    @Nonnull
    public synchronized List<CommunicationMessage> getNotSynchronizedMessagesByCreatedAt(@Nonnull ByteString conversationLocalId) {
        List<CommunicationMessage> out = new ArrayList<>();

        final ByteString messageSyncedIndex = getMessageSyncedIndex(conversationLocalId, false);
        ByteString nextToken = null;

        while (true) {
            final KeyValue.Iterator iterator = keyValue.getKeys(messageSyncedIndex, nextToken, SYNCED_ITERATOR_STEP);
            final List<ByteString> keys = iterator.keys();
            for (ByteString key : keys) {
                try {
                    final CommunicationMessage message = CommunicationMessage.parseFrom(keyValue.getBytes(key));
                    // Guards the index rule that an entry listed under synced=false points at a
                    // message that is itself unsynced, so a stale entry fails loudly.
                    Preconditions.checkState(!message.getSynced(), "Should be only not synced messages");
                    out.add(message);
                } catch (InvalidProtocolBufferException | NotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            // The loop ends only when the store reports no further page; a first page that is
            // empty with a null token returns an empty list.
            nextToken = iterator.nextToken();
            if (nextToken == null) {
                break;
            }
        }

        return out;
    }

    /**
     * Unlike the other readers, this passes a missing message to the caller as NotFoundException
     * rather than turning it into null.
     */
    @Nonnull
    public synchronized CommunicationMessage getMessage(@Nonnull ByteString localMessageId) throws NotFoundException {
        try {
            return CommunicationMessage.parseFrom(keyValue.getBytes(getMessageKey(localMessageId)));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void putMessage(@Nonnull CommunicationMessage message) {
        try {
            // If the id already exists, the old index keys are built from the stored copy.
            // Conversation, sent flag, synced flag or creation time may have changed, and keys
            // built from the new message would not match the old ones.
            final CommunicationMessage oldMessage = getMessage(message.getMessageId());
            keyValue.del(getMessageConversationIndex(oldMessage));
            keyValue.del(getMessageSyncedIndex(oldMessage));
        } catch (NotFoundException e) {
            // we can ignore this exception
        }
        addMessageWithoutCheck(message);
    }

    /**
     * Writes both index entries, each holding the message key as its value, then the message
     * itself. Callers must remove old index keys first, as putMessage does, or stale entries stay
     * behind.
     */
    private void addMessageWithoutCheck(@Nonnull CommunicationMessage message) {
        final ByteString index = getMessageKey(message.getMessageId());
        final ByteString indexForConversationKey = getMessageConversationIndex(message);
        final ByteString indexForSyncedKey = getMessageSyncedIndex(message);

        keyValue.put(indexForConversationKey, index);
        keyValue.put(indexForSyncedKey, index);
        keyValue.put(index, message.toByteString());
    }

    @Nonnull
    private ByteString getMessageConversationIndex(@Nonnull ByteString conversationLocalId) {
        return keyGenerator.startIndex(MESSAGE_ORDER)
                .addField(CONVERSATION, conversationLocalId)
                .buildQuery();
    }

    @Nonnull
    private ByteString getMessageConversationIndex(@Nonnull CommunicationMessage message) {
        return keyGenerator.startIndex(MESSAGE_ORDER)
                .addField(CONVERSATION, message.getConversationLocalId())
                .addField(WAS_SENT, !message.getWasSent())
                .addFieldReverted(CREATED_AT, message.getCreatedAtMillis())
                .buildIndex(message.getMessageId());
    }

    @Nonnull
    private ByteString getMessageSyncedIndex(@Nonnull ByteString conversationLocalId, boolean synced) {
        return keyGenerator.startIndex(MESSAGE_SYNCED)
                .addField(CONVERSATION, conversationLocalId)
                .addField(SYNCED, synced)
                .buildQuery();
    }

    @Nonnull
    private ByteString getMessageSyncedIndex(@Nonnull CommunicationMessage m) {
        return keyGenerator.startIndex(MESSAGE_SYNCED)
                .addField(CONVERSATION, m.getConversationLocalId())
                .addField(SYNCED, m.getSynced())
                .addField(CREATED_AT, m.getCreatedAtMillis())
                .buildIndex(m.getMessageId());
    }

    @Nonnull
    private ByteString getMessageKey(@Nonnull ByteString messageId) {
        return keyGenerator.value(MESSAGE, messageId);
    }

    /**
     * Walks entries under the older synced layout (MESSAGE prefix, synced=false, no conversation
     * field) in pages of 50. For each listed key it parses the stored value as a message, deletes
     * that message's old-layout key, and writes its new-layout synced index. Any read or parse
     * failure aborts construction with an unchecked exception.
     */
    private void doMigration() {
        ByteString nextToken = null;
        final ByteString indexWithoutCreatedAt = getOldMessageSyncedIndex(false);
        while (true) {
            final KeyValue.Iterator iterator = keyValue.getKeys(indexWithoutCreatedAt, nextToken, SYNCED_ITERATOR_STEP);
            final List<ByteString> oldIndexesWithoutCreateAt = iterator.keys();
            for (ByteString oldIndex : oldIndexesWithoutCreateAt) {
                try {
                    final CommunicationMessage message = CommunicationMessage.parseFrom(keyValue.getBytes(oldIndex));
                    keyValue.del(getOldMessageSyncedIndex(message));
                    keyValue.put(getMessageSyncedIndex(message), oldIndex);
                } catch (InvalidProtocolBufferException | NotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            nextToken = iterator.nextToken();
            if (nextToken == null) {
                break;
            }
        }
    }

    @Nonnull
    private ByteString getOldMessageSyncedIndex(@Nonnull CommunicationMessage message) {
        return keyGenerator.startIndex(MESSAGE)
                .addField(SYNCED, message.getSynced())
                .addField(CREATED_AT, message.getCreatedAtMillis())
                .buildIndex(message.getMessageId());
    }

    @Nonnull
    private ByteString getOldMessageSyncedIndex(boolean synced) {
        return keyGenerator.startIndex(MESSAGE)
                .addField(SYNCED, synced)
                .buildQuery();
    }

    /**
     * Db result for messages loading
     */
    public static class MessageResult {
        @Nonnull
        private final List<CommunicationMessage> messages;
        @Nullable
        private final Object nextToken;

        public MessageResult(@Nonnull List<CommunicationMessage> messages,
                             @Nullable Object nextToken) {
            this.messages = messages;
            this.nextToken = nextToken;
        }

        public boolean isLast() {
            return nextToken == null;
        }

        @Nonnull
        public List<CommunicationMessage> getMessages() {
            return messages;
        }

        @Nullable
        protected <T> T getNextToken() {
            //noinspection unchecked
            return (T) nextToken;
        }
    }

}
