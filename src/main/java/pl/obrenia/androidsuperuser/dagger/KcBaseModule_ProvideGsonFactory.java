/*
 * Supplies the Gson instance from KcBaseModule's provideGson and throws NullPointerException if
 * the module returns null.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class KcBaseModule_ProvideGsonFactory implements Factory<Gson> {
  private final KcBaseModule module;

  public KcBaseModule_ProvideGsonFactory(KcBaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    // Each call reaches the module again, so reusing one Gson across calls depends on the module
    // or its scoping.
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(KcBaseModule module) {  
    return new KcBaseModule_ProvideGsonFactory(module);
  }
}
