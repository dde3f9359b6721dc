package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FileHolderManager on each get call, passing it a
 * MimeTypeNameHelper fetched from the provider each time, so whether helpers are shared depends on
 * that provider.
 */
public final class FileHolderManager_Factory implements Factory<FileHolderManager> {
  private final Provider<FileHolderManager.MimeTypeNameHelper> mimeTypeNameHelperProvider;

  public FileHolderManager_Factory(
      Provider<FileHolderManager.MimeTypeNameHelper> mimeTypeNameHelperProvider) {
    // The null check runs only when Java assertions are enabled.
    assert mimeTypeNameHelperProvider != null;
    this.mimeTypeNameHelperProvider = mimeTypeNameHelperProvider;
  }

  @Override
  public FileHolderManager get() {
    return new FileHolderManager(mimeTypeNameHelperProvider.get());
  }

  /**
   * Wraps the provider in a new factory. The manager is built only in get.
   */
  public static Factory<FileHolderManager> create(
      Provider<FileHolderManager.MimeTypeNameHelper> mimeTypeNameHelperProvider) {
    return new FileHolderManager_Factory(mimeTypeNameHelperProvider);
  }
}
