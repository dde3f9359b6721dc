/*
 * Builds ProfileEditPresenter instances for Dagger. It holds one Provider per presenter
 * dependency, and on each get() it pulls a value from every provider and passes them to the
 * presenter constructor. The static create method wires the nine providers into a new factory, and
 * nothing is resolved until get() is called.
 */
package com.qualarel.garririx.settings.profile;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.AmazonDao;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ProfileEditPresenter_Factory implements Factory<ProfileEditPresenter> {
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;
  /**
   * Two providers share the Scheduler type, so only their position tells the network scheduler
   * from the UI scheduler. Swapping them here or in the calls below would still compile.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<AmazonDao> amazonDaoProvider;
  private final Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<ProfileEditPresenter.AvatarUpdateBodyProvider> avatarUpdateBodyProvider;

  /**
   * Stores the providers without calling them, so creating the factory builds no dependencies. The
   * assert checks run only when the JVM has assertions enabled. Otherwise a null provider is
   * stored here and fails later with a NullPointerException in get().
   */
  public ProfileEditPresenter_Factory(
      Provider<CurrentUserDao> currentUserDaoProvider, 
      Provider<PermissionTest> permissionTestProvider, 
      Provider<PermissionsGrant> permissionsGrantProvider, 
      Provider<Scheduler> networkSchedulerProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<AmazonDao> amazonDaoProvider, 
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, 
      Provider<TimelineDao> timelineDaoProvider, 
      Provider<ProfileEditPresenter.AvatarUpdateBodyProvider> avatarUpdateBodyProvider) {  
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert amazonDaoProvider != null;
    this.amazonDaoProvider = amazonDaoProvider;
    assert bitmapManagerProvider != null;
    this.bitmapManagerProvider = bitmapManagerProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert avatarUpdateBodyProvider != null;
    this.avatarUpdateBodyProvider = avatarUpdateBodyProvider;
  }

  @Override
  public ProfileEditPresenter get() {  
    // Every call asks each provider for a value and builds a fresh presenter. The arguments follow
    // the presenter constructor's parameter order, so any change to that constructor must be
    // mirrored here.
    return new ProfileEditPresenter(currentUserDaoProvider.get(), permissionTestProvider.get(), permissionsGrantProvider.get(), networkSchedulerProvider.get(), uiSchedulerProvider.get(), amazonDaoProvider.get(), bitmapManagerProvider.get(), timelineDaoProvider.get(), avatarUpdateBodyProvider.get());
  }

  public static Factory<ProfileEditPresenter> create(
      Provider<CurrentUserDao> currentUserDaoProvider, 
      Provider<PermissionTest> permissionTestProvider, 
      Provider<PermissionsGrant> permissionsGrantProvider, 
      Provider<Scheduler> networkSchedulerProvider, 
      Provider<Scheduler> uiSchedulerProvider, 
      Provider<AmazonDao> amazonDaoProvider, 
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, 
      Provider<TimelineDao> timelineDaoProvider, 
      Provider<ProfileEditPresenter.AvatarUpdateBodyProvider> avatarUpdateBodyProvider) {  
    // Equivalent to calling the constructor, but typed as the Factory interface so callers depend
    // only on get().
    return new ProfileEditPresenter_Factory(currentUserDaoProvider, permissionTestProvider, permissionsGrantProvider, networkSchedulerProvider, uiSchedulerProvider, amazonDaoProvider, bitmapManagerProvider, timelineDaoProvider, avatarUpdateBodyProvider);
  }
}
