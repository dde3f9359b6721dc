package com.garririx.api;

import com.qualarel.garririx.gson.GsonFactory;
import com.garririx.api.retrofit.AmazonService;
import com.google.gson.Gson;

import dagger.Provides;

import javax.annotation.Nonnull;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit on the upload host, over the slow-upload client (60 s timeouts, no auth header).
 */
@dagger.Module
public class RetrofitModule {

    @Provides
    @Nonnull
    @Singleton
    @Named("amazon")
    Retrofit provideRetrofit(@Nonnull Gson gson,
                             @Nonnull Server server,
                             @Nonnull @Named("amazonIsSlowAndSucks") OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(server.getAmazonUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(gson))
                .build();
    }

    @Provides
    @Nonnull
    AmazonService provideRpc(@Nonnull @Named("amazon") Retrofit retrofit) {
        return retrofit.create(AmazonService.class);
    }
}
