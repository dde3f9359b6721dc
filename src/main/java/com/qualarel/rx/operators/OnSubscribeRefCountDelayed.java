/*
 * Shares one connection of a ConnectableObservable among its subscribers. The subscriber count,
 * the current connection and the pending-disconnect worker are all guarded by one lock. call()
 * counts the subscriber, cancels any pending disconnect, registers release() on the child, and
 * then either connects or subscribes the child to the running source. When the count drops to
 * zero, release() schedules the disconnect on scheduler after the delay.
 */
package com.qualarel.rx.operators;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.Subscriptions;

/**
 * Like refCount: connects on the first subscriber, but disconnects only a delay after the last
 * subscriber has left. A subscriber that comes within the delay cancels the disconnect.
 */
public class OnSubscribeRefCountDelayed<T> implements Observable.OnSubscribe<T> {
    @Nonnull
    private final ConnectableObservable<T> source;
    private final long delay;
    @Nonnull
    private final TimeUnit unit;
    @Nonnull
    private final Scheduler scheduler;

    private final Object lock = new Object();
    /**
     * Number of live subscribers; call() increments it and release() decrements it.
     */
    private int subscribers;
    private Subscription connection;
    /**
     * Worker holding the scheduled disconnect, or null when none is pending. The disconnect task
     * compares against it by identity to tell whether it has been superseded.
     */
    private Scheduler.Worker pendingDisconnect;

    private OnSubscribeRefCountDelayed(@Nonnull ConnectableObservable<T> source, long delay,
                                       @Nonnull TimeUnit unit, @Nonnull Scheduler scheduler) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Nonnull
    public static <T> Observable<T> create(@Nonnull ConnectableObservable<T> source, long delay,
                                           @Nonnull TimeUnit unit, @Nonnull Scheduler scheduler) {
        return Observable.create(new OnSubscribeRefCountDelayed<>(source, delay, unit, scheduler));
    }

    @Override
    public void call(final Subscriber<? super T> child) {
        synchronized (lock) {
            subscribers++;
            if (pendingDisconnect != null) {
                pendingDisconnect.unsubscribe();
                pendingDisconnect = null;
            }
        }
        // The release hook is registered before subscribing, so the count is decremented even if
        // the child unsubscribes during connect.
        child.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                release();
            }
        }));
        synchronized (lock) {
            // connection is set by the connect callback, which runs inside connect() while this
            // lock is held, and is cleared only by the disconnect task; so a null here means no
            // live connection.
            if (connection == null) {
                // As in refCount: the child subscribes in the callback, after a new connection
                // has replaced a finished one, and before the upstream starts.
                source.connect(new Action1<Subscription>() {
                    @Override
                    public void call(Subscription subscription) {
                        connection = subscription;
                        source.unsafeSubscribe(child);
                    }
                });
                return;
            }
        }
        source.unsafeSubscribe(child);
    }

    private void release() {
        synchronized (lock) {
            if (--subscribers > 0) {
                return;
            }
            final Scheduler.Worker worker = scheduler.createWorker();
            pendingDisconnect = worker;
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    final Subscription toDisconnect;
                    synchronized (lock) {
                        // A subscriber arriving within the delay unsubscribes and clears this
                        // worker, and a later release creates a new one, so a stale task sees a
                        // different worker and does nothing. Example: with a five-second delay,
                        // the last subscriber leaves at t=0, a new one at t=3 cancels the
                        // disconnect, and its leaving at t=4 schedules a disconnect for t=9.
                        if (pendingDisconnect != worker) {
                            return;
                        }
                        pendingDisconnect = null;
                        toDisconnect = connection;
                        connection = null;
                    }
                    // The connection is unsubscribed after leaving the lock, so upstream teardown
                    // does not run while the lock is held.
                    if (toDisconnect != null) {
                        toDisconnect.unsubscribe();
                    }
                    // Each worker serves exactly one disconnect and is released once it has run.
                    worker.unsubscribe();
                }
            }, delay, unit);
        }
    }
}
