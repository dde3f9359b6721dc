/*
 * Supplies KarolService instances for injection: each get() takes a Retrofit from retrofitProvider
 * and hands it to KcBaseModule.provideKarolService. Nothing is cached, so every call yields
 * whatever the module returns at that moment.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.retrofit.KarolService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class KcBaseModule_ProvideKarolServiceFactory implements Factory<KarolService> {
  private final KcBaseModule module;
  private final Provider<Retrofit> retrofitProvider;

  public KcBaseModule_ProvideKarolServiceFactory(KcBaseModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KarolService get() {  
    // A null from the module becomes a NullPointerException here, so no injected KarolService is
    // ever null.
    KarolService provided = module.provideKarolService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<KarolService> create(KcBaseModule module, Provider<Retrofit> retrofitProvider) {  
    return new KcBaseModule_ProvideKarolServiceFactory(module, retrofitProvider);
  }
}
