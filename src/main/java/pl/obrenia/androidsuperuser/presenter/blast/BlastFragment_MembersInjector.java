/*
 * Fills the injectable fields of a BlastFragment from Dagger providers. The constructor stores one
 * injector for the BaseNavigationFragment supertype and one Provider for each field. injectMembers
 * runs the supertype injector first, then calls get() on each provider and writes the result into
 * the matching package-visible field. The static create method is the factory the component uses
 * to build this injector.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ContactHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FakeBlastHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FileHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ImageHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LoadMoreHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LocationHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.TextHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VideoHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VoiceHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

/**
 * Holds every dependency source for a BlastFragment; nothing is fetched until injectMembers is
 * called, so building this object does not create any holder managers or the presenter.
 */
public final class BlastFragment_MembersInjector implements MembersInjector<BlastFragment> {
  /**
   * Sets the fields declared on BaseNavigationFragment, which this class cannot reach directly.
   */
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  /**
   * Each provider below feeds exactly one field of the same name on the fragment; adding an
   * injected field to BlastFragment means adding a provider here, a constructor parameter and an
   * assignment.
   */
  private final Provider<TextHolderManager> textHolderManagerProvider;
  private final Provider<LocationHolderManager> locationHolderManagerProvider;
  private final Provider<LoadMoreHolderManager> loadMoreHolderManagerProvider;
  private final Provider<ImageHolderManager> imageHolderManagerProvider;
  private final Provider<VideoHolderManager> videoHolderManagerProvider;
  private final Provider<ContactHolderManager> contactHolderManagerProvider;
  private final Provider<FileHolderManager> fileHolderManagerProvider;
  private final Provider<FakeBlastHolderManager> fakeBlastHolderManagerProvider;
  private final Provider<VoiceHolderManager> voiceHolderManagerProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<BlastsPresenter> presenterProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public BlastFragment_MembersInjector(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<TextHolderManager> textHolderManagerProvider,
      Provider<LocationHolderManager> locationHolderManagerProvider,
      Provider<LoadMoreHolderManager> loadMoreHolderManagerProvider,
      Provider<ImageHolderManager> imageHolderManagerProvider,
      Provider<VideoHolderManager> videoHolderManagerProvider,
      Provider<ContactHolderManager> contactHolderManagerProvider,
      Provider<FileHolderManager> fileHolderManagerProvider,
      Provider<FakeBlastHolderManager> fakeBlastHolderManagerProvider,
      Provider<VoiceHolderManager> voiceHolderManagerProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<BlastsPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These asserts only run when the JVM has assertions enabled, so with them off a null provider
    // is stored and fails later with a NullPointerException on get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert textHolderManagerProvider != null;
    this.textHolderManagerProvider = textHolderManagerProvider;
    assert locationHolderManagerProvider != null;
    this.locationHolderManagerProvider = locationHolderManagerProvider;
    assert loadMoreHolderManagerProvider != null;
    this.loadMoreHolderManagerProvider = loadMoreHolderManagerProvider;
    assert imageHolderManagerProvider != null;
    this.imageHolderManagerProvider = imageHolderManagerProvider;
    assert videoHolderManagerProvider != null;
    this.videoHolderManagerProvider = videoHolderManagerProvider;
    assert contactHolderManagerProvider != null;
    this.contactHolderManagerProvider = contactHolderManagerProvider;
    assert fileHolderManagerProvider != null;
    this.fileHolderManagerProvider = fileHolderManagerProvider;
    assert fakeBlastHolderManagerProvider != null;
    this.fakeBlastHolderManagerProvider = fakeBlastHolderManagerProvider;
    assert voiceHolderManagerProvider != null;
    this.voiceHolderManagerProvider = voiceHolderManagerProvider;
    assert intentHelperProvider != null;
    this.intentHelperProvider = intentHelperProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(BlastFragment instance) {
    // Rejects null up front so the failure names the cause instead of surfacing inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled before this class's own, so anything the base injection sets
    // is already present when the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    // get() is called once per field on every injectMembers call; whether a second call returns
    // the same object depends on how each provider is bound.
    instance.textHolderManager = textHolderManagerProvider.get();
    instance.locationHolderManager = locationHolderManagerProvider.get();
    instance.loadMoreHolderManager = loadMoreHolderManagerProvider.get();
    instance.imageHolderManager = imageHolderManagerProvider.get();
    instance.videoHolderManager = videoHolderManagerProvider.get();
    instance.contactHolderManager = contactHolderManagerProvider.get();
    instance.fileHolderManager = fileHolderManagerProvider.get();
    instance.fakeBlastHolderManager = fakeBlastHolderManagerProvider.get();
    instance.voiceHolderManager = voiceHolderManagerProvider.get();
    instance.intentHelper = intentHelperProvider.get();
    instance.presenter = presenterProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    BlastFragment.newInstance();
  }

  /**
   * Static factory that takes the same thirteen arguments, in the same order, as the constructor
   * and simply forwards them.
   */
  public static MembersInjector<BlastFragment> create(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<TextHolderManager> textHolderManagerProvider,
      Provider<LocationHolderManager> locationHolderManagerProvider,
      Provider<LoadMoreHolderManager> loadMoreHolderManagerProvider,
      Provider<ImageHolderManager> imageHolderManagerProvider,
      Provider<VideoHolderManager> videoHolderManagerProvider,
      Provider<ContactHolderManager> contactHolderManagerProvider,
      Provider<FileHolderManager> fileHolderManagerProvider,
      Provider<FakeBlastHolderManager> fakeBlastHolderManagerProvider,
      Provider<VoiceHolderManager> voiceHolderManagerProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<BlastsPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {  
      return new BlastFragment_MembersInjector(supertypeInjector, textHolderManagerProvider, locationHolderManagerProvider, loadMoreHolderManagerProvider, imageHolderManagerProvider, videoHolderManagerProvider, contactHolderManagerProvider, fileHolderManagerProvider, fakeBlastHolderManagerProvider, voiceHolderManagerProvider, intentHelperProvider, presenterProvider, superUserPreferencesProvider);
  }
}
