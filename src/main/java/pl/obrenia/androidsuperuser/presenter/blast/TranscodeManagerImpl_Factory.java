/*
 * Dagger factory that builds a new TranscodeManagerImpl on each get call, passing it a FilesHelper
 * fetched from the provider for that call.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import com.qualarel.files.FilesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranscodeManagerImpl_Factory implements Factory<TranscodeManagerImpl> {
  private final Provider<FilesHelper> filesHelperProvider;

  public TranscodeManagerImpl_Factory(Provider<FilesHelper> filesHelperProvider) {
    // The null check runs only when Java assertions are enabled.
    assert filesHelperProvider != null;
    this.filesHelperProvider = filesHelperProvider;
  }

  @Override
  public TranscodeManagerImpl get() {
    return new TranscodeManagerImpl(filesHelperProvider.get());
  }

  /**
   * Wraps the provider in a new factory. Nothing is built until get is called.
   */
  public static Factory<TranscodeManagerImpl> create(
      Provider<FilesHelper> filesHelperProvider) {
    return new TranscodeManagerImpl_Factory(filesHelperProvider);
  }
}
