/*
 * Supplies KCPreferences for dependency injection: each get() pulls a Context and a Gson from the
 * providers and constructs a new instance with them, and create() is a static shortcut to the
 * constructor.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KCPreferences_Factory implements Factory<KCPreferences> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public KCPreferences_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public KCPreferences get() {  
    // Nothing is cached here, so each call yields a new KCPreferences.
    return new KCPreferences(contextProvider.get(), gsonProvider.get());
  }

  public static Factory<KCPreferences> create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    return new KCPreferences_Factory(contextProvider, gsonProvider);
  }
}
