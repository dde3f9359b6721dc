/*
 * Supplies BaseSuperUserService from the module's provideSUKingschatService, which receives the
 * Retrofit resolved from retrofitProvider.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.garririx.api.BaseSuperUserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseModule_ProvideSUKingschatServiceFactory implements Factory<BaseSuperUserService> {
  private final BaseModule module;
  /**
   * The Retrofit that arrives here is whichever binding the component wires to this provider; the
   * factory does not choose between the Retrofit providers in this package.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BaseModule_ProvideSUKingschatServiceFactory(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BaseSuperUserService get() {  
    // Retrofit is fetched again on every call, since this class keeps no instance.
    BaseSuperUserService provided = module.provideSUKingschatService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BaseSuperUserService> create(BaseModule module, Provider<Retrofit> retrofitProvider) {  
    return new BaseModule_ProvideSUKingschatServiceFactory(module, retrofitProvider);
  }
}
