/*
 * Supplies the PackageManager binding by giving the module's providePackageManager the Context
 * from contextProvider, and rejects a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvidePackageManagerFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {  
    // The Context is fetched from its provider on every get(), because this factory caches nothing
    // itself.
    PackageManager provided = module.providePackageManager(contextProvider.get());
    // A provider method without @Nullable may not return null, so a null here stops injection with
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PackageManager> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvidePackageManagerFactory(module, contextProvider);
  }
}
