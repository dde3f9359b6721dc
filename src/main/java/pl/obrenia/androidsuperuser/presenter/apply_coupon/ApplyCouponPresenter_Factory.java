/*
 * Builds an ApplyCouponPresenter from an ApiService, a network Scheduler and a UI Scheduler. Each
 * is fetched from its Provider when get() is called, so every get() makes a new presenter.
 */
package pl.obrenia.androidsuperuser.presenter.apply_coupon;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class ApplyCouponPresenter_Factory implements Factory<ApplyCouponPresenter> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled; otherwise a null is
   * stored and fails later at get().
   */
  public ApplyCouponPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public ApplyCouponPresenter get() {  
    return new ApplyCouponPresenter(apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Static entry point the component code uses; the result is typed as the Factory interface.
   */
  public static Factory<ApplyCouponPresenter> create(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    return new ApplyCouponPresenter_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
