package com.garririx.api;

import com.garririx.api.retrofit.AmazonService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRpcFactory implements Factory<AmazonService> {
  private final RetrofitModule module;
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitModule_ProvideRpcFactory(RetrofitModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AmazonService get() {  
    AmazonService provided = module.provideRpc(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AmazonService> create(RetrofitModule module, Provider<Retrofit> retrofitProvider) {  
    return new RetrofitModule_ProvideRpcFactory(module, retrofitProvider);
  }
}
