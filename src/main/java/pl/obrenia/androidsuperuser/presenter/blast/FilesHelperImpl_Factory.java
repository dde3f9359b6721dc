/*
 * Supplies FilesHelperImpl instances by resolving the context provider and passing the result to
 * the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesHelperImpl_Factory implements Factory<FilesHelperImpl> {
  private final Provider<Context> contextProvider;

  public FilesHelperImpl_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesHelperImpl get() {
    // Every get() makes a new FilesHelperImpl and fetches the context again.
    return new FilesHelperImpl(contextProvider.get());
  }

  public static Factory<FilesHelperImpl> create(Provider<Context> contextProvider) {
    return new FilesHelperImpl_Factory(contextProvider);
  }
}
