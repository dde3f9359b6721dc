/*
 * Supplies Resources by passing the Context from its provider into the module's provideResource,
 * rejecting a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideResourceFactory implements Factory<Resources> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideResourceFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {  
    // Every get() asks contextProvider again and calls the module again, because this class holds
    // no instance between calls.
    Resources provided = module.provideResource(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that only wraps the module and provider in a new factory.
   */
  public static Factory<Resources> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideResourceFactory(module, contextProvider);
  }
}
