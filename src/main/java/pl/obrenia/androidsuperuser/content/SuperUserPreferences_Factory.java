/*
 * Supplies SuperUserPreferences for dependency injection: every get() pulls from the stored
 * Context and Gson providers and constructs a new instance, while create() just wraps the
 * constructor.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperUserPreferences_Factory implements Factory<SuperUserPreferences> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public SuperUserPreferences_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    // These asserts only check anything when assertions are enabled at run time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SuperUserPreferences get() {  
    return new SuperUserPreferences(contextProvider.get(), gsonProvider.get());
  }

  public static Factory<SuperUserPreferences> create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {  
    return new SuperUserPreferences_Factory(contextProvider, gsonProvider);
  }
}
