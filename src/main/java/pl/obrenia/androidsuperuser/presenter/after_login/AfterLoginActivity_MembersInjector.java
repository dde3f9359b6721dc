/*
 * Fills AfterLoginActivity's injected fields from providers. The constructor stores one provider
 * for each field, plus an injector for BaseActivity's own members. injectMembers runs that
 * supertype injector first, then assigns each of the activity's seven fields with a single get()
 * call on its provider. create is a static shortcut for the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;

@SuppressWarnings("all")
public final class AfterLoginActivity_MembersInjector implements MembersInjector<AfterLoginActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AfterLoginPresenter> presenterProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AfterLoginAdapter> adapterProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<LoginPresenter> loginPresenterProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;

  public AfterLoginActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<AfterLoginPresenter> presenterProvider,
      Provider<Context> contextProvider,
      Provider<AfterLoginAdapter> adapterProvider,
      Provider<Resources> resourcesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<KCPreferences> kcPreferencesProvider) {  
    // These null checks take effect only when assertions are enabled; without them, a null
    // provider fails during the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
  }

  @Override public void injectMembers(AfterLoginActivity instance) {  
    // Injecting into null fails here, before any provider or the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields come first, so BaseActivity's members are already set when the subclass
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    // This is the freshly provided presenter; AfterLoginActivity.onCreate may later replace it
    // with a retained instance when the activity is recreated.
    instance.presenter = presenterProvider.get();
    instance.context = contextProvider.get();
    instance.adapter = adapterProvider.get();
    instance.resources = resourcesProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    instance.loginPresenter = loginPresenterProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
  }

  public static MembersInjector<AfterLoginActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<AfterLoginPresenter> presenterProvider, Provider<Context> contextProvider, Provider<AfterLoginAdapter> adapterProvider, Provider<Resources> resourcesProvider, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<LoginPresenter> loginPresenterProvider, Provider<KCPreferences> kcPreferencesProvider) {  
    return new AfterLoginActivity_MembersInjector(supertypeInjector, presenterProvider, contextProvider, adapterProvider, resourcesProvider, superUserPreferencesProvider, loginPresenterProvider, kcPreferencesProvider);
  }
}
