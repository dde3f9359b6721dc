package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NextTokenDatabase_Factory implements Factory<NextTokenDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public NextTokenDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public NextTokenDatabase get() {
    return new NextTokenDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<NextTokenDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new NextTokenDatabase_Factory(keyValueProvider);
  }
}
