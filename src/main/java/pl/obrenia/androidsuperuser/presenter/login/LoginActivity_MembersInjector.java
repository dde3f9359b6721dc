/*
 * Fills LoginActivity's injected fields. It first delegates to the BaseActivity injector for
 * inherited fields, then sets presenter, superUserPreferences, kcPreferences and context from
 * their providers. Each provider's get() is called once per injection. create only wraps the five
 * arguments in a new injector.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class LoginActivity_MembersInjector
    implements MembersInjector<LoginActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginPresenter> presenterProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<Context> contextProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<Context> contextProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so base-class fields are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<Context> contextProvider) {
    return new LoginActivity_MembersInjector(
        supertypeInjector, presenterProvider, superUserPreferencesProvider, kcPreferencesProvider, contextProvider);
  }
}
