package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadMessagesDatabase_Factory implements Factory<ReadMessagesDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public ReadMessagesDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public ReadMessagesDatabase get() {
    return new ReadMessagesDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<ReadMessagesDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new ReadMessagesDatabase_Factory(keyValueProvider);
  }
}
