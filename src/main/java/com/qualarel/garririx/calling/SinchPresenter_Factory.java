/*
 * Builds SinchPresenter instances for Dagger. The factory keeps one Provider per constructor
 * argument. Each get() takes a value from every provider in constructor order and creates a new
 * presenter. The static create method only wraps the providers in a new factory.
 */
package com.qualarel.garririx.calling;

import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.model.sinch.SinchDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SinchPresenter_Factory implements Factory<SinchPresenter> {
  private final Provider<SinchDao> sinchDaoProvider;
  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
  private final Provider<String> userIdProvider;
  private final Provider<Boolean> videoCallProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;

  public SinchPresenter_Factory(
      Provider<SinchDao> sinchDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<String> userIdProvider,
      Provider<Boolean> videoCallProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert sinchDaoProvider != null;
    this.sinchDaoProvider = sinchDaoProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert userIdProvider != null;
    this.userIdProvider = userIdProvider;
    assert videoCallProvider != null;
    this.videoCallProvider = videoCallProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  /**
   * Nothing is cached: each call builds a new presenter, which repeats the permission request and
   * the call check done in its constructor.
   */
  @Override
  public SinchPresenter get() {
    return new SinchPresenter(
        sinchDaoProvider.get(),
        usersAndContactsDaoProvider.get(),
        userIdProvider.get(),
        videoCallProvider.get(),
        uiSchedulerProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get());
  }

  /**
   * A static entry point that returns a new factory over the same providers, with no other work.
   */
  public static Factory<SinchPresenter> create(
      Provider<SinchDao> sinchDaoProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<String> userIdProvider,
      Provider<Boolean> videoCallProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    return new SinchPresenter_Factory(
        sinchDaoProvider,
        usersAndContactsDaoProvider,
        userIdProvider,
        videoCallProvider,
        uiSchedulerProvider,
        permissionTestProvider,
        permissionsGrantProvider);
  }
}
