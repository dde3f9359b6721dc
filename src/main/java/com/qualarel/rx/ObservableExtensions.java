package com.qualarel.rx;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.observables.ConnectableObservable;

/**
 * Sharing of one upstream subscription, replaying the latest value to each new subscriber.
 */
public class ObservableExtensions {

    private ObservableExtensions() {
    }

    /**
     * Multicast that replays the latest value, even after the upstream has completed.
     */
    @Nonnull
    public static <T> ConnectableObservable<T> behavior(@Nonnull Observable<T> observable) {
        return observable.replay(1);
    }

    /**
     * Shared while anybody is subscribed; the latest value is replayed to later subscribers.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> behaviorRefCount() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return behavior(observable).refCount();
            }
        };
    }

    /**
     * Subscribes to the upstream at once, so its side effects run even with no outside
     * subscriber; the latest value is replayed to subscribers.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> behaviorConnected() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                final ConnectableObservable<T> behavior = behavior(observable);
                behavior.connect();
                return behavior;
            }
        };
    }
}
