/*
 * Builds a new EnlargedAvatarPresenter on each get, passing six values read from their providers
 * in constructor order.
 */
package com.qualarel.garririx.enlargedavatar;

import com.qualarel.files.FilesManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class EnlargedAvatarPresenter_Factory implements Factory<EnlargedAvatarPresenter> {
  private final Provider<String> avatarUrlProvider;

  /**
   * Two providers share the type Provider<Scheduler>, so the compiler cannot catch them being
   * swapped; swapped, downloads would be subscribed on the UI scheduler and results delivered on
   * the network one.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<PermissionTest> permissionTestProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<PermissionsGrant> permissionsGrantProvider;

  public EnlargedAvatarPresenter_Factory(
      Provider<String> avatarUrlProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails on the first get.
    assert avatarUrlProvider != null;
    this.avatarUrlProvider = avatarUrlProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
  }

  @Override
  public EnlargedAvatarPresenter get() {
    // Nothing is cached: each call yields a new presenter with its own subject and pipeline, so
    // two gets never share taps or download results.
    return new EnlargedAvatarPresenter(
        avatarUrlProvider.get(),
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        permissionTestProvider.get(),
        filesManagerProvider.get(),
        permissionsGrantProvider.get());
  }

  /**
   * Same argument order as the constructor, including the UI scheduler before the network
   * scheduler; returns the Factory interface type.
   */
  public static Factory<EnlargedAvatarPresenter> create(
      Provider<String> avatarUrlProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PermissionsGrant> permissionsGrantProvider) {
    return new EnlargedAvatarPresenter_Factory(
        avatarUrlProvider,
        uiSchedulerProvider,
        networkSchedulerProvider,
        permissionTestProvider,
        filesManagerProvider,
        permissionsGrantProvider);
  }
}
