package com.garririx.api.rx;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func0;
import rx.functions.Func2;

public class RxOperators {

    /**
     * On each subscription calls the function, emits its result and completes; a thrown exception
     * goes to onError.
     */
    @Nonnull
    public static <T> Observable.OnSubscribe<T> fromAction(@Nonnull final Func0<T> action) {
        return new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                final T result;
                try {
                    result = action.call();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    subscriber.onError(e);
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        };
    }

    /**
     * combineLatest of the upstream and other, through function.
     */
    @Nonnull
    public static <T, U, R> Observable.Transformer<T, R> combineWith(@Nonnull final Observable<U> other,
                                                                   @Nonnull final Func2<? super T, ? super U, ? extends R> function) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> observable) {
                return Observable.combineLatest(observable, other, function);
            }
        };
    }
}
