/*
 * Fills the presenter's mFileHelper field after construction, asking the FileHelper provider once
 * per injectMembers call, so each injected presenter gets whatever that provider returns at that
 * moment.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.FileHelper;

public final class CreateFeedVideoPresenter_MembersInjector implements MembersInjector<CreateFeedVideoPresenter> {
  private final Provider<FileHelper> mFileHelperProvider;

  public CreateFeedVideoPresenter_MembersInjector(Provider<FileHelper> mFileHelperProvider) {  
    assert mFileHelperProvider != null;
    this.mFileHelperProvider = mFileHelperProvider;
  }

  @Override
  public void injectMembers(CreateFeedVideoPresenter instance) {
    // A null target is rejected with an explicit exception before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFileHelper = mFileHelperProvider.get();
  }

  public static MembersInjector<CreateFeedVideoPresenter> create(Provider<FileHelper> mFileHelperProvider) {  
    return new CreateFeedVideoPresenter_MembersInjector(mFileHelperProvider);
  }
}
