/*
 * Builds RequiredPermissionsHalfPresenter instances for Dagger by holding four providers and
 * asking each one for a value on every get(). create() is the static entry point that wraps the
 * providers. get() then passes the four values to the presenter constructor in a fixed order:
 * permission test, permissions grant, settings opener, UI scheduler. Whether those dependencies
 * are shared or fresh depends entirely on the providers handed in.
 */
package com.qualarel.garririx;

import com.qualarel.permissions.ApplicationSettingsOpener;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class RequiredPermissionsHalfPresenter_Factory implements Factory<RequiredPermissionsHalfPresenter> {
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;
  private final Provider<ApplicationSettingsOpener> applicationSettingsOpenerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public RequiredPermissionsHalfPresenter_Factory(
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<ApplicationSettingsOpener> applicationSettingsOpenerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored silently and fails with a NullPointerException at the first get().
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
    assert applicationSettingsOpenerProvider != null;
    this.applicationSettingsOpenerProvider = applicationSettingsOpenerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public RequiredPermissionsHalfPresenter get() {
    // All four providers are resolved again on each call, so this factory caches nothing and each
    // call yields a new presenter.
    return new RequiredPermissionsHalfPresenter(
        permissionTestProvider.get(),
        permissionsGrantProvider.get(),
        applicationSettingsOpenerProvider.get(),
        uiSchedulerProvider.get());
  }

  public static Factory<RequiredPermissionsHalfPresenter> create(
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<ApplicationSettingsOpener> applicationSettingsOpenerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new RequiredPermissionsHalfPresenter_Factory(
        permissionTestProvider,
        permissionsGrantProvider,
        applicationSettingsOpenerProvider,
        uiSchedulerProvider);
  }
}
