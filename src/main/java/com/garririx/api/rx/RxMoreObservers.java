package com.garririx.api.rx;

import javax.annotation.Nonnull;

import rx.Observer;

public class RxMoreObservers {

    /**
     * Forwards items and errors but drops onCompleted, so a view's completion does not end the
     * shared subject behind it.
     */
    @Nonnull
    public static <T> Observer<T> ignoreCompleted(@Nonnull final Observer<? super T> observer) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }
        };
    }
}
