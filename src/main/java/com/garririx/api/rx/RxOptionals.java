/*
 * Lifts plain functions and ResponseOrError results into Guava Optional values for use in RxJava
 * chains.
 */
package com.garririx.api.rx;

import com.qualarel.rx.ResponseOrError;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;

import rx.functions.Func1;

public class RxOptionals {

    @Nonnull
    public static <T1, R> Func1<Optional<T1>, Optional<R>> function(@Nonnull final Func1<? super T1, R> func) {
        return new Func1<Optional<T1>, Optional<R>>() {
            @Override
            public Optional<R> call(Optional<T1> t1Optional) {
                // func is called only when a value is present. Optional.of throws
                // NullPointerException if func returns null.
                return t1Optional.isPresent() ? Optional.of(func.call(t1Optional.get())) : Optional.<R>absent();
            }
        };
    }

    @Nonnull
    public static <T> Func1<ResponseOrError<T>, Optional<T>> mapResponseOrErrorToOptional() {
        return new Func1<ResponseOrError<T>, Optional<T>>() {
            @Override
            public Optional<T> call(ResponseOrError<T> userResponseOrError) {
                // An error becomes absent and its details are dropped. For a success, Optional.of
                // requires data() to be non-null.
                return userResponseOrError.isError() ? Optional.<T>absent() : Optional.of(userResponseOrError.data());
            }
        };
    }
}
