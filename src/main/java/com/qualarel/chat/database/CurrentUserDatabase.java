/*
 * Keeps at most one signed-in user record as serialized protobuf under a single fixed key. Setting
 * null deletes the entry, and reading a missing entry gives null, so "no user" round-trips as
 * null. Both public methods lock on the instance.
 */
package com.qualarel.chat.database;

import com.qualarel.chat.model.CurrentUser;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class CurrentUserDatabase {

    @Nonnull
    private final KeyValue keyValue;
    private final KeyGenerator keyGenerator;

    public static final byte[] CURRENT_USER = "current_user".getBytes();

    @Inject
    public CurrentUserDatabase(@Nonnull KeyValue keyValue) {
        keyGenerator = new KeyGenerator();
        this.keyValue = keyValue;
    }

    public synchronized void setCurrentUser(@Nullable CurrentUser currentUser) {
        // Null clears the entry instead of storing anything, so getCurrentUserOrNull returns null
        // afterwards.
        if (currentUser == null) {
            this.keyValue.del(currentUserKey());
        } else {
            this.keyValue.put(currentUserKey(), currentUser.toByteString());
        }
    }

    @Nullable
    public synchronized CurrentUser getCurrentUserOrNull() {
        try {
            return CurrentUser.parseFrom(keyValue.getBytes(currentUserKey()));
        } catch (NotFoundException e) {
            return null;
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    @Nonnull
    private ByteString currentUserKey() {
        return keyGenerator.singleValue(CURRENT_USER);
    }
}
