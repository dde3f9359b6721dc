/*
 * Carries four values received through its @Inject constructor into the connection component. Each
 * @Provides method returns the stored instance unchanged. This lets the connection graph use
 * objects built outside it.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.chat.rest.Server;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.Provides;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.OkHttpClient;

import rx.Scheduler;

@dagger.Module
@ChatSingleton
public class ConnectionNetworkModule {

    @Nonnull
    private final NetworkObservableProvider networkObservableProvider;
    @Nonnull
    private final Scheduler threadScheduler;
    @Nonnull
    private final Server server;
    @Nonnull
    private final OkHttpClient okHttpClient;

    @Inject
    public ConnectionNetworkModule(
            @Nonnull NetworkObservableProvider networkObservableProvider,
            @ThreadScheduler @Nonnull Scheduler threadScheduler,
            @Nonnull Server server,
            @Nonnull OkHttpClient okHttpClient) {
        this.networkObservableProvider = networkObservableProvider;
        this.threadScheduler = threadScheduler;
        this.server = server;
        this.okHttpClient = okHttpClient;
    }

    @Provides
    @Nonnull
    NetworkObservableProvider provideNetworkObservableProvider() {
        return networkObservableProvider;
    }

    @Provides
    @Nonnull
    Server provideServer() {
        return server;
    }

    @ThreadScheduler
    @Provides
    @Nonnull
    Scheduler provideThreadScheduler() {
        return threadScheduler;
    }

    @Provides
    @Nonnull
    OkHttpClient provideOkHttpClient() {
        return okHttpClient;
    }
}
