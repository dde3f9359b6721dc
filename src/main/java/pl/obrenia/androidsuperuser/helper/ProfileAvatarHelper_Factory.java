/*
 * Dagger factory that builds a ProfileAvatarHelper from a provided directory. Each get() asks the
 * provider for the File again and returns a new helper, so no instance is cached here.
 */
package pl.obrenia.androidsuperuser.helper;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class ProfileAvatarHelper_Factory implements Factory<ProfileAvatarHelper> {
  private final Provider<File> internalAvatarsDirProvider;

  public ProfileAvatarHelper_Factory(Provider<File> internalAvatarsDirProvider) {
    assert internalAvatarsDirProvider != null;
    this.internalAvatarsDirProvider = internalAvatarsDirProvider;
  }

  @Override
  public ProfileAvatarHelper get() {
    return new ProfileAvatarHelper(internalAvatarsDirProvider.get());
  }

  public static Factory<ProfileAvatarHelper> create(
      Provider<File> internalAvatarsDirProvider) {
    return new ProfileAvatarHelper_Factory(internalAvatarsDirProvider);
  }
}
