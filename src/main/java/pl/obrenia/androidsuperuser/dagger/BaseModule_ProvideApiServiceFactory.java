/*
 * Builds the ApiService from a Retrofit instance: each get() fetches the current Retrofit from its
 * Provider and hands it to the module's provideApiService.
 */
package pl.obrenia.androidsuperuser.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import retrofit2.Retrofit;

public final class BaseModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final BaseModule module;
  private final Provider<Retrofit> retrofitProvider;

  public BaseModule_ProvideApiServiceFactory(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {  
    ApiService provided = module.provideApiService(retrofitProvider.get());
    // Null is rejected so that consumers of ApiService can rely on a non-null instance; the
    // message states the rule that a plain @Provides method may not return null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiService> create(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    return new BaseModule_ProvideApiServiceFactory(module, retrofitProvider);
  }
}
