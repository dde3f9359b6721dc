/*
 * Keeps byte-string key-value pairs in memory, in a TreeMap ordered by COMPARATOR. put, del and
 * getBytes map directly onto the tree, and getKeys walks it from a start key, returning one page
 * plus a token for the next.
 */
package com.qualarel.keyvalue;

import com.google.common.base.Preconditions;
import com.google.common.primitives.UnsignedBytes;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class KeyValueMemory implements KeyValue {

    /**
     * Orders byte strings lexicographically by unsigned byte, shorter prefix first: 0x7F sorts
     * before 0x80, which a signed comparison would reverse, and [01] sorts before [01 00] because
     * equal prefixes fall through to the size difference.
     */
    public final static Comparator<ByteString> COMPARATOR = new Comparator<ByteString>() {
        @Override
        public int compare(ByteString o1, ByteString o2) {
            int i = 0;
            final int size1 = o1.size();
            final int size2 = o2.size();
            int min = Math.min(size1, size2);

            for (; i < min; i++) {
                byte b1 = o1.byteAt(i);
                byte b2 = o2.byteAt(i);
                final int res = UnsignedBytes.compare(b1, b2);
                if (res != 0)
                    return res;
            }
            return Integer.signum(size1 - size2);
        }
    };

    private final TreeMap<ByteString, ByteString> map = new TreeMap<>(COMPARATOR);

    @Inject
    public KeyValueMemory() {}


    @Override
    public void put(@Nonnull ByteString key, @Nonnull ByteString value) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        map.put(key, value);
    }

    @Override
    public void del(@Nonnull ByteString key) {
        Preconditions.checkNotNull(key);
        map.remove(key);
    }

    @Override
    public @Nonnull ByteString getBytes(@Nonnull ByteString key) throws NotFoundException {
        Preconditions.checkNotNull(key);
        final ByteString content = map.get(key);
        // put rejects null values, so null here means the key is absent.
        if (content == null) {
            throw new NotFoundException();
        } else {
            return content;
        }
    }

    @Override
    public void close() {

    }

    @Override
    public @Nonnull Iterator getKeys(@Nonnull ByteString startIncluding,
                                     ByteString nextTokenOrNull,
                                     int count) {
        Preconditions.checkNotNull(startIncluding);
        Preconditions.checkArgument(count >= 1);

        // Holds the values of matching entries, in key order.
        final ArrayList<ByteString> bytes = new ArrayList<>();

        // A token from an earlier page serves as the inclusive start key.
        final ByteString start = nextTokenOrNull != null ? nextTokenOrNull : startIncluding;
        Map.Entry<ByteString, ByteString> entry = map.ceilingEntry(start);
        while (entry != null) {
            final ByteString key = entry.getKey();

            final boolean startsWith = key.startsWith(startIncluding);
            if (!startsWith) {
                return new Iterator(bytes, null);
            }
            // A page is cut off only when another matching key exists, and that key becomes the
            // token: keys a1 a2 a3 b1 with prefix a and count 2 give a1 a2 with token a3, then a3
            // with a null token.
            if (bytes.size() == count) {
                return new Iterator(bytes, key);
            }
            final ByteString value = entry.getValue();
            bytes.add(value);

            entry = map.higherEntry(key);
        }

        return new Iterator(bytes, null);
    }
}
