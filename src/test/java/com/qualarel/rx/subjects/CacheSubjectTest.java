/*
 * Exercises CacheSubject over an in-memory Store that serves one stored value and logs each write.
 * A subscriber sees the stored value first and then each pushed value, and only pushed values are
 * written back. A stored null is skipped or emitted depending on create's second argument, and
 * behaviorRefCount behaves the same when composed onto a source.
 */
package com.qualarel.rx.subjects;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.junit.Test;

import rx.Observable;
import rx.observers.TestSubscriber;

public class CacheSubjectTest {

    /**
     * A cache in memory that records what is written to it.
     */
    private static class Store implements CacheSubject.CacheCreator<String> {
        /**
         * Returned by readFromCache and replaced on every write, so a read after a write sees the
         * newest value.
         */
        String stored;
        /**
         * Every write in order, nulls included, so a test can compare the exact sequence that was
         * written.
         */
        final List<String> writes = new ArrayList<>();

        Store(String stored) {
            this.stored = stored;
        }

        @Nullable
        @Override
        public String readFromCache() {
            return stored;
        }

        @Override
        public void writeToCache(@Nullable String data) {
            writes.add(data);
            stored = data;
        }
    }

    @Test
    public void startsFromTheStoredValueAndWritesEveryNewOne() {
        final Store store = new Store("old");
        final CacheSubject<String> subject = CacheSubject.create(store);
        final TestSubscriber<String> subscriber = new TestSubscriber<>();
        subject.subscribe(subscriber);

        subject.onNext("new");

        subscriber.assertValues("old", "new");
        // "old" came from readFromCache, so it is not among the writes; only the pushed "new" was
        // written.
        assertEquals(Arrays.asList("new"), store.writes);
        // A fresh subscription starts from "new", the latest value, not the originally stored
        // "old".
        assertEquals("new", subject.toBlocking().first());
    }

    @Test
    public void storedNullIsAValueOnlyWhenAsked() {
        final TestSubscriber<String> skipping = new TestSubscriber<>();
        CacheSubject.create(new Store(null)).subscribe(skipping);
        final TestSubscriber<String> keeping = new TestSubscriber<>();
        CacheSubject.create(new Store(null), false).subscribe(keeping);

        // One-argument create gives no item for a null read from the store, while passing false
        // emits that null as a value.
        skipping.assertNoValues();
        keeping.assertValues((String) null);
    }

    @Test
    public void behaviorRefCount_emitsTheCachedValueThenWritesTheSourceValues() {
        final Store store = new Store("cached");
        final TestSubscriber<String> subscriber = new TestSubscriber<>();
        Observable.just("fresh")
                .compose(CacheSubject.behaviorRefCount(store))
                .subscribe(subscriber);

        subscriber.assertValues("cached", "fresh");
        assertEquals(Arrays.asList("fresh"), store.writes);
    }
}
