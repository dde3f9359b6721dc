package com.qualarel.chat.internal;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.observers.SerializedSubscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Like switchOnNext, but subscribes to the new inner Observable before unsubscribing the previous
 * one, so a shared (refCount) source used by both stays connected across the switch.
 */
public class OperatorSwitchThenUsubscribe<T> implements Observable.Operator<T, Observable<? extends T>> {

    @Nonnull
    public static <T> OperatorSwitchThenUsubscribe<T> instance() {
        return new OperatorSwitchThenUsubscribe<>();
    }

    @Override
    public Subscriber<? super Observable<? extends T>> call(Subscriber<? super T> child) {
        final SerializedSubscriber<T> serialized = new SerializedSubscriber<>(child);
        final CompositeSubscription inners = new CompositeSubscription();
        child.add(inners);
        final Subscriber<Observable<? extends T>> outer = new Subscriber<Observable<? extends T>>() {
            private final Object lock = new Object();
            private long index;
            private Subscription current;
            private boolean innerActive;
            private boolean outerDone;

            @Override
            public void onNext(Observable<? extends T> observable) {
                final long id;
                synchronized (lock) {
                    id = ++index;
                    innerActive = true;
                }
                final Subscriber<T> inner = new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        synchronized (lock) {
                            if (id != index) {
                                return;
                            }
                        }
                        serialized.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        serialized.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        synchronized (lock) {
                            if (id != index) {
                                return;
                            }
                            innerActive = false;
                            if (!outerDone) {
                                return;
                            }
                        }
                        serialized.onCompleted();
                    }
                };
                inners.add(inner);
                observable.unsafeSubscribe(inner);
                final Subscription previous;
                synchronized (lock) {
                    previous = current;
                    current = inner;
                }
                if (previous != null) {
                    inners.remove(previous);
                }
            }

            @Override
            public void onError(Throwable e) {
                serialized.onError(e);
            }

            @Override
            public void onCompleted() {
                synchronized (lock) {
                    outerDone = true;
                    if (innerActive) {
                        return;
                    }
                }
                serialized.onCompleted();
            }
        };
        child.add(outer);
        return outer;
    }
}
