/*
 * Creates AccountPresenter objects from five providers. Every get() asks each provider for a
 * value, in constructor order, and builds a new presenter. Any sharing of presenters therefore
 * depends on the caller, not on this class. Whether presenters share one AccountDao depends on
 * what accountDaoProvider returns.
 */
package pl.obrenia.androidsuperuser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Scheduler;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final Provider<AccountDao> accountDaoProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<ApiService> serviceProvider;

  public AccountPresenter_Factory(
      Provider<AccountDao> accountDaoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ApiService> serviceProvider) {
    // Checked only with assertions enabled; with them off, a null provider is accepted here and
    // surfaces as a NullPointerException on the first get().
    assert accountDaoProvider != null;
    this.accountDaoProvider = accountDaoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AccountPresenter get() {    
    // Each presenter built here owns its own activation subject; only the DAO, preferences,
    // schedulers and service come from the providers.
    return new AccountPresenter(
        accountDaoProvider.get(), 
        superUserPreferencesProvider.get(), 
        networkSchedulerProvider.get(), 
        uiSchedulerProvider.get(), 
        serviceProvider.get());
  }

  public static Factory<AccountPresenter> create(
      Provider<AccountDao> accountDaoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ApiService> serviceProvider) {    
    // Static shortcut equal to the public constructor, returned as the Factory interface.
    return new AccountPresenter_Factory(
        accountDaoProvider, 
        superUserPreferencesProvider, 
        networkSchedulerProvider, 
        uiSchedulerProvider, 
        serviceProvider);
  }
}
