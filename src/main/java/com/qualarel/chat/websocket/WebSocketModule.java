/*
 * Dagger bindings for the websocket layer. It builds the Android network watcher and the
 * PowerManager from a Context, and maps the ConnectionProvider, NetworkObservableProvider and
 * WakeLock interfaces to their implementations. The network watcher, PowerManager and wake lock
 * are ChatSingleton-scoped.
 */
package com.qualarel.chat.websocket;

import android.content.Context;
import android.os.PowerManager;

import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.android.NetworkObservableProviderImpl;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.Module;
import dagger.Provides;

import javax.annotation.Nonnull;

@Module
public class WebSocketModule {
    @Nonnull
    @ChatSingleton
    @Provides
    NetworkObservableProviderImpl networkObservableProviderImpl(@Nonnull Context context) {
        return new NetworkObservableProviderImpl(context);
    }

    @Nonnull
    @ChatSingleton
    @Provides
    PowerManager powerManager(@Nonnull Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * This binding is unscoped, but it returns the scoped implementation, so all callers get the
     * same instance.
     */
    @Nonnull
    @Provides
    NetworkObservableProvider networkObservableProvider(@Nonnull NetworkObservableProviderImpl networkObservableProvider) {
        return networkObservableProvider;
    }

    @Nonnull
    @Provides
    ConnectionProvider connectionProvider(@Nonnull ConnectionProviderImpl connectionProvider) {
        return connectionProvider;
    }

    @Nonnull
    @ChatSingleton
    @Provides
    WebSocket.WakeLock provideWakeLock(@Nonnull WakeLockImpl wakeLock) {
        return wakeLock;
    }
}
