/*
 * Builds CreateAccountPresenter instances for dependency injection by pulling one value from each
 * of its five providers on every get call.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Scheduler;

public final class CreateAccountPresenter_Factory implements Factory<CreateAccountPresenter> {
  private final Provider<Gson> gsonProvider;
  private final Provider<ApiService> apiServiceProvider;
  /**
   * The network and UI scheduler providers share one type, so swapping them still compiles; their
   * order must match the constructor's qualified parameters.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public CreateAccountPresenter_Factory(
      Provider<Gson> gsonProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {  
      // These asserts reject null providers only when Java assertions are enabled; otherwise a
      // null surfaces as a NullPointerException at the first get.
      assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
      assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
      assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
      assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
      assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public CreateAccountPresenter get() {  
    // Each call builds a new presenter with its own subjects and request chain, so callers that
    // need shared state must keep one instance.
    return new CreateAccountPresenter(gsonProvider.get(), apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get(), superUserPreferencesProvider.get());
  }

  public static Factory<CreateAccountPresenter> create(
      Provider<Gson> gsonProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    // Static entry point that wraps the providers without calling any of them; nothing is resolved
    // until get.
    return new CreateAccountPresenter_Factory(gsonProvider, apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, superUserPreferencesProvider);
  }
}
