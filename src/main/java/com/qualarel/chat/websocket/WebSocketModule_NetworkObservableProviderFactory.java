/*
 * Dagger factory whose get() takes the NetworkObservableProviderImpl from its provider and returns
 * it as NetworkObservableProvider through the module method. A null result throws
 * NullPointerException, because the @Provides method is not @Nullable. create() wraps the
 * constructor.
 */
package com.qualarel.chat.websocket;

import com.qualarel.rx.android.NetworkObservableProviderImpl;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketModule_NetworkObservableProviderFactory
    implements Factory<NetworkObservableProvider> {
  private final WebSocketModule module;

  private final Provider<NetworkObservableProviderImpl> implProvider;

  public WebSocketModule_NetworkObservableProviderFactory(
      WebSocketModule module, Provider<NetworkObservableProviderImpl> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public NetworkObservableProvider get() {
    // No instance is cached here; sharing comes from the scoped provider of the implementation.
    NetworkObservableProvider provided = module.networkObservableProvider(implProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkObservableProvider> create(
      WebSocketModule module, Provider<NetworkObservableProviderImpl> implProvider) {
    return new WebSocketModule_NetworkObservableProviderFactory(module, implProvider);
  }
}
