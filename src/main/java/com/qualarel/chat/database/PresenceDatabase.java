package com.qualarel.chat.database;

import com.qualarel.chat.model.PresenceMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Last known presence of each user, one value per user id.
 */
public class PresenceDatabase {

    private static final byte[] PRESENCE = "presence".getBytes();

    @Nonnull
    private final KeyValue keyValue;
    @Nonnull
    private final KeyGenerator keyGenerator;

    @Inject
    public PresenceDatabase(@Nonnull KeyValue keyValue) {
        keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    /**
     * A user never stored reads as a presence with unknown set.
     */
    @Nonnull
    public synchronized PresenceMessage getPresenceOrUnknown(@Nonnull String userId) {
        try {
            return PresenceMessage.parseFrom(keyValue.getBytes(key(userId)));
        } catch (NotFoundException e) {
            return PresenceMessage.newBuilder()
                    .setUnknown(PresenceMessage.Unknown.newBuilder())
                    .build();
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void setPresence(@Nonnull String userId, @Nonnull PresenceMessage presence) {
        keyValue.put(key(userId), presence.toByteString());
    }

    @Nonnull
    private ByteString key(@Nonnull String userId) {
        return keyGenerator.value(PRESENCE, ByteString.copyFromUtf8(userId));
    }
}
