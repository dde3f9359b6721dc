/*
 * Turns the current Retrofit instance into the imported Retrofit service interface through the
 * matching module method, then rejects a null result.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.retrofit.KingschatService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseModule_ProvideKingschatServiceFactory implements Factory<KingschatService> {
  private final BaseModule module;
  /**
   * Same source type as the ApiService factory in this package: both take Provider<Retrofit>, so
   * each service is built from whatever Retrofit that Provider returns at get() time.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BaseModule_ProvideKingschatServiceFactory(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KingschatService get() {  
    KingschatService provided = module.provideKingschatService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<KingschatService> create(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    return new BaseModule_ProvideKingschatServiceFactory(module, retrofitProvider);
  }
}
