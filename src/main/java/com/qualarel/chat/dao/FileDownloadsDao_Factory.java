/*
 * Dagger factory creating a new FileDownloadsDao on each get() from the provider's current
 * database; each instance has its own per-URL cache, so sharing one instance is up to the
 * injection scope.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.FileDownloadDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for {@link com.qualarel.chat.dao.FileDownloadsDao}.
 */
public final class FileDownloadsDao_Factory implements Factory<FileDownloadsDao> {
  private final Provider<FileDownloadDatabase> fileDownloadDatabaseProvider;

  public FileDownloadsDao_Factory(Provider<FileDownloadDatabase> fileDownloadDatabaseProvider) {  
    // The assert checks the provider only when assertions are enabled.
    assert fileDownloadDatabaseProvider != null;
    this.fileDownloadDatabaseProvider = fileDownloadDatabaseProvider;
  }

  @Override public FileDownloadsDao get() {  
    return new FileDownloadsDao(fileDownloadDatabaseProvider.get());  
  }

  public static Factory<FileDownloadsDao> create(Provider<FileDownloadDatabase> fileDownloadDatabaseProvider) {  
    return new FileDownloadsDao_Factory(fileDownloadDatabaseProvider);  
  }
}
