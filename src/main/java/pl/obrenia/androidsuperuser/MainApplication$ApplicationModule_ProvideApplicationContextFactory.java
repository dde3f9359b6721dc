/*
 * Supplies the application Context binding: get() asks the module for it and refuses a null
 * result, and create() wraps a module in a new factory.
 */
package pl.obrenia.androidsuperuser;

import android.content.Context;

import dagger.internal.Factory;

public final class MainApplication$ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final MainApplication.ApplicationModule module;

  public MainApplication$ApplicationModule_ProvideApplicationContextFactory(MainApplication.ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    // A null here breaks the non-null contract of provideApplicationContext, so the call fails at
    // once instead of passing null on to dependants.
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(MainApplication.ApplicationModule module) {  
    return new MainApplication$ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
