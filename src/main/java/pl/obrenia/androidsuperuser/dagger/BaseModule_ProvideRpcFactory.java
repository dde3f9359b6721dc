/*
 * Supplies the BlastsRpcService by passing a Server and an OkHttpClient to the module's provideRpc
 * on each get(). Unlike the Retrofit-based service factories here, it takes neither Retrofit nor
 * Gson; it is built directly from the server and the client.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.garririx.api.Server;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsRpcService;

public final class BaseModule_ProvideRpcFactory implements Factory<BlastsRpcService> {
  private final BaseModule module;
  private final Provider<Server> serverProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public BaseModule_ProvideRpcFactory(BaseModule module, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BlastsRpcService get() {  
    // The server is resolved before the client, and a null service from the module becomes a
    // NullPointerException below instead of being injected.
    BlastsRpcService provided = module.provideRpc(serverProvider.get(), okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BlastsRpcService> create(BaseModule module, Provider<Server> serverProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new BaseModule_ProvideRpcFactory(module, serverProvider, okHttpClientProvider);
  }
}
