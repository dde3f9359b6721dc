/*
 * Builds SuperUserAccountsDao objects from three providers. Each get() pulls fresh provider values
 * and calls the constructor, which subscribes at once and makes the first superUserAccounts()
 * call.
 */
package pl.obrenia.androidsuperuser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class SuperUserAccountsDao_Factory implements Factory<SuperUserAccountsDao> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public SuperUserAccountsDao_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // Assertions guard against null providers only when enabled at runtime; otherwise nulls are
    // stored without complaint.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SuperUserAccountsDao get() {    
    return new SuperUserAccountsDao(
        apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<SuperUserAccountsDao> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {    
    // create and the public constructor are equivalent; create only returns the instance typed as
    // the Factory interface.
    return new SuperUserAccountsDao_Factory(
        apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
