/*
 * Produces BillingDao objects. The three providers are stored at construction and queried again on
 * each get(), which constructs a new DAO every time.
 */
package pl.obrenia.androidsuperuser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class BillingDao_Factory implements Factory<BillingDao> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BillingDao_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // A null provider trips these checks only when assertions are enabled; without them, the
    // failure moves to get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BillingDao get() {    
    // A new DAO means a new billingPlans() call and a new cached chain, because that call sits in
    // the constructor.
    return new BillingDao(
        apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<BillingDao> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {    
    return new BillingDao_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
