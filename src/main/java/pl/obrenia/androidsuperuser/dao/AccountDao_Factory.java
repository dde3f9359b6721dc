/*
 * Supplies AccountDao instances from three providers. Every get() pulls a fresh value from each
 * provider and calls the constructor, so this class keeps no instance between calls.
 */
package pl.obrenia.androidsuperuser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class AccountDao_Factory implements Factory<AccountDao> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public AccountDao_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored here and fails later, inside get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public AccountDao get() {    
    return new AccountDao(
        apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<AccountDao> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {    
    // Same result as calling the constructor, returned as the Factory interface type.
    return new AccountDao_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
