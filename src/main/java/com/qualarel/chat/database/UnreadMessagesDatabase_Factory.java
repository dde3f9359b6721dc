package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnreadMessagesDatabase_Factory implements Factory<UnreadMessagesDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public UnreadMessagesDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public UnreadMessagesDatabase get() {
    return new UnreadMessagesDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<UnreadMessagesDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new UnreadMessagesDatabase_Factory(keyValueProvider);
  }
}
