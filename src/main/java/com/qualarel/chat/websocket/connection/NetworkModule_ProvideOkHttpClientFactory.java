/*
 * Dagger factory that returns the OkHttpClient from NetworkModule. The module is its only input.
 */
package com.qualarel.chat.websocket.connection;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Each get() asks the module again; any reuse of the client is up to the module.
    OkHttpClient provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }
}
