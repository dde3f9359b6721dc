/*
 * Dagger factory that builds a SuperUserInsightsDao from four providers, reading each provider
 * anew on every get().
 */
package pl.obrenia.androidsuperuser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Scheduler;

public final class SuperUserInsightsDao_Factory implements Factory<SuperUserInsightsDao> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public SuperUserInsightsDao_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These null checks only run when assertions are enabled on the JVM.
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
  public SuperUserInsightsDao get() {
    // Every call constructs a new instance.
    return new SuperUserInsightsDao(
        apiServiceProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        superUserPreferencesProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same four providers.
   */
  public static Factory<SuperUserInsightsDao> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    return new SuperUserInsightsDao_Factory(
        apiServiceProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        superUserPreferencesProvider);
  }
}
