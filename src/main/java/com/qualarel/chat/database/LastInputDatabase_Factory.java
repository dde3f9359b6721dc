/*
 * Builds a new LastInputDatabase on each get() call from the store the provider returns at that
 * time.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LastInputDatabase_Factory implements Factory<LastInputDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public LastInputDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // Assertion-only check; with assertions off, a null provider fails in get().
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public LastInputDatabase get() {
    return new LastInputDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<LastInputDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new LastInputDatabase_Factory(keyValueProvider);
  }
}
