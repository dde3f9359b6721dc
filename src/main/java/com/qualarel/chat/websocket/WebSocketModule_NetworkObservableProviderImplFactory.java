/*
 * Dagger factory that supplies a NetworkObservableProviderImpl. It takes a Context from its
 * provider and passes it to WebSocketModule.networkObservableProviderImpl, checking the result on
 * every get().
 */
package com.qualarel.chat.websocket;

import android.content.Context;

import com.qualarel.rx.android.NetworkObservableProviderImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketModule_NetworkObservableProviderImplFactory
    implements Factory<NetworkObservableProviderImpl> {
  private final WebSocketModule module;

  private final Provider<Context> contextProvider;

  public WebSocketModule_NetworkObservableProviderImplFactory(
      WebSocketModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkObservableProviderImpl get() {
    // The Context is resolved on each call, so the module sees whatever Context the provider holds
    // now.
    NetworkObservableProviderImpl provided = module.networkObservableProviderImpl(contextProvider.get());
    // The module method is not marked @Nullable, so a null return stops here with a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkObservableProviderImpl> create(
      WebSocketModule module, Provider<Context> contextProvider) {
    return new WebSocketModule_NetworkObservableProviderImplFactory(module, contextProvider);
  }
}
