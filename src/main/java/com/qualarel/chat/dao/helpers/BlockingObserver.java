/*
 * Wraps an Observer so that onNext, onError and onCompleted calls coming from several threads
 * reach the wrapped observer one at a time. Each method waits on this object's monitor while
 * another delivery is running, then marks itself as emitting. It calls the wrapped observer
 * outside the lock, then clears the flag and wakes one waiting thread.
 */
package com.qualarel.chat.dao.helpers;

import rx.Observer;

/**
 * outer subscriber that blocks thread by dispatching messages in synchronized block
 */
public class BlockingObserver<T> implements Observer<T> {

    private final Observer<? super T> actual;
    /**
     * Guarded by this object's monitor; true while a call into the wrapped observer is in
     * progress, so at most one delivery runs at a time.
     */
    private boolean emitting = false;

    public BlockingObserver(Observer<? super T> actual) {
        this.actual = actual;
    }

    @Override
    public void onNext(T t) {
        // An interrupt during wait does not abandon the delivery: it is remembered, and the
        // thread's interrupt flag is set again once this call owns the emission.
        boolean interrupted = false;
        synchronized (this) {
            while (emitting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            emitting = true;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        try {
            // Runs outside the synchronized block, so the monitor is not held while the wrapped
            // observer works; other callers stay parked in wait.
            actual.onNext(t);
        } finally {
            // In finally so a throwing observer still releases the flag; notify wakes one waiter,
            // which rechecks emitting in its loop before proceeding.
            synchronized (this) {
                emitting = false;
                notify();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        boolean interrupted = false;
        synchronized (this) {
            while (emitting) {
                try {
                    wait();
                } catch (InterruptedException interruption) {
                    interrupted = true;
                }
            }
            emitting = true;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        try {
            actual.onError(e);
        } finally {
            synchronized (this) {
                emitting = false;
                notify();
            }
        }
    }

    @Override
    public void onCompleted() {
        boolean interrupted = false;
        synchronized (this) {
            while (emitting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            emitting = true;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        try {
            actual.onCompleted();
        } finally {
            synchronized (this) {
                emitting = false;
                notify();
            }
        }
    }

}
