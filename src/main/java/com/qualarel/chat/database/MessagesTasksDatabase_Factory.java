package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesTasksDatabase_Factory implements Factory<MessagesTasksDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public MessagesTasksDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public MessagesTasksDatabase get() {
    return new MessagesTasksDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<MessagesTasksDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new MessagesTasksDatabase_Factory(keyValueProvider);
  }
}
