/*
 * Supplies BlastsDatabase instances for Dagger, passing the provider's current KeyValue to a new
 * database on every get().
 */
package pl.obrenia.androidsuperuser.presenter.blast.model;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlastsDatabase_Factory implements Factory<BlastsDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public BlastsDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // This null check runs only when Java assertions are enabled.
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public BlastsDatabase get() {
    return new BlastsDatabase(keyValueProvider.get());
  }

  public static Factory<BlastsDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new BlastsDatabase_Factory(keyValueProvider);
  }
}
