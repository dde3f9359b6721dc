/*
 * Obtains a ContentResolver by giving the current Context to the module's provideContentResolver
 * whenever get() is called.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideContentResolverFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    // A Provider is stored rather than a Context, so which Context arrives is decided by that
    // Provider at each get() call.
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {  
    ContentResolver provided = module.provideContentResolver(contextProvider.get());
    // A null resolver is turned into a NullPointerException immediately, before any consumer can
    // hold it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContentResolver> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideContentResolverFactory(module, contextProvider);
  }
}
