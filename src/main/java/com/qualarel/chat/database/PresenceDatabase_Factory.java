package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenceDatabase_Factory implements Factory<PresenceDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public PresenceDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public PresenceDatabase get() {
    return new PresenceDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<PresenceDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new PresenceDatabase_Factory(keyValueProvider);
  }
}
