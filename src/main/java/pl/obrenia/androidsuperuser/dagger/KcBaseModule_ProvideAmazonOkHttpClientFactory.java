/*
 * Dagger factory for the amazonIsSlowAndSucks OkHttpClient. The constructor stores the module and
 * four dependency providers; each get asks every provider for a fresh value, passes them to
 * provideAmazonOkHttpClient in its parameter order and rejects a null result with
 * NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.garririx.api.Server;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class KcBaseModule_ProvideAmazonOkHttpClientFactory implements Factory<OkHttpClient> {
  private final KcBaseModule module;
  private final Provider<Context> contextProvider;
  private final Provider<String> userAgentProvider;
  private final Provider<Server> serverProvider;
  private final Provider<Interceptor> loggingInterceptorProvider;

  public KcBaseModule_ProvideAmazonOkHttpClientFactory(KcBaseModule module, Provider<Context> contextProvider, Provider<String> userAgentProvider, Provider<Server> serverProvider, Provider<Interceptor> loggingInterceptorProvider) {  
    // These asserts are checked only with assertions enabled; otherwise a null provider fails
    // later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userAgentProvider != null;
    this.userAgentProvider = userAgentProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Nothing here caches: every get builds a new client and disk Cache, so sharing one instance
    // depends on whatever scoping wraps this factory.
    final OkHttpClient provided = module.provideAmazonOkHttpClient(contextProvider.get(), userAgentProvider.get(), serverProvider.get(), loggingInterceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(KcBaseModule module, Provider<Context> contextProvider, Provider<String> userAgentProvider, Provider<Server> serverProvider, Provider<Interceptor> loggingInterceptorProvider) {  
    return new KcBaseModule_ProvideAmazonOkHttpClientFactory(module, contextProvider, userAgentProvider, serverProvider, loggingInterceptorProvider);
  }
}
