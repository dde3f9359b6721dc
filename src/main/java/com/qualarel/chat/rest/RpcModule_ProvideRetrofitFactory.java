/*
 * Dagger factory for Retrofit. Each get() pulls a Server and an OkHttpClient from their providers
 * and passes them to RpcModule.provideRetrofit. It keeps no instance, so every call builds a new
 * Retrofit.
 */
package com.qualarel.chat.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RpcModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RpcModule module;
  private final Provider<Server> serverProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RpcModule_ProvideRetrofitFactory(RpcModule module, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored unchecked.
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provided = module.provideRetrofit(serverProvider.get(), okHttpClientProvider.get());
    // provideRetrofit is not marked @Nullable, so a null result fails here instead of reaching
    // whatever injects it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(RpcModule module, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new RpcModule_ProvideRetrofitFactory(module, serverProvider, okHttpClientProvider);
  }
}
