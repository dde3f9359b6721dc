/*
 * Dagger factory that builds a new AmazonHelperImpl on each get() call, reading its FileHelper
 * from the provider at that moment rather than when the factory is made.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.FileHelper;

public final class AmazonHelperImpl_Factory implements Factory<AmazonHelperImpl> {
  private final Provider<FileHelper> fileHelperProvider;

  public AmazonHelperImpl_Factory(Provider<FileHelper> fileHelperProvider) {
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside get().
    assert fileHelperProvider != null;
    this.fileHelperProvider = fileHelperProvider;
  }

  @Override
  public AmazonHelperImpl get() {
    return new AmazonHelperImpl(fileHelperProvider.get());
  }

  public static Factory<AmazonHelperImpl> create(Provider<FileHelper> fileHelperProvider) {
    return new AmazonHelperImpl_Factory(fileHelperProvider);
  }
}
