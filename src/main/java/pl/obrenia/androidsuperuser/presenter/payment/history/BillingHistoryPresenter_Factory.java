/*
 * Creates BillingHistoryPresenter instances for Dagger. get takes the ApiService, network
 * scheduler and UI scheduler from their providers and builds a new presenter on each call. create
 * wraps the three providers in a factory.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class BillingHistoryPresenter_Factory implements Factory<BillingHistoryPresenter> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BillingHistoryPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    // These asserts only run with assertions enabled, so a null provider is otherwise stored and
    // fails in get.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BillingHistoryPresenter get() {
    // The two schedulers share one type, so only argument order separates them: network first,
    // then UI, matching the constructor.
    return new BillingHistoryPresenter(
        apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<BillingHistoryPresenter> create(Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BillingHistoryPresenter_Factory(
        apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
