/*
 * Supplies an OkHttpClient from the module's argument-free providesOkHttpClient and throws
 * NullPointerException on a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class BaseModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final BaseModule module;

  public BaseModule_ProvidesOkHttpClientFactory(BaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // Unlike the other OkHttpClient factories here, this one passes no Cache, Server or
    // preferences to the module.
    OkHttpClient provided = module.providesOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(BaseModule module) {  
    return new BaseModule_ProvidesOkHttpClientFactory(module);
  }
}
