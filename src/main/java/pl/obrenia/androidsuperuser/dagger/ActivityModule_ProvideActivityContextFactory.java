/*
 * Adapts ActivityModule.provideActivityContext() to a Factory<Context>. create() wraps a module,
 * and every get() calls the module method afresh without caching. A null result becomes a
 * NullPointerException instead of being handed on.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityContextFactory(ActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideActivityContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ActivityModule module) {  
    return new ActivityModule_ProvideActivityContextFactory(module);
  }
}
