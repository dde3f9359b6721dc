/*
 * Supplies an OkHttp Cache, possibly null, from the module's provideCacheOrNull using the current
 * Context.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;

public final class BaseModule_ProvideCacheOrNullFactory implements Factory<Cache> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideCacheOrNullFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {  
    // Unlike the other factories here, this result is not checked. A null Cache is passed straight
    // to whoever injects it, and they must handle the no-cache case.
    return module.provideCacheOrNull(contextProvider.get());
  }

  public static Factory<Cache> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideCacheOrNullFactory(module, contextProvider);
  }
}
