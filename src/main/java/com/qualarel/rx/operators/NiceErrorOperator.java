/*
 * Builds an operator that passes items and completion through unchanged. On an error it first
 * attaches a suppressed Throwable that carries the stream name, the optional extra text, and the
 * stack captured when the operator was built.
 */
package com.qualarel.rx.operators;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes items through; an error gets a suppressed note naming the stream and where it was built,
 * so that error reports show which stream failed.
 */
public class NiceErrorOperator {

    private NiceErrorOperator() {
    }

    @Nonnull
    public static <T> Observable.Operator<T, T> niceErrorOperator(@Nonnull final String name, @Nullable final String extra) {
        // This is created when the operator is built, not when an error occurs, so its stack trace
        // points to the code that assembled the stream.
        final Throwable assembly = new Throwable();
        return new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(final Subscriber<? super T> child) {
                return new Subscriber<T>(child) {
                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        final Throwable note = new Throwable("Error in observable: " + name
                                + (extra == null ? "" : " (" + extra + ")"));
                        note.setStackTrace(assembly.getStackTrace());
                        // The original exception keeps its type and stack for downstream handlers;
                        // the note only shows up under Suppressed in printed traces.
                        e.addSuppressed(note);
                        child.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        child.onNext(t);
                    }
                };
            }
        };
    }
}
