/*
 * Supplies an android.os.Handler from the module's provideHandler, which needs no inputs; get()
 * calls it anew each time and rejects null.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.os.Handler;

import dagger.internal.Factory;

public final class BaseModule_ProvideHandlerFactory implements Factory<Handler> {
  private final BaseModule module;

  public BaseModule_ProvideHandlerFactory(BaseModule module) {  
    // Checked only when assertions are enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {  
    Handler provided = module.provideHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Handler> create(BaseModule module) {  
    return new BaseModule_ProvideHandlerFactory(module);
  }
}
