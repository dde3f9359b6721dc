package com.qualarel.rx.operators;

import com.qualarel.chat.dao.OperatorMergeNextTokenObserver;
import com.qualarel.chat.internal.Utils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Paging: each upstream item (a "load more" signal) calls the function with the latest result
 * (initial value for the first item) and emits the items of the Observable it returns. Signals
 * arriving before the previous page has produced its first value are dropped; returning
 * Observable.never() ends paging. OperatorMergeNextTokenObserver with the newest page as result.
 */
public class OperatorMergeNextToken<T, K> implements Observable.Operator<T, K> {
    @Nonnull
    private final OperatorMergeNextTokenObserver<T, K, T> operator;

    private OperatorMergeNextToken(@Nullable T initialValue, @Nonnull Func2<T, K, Observable<T>> merge) {
        operator = OperatorMergeNextTokenObserver.create(initialValue, merge, new Func1<List<T>, T>() {
            @Override
            public T call(List<T> results) {
                return Utils.getLast(results);
            }
        });
    }

    @Nonnull
    public static <T> OperatorMergeNextToken<T, Object> create(@Nonnull Func1<T, Observable<T>> merge) {
        return create(null, merge);
    }

    @Nonnull
    public static <T> OperatorMergeNextToken<T, Object> create(@Nullable T initialValue, @Nonnull final Func1<T, Observable<T>> merge) {
        return new OperatorMergeNextToken<>(initialValue, new Func2<T, Object, Observable<T>>() {
            @Override
            public Observable<T> call(T previous, Object signal) {
                return merge.call(previous);
            }
        });
    }

    @Nonnull
    public static <T, K> OperatorMergeNextToken<T, K> create(@Nullable T initialValue, @Nonnull Func2<T, K, Observable<T>> merge) {
        return new OperatorMergeNextToken<>(initialValue, merge);
    }

    @Override
    public Subscriber<? super K> call(Subscriber<? super T> child) {
        return operator.call(child);
    }
}
