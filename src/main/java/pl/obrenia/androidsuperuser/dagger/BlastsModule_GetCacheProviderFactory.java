/*
 * Supplies the CacheProvider by resolving the Context and Gson and calling the module's
 * getCacheProvider, which builds a preferences-based cache provider from them. A null result
 * becomes a NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.garririx.api.timeline.CacheProvider;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlastsModule_GetCacheProviderFactory implements Factory<CacheProvider> {
  private final BlastsModule module;
  private final Provider<Context> contextProvider;
  /**
   * The Gson that arrives here is whichever Gson binding the component wires in; the KcBaseModule
   * Gson factory in this package is one source of Gson.
   */
  private final Provider<Gson> gsonProvider;

  public BlastsModule_GetCacheProviderFactory(BlastsModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CacheProvider get() {  
    // The Context is resolved before Gson; since the module constructs a new provider, each get()
    // yields a new cache provider object.
    CacheProvider provided = module.getCacheProvider(contextProvider.get(), gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CacheProvider> create(BlastsModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    return new BlastsModule_GetCacheProviderFactory(module, contextProvider, gsonProvider);
  }
}
