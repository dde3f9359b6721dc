package com.qualarel.chat.websocket;

import android.os.PowerManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;

/**
 * Keeps the CPU awake while the websocket connection is subscribed. The lock is reference
 * counted, so every subscription holds it once.
 */
class WakeLockImpl implements WebSocket.WakeLock {

    @Nonnull
    private final PowerManager.WakeLock wakeLock;

    @Inject
    WakeLockImpl(@Nonnull PowerManager powerManager) {
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "chat:websocket");
    }

    /**
     * Emits nothing; acquires the lock on subscribe and releases it on unsubscribe.
     */
    @Nonnull
    @Override
    public Observable<Object> lock() {
        return Observable.never()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        wakeLock.acquire();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        wakeLock.release();
                    }
                });
    }
}
