/*
 * Builds a new ConversationsDatabase on each get() call, taking the store from the supplied
 * provider at that moment rather than at construction.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationsDatabase_Factory implements Factory<ConversationsDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public ConversationsDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // This null check runs only when the JVM has assertions enabled; otherwise a null provider
    // fails later, in get().
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public ConversationsDatabase get() {
    return new ConversationsDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<ConversationsDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new ConversationsDatabase_Factory(keyValueProvider);
  }
}
