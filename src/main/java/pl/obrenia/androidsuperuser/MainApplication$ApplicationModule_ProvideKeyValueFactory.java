/*
 * Supplies the KeyValue binding by passing the KeyValueSnappy from its provider into the module's
 * provideKeyValue, which hands that same object back. The module and provider are fixed at
 * construction. Each get() pulls from the provider again, and a null result ends in
 * NullPointerException.
 */
package pl.obrenia.androidsuperuser;

import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainApplication$ApplicationModule_ProvideKeyValueFactory implements Factory<KeyValue> {
  private final MainApplication.ApplicationModule module;
  private final Provider<KeyValueSnappy> keyValueSnappyProvider;

  public MainApplication$ApplicationModule_ProvideKeyValueFactory(MainApplication.ApplicationModule module, Provider<KeyValueSnappy> keyValueSnappyProvider) {  
    assert module != null;
    this.module = module;
    // The asserts check only when Java assertions are enabled; otherwise a null argument shows up
    // later, at the first get().
    assert keyValueSnappyProvider != null;
    this.keyValueSnappyProvider = keyValueSnappyProvider;
  }

  @Override
  public KeyValue get() {  
    KeyValue provided = module.provideKeyValue(keyValueSnappyProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<KeyValue> create(MainApplication.ApplicationModule module, Provider<KeyValueSnappy> keyValueSnappyProvider) {  
    return new MainApplication$ApplicationModule_ProvideKeyValueFactory(module, keyValueSnappyProvider);
  }
}
