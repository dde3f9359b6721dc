package com.qualarel.keyvalue;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * Builds store keys. Values, single values and indexes start with different kind bytes, so the
 * same name never makes two kinds of key collide. Names and byte fields are length-prefixed, so
 * one id cannot be the prefix of another. Long fields sort numerically (big-endian with the sign
 * bit flipped); reverted long fields sort in descending order.
 */
public class KeyGenerator {

    private static final byte KIND_VALUE = 1;
    private static final byte KIND_SINGLE_VALUE = 2;
    private static final byte KIND_INDEX = 3;

    public KeyGenerator() {
    }

    @Nonnull
    public ByteString value(@Nonnull byte[] name, @Nonnull ByteString id) {
        return kind(KIND_VALUE).concat(bytes(ByteString.copyFrom(name))).concat(bytes(id));
    }

    @Nonnull
    public ByteString singleValue(@Nonnull byte[] name) {
        return kind(KIND_SINGLE_VALUE).concat(bytes(ByteString.copyFrom(name)));
    }

    @Nonnull
    public IndexBuilder startIndex(@Nonnull byte[] name) {
        return new IndexBuilder(kind(KIND_INDEX).concat(bytes(ByteString.copyFrom(name))));
    }

    /**
     * Immutable: each addField returns a new builder. buildQuery is a prefix of every buildIndex
     * made from the same leading fields.
     */
    public static class IndexBuilder {
        @Nonnull
        private final ByteString key;

        private IndexBuilder(@Nonnull ByteString key) {
            this.key = key;
        }

        @Nonnull
        public IndexBuilder addField(@Nonnull byte[] name, @Nonnull ByteString value) {
            return field(name, bytes(value));
        }

        @Nonnull
        public IndexBuilder addField(@Nonnull byte[] name, boolean value) {
            return field(name, kind(value ? (byte) 1 : (byte) 0));
        }

        @Nonnull
        public IndexBuilder addField(@Nonnull byte[] name, long value) {
            return field(name, ByteString.copyFrom(ByteBuffer.allocate(8).putLong(value ^ Long.MIN_VALUE).array()));
        }

        @Nonnull
        public IndexBuilder addFieldReverted(@Nonnull byte[] name, long value) {
            return addField(name, ~value);
        }

        @Nonnull
        public ByteString buildQuery() {
            return key;
        }

        @Nonnull
        public ByteString buildIndex(@Nonnull ByteString id) {
            return key.concat(bytes(id));
        }

        @Nonnull
        private IndexBuilder field(@Nonnull byte[] name, @Nonnull ByteString encodedValue) {
            return new IndexBuilder(key.concat(bytes(ByteString.copyFrom(name))).concat(encodedValue));
        }
    }

    @Nonnull
    private static ByteString kind(byte kind) {
        return ByteString.copyFrom(new byte[]{kind});
    }

    @Nonnull
    private static ByteString bytes(@Nonnull ByteString value) {
        return ByteString.copyFrom(ByteBuffer.allocate(4).putInt(value.size()).array()).concat(value);
    }
}
