/*
 * Supplies a Gson from the module's provideGson; because that method takes no inputs, the factory
 * holds only the module.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class BaseModule_ProvideGsonFactory implements Factory<Gson> {
  private final BaseModule module;

  public BaseModule_ProvideGsonFactory(BaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    Gson provided = module.provideGson();
    // Null is rejected so a Gson consumer never has to check for it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(BaseModule module) {  
    return new BaseModule_ProvideGsonFactory(module);
  }
}
