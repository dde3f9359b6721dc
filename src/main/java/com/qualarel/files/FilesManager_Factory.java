/*
 * Creates a new FilesManager on each `get()`. It holds three providers and asks each for a value
 * once per call, passing the FilesHelper, MimeTypeGetter and OkHttpClient in constructor order.
 * Whether those dependencies are shared between managers depends on how each provider is scoped.
 * The static `create` method is equivalent to calling the constructor.
 */
package com.qualarel.files;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FilesManager_Factory implements Factory<FilesManager> {
  private final Provider<FilesHelper> filesHelperProvider;

  private final Provider<MimeTypeGetter> mimeTypeGetterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public FilesManager_Factory(
      Provider<FilesHelper> filesHelperProvider,
      Provider<MimeTypeGetter> mimeTypeGetterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // These null checks only run with assertions enabled; otherwise a null provider fails later in
    // `get()` with NullPointerException.
    assert filesHelperProvider != null;
    this.filesHelperProvider = filesHelperProvider;
    assert mimeTypeGetterProvider != null;
    this.mimeTypeGetterProvider = mimeTypeGetterProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public FilesManager get() {
    return new FilesManager(
        filesHelperProvider.get(), mimeTypeGetterProvider.get(), okHttpClientProvider.get());
  }

  public static Factory<FilesManager> create(
      Provider<FilesHelper> filesHelperProvider,
      Provider<MimeTypeGetter> mimeTypeGetterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new FilesManager_Factory(
        filesHelperProvider, mimeTypeGetterProvider, okHttpClientProvider);
  }
}
