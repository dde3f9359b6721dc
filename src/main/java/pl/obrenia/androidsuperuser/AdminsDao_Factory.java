/*
 * Builds an AdminsDao from three providers, reading each provider anew on every get() rather than
 * once at construction.
 */
package pl.obrenia.androidsuperuser;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

/**
 * Every get() builds a new AdminsDao; the component's ScopedProvider keeps the one instance.
 */
public final class AdminsDao_Factory implements Factory<AdminsDao> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public AdminsDao_Factory(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    // These null checks only run when the JVM has assertions enabled; otherwise a null provider
    // surfaces as a NullPointerException in get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public AdminsDao get() {  
    // The two Scheduler providers are passed in the order the AdminsDao constructor takes them:
    // network, then UI.
    return new AdminsDao(apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Static shortcut for the constructor, returning the factory under its Factory interface.
   */
  public static Factory<AdminsDao> create(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    return new AdminsDao_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
