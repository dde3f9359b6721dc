/*
 * Fills EditFeedActivity's injected fields: the base class's own fields come first through the
 * supertype injector, then preferences, avatar builder, attachments adapter and presenter from
 * their providers. The constructor only stores the supertype injector and providers, asserting
 * each is non-null when assertions are enabled. Every injectMembers call asks all four providers
 * again. create is a shorthand for the constructor with the same argument order.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AttachmentsAdapter;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;

public final class EditFeedActivity_MembersInjector implements MembersInjector<EditFeedActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider;
  private final Provider<AttachmentsAdapter> mAdapterProvider;
  private final Provider<EditFeedPresenter> presenterProvider;

  public EditFeedActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider, Provider<AttachmentsAdapter> mAdapterProvider, Provider<EditFeedPresenter> presenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert mProfileAvatarBuilderProvider != null;
    this.mProfileAvatarBuilderProvider = mProfileAvatarBuilderProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(EditFeedActivity instance) {
    // A null activity is rejected before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs first, so the fields BaseActivity declares are set before the
    // subclass fields.
    supertypeInjector.injectMembers(instance);
    // Each provider is asked once per call; whether it hands back a shared or a new object depends
    // on how it was bound in the component.
    instance.superUserPreferences = superUserPreferencesProvider.get();
    instance.mProfileAvatarBuilder = mProfileAvatarBuilderProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<EditFeedActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<ProfileAvatar.Builder> mProfileAvatarBuilderProvider, Provider<AttachmentsAdapter> mAdapterProvider, Provider<EditFeedPresenter> presenterProvider) {  
    return new EditFeedActivity_MembersInjector(supertypeInjector, superUserPreferencesProvider, mProfileAvatarBuilderProvider, mAdapterProvider, presenterProvider);
  }
}
