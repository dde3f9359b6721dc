/*
 * Turns a List into an Observable that honours backpressure. Every subscriber gets its own
 * ListIterator and an IterableProducer whose AtomicLong value is the outstanding request count. An
 * unbounded request switches to a loop that emits everything, while bounded requests run a loop
 * that emits only what was asked.
 */
package com.garririx.model;

import com.qualarel.rx.functions.BothParams;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Emits each item of a {@code List} paired with the item before it (or {@code null} for the first one).
 */
public final class OnSubscribeFromListWithPrevious<T> implements Observable.OnSubscribe<BothParams<T, T>> {

    final List<? extends T> is;

    public OnSubscribeFromListWithPrevious(List<? extends T> iterable) {
        if (iterable == null) {
            throw new NullPointerException("iterable must not be null");
        }
        this.is = iterable;
    }

    @Override
    public void call(Subscriber<? super BothParams<T, T>> o) {
        ListIterator<? extends T> it = is.listIterator();

        // An empty list completes at once without a producer; if the subscriber has already
        // unsubscribed, a producer is still set, but its loops stop at the unsubscribed check.
        if (!it.hasNext() && !o.isUnsubscribed()) {
            o.onCompleted();
        } else {
            o.setProducer(new IterableProducer<T>(o, it));
        }
    }

    private static final class IterableProducer<T> extends AtomicLong implements Producer {

        private static final long serialVersionUID = -8730475647105475802L;

        private final Subscriber<? super BothParams<T, T>> o;
        private final ListIterator<? extends T> it;

        private IterableProducer(Subscriber<? super BothParams<T, T>> o, ListIterator<? extends T> it) {
            this.o = o;
            this.it = it;
        }

        @Override
        public void request(long n) {
            long current = get();
            if (current == Long.MAX_VALUE) {
                // already started with fast-path
                return;
            }
            // compareAndSet(0, MAX) succeeds only when no bounded emission is pending, so an
            // unbounded request made during one is added to the counter instead.
            if (n == Long.MAX_VALUE && compareAndSet(0, Long.MAX_VALUE)) {
                // fast-path without backpressure
                fastpath();
            } else if (n > 0) {
                while (true) {
                    current = get();
                    if (current == Long.MAX_VALUE) {
                        return;
                    }
                    // Adding to a large count can wrap negative; e.g. current MAX-1 plus n 5
                    // overflows, so u is clamped to Long.MAX_VALUE.
                    long u = current + n;
                    if (u < 0) {
                        u = Long.MAX_VALUE;
                    }
                    if (compareAndSet(current, u)) {
                        // Only the caller that raises the count from zero runs slowpath, so one
                        // loop at a time walks the iterator; other callers just add to the count,
                        // which the running loop picks up.
                        if (current == 0) {
                            slowpath(n);
                        }
                        return;
                    }
                }
            }
        }

        void slowpath(long n) {
            final Subscriber<? super BothParams<T, T>> o = this.o;
            final ListIterator<? extends T> it = this.it;
            long r = n;
            while (true) {
                long numToEmit = r;
                while (true) {
                    if (!o.isUnsubscribed()) {
                        if (it.hasNext()) {
                            if (--numToEmit >= 0) {
                                T previous;
                                // Stepping back with previous() and then forward with next() reads
                                // the element emitted last and restores the cursor; for [a, b, c]
                                // this yields (a, null), (b, a), (c, b).
                                if (it.hasPrevious()) {
                                    previous = it.previous();
                                    it.next();
                                } else {
                                    previous = null;
                                }
                                T next = it.next();
                                o.onNext(BothParams.of(next, previous));
                                continue;
                            }

                            // Subtracts what was just emitted; e.g. if request(3) arrives while
                            // request(2) is running, the count is 5, then 3 after two emissions,
                            // so the loop runs again with r = 3.
                            r = addAndGet(-r);
                            if (r != 0) {
                                break;
                            }
                        } else if (!o.isUnsubscribed()) {
                            o.onCompleted();
                        }
                    }
                    return;
                }
            }
        }

        void fastpath() {
            final Subscriber<? super BothParams<T, T>> o = this.o;
            final ListIterator<? extends T> it = this.it;
            while (true) {
                while (true) {
                    if (!o.isUnsubscribed()) {
                        if (it.hasNext()) {
                            T previous;
                            if (it.hasPrevious()) {
                                previous = it.previous();
                                it.next();
                            } else {
                                previous = null;
                            }
                            T next = it.next();
                            o.onNext(BothParams.of(next, previous));
                            continue;
                        }
                        if (!o.isUnsubscribed()) {
                            o.onCompleted();
                        }
                    }
                    return;
                }
            }
        }
    }
}
