/*
 * Builds RxJava error callbacks that turn any emitted error into a thrown RuntimeException.
 */
package com.garririx.api.reactive;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class RxHelperActions {

    @Nonnull
    public static Action1<Throwable> trackError(@Nonnull final String observableName) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The message joins the given name with the error's toString, e.g. "Exception in
                // feed Exception: java.io.IOException".
                throw new RuntimeException("Exception in " + observableName + " Exception: " + throwable);
            }
        };
    }


}
