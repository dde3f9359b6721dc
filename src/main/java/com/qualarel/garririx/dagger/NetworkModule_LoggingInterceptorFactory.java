/*
 * Dagger factory for the named logging interceptor. Each get call reads the inDebug flag from its
 * provider, passes it to NetworkModule.loggingInterceptor and rejects a null result.
 */
package com.qualarel.garririx.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_LoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<Boolean> inDebugProvider;

  public NetworkModule_LoggingInterceptorFactory(
      NetworkModule module, Provider<Boolean> inDebugProvider) {
    assert module != null;
    this.module = module;
    assert inDebugProvider != null;
    this.inDebugProvider = inDebugProvider;
  }

  @Override
  public Interceptor get() {
    Interceptor provided =
        module.loggingInterceptor(inDebugProvider.get());
    // Turns a null from the module into an immediate NullPointerException with a message, instead
    // of letting null reach the clients that add this interceptor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Interceptor> create(
      NetworkModule module, Provider<Boolean> inDebugProvider) {
    return new NetworkModule_LoggingInterceptorFactory(module, inDebugProvider);
  }
}
