package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptStatusDatabase_Factory implements Factory<ReceiptStatusDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public ReceiptStatusDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public ReceiptStatusDatabase get() {
    return new ReceiptStatusDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<ReceiptStatusDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new ReceiptStatusDatabase_Factory(keyValueProvider);
  }
}
