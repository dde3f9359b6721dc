/*
 * Combiners for two streams: bothParams keeps both values as one BothParams, while firstParam and
 * secondParam keep one and drop the other. secondParam, for example, lets withLatestFrom pass on
 * only the latest value of the other stream.
 */
package com.qualarel.rx.functions;

import rx.functions.Func2;

/**
 * Ready-made two-argument functions for combineLatest, zip and withLatestFrom.
 */
public class Functions2 {

    private Functions2() {
    }

    public static <T1, T2> Func2<T1, T2, BothParams<T1, T2>> bothParams() {
        return new Func2<T1, T2, BothParams<T1, T2>>() {
            @Override
            public BothParams<T1, T2> call(T1 param1, T2 param2) {
                return BothParams.of(param1, param2);
            }
        };
    }

    public static <T> Func2<Object, T, T> secondParam() {
        return new Func2<Object, T, T>() {
            @Override
            public T call(Object param1, T param2) {
                // The first argument is typed Object, so any first stream fits.
                return param2;
            }
        };
    }

    public static <T> Func2<T, Object, T> firstParam() {
        return new Func2<T, Object, T>() {
            @Override
            public T call(T param1, Object param2) {
                // The second argument is typed Object, so any second stream fits.
                return param1;
            }
        };
    }
}
