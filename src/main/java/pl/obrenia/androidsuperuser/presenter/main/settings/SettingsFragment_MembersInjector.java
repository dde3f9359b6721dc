/*
 * Fills a SettingsFragment's injected fields. It first runs the base-class injector, then assigns
 * each field from its own Provider. Because it holds providers rather than instances, each
 * injectMembers call asks every provider again, so whether instances are shared depends on how
 * each provider is scoped. create is a static factory that builds the same object as the
 * constructor.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  private final Provider<SettingsPresenter> presenterProvider;
  private final Provider<AccountPresenter> accountPresenterProvider;
  private final Provider<SuperUserPreferences> userPreferencesProvider;
  private final Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<Context> contextProvider;

  public SettingsFragment_MembersInjector(MembersInjector<BaseNavigationFragment> supertypeInjector, Provider<SettingsPresenter> presenterProvider, Provider<AccountPresenter> accountPresenterProvider, Provider<SuperUserPreferences> userPreferencesProvider, Provider<LifecycleMainObservable> lifecycleMainObservableProvider, Provider<KCPreferences> kcPreferencesProvider, Provider<Context> contextProvider) {  
    // These asserts only run when JVM assertions are enabled. Otherwise a null provider is
    // accepted here and fails later, when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert lifecycleMainObservableProvider != null;
    this.lifecycleMainObservableProvider = lifecycleMainObservableProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null target is rejected before any provider is asked, so no field is set on a null
    // reference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so the base class's dependencies are in place before this
    // class's own fields are assigned.
    supertypeInjector.injectMembers(instance);
    // Each get happens on every injection. The fragment receives whatever the provider returns at
    // that moment.
    instance.presenter = presenterProvider.get();
    instance.accountPresenter = accountPresenterProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
    instance.lifecycleMainObservable = lifecycleMainObservableProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(MembersInjector<BaseNavigationFragment> supertypeInjector, Provider<SettingsPresenter> presenterProvider, Provider<AccountPresenter> accountPresenterProvider, Provider<SuperUserPreferences> userPreferencesProvider, Provider<LifecycleMainObservable> lifecycleMainObservableProvider, Provider<KCPreferences> kcPreferencesProvider, Provider<Context> contextProvider) {  
      return new SettingsFragment_MembersInjector(supertypeInjector, presenterProvider, accountPresenterProvider, userPreferencesProvider, lifecycleMainObservableProvider, kcPreferencesProvider, contextProvider);
  }
}
