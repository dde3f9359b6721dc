/*
 * Dagger factory for Rpc. Each get() takes a Retrofit from its provider and has
 * RpcModule.provideRpc turn it into the Rpc interface.
 */
package com.qualarel.chat.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RpcModule_ProvideRpcFactory implements Factory<Rpc> {
  private final RpcModule module;
  private final Provider<Retrofit> retrofitProvider;

  public RpcModule_ProvideRpcFactory(RpcModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Rpc get() {
    // Because the Retrofit is fetched on every call, which instance backs Rpc depends on that
    // provider.
    Rpc provided = module.provideRpc(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Rpc> create(RpcModule module, Provider<Retrofit> retrofitProvider) {
    return new RpcModule_ProvideRpcFactory(module, retrofitProvider);
  }
}
