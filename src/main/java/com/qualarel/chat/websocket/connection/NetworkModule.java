/*
 * Supplies a single OkHttpClient per ChatSingleton scope, carrying the interceptor passed at
 * construction and a read timeout of TIMEOUT TIMEOUT_UNIT, which is 20 seconds.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.provider.ChatSingleton;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@dagger.Module
public class NetworkModule {
    public static final long TIMEOUT = 20;
    public static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    @Nonnull
    private final Interceptor interceptor;

    public static final long TIMEOUT_PING = 15;

    public NetworkModule(@Nonnull Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @ChatSingleton
    @Provides
    @Nonnull
    OkHttpClient provideOkHttpClient() {
        // Only the read timeout is changed, so connect and write timeouts keep OkHttp's defaults.
        return new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TIMEOUT_UNIT)
                .addInterceptor(interceptor)
                .build();
    }
}
