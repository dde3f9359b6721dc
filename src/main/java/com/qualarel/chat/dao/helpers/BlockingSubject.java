package com.qualarel.chat.dao.helpers;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.Subscriber;
import rx.subjects.Subject;

/**
 * Subject whose items reach the actual subject one call at a time, through a BlockingObserver.
 * Delivery stays synchronous, so an exception thrown by a subscriber comes out of onNext.
 */
public class BlockingSubject<T> extends Subject<T, T> {

    @Nonnull
    private final Subject<T, T> actual;
    @Nonnull
    private final Observer<T> observer;

    public BlockingSubject(@Nonnull final Subject<T, T> actual) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                actual.unsafeSubscribe(subscriber);
            }
        });
        this.actual = actual;
        this.observer = new BlockingObserver<>(actual);
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    @Override
    public void onCompleted() {
        observer.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }
}
