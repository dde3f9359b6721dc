package com.qualarel.chat.database;

import com.qualarel.chat.model.ReadMessageMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * The read state of every conversation, stored as one value: a sequence of (conversation local
 * id, ReadMessageMessage) records. Every write replaces the whole map.
 */
public class ReadMessagesDatabase {

    private static final byte[] READ_MESSAGES = "read_messages".getBytes();
    private static final ByteString KEY = new KeyGenerator().singleValue(READ_MESSAGES);

    @Nonnull
    private final KeyValue keyValue;

    @Inject
    public ReadMessagesDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    @Nonnull
    public synchronized Map<ByteString, ReadMessageMessage> getRead() {
        final Map<ByteString, ReadMessageMessage> read = new HashMap<>();
        try {
            final CodedInputStream input = keyValue.getBytes(KEY).newCodedInput();
            while (!input.isAtEnd()) {
                final ByteString conversationLocalId = input.readBytes();
                read.put(conversationLocalId, input.readMessage(ReadMessageMessage.PARSER, ExtensionRegistryLite.getEmptyRegistry()));
            }
        } catch (NotFoundException e) {
            return read;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return read;
    }

    public synchronized void setRead(@Nonnull Map<ByteString, ReadMessageMessage> read) {
        final ByteString.Output bytes = ByteString.newOutput();
        final CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            for (Map.Entry<ByteString, ReadMessageMessage> entry : read.entrySet()) {
                output.writeBytesNoTag(entry.getKey());
                output.writeMessageNoTag(entry.getValue());
            }
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        keyValue.put(KEY, bytes.toByteString());
    }
}
