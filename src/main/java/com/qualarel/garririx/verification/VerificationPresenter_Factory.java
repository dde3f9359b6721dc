/*
 * Builds VerificationPresenter instances for dependency injection from five providers. create()
 * and the constructor only store the providers; each get() asks every provider for an instance and
 * passes them in constructor order. Every call therefore yields a new presenter, and whether its
 * dependencies are shared depends on how each provider scopes its instances.
 */
package com.qualarel.garririx.verification;

import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.DeviceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class VerificationPresenter_Factory implements Factory<VerificationPresenter> {
  private final Provider<VerificationDao> verificationDaoProvider;
  private final Provider<NetworkObservableProvider> networkObservableProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<AuthTokenDao> authTokenDaoProvider;
  private final Provider<DeviceDao> deviceDaoProvider;

  public VerificationPresenter_Factory(Provider<VerificationDao> verificationDaoProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<DeviceDao> deviceDaoProvider) {    
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert verificationDaoProvider != null;
    this.verificationDaoProvider = verificationDaoProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert authTokenDaoProvider != null;
    this.authTokenDaoProvider = authTokenDaoProvider;
    assert deviceDaoProvider != null;
    this.deviceDaoProvider = deviceDaoProvider;
  }

  @Override
  public VerificationPresenter get() {    
    // Argument order must match the VerificationPresenter constructor: verification DAO, network
    // provider, UI scheduler, auth token DAO, device DAO.
    return new VerificationPresenter(
        verificationDaoProvider.get(),
        networkObservableProvider.get(),
        uiSchedulerProvider.get(),
        authTokenDaoProvider.get(),
        deviceDaoProvider.get());
  }

  public static Factory<VerificationPresenter> create(
      Provider<VerificationDao> verificationDaoProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AuthTokenDao> authTokenDaoProvider,
      Provider<DeviceDao> deviceDaoProvider) {    
    return new VerificationPresenter_Factory(
        verificationDaoProvider,
        networkObservableProvider,
        uiSchedulerProvider,
        authTokenDaoProvider,
        deviceDaoProvider);
  }
}
