/*
 * Dagger factory that builds a SettingsPresenter from six providers. The constructor stores the
 * providers; get() asks each one for a value at the time of the call and passes them to the
 * presenter's constructor, so every call yields a new presenter. create() is a static shortcut to
 * the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;

import rx.Scheduler;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<ApiService> serviceProvider;

  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<SuperUserAccountsDao> superAccountsDaoProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public SettingsPresenter_Factory(
      Provider<ApiService> serviceProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<SuperUserAccountsDao> superAccountsDaoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, inside get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert accountDaoProvider != null;
    this.accountDaoProvider = accountDaoProvider;
    assert superAccountsDaoProvider != null;
    this.superAccountsDaoProvider = superAccountsDaoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Arguments follow the constructor's order. The two Scheduler providers differ only by
    // position, so swapping them would still compile but would run network work on the UI
    // scheduler.
    return new SettingsPresenter(
        serviceProvider.get(),
        accountDaoProvider.get(),
        superAccountsDaoProvider.get(),
        superUserPreferencesProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get());
  }

  /**
   * Returns the factory typed as the Factory interface; it does nothing beyond calling the
   * constructor.
   */
  public static Factory<SettingsPresenter> create(
      Provider<ApiService> serviceProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<SuperUserAccountsDao> superAccountsDaoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new SettingsPresenter_Factory(
        serviceProvider,
        accountDaoProvider,
        superAccountsDaoProvider,
        superUserPreferencesProvider,
        networkSchedulerProvider,
        uiSchedulerProvider);
  }
}
