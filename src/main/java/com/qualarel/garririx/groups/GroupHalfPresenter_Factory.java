/*
 * Builds GroupHalfPresenter for Dagger from five providers, reading each provider once per get
 * call and passing the values in constructor order.
 */
package com.qualarel.garririx.groups;

import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.model.AmazonDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class GroupHalfPresenter_Factory implements Factory<GroupHalfPresenter> {
  /**
   * Both scheduler providers have the type Scheduler and are told apart only by field and
   * position. Swapping them in the constructor would silently swap UI and network threads.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<AmazonDao> amazonDaoProvider;

  private final Provider<PermissionTest> permissionTestProvider;

  private final Provider<PermissionsGrant> permissionsGrantProvider;

  public GroupHalfPresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<AmazonDao> amazonDaoProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {  
    // These checks reject null providers only when assertions are enabled; otherwise a null
    // provider fails later with a NullPointerException in get.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;  
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;  
    assert amazonDaoProvider != null;
    this.amazonDaoProvider = amazonDaoProvider;  
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;  
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  @Override
  public GroupHalfPresenter get() {  
    // Each call constructs a new presenter with its own subjects and progress counter.
    return new GroupHalfPresenter(
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        amazonDaoProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get());
  }

  /**
   * Static entry point that forwards all five providers to the constructor unchanged.
   */
  public static Factory<GroupHalfPresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<AmazonDao> amazonDaoProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {  
    return new GroupHalfPresenter_Factory(
        uiSchedulerProvider,
        networkSchedulerProvider,
        amazonDaoProvider,
        permissionTestProvider,
        permissionsGrantProvider);
  }
}
