/*
 * Dagger module binding RxJava schedulers to qualifiers: the network qualifier gets the shared io
 * pool, and the thread qualifier gets newThread, which starts a fresh thread for each worker.
 */
package com.qualarel.chat.android;

import com.qualarel.chat.websocket.connection.ThreadScheduler;
import com.qualarel.rx.dagger.NetworkScheduler;

import dagger.Provides;

import javax.annotation.Nonnull;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@dagger.Module
public class SchedulersModule {
    @Provides @NetworkScheduler @Nonnull
    Scheduler provideNetworkScheduler() {
        return Schedulers.io();
    }

    @Provides @ThreadScheduler @Nonnull
    Scheduler threadScheduler() {
        return Schedulers.newThread();
    }
}
