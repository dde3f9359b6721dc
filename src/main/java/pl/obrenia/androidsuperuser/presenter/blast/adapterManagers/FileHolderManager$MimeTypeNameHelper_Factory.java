package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new MimeTypeNameHelper on each get call, passing it the Context
 * fetched from the provider at that moment.
 */
public final class FileHolderManager$MimeTypeNameHelper_Factory implements Factory<FileHolderManager.MimeTypeNameHelper> {
  private final Provider<Context> contextProvider;

  public FileHolderManager$MimeTypeNameHelper_Factory(Provider<Context> contextProvider) {
    // The null check runs only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileHolderManager.MimeTypeNameHelper get() {
    return new FileHolderManager.MimeTypeNameHelper(contextProvider.get());
  }

  /**
   * Wraps the provider in a new factory. No helper is created until get is called.
   */
  public static Factory<FileHolderManager.MimeTypeNameHelper> create(
      Provider<Context> contextProvider) {
    return new FileHolderManager$MimeTypeNameHelper_Factory(contextProvider);
  }
}
