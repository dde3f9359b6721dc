package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * The unread count of every conversation, stored as one value: a sequence of (conversation local
 * id, count) records. Every write replaces the whole map.
 */
public class UnreadMessagesDatabase {

    private static final byte[] UNREAD_MESSAGES = "unread_messages".getBytes();
    private static final ByteString KEY = new KeyGenerator().singleValue(UNREAD_MESSAGES);

    @Nonnull
    private final KeyValue keyValue;

    @Inject
    public UnreadMessagesDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    @Nonnull
    public synchronized Map<ByteString, Long> getUnread() {
        final Map<ByteString, Long> unread = new HashMap<>();
        try {
            final CodedInputStream input = keyValue.getBytes(KEY).newCodedInput();
            while (!input.isAtEnd()) {
                final ByteString conversationLocalId = input.readBytes();
                unread.put(conversationLocalId, input.readUInt64());
            }
        } catch (NotFoundException e) {
            return unread;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return unread;
    }

    public synchronized void setUnread(@Nonnull Map<ByteString, Long> unread) {
        final ByteString.Output bytes = ByteString.newOutput();
        final CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            for (Map.Entry<ByteString, Long> entry : unread.entrySet()) {
                output.writeBytesNoTag(entry.getKey());
                output.writeUInt64NoTag(entry.getValue());
            }
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        keyValue.put(KEY, bytes.toByteString());
    }
}
