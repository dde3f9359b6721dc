package com.qualarel.keyvalue;

import com.google.protobuf.ByteString;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A sorted store of byte keys and byte values. Keys are ordered as {@link KeyValueMemory#COMPARATOR}
 * orders them: unsigned byte by byte, a shorter prefix first. Implementations are safe to share
 * between threads.
 */
public interface KeyValue {

    void put(@Nonnull ByteString key, @Nonnull ByteString value);

    void del(@Nonnull ByteString key);

    @Nonnull
    ByteString getBytes(@Nonnull ByteString key) throws NotFoundException;

    void close();

    /**
     * Returns the values of at most count entries whose key starts with startIncluding, in key
     * order, beginning at nextTokenOrNull (or at startIncluding when it is null). The iterator's
     * next token is the first matching key not returned, or null when none is left.
     */
    @Nonnull
    Iterator getKeys(@Nonnull ByteString startIncluding, @Nullable ByteString nextTokenOrNull, int count);

    class Iterator {
        @Nonnull
        private final List<ByteString> keys;
        @Nullable
        private final ByteString nextToken;

        public Iterator(@Nonnull List<ByteString> keys, @Nullable ByteString nextToken) {
            this.keys = keys;
            this.nextToken = nextToken;
        }

        @Nonnull
        public List<ByteString> keys() {
            return keys;
        }

        @Nullable
        public ByteString nextToken() {
            return nextToken;
        }
    }
}
