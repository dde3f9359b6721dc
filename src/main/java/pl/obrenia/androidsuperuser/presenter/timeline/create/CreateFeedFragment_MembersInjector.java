/*
 * Fills the injectable fields of a CreateFeedFragment. injectMembers first runs the BaseFragment
 * injector for inherited fields, then assigns thirteen fields from their providers in a fixed
 * order. The providers are handed in once, through the constructor or create, and are queried
 * again on every injectMembers call. Whether the fragment receives shared or fresh objects
 * therefore depends on each provider's scope.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.content.Context;
import android.content.res.Resources;

import com.garririx.api.timeline.dao.TimelineDao;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.presenter.blast.IntentHelper;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;

import rx.Scheduler;

public final class CreateFeedFragment_MembersInjector implements MembersInjector<CreateFeedFragment> {
  /**
   * Handles the fields declared in BaseFragment; it runs before any of this class's own
   * assignments.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  /**
   * Context and Resources come in separately, so mResources is filled from its own provider rather
   * than derived from mContext.
   */
  private final Provider<Context> mContextProvider;
  private final Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider;
  private final Provider<LifecycleMainObservable> mLifecycleObservableProvider;
  private final Provider<CreateFeedVideoPresenter> mPresenterProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  /**
   * Feeds the amazonHelper field, which is typed as the TimelineDao.AmazonHelper interface, so the
   * binding decides which implementation arrives.
   */
  private final Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private final Provider<Resources> mResourcesProvider;
  private final Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider;
  private final Provider<AttachmentsAdapter> mAdapterProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  /**
   * Both scheduler providers share the Scheduler type, so swapping these two arguments would still
   * compile while sending networkScheduler and uiScheduler each other's source.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<FileHelper> mFileHelperProvider;

  public CreateFeedFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> mContextProvider,
      Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider,
      Provider<LifecycleMainObservable> mLifecycleObservableProvider,
      Provider<CreateFeedVideoPresenter> mPresenterProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<Resources> mResourcesProvider,
      Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider,
      Provider<AttachmentsAdapter> mAdapterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<FileHelper> mFileHelperProvider) {
    // Every dependency is checked by assert, which fires only with assertions enabled; otherwise a
    // null provider surfaces as a NullPointerException during injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mProfileAvatarBuilderProvider != null;
    this.mProfileAvatarBuilderProvider = mProfileAvatarBuilderProvider;
    assert mLifecycleObservableProvider != null;
    this.mLifecycleObservableProvider = mLifecycleObservableProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert intentHelperProvider != null;
    this.intentHelperProvider = intentHelperProvider;
    assert amazonHelperProvider != null;
    this.amazonHelperProvider = amazonHelperProvider;
    assert mResourcesProvider != null;
    this.mResourcesProvider = mResourcesProvider;
    assert mImageVideoCaptureHelperProvider != null;
    this.mImageVideoCaptureHelperProvider = mImageVideoCaptureHelperProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert mFileHelperProvider != null;
    this.mFileHelperProvider = mFileHelperProvider;
  }

  @Override
  public void injectMembers(CreateFeedFragment instance) {
    // A null target is rejected explicitly, so the failure happens before any field, inherited or
    // own, is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first, so BaseFragment state is in place before the subclass fields
    // are set.
    supertypeInjector.injectMembers(instance);
    // Each field gets one get() call per injection, so injecting the same fragment twice replaces
    // every field with whatever the providers return at that time.
    instance.mContext = mContextProvider.get();
    instance.mProfileAvatarBuilder = mProfileAvatarBuilderProvider.get();
    instance.mLifecycleObservable = mLifecycleObservableProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.intentHelper = intentHelperProvider.get();
    instance.amazonHelper = amazonHelperProvider.get();
    instance.mResources = mResourcesProvider.get();
    instance.mImageVideoCaptureHelper = mImageVideoCaptureHelperProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    instance.networkScheduler = networkSchedulerProvider.get();
    instance.uiScheduler = uiSchedulerProvider.get();
    // Assignments run in sequence with no rollback: if a provider throws midway, earlier fields
    // stay set and later ones keep their previous values.
    instance.mFileHelper = mFileHelperProvider.get();
  }

  /**
   * Static entry point that forwards the same fourteen arguments, in the same order, to the
   * constructor.
   */
  public static MembersInjector<CreateFeedFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Context> mContextProvider,
      Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider,
      Provider<LifecycleMainObservable> mLifecycleObservableProvider,
      Provider<CreateFeedVideoPresenter> mPresenterProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<TimelineDao.AmazonHelper> amazonHelperProvider,
      Provider<Resources> mResourcesProvider,
      Provider<ImageCaptureHelper> mImageVideoCaptureHelperProvider,
      Provider<AttachmentsAdapter> mAdapterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<FileHelper> mFileHelperProvider) {
    return new CreateFeedFragment_MembersInjector(
        supertypeInjector,
        mContextProvider,
        mProfileAvatarBuilderProvider,
        mLifecycleObservableProvider,
        mPresenterProvider,
        intentHelperProvider,
        amazonHelperProvider,
        mResourcesProvider,
        mImageVideoCaptureHelperProvider,
        mAdapterProvider,
        superUserPreferencesProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        mFileHelperProvider);
  }
}
