/*
 * Supplies an OkHttpClient by calling NetworkModule.provideOkHttpClient with a cache, a user-agent
 * string, an AuthTokenDao, a server and a logging interceptor, all read from providers on each
 * get. The construction mirrors the Amazon client factory but adds the token DAO argument.
 */
package com.qualarel.garririx.dagger;

import com.garririx.api.Server;
import com.garririx.model.AuthTokenDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<String> userAgentProvider;

  private final Provider<AuthTokenDao> authTokenDaoProvider;

  private final Provider<Server> serverProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<String> userAgentProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<Server> serverProvider,
      Provider<Interceptor> loggingInterceptorProvider) {
    // Assertions only fire with assertions enabled at runtime; without them a null provider
    // surfaces as a NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert userAgentProvider != null;
    this.userAgentProvider = userAgentProvider;
    assert authTokenDaoProvider != null;
    this.authTokenDaoProvider = authTokenDaoProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments go in the exact order of the module method's parameters; every provider is queried
    // on each call, so a new or shared client depends on the module and provider scoping.
    OkHttpClient provided =
        module.provideOkHttpClient(
            cacheProvider.get(),
            userAgentProvider.get(),
            authTokenDaoProvider.get(),
            serverProvider.get(),
            loggingInterceptorProvider.get());
    // Turns a null from the module into an immediate NullPointerException naming the broken
    // contract, instead of a failure deep in network code.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory with the same six arguments in the same order as the constructor; it returns
   * the Factory interface type.
   */
  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<String> userAgentProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<Server> serverProvider,
      Provider<Interceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module,
        cacheProvider,
        userAgentProvider,
        authTokenDaoProvider,
        serverProvider,
        loggingInterceptorProvider);
  }
}
