/*
 * Builds a new FileDownloadDatabase on each get() call from whatever store the provider returns
 * then.
 */
package com.qualarel.chat.database;

import com.qualarel.keyvalue.KeyValue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDownloadDatabase_Factory implements Factory<FileDownloadDatabase> {
  private final Provider<KeyValue> keyValueProvider;

  public FileDownloadDatabase_Factory(Provider<KeyValue> keyValueProvider) {
    // Runs only with assertions enabled; otherwise a null provider fails inside get().
    assert keyValueProvider != null;
    this.keyValueProvider = keyValueProvider;
  }

  @Override
  public FileDownloadDatabase get() {
    return new FileDownloadDatabase(
        keyValueProvider.get()
    );
  }

  public static Factory<FileDownloadDatabase> create(Provider<KeyValue> keyValueProvider) {
    return new FileDownloadDatabase_Factory(keyValueProvider);
  }
}
