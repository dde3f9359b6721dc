/*
 * MyBaseSubscriber takes upstream items and, under a lock it shares with every MySubscriber,
 * decides whether to accept each item and which slot of the shared results list the item owns.
 * Each accepted item gets a MySubscriber, which writes its merged values into that slot and emits
 * combine of the whole list. The skip flag is set when an item is accepted and cleared by that
 * item's first value. The shared active counter decides when the child completes.
 */
package com.qualarel.chat.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.SerializedSubscriber;

/**
 * For each upstream item, calls merge with the latest result of the previous item (initialValue
 * for the first item) and subscribes to the Observable it returns. The latest results, in item
 * order, go to combine. Upstream items arriving before the newest merge has produced its first
 * value are dropped. The result completes once upstream and every merged Observable have completed.
 */
public class OperatorMergeNextTokenObserver<T, K, J> implements Observable.Operator<T, K> {

    @Nullable
    private final J initialValue;
    @Nonnull
    private final Func2<J, K, Observable<J>> merge;
    @Nonnull
    private final Func1<List<J>, T> combine;

    private OperatorMergeNextTokenObserver(@Nullable J initialValue, @Nonnull Func2<J, K, Observable<J>> merge, @Nonnull Func1<List<J>, T> combine) {
        this.initialValue = initialValue;
        this.merge = merge;
        this.combine = combine;
    }

    @Nonnull
    public static <T, K, J> OperatorMergeNextTokenObserver<T, K, J> create(@Nullable J initialValue, @Nonnull Func2<J, K, Observable<J>> merge, @Nonnull Func1<List<J>, T> combine) {
        return new OperatorMergeNextTokenObserver<>(initialValue, merge, combine);
    }

    @Override
    public Subscriber<? super K> call(Subscriber<? super T> child) {
        return new MyBaseSubscriber(new SerializedSubscriber<>(child));
    }

    private class MyBaseSubscriber extends Subscriber<K> {

        private final Subscriber<? super T> child;

        private final ReentrantLock lock;

        /**
         * Slot i holds the latest value of the Observable merged for the i-th accepted item. The
         * list grows only when the newest Observable emits its first value.
         */
        private final List<J> results;

        private final AtomicBoolean skip;

        // Upstream plus each merged Observable still running.
        private final AtomicInteger active = new AtomicInteger(1);

        public MyBaseSubscriber(Subscriber<? super T> child) {
            // Passing a subscriber to the Subscriber constructor shares its subscription list, so
            // unsubscribing the child also unsubscribes upstream.
            super(new SerializedSubscriber(child));
            this.child = child;
            lock = new ReentrantLock();
            results = new ArrayList<>();
            skip = new AtomicBoolean(false);
        }

        @Override
        public void onCompleted() {
            // Example: two accepted items raise active from 1 to 3. Upstream completion brings it
            // to 2, and the two merged completions bring it to 1, then 0; only then does the child
            // complete.
            if (active.decrementAndGet() == 0) {
                child.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            child.onError(e);
        }

        @Override
        public void onNext(K k) {
            final Subscriber<J> observer;
            final J previousValue;
            lock.lock();
            try {
                final int position = results.size();
                observer = new MySubscriber<>(position, child, results, lock, combine, skip, active);
                // Ignore the request while the previous one has not returned its first result yet
                if (skip.get()) {
                    // Requesting one more item replaces the dropped one, so a backpressured
                    // upstream keeps flowing.
                    request(1);
                    return;
                }
                skip.set(true);
                active.incrementAndGet();
                // Example: with results [a, b], the new item gets slot 2 and merge receives b. The
                // first item receives initialValue.
                previousValue = position == 0 ? initialValue : results.get(position - 1);

            } finally {
                lock.unlock();
            }
            try {
                // merge runs outside the lock so it cannot hold up merged emissions. If it throws,
                // the child gets the error with the item attached as its last cause.
                final Observable<J> nextObservable = merge.call(previousValue, k);
                child.add(nextObservable.subscribe(observer));
            } catch (Throwable e) {
                child.onError(OnErrorThrowable.addValueAsLastCause(e, k));
            }
        }
    }

    private static class MySubscriber<J, T> extends Subscriber<J> {

        private final int position;
        private final Subscriber<? super T> child;

        private final List<J> results;
        private final ReentrantLock lock;
        private final Func1<List<J>, T> combine;
        private final AtomicBoolean skip;
        private final AtomicInteger active;

        public MySubscriber(int position, Subscriber<? super T> child, List<J> results, ReentrantLock lock, Func1<List<J>, T> combine, AtomicBoolean skip, AtomicInteger active) {
            this.position = position;
            this.child = child;
            this.results = results;
            this.lock = lock;
            this.combine = combine;
            this.skip = skip;
            this.active = active;
        }

        @Override
        public void onCompleted() {
            lock.lock();
            try {
                // A merged Observable that completes without a value would leave its slot empty
                // and skip set, so this case is reported as an error.
                if (results.size() == position) {
                    child.onError(new RuntimeException("Observable should return at last one result"));
                } else if (active.decrementAndGet() == 0) {
                    child.onCompleted();
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void onError(Throwable e) {
            child.onError(e);
        }

        @Override
        public void onNext(J j) {
            final T result;
            lock.lock();
            try {
                if (results.size() == position) {
                    // Clearing skip together with filling the slot means the next upstream item
                    // sees a consistent list size.
                    skip.set(false);
                    results.add(j);
                } else {
                    // Later values overwrite the slot: with results [a, b], a value c for slot 0
                    // gives [c, b].
                    results.set(position, j);
                }
                // Both combine and the child's onNext run under the lock, so emissions stay
                // ordered and combine never sees a half-updated list.
                result = combine.call(results);
                child.onNext(result);
            } finally {
                lock.unlock();
            }
        }
    }
}
