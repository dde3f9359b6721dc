/*
 * Supplies an OkHttpClient to the dependency graph by calling
 * NetworkModule.provideAmazonOkHttpClient with a cache, a user-agent string, a server and a
 * logging interceptor, each taken from its provider when get runs.
 */
package com.qualarel.garririx.dagger;

import com.garririx.api.Server;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAmazonOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<String> userAgentProvider;

  private final Provider<Server> serverProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideAmazonOkHttpClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<String> userAgentProvider,
      Provider<Server> serverProvider,
      Provider<Interceptor> loggingInterceptorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, inside get.
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert userAgentProvider != null;
    this.userAgentProvider = userAgentProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get asks every provider afresh and calls the module method again, so whether callers
    // share one client depends on the module and the providers, not on this class.
    OkHttpClient provided =
        module.provideAmazonOkHttpClient(
            cacheProvider.get(),
            userAgentProvider.get(),
            serverProvider.get(),
            loggingInterceptorProvider.get());
    // A null result fails here rather than at some later use of the client.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor, but typed as the Factory interface so callers need not name this
   * class.
   */
  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<String> userAgentProvider,
      Provider<Server> serverProvider,
      Provider<Interceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideAmazonOkHttpClientFactory(
        module,
        cacheProvider,
        userAgentProvider,
        serverProvider,
        loggingInterceptorProvider);
  }
}
