/*
 * Dagger factory for CountryHelper: every get() takes a Context from the provider and builds a new
 * CountryHelper, which parses the country resource again. create wraps a provider into such a
 * factory.
 */
package pl.obrenia.androidsuperuser.helper.phoneSelector;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryHelper_Factory implements Factory<CountryHelper> {
  private final Provider<Context> contextProvider;

  public CountryHelper_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryHelper get() {  
    return new CountryHelper(contextProvider.get());
  }

  public static Factory<CountryHelper> create(Provider<Context> contextProvider) {
    return new CountryHelper_Factory(contextProvider);
  }
}
