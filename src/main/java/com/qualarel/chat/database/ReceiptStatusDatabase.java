package com.qualarel.chat.database;

import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * The receipts (who read or got what) of each conversation, one delimited list per conversation
 * local id.
 */
public class ReceiptStatusDatabase {

    private static final byte[] RECEIPTS = "receipts".getBytes();

    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator;

    @Inject
    public ReceiptStatusDatabase(@Nonnull KeyValue keyValue) {
        keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    @Nonnull
    public synchronized List<ConversationReceiptServerMessage> getReceipts(@Nonnull ByteString conversationLocalId) {
        final List<ConversationReceiptServerMessage> receipts = new ArrayList<>();
        try {
            final InputStream input = keyValue.getBytes(key(conversationLocalId)).newInput();
            ConversationReceiptServerMessage receipt;
            while ((receipt = ConversationReceiptServerMessage.parseDelimitedFrom(input)) != null) {
                receipts.add(receipt);
            }
        } catch (NotFoundException e) {
            return receipts;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return receipts;
    }

    public synchronized void setReceipts(@Nonnull ByteString conversationLocalId,
                                         @Nonnull List<ConversationReceiptServerMessage> receipts) {
        final ByteString.Output output = ByteString.newOutput();
        try {
            for (ConversationReceiptServerMessage receipt : receipts) {
                receipt.writeDelimitedTo(output);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        keyValue.put(key(conversationLocalId), output.toByteString());
    }

    @Nonnull
    private ByteString key(@Nonnull ByteString conversationLocalId) {
        return keyGenerator.value(RECEIPTS, conversationLocalId);
    }
}
