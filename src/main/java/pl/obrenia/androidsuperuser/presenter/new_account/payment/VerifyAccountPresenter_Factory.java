/*
 * Supplies VerifyAccountPresenter instances for dependency injection, resolving all four providers
 * each time get is called.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

public final class VerifyAccountPresenter_Factory implements Factory<VerifyAccountPresenter> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  /**
   * Both scheduler providers share one type, so the network one must stay ahead of the UI one to
   * match the constructor's parameter order.
   */
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Gson> gsonProvider;

  public VerifyAccountPresenter_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Gson> gsonProvider) {  
      // Null checks here only take effect when Java assertions are enabled.
      assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
      assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
      assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
      assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public VerifyAccountPresenter get() {  
    // Every call creates a fresh presenter with its own subjects, so separate get calls do not
    // share pending results.
    return new VerifyAccountPresenter(apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get(), gsonProvider.get());
  }

  public static Factory<VerifyAccountPresenter> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Gson> gsonProvider) {  
    // Only stores the providers; none of them is called until get.
    return new VerifyAccountPresenter_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, gsonProvider);
  }
}
