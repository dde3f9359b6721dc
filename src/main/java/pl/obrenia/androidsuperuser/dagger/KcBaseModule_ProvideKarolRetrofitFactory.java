/*
 * Supplies a Retrofit from KcBaseModule, passing it Gson, Server and OkHttpClient resolved from
 * their providers. It has the same inputs as the BaseModule Retrofit factory but calls a different
 * module. The component's wiring decides which of the two a consumer receives.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.Server;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class KcBaseModule_ProvideKarolRetrofitFactory implements Factory<Retrofit> {
  private final KcBaseModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<Server> serverProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public KcBaseModule_ProvideKarolRetrofitFactory(KcBaseModule module, Provider<Gson> gsonProvider, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {  
    // Arguments are resolved left to right: Gson, then Server, then the client. A null Retrofit
    // from the module is rejected below with NullPointerException.
    Retrofit provided = module.provideKarolRetrofit(gsonProvider.get(), serverProvider.get(), okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(KcBaseModule module, Provider<Gson> gsonProvider, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new KcBaseModule_ProvideKarolRetrofitFactory(module, gsonProvider, serverProvider, okHttpClientProvider);
  }
}
