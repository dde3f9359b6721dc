/*
 * Dagger members injector for the referral-sharing activity. injectMembers rejects a null
 * instance, runs the BaseActivity injector first, then sets handler and superUserPreferences from
 * their providers. create is a static factory that forwards to the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.share;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class ShareReferralActivity_MembersInjector implements MembersInjector<ShareReferralActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public ShareReferralActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Handler> handlerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These asserts run only when JVM assertions are enabled, so otherwise the constructor does
    // not reject null arguments.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(ShareReferralActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so BaseActivity's own injected fields are set before this
    // class's fields. Each get call asks its provider anew, so whether instances are shared
    // depends on the component's scopes.
    supertypeInjector.injectMembers(instance);
    instance.handler = handlerProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
  }

  public static MembersInjector<ShareReferralActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Handler> handlerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new ShareReferralActivity_MembersInjector(
        supertypeInjector, handlerProvider, superUserPreferencesProvider);
  }
}
