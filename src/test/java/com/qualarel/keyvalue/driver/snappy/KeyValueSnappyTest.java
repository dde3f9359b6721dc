/*
 * Checks the KeyValueSnappy store against keys built by KeyGenerator. It covers three things:
 * index keys sort by a long field in ascending or reverted order, paged reads stay inside a query
 * prefix and end with a null token, and writes and deletes survive closing and reopening the store
 * named "test". Each test gets a store opened in the field initializer and closed in tearDown. The
 * index and all helpers hold the key building and the page loop the tests share.
 */
package com.qualarel.keyvalue.driver.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import com.google.protobuf.ByteString;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application: the store needs only a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueSnappyTest {

    /**
     * Raw names handed to KeyGenerator for the index, its group field and its long field.
     */
    private static final byte[] INDEX = "index".getBytes();
    private static final byte[] GROUP = "group".getBytes();
    private static final byte[] AT = "at".getBytes();

    private final Context context = RuntimeEnvironment.getApplication();
    private final KeyValue keyValue = new KeyValueSnappy(context, "test");
    private final KeyGenerator keyGenerator = new KeyGenerator();

    @After
    public void tearDown() {
        keyValue.close();
    }

    private static ByteString s(String text) {
        return ByteString.copyFromUtf8(text);
    }

    /**
     * Builds a key under INDEX with the group text, then the long at in ascending or reverted
     * order, ending with the id "id" + at, e.g. "id300".
     */
    private ByteString index(String group, long at, boolean reverted) {
        final KeyGenerator.IndexBuilder builder = keyGenerator.startIndex(INDEX).addField(GROUP, s(group));
        return (reverted ? builder.addFieldReverted(AT, at) : builder.addField(AT, at)).buildIndex(s("id" + at));
    }

    /**
     * Reads everything under query page by page, feeding each nextToken back until it is null; the
     * null start token asks for the first page. keys() yields the stored values, as the tests'
     * assertions show, and these are decoded as UTF-8 text.
     */
    private List<String> all(ByteString query, int pageSize) {
        final List<String> values = new ArrayList<>();
        ByteString nextToken = null;
        do {
            final KeyValue.Iterator iterator = keyValue.getKeys(query, nextToken, pageSize);
            for (ByteString value : iterator.keys()) {
                values.add(value.toStringUtf8());
            }
            nextToken = iterator.nextToken();
        } while (nextToken != null);
        return values;
    }

    @Test
    public void indexKeysSortByLongFieldAscendingOrRevertedDescending() {
        // The four numbers cover a negative value, a small value out of order, and 1L << 40 =
        // 1,099,511,627,776, which does not fit in 32 bits, so the order must hold over the full
        // signed long.
        for (long at : new long[]{300, -2, 1L << 40, 5}) {
            keyValue.put(index("up", at, false), s("" + at));
            keyValue.put(index("down", at, true), s("" + at));
        }
        final KeyGenerator.IndexBuilder query = keyGenerator.startIndex(INDEX);
        // Ascending puts -2 before 5, 300 and 2^40, and reverted gives exactly the opposite order.
        // The page size of 10 exceeds the four entries, so all() reads a single page.
        assertEquals(Arrays.asList("-2", "5", "300", "" + (1L << 40)), all(query.addField(GROUP, s("up")).buildQuery(), 10));
        assertEquals(Arrays.asList("" + (1L << 40), "300", "5", "-2"), all(query.addField(GROUP, s("down")).buildQuery(), 10));
    }

    @Test
    public void pagesStayWithinThePrefixAndEndWithNullToken() {
        // A value key under INDEX and the group "ab", which begins with "a", sit beside the
        // queried keys; neither may be returned for group "a".
        keyValue.put(keyGenerator.value(INDEX, s("x")), s("value"));
        keyValue.put(index("a", 1, false), s("a1"));
        keyValue.put(index("ab", 1, false), s("ab1"));
        keyValue.put(index("a", 2, false), s("a2"));
        keyValue.put(index("a", 3, false), s("a3"));
        final ByteString query = keyGenerator.startIndex(INDEX).addField(GROUP, s("a")).buildQuery();

        // Page size 2 over three matching entries: the first page holds a1 and a2, and its token
        // is the full key of a3, the next entry not yet returned.
        final KeyValue.Iterator first = keyValue.getKeys(query, null, 2);
        assertEquals(Arrays.asList(s("a1"), s("a2")), first.keys());
        assertEquals(index("a", 3, false), first.nextToken());
        // Resuming at that token gives only a3, and since no entry of the prefix is left, the
        // token is null rather than leading to an empty page.
        final KeyValue.Iterator last = keyValue.getKeys(query, first.nextToken(), 2);
        assertEquals(Arrays.asList(s("a3")), last.keys());
        assertNull(last.nextToken());
    }

    @Test
    public void dataOutlivesTheInstance() throws Exception {
        final ByteString kept = keyGenerator.singleValue("kept".getBytes());
        final ByteString deleted = keyGenerator.singleValue("deleted".getBytes());
        // Only the second put for kept and the deletion must survive close: the reopened store
        // returns "new" for kept, and reading deleted throws NotFoundException.
        keyValue.put(kept, s("old"));
        keyValue.put(kept, s("new"));
        keyValue.put(deleted, s("gone"));
        keyValue.del(deleted);
        keyValue.close();

        final KeyValue reopened = new KeyValueSnappy(context, "test");
        try {
            assertEquals(s("new"), reopened.getBytes(kept));
            assertThrows(NotFoundException.class, () -> reopened.getBytes(deleted));
        } finally {
            reopened.close();
        }
    }
}
