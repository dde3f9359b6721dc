/*
 * Dagger module that builds the Retrofit instance for the chat REST calls and turns it into the
 * Rpc interface. Server supplies the base URL and the injected OkHttpClient carries the requests.
 */
package com.qualarel.chat.rest;

import dagger.Provides;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * Retrofit for the chat Rpc, on the shared chat OkHttpClient. Bodies are protobuf messages.
 */
@dagger.Module
public class RpcModule {

    @Provides
    @Nonnull
    Retrofit provideRetrofit(@Nonnull Server server, @Nonnull OkHttpClient okHttpClient) {
        // The RxJava adapter lets Rpc methods return Observables, and the protobuf converter
        // parses the x-protobuf bodies that Rpc asks for.
        return new Retrofit.Builder()
                .baseUrl(server.getRpcBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ProtoConverterFactory.create())
                .build();
    }

    @Provides
    @Nonnull
    Rpc provideRpc(@Nonnull Retrofit retrofit) {
        // Retrofit builds an Rpc implementation from the interface's annotations.
        return retrofit.create(Rpc.class);
    }
}
