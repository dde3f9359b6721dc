/*
 * Builds a new MessagesDatabase on each get() call. Each instance runs the constructor migration
 * again against the store the provider returns.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesDatabase_Factory implements Factory<MessagesDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public MessagesDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // Evaluated only when assertions are enabled; otherwise a null provider fails inside get().
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public MessagesDatabase get() {
    return new MessagesDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<MessagesDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new MessagesDatabase_Factory(keyValueProvider);
  }
}
