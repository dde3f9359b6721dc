/*
 * Builds the KeyValueSnappy binding: get() fetches the application Context from its provider and
 * passes it to the module's provideKeyValueSnappy, failing with NullPointerException if that
 * returns null. Its output is the Provider<KeyValueSnappy> that the KeyValue factory takes.
 */
package pl.obrenia.androidsuperuser;

import android.content.Context;

import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainApplication$ApplicationModule_ProvideKeyValueSnappyFactory implements Factory<KeyValueSnappy> {
  private final MainApplication.ApplicationModule module;
  private final Provider<Context> contextProvider;

  public MainApplication$ApplicationModule_ProvideKeyValueSnappyFactory(MainApplication.ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyValueSnappy get() {  
    // Every get() calls the module again, and the module constructs a new store each time, so this
    // factory on its own yields a fresh store per call.
    KeyValueSnappy provided = module.provideKeyValueSnappy(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<KeyValueSnappy> create(MainApplication.ApplicationModule module, Provider<Context> contextProvider) {  
    return new MainApplication$ApplicationModule_ProvideKeyValueSnappyFactory(module, contextProvider);
  }
}
