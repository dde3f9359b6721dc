/*
 * Supplies the user-agent String: each get() takes a Context from contextProvider and returns
 * KcBaseModule.provideUserAgent's result for it, computed anew on every call.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KcBaseModule_ProvideUserAgentFactory implements Factory<String> {
  private final KcBaseModule module;
  private final Provider<Context> contextProvider;

  public KcBaseModule_ProvideUserAgentFactory(KcBaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {  
    String provided = module.provideUserAgent(contextProvider.get());
    // A null user agent becomes a NullPointerException, so callers can rely on a non-null String.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(KcBaseModule module, Provider<Context> contextProvider) {  
    return new KcBaseModule_ProvideUserAgentFactory(module, contextProvider);
  }
}
