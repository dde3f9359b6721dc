/*
 * Fills the two helper fields of an existing IntentHelper from its providers. injectMembers calls
 * each provider's get() on every call and writes the result directly into the instance's fields,
 * so those fields must be reachable from this package. A null target is rejected with a
 * NullPointerException, while the providers are checked only by assert.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;

public final class IntentHelper_MembersInjector implements MembersInjector<IntentHelper> {
  private final Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider;
  private final Provider<FileHelper> mFileHelperProvider;

  public IntentHelper_MembersInjector(
      Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider,
      Provider<FileHelper> mFileHelperProvider) {
    assert mImageVideoCaptureHelperProvider != null;
    this.mImageVideoCaptureHelperProvider = mImageVideoCaptureHelperProvider;
    assert mFileHelperProvider != null;
    this.mFileHelperProvider = mFileHelperProvider;
  }

  @Override
  public void injectMembers(IntentHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per call means each injected instance receives whatever the provider yields,
    // which may be shared or new depending on how that provider is scoped.
    instance.mImageVideoCaptureHelper = mImageVideoCaptureHelperProvider.get();
    instance.mFileHelper = mFileHelperProvider.get();
  }

  public static MembersInjector<IntentHelper> create(
      Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider,
      Provider<FileHelper> mFileHelperProvider) {
    return new IntentHelper_MembersInjector(mImageVideoCaptureHelperProvider, mFileHelperProvider);
  }
}
