/*
 * Builds BootstrapPresenter instances for the dependency graph from three providers. Each get()
 * call pulls an ApiService and both schedulers and constructs a new presenter. Because the
 * presenter's constructor starts the bootstrap request, each call also starts a new request.
 */
package pl.obrenia.androidsuperuser.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;

import rx.Scheduler;

@SuppressWarnings("all")
public final class BootstrapPresenter_Factory implements Factory<BootstrapPresenter> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BootstrapPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, inside get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override public BootstrapPresenter get() {  
    return new BootstrapPresenter(apiServiceProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<BootstrapPresenter> create(Provider<ApiService> apiServiceProvider, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {  
    return new BootstrapPresenter_Factory(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
  }
}
