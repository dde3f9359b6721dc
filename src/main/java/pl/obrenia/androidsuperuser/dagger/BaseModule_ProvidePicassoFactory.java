/*
 * Supplies Picasso by handing a Context and an OkHttpClient to the module's providePicasso on each
 * get(), and fails with NullPointerException if the module returns null.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BaseModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;
  /**
   * Several module methods in this package produce an OkHttpClient; which one arrives here depends
   * on how the component wires this provider.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public BaseModule_ProvidePicassoFactory(BaseModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {  
    // The Context is resolved before the client, following Java's left-to-right argument order.
    Picasso provided = module.providePicasso(contextProvider.get(), okHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Picasso> create(BaseModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new BaseModule_ProvidePicassoFactory(module, contextProvider, okHttpClientProvider);
  }
}
