/*
 * Samples a source by storing each source item in an atomic reference; each sampler item then
 * emits the stored value through a serialized wrapper of the child, so the two threads never
 * interleave calls on it. An error from either side ends the child. Only sampler completion
 * completes it, while source completion just stops updates.
 */
package com.qualarel.rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SerializedSubscriber;

/**
 * On every item of the sampler, emits the latest source item, even one emitted before. Nothing is
 * emitted before the first source item. Completes when the sampler completes.
 */
public class OperatorSampleWithLastWithObservable<T, U> implements Observable.Operator<T, T> {
    /**
     * Marker for "no item yet", distinct from any real value, so a null source item still counts
     * as a value to emit.
     */
    private static final Object EMPTY = new Object();

    @Nonnull
    private final Observable<U> sampler;

    public OperatorSampleWithLastWithObservable(@Nonnull Observable<U> sampler) {
        this.sampler = sampler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        final SerializedSubscriber<T> serialized = new SerializedSubscriber<>(child);
        final AtomicReference<Object> latest = new AtomicReference<>(EMPTY);
        final Subscriber<U> samplerSubscriber = new Subscriber<U>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(U u) {
                final Object value = latest.get();
                // The same value is emitted again if the source has not changed: after source item
                // 7, two samples give 7 and 7.
                if (value != EMPTY) {
                    serialized.onNext((T) value);
                }
            }

            @Override
            public void onError(Throwable e) {
                serialized.onError(e);
            }

            @Override
            public void onCompleted() {
                serialized.onCompleted();
            }
        };
        final Subscriber<T> sourceSubscriber = new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                latest.set(t);
            }

            @Override
            public void onError(Throwable e) {
                serialized.onError(e);
            }

            @Override
            public void onCompleted() {
                // Later samples still emit the last value.
            }
        };
        child.add(sourceSubscriber);
        child.add(samplerSubscriber);
        // The sampler is subscribed here, before the source subscribes to the returned subscriber.
        // Both subscribers are added to child, so unsubscribing downstream stops both.
        sampler.unsafeSubscribe(samplerSubscriber);
        return sourceSubscriber;
    }
}
