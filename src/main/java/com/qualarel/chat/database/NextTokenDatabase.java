package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.qualarel.rx.subjects.CacheSubject;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * The websocket synchronization token. Null means not synced yet, so the next connect starts with
 * a cold sync.
 */
public class NextTokenDatabase implements CacheSubject.CacheCreator<String> {

    private static final byte[] NEXT_TOKEN = "next_token".getBytes();
    private static final ByteString KEY = new KeyGenerator().singleValue(NEXT_TOKEN);

    @Nonnull
    private final KeyValue keyValue;

    @Inject
    public NextTokenDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    @Nullable
    @Override
    public synchronized String readFromCache() {
        try {
            return keyValue.getBytes(KEY).toStringUtf8();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public synchronized void writeToCache(@Nullable String nextToken) {
        if (nextToken == null) {
            keyValue.del(KEY);
        } else {
            keyValue.put(KEY, ByteString.copyFromUtf8(nextToken));
        }
    }
}
