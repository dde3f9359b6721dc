/*
 * Builds a new CurrentUserDatabase on each get() call, taking the store from the provider at that
 * moment.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentUserDatabase_Factory implements Factory<CurrentUserDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public CurrentUserDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // Checked only when assertions are enabled; otherwise a null provider surfaces as an exception
    // inside get().
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public CurrentUserDatabase get() {
    return new CurrentUserDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<CurrentUserDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new CurrentUserDatabase_Factory(keyValueProvider);
  }
}
