/*
 * Dagger factory that creates MimeTypeGetterImpl from a MimeTypeMap provider.
 */
package pl.obrenia.androidsuperuser.files;

import android.webkit.MimeTypeMap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MimeTypeGetterImpl_Factory implements Factory<MimeTypeGetterImpl> {
  private final Provider<MimeTypeMap> mimeTypeMapProvider;

  public MimeTypeGetterImpl_Factory(Provider<MimeTypeMap> mimeTypeMapProvider) {
    // This check applies only when assertions are enabled.
    assert mimeTypeMapProvider != null;
    this.mimeTypeMapProvider = mimeTypeMapProvider;
  }

  @Override
  public MimeTypeGetterImpl get() {
    // Every call creates a new instance around the provider's current map.
    return new MimeTypeGetterImpl(mimeTypeMapProvider.get());
  }

  public static Factory<MimeTypeGetterImpl> create(Provider<MimeTypeMap> mimeTypeMapProvider) {
    return new MimeTypeGetterImpl_Factory(mimeTypeMapProvider);
  }
}
