/*
 * Supplies a Func3 that packs its three arguments into a ThreeParams, so combineLatest or zip over
 * three streams can emit them as one value.
 */
package com.qualarel.rx.functions;

import rx.functions.Func3;

/**
 * Ready-made three-argument functions for combineLatest and zip.
 */
public class Functions3 {

    private Functions3() {
    }

    public static <T1, T2, T3> Func3<T1, T2, T3, ThreeParams<T1, T2, T3>> threeParams() {
        return new Func3<T1, T2, T3, ThreeParams<T1, T2, T3>>() {
            @Override
            public ThreeParams<T1, T2, T3> call(T1 param1, T2 param2, T3 param3) {
                return ThreeParams.of(param1, param2, param3);
            }
        };
    }
}
