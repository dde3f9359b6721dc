/*
 * Builds FileHelper objects for the injection graph. It asks a context provider and a content
 * resolver provider for a value each time get runs.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileHelper_Factory implements Factory<FileHelper> {
  private final Provider<Context> mContextProvider;
  private final Provider<ContentResolver> mContentResolverProvider;

  public FileHelper_Factory(
      Provider<Context> mContextProvider,
      Provider<ContentResolver> mContentResolverProvider) {
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mContentResolverProvider != null;
    this.mContentResolverProvider = mContentResolverProvider;
  }

  @Override
  public FileHelper get() {
    // Nothing is cached here. Each call returns a new FileHelper, so whether anything is shared
    // depends on what the providers return.
    return new FileHelper(mContextProvider.get(), mContentResolverProvider.get());
  }

  public static Factory<FileHelper> create(
      Provider<Context> mContextProvider,
      Provider<ContentResolver> mContentResolverProvider) {
    return new FileHelper_Factory(mContextProvider, mContentResolverProvider);
  }
}
