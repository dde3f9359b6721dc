/*
 * Supplies a second OkHttpClient binding, built by providePicassoOkHttpClient from the injected
 * Cache alone; the result is null-checked before it is returned.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class BaseModule_ProvidePicassoOkHttpClientFactory implements Factory<OkHttpClient> {
  private final BaseModule module;
  /**
   * Only the Cache is needed here, unlike the main client factory, which also takes the Server and
   * both preference objects.
   */
  private final Provider<Cache> cacheProvider;

  public BaseModule_ProvidePicassoOkHttpClientFactory(BaseModule module, Provider<Cache> cacheProvider) {  
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    OkHttpClient provided = module.providePicassoOkHttpClient(cacheProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only wraps the arguments in a new factory; no caching happens here.
   */
  public static Factory<OkHttpClient> create(BaseModule module, Provider<Cache> cacheProvider) {  
    return new BaseModule_ProvidePicassoOkHttpClientFactory(module, cacheProvider);
  }
}
