/*
 * Builds a new MessageLoadMoreTokenDatabase on each get() call, taking the store from the provider
 * at that time.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageLoadMoreTokenDatabase_Factory implements Factory<MessageLoadMoreTokenDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public MessageLoadMoreTokenDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // Evaluated only when assertions are enabled; otherwise a null provider fails when get()
    // dereferences it.
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public MessageLoadMoreTokenDatabase get() {
    return new MessageLoadMoreTokenDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<MessageLoadMoreTokenDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new MessageLoadMoreTokenDatabase_Factory(keyValueProvider);
  }
}
