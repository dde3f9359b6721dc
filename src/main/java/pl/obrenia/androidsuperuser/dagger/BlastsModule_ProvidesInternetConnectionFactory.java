/*
 * Supplies InternetConnection by passing the application Context to the module's
 * providesInternetConnection, which constructs a new object on each call.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.blast.helper.InternetConnection;

public final class BlastsModule_ProvidesInternetConnectionFactory implements Factory<InternetConnection> {
  private final BlastsModule module;
  private final Provider<Context> contextProvider;

  public BlastsModule_ProvidesInternetConnectionFactory(BlastsModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetConnection get() {  
    InternetConnection provided = module.providesInternetConnection(contextProvider.get());
    // A null from the module stops injection here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InternetConnection> create(BlastsModule module, Provider<Context> contextProvider) {  
    return new BlastsModule_ProvidesInternetConnectionFactory(module, contextProvider);
  }
}
