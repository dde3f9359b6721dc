/*
 * Builds SignUpPresenter instances for Dagger from seven injected providers. The constructor and
 * the static create method both just store the providers. Each call to get() asks every provider
 * for a value and passes them, in a fixed positional order, to a new SignUpPresenter, so this
 * class keeps no presenter of its own between calls.
 */
package com.garririx.api.login;

import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.model.AmazonDao;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SignUpPresenter_Factory implements Factory<SignUpPresenter> {
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<SignUpPresenter.SignUpResourceProvider> resourceProvider;
  private final Provider<AmazonDao> amazonDaoProvider;
  /**
   * The network and UI schedulers share the Scheduler type, so only their position tells them
   * apart. Swapping these two fields or their arguments still compiles.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;

  public SignUpPresenter_Factory(
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<SignUpPresenter.SignUpResourceProvider> resourceProvider,
      Provider<AmazonDao> amazonDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException inside get().
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert amazonDaoProvider != null;
    this.amazonDaoProvider = amazonDaoProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  @Override public SignUpPresenter get() {
    // Argument order here must match the SignUpPresenter constructor, and every provider is
    // queried again on each call.
    return new SignUpPresenter(
        currentUserDaoProvider.get(),
        resourceProvider.get(),
        amazonDaoProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get());
  }

  public static Factory<SignUpPresenter> create(
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<SignUpPresenter.SignUpResourceProvider> resourceProvider,
      Provider<AmazonDao> amazonDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    // Equivalent to calling the constructor directly with the same providers.
    return new SignUpPresenter_Factory(
        currentUserDaoProvider, resourceProvider, amazonDaoProvider, networkSchedulerProvider, uiSchedulerProvider, permissionTestProvider, permissionsGrantProvider);
  }
}
