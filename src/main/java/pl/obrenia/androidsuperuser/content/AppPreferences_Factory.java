/*
 * Creates AppPreferences from an injected Context provider. Each get() asks the provider for the
 * context and builds a new AppPreferences, with no caching of its own.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;

  public AppPreferences_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {  
    return new AppPreferences(contextProvider.get());
  }

  public static Factory<AppPreferences> create(Provider<Context> contextProvider) {  
    return new AppPreferences_Factory(contextProvider);
  }
}
