/*
 * Builds a new CreateFeedPresenter on each get() call, taking one value from each of its nine
 * stored Providers. The constructor and create() take the providers in the same order, and get()
 * passes their values to the presenter constructor in that order. The network and UI scheduler
 * providers share the type Scheduler, so only their position keeps them apart. The factory caches
 * nothing, so any sharing of values between presenters comes from the providers themselves.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CreateFeedPresenter_Factory implements Factory<CreateFeedPresenter> {
  /**
   * Stored in the first slot. Swapping it with uiSchedulerProvider would still compile, but the
   * presenter would receive the two schedulers in reversed roles.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<PermissionTest> permissionTestProvider;

  private final Provider<PermissionsGrant> permissionsGrantProvider;

  private final Provider<DraftDao> draftDaoProvider;

  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<CreateFeedPresenter.TimelinePostLimit> timelinePostLimitProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider;

  public CreateFeedPresenter_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<CreateFeedPresenter.TimelinePostLimit> timelinePostLimitProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider) {
    // These assertions run only when the JVM has assertions enabled. Without that, a null provider
    // is stored here and fails later, in get(), with a NullPointerException.
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert permissionTestProvider != null;
    this.permissionTestProvider = permissionTestProvider;
    assert permissionsGrantProvider != null;
    this.permissionsGrantProvider = permissionsGrantProvider;
    assert draftDaoProvider != null;
    this.draftDaoProvider = draftDaoProvider;
    assert timelineDaoProvider != null;
    this.timelineDaoProvider = timelineDaoProvider;
    assert timelinePostLimitProvider != null;
    this.timelinePostLimitProvider = timelinePostLimitProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert bitmapManagerProvider != null;
    this.bitmapManagerProvider = bitmapManagerProvider;
  }

  @Override
  public CreateFeedPresenter get() {
    // Calls each provider's get() once per presenter, in the presenter constructor's parameter
    // order. Whether two presenters receive the same DraftDao or CurrentUserDao depends on how
    // those providers are scoped.
    return new CreateFeedPresenter(
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        permissionTestProvider.get(),
        permissionsGrantProvider.get(),
        draftDaoProvider.get(),
        timelineDaoProvider.get(),
        timelinePostLimitProvider.get(),
        currentUserDaoProvider.get(),
        bitmapManagerProvider.get());
  }

  /**
   * Static entry point that forwards its arguments unchanged to the constructor and returns the
   * instance as the Factory interface.
   */
  public static Factory<CreateFeedPresenter> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<PermissionTest> permissionTestProvider,
      Provider<PermissionsGrant> permissionsGrantProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<CreateFeedPresenter.TimelinePostLimit> timelinePostLimitProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider) {
    return new CreateFeedPresenter_Factory(
        networkSchedulerProvider,
        uiSchedulerProvider,
        permissionTestProvider,
        permissionsGrantProvider,
        draftDaoProvider,
        timelineDaoProvider,
        timelinePostLimitProvider,
        currentUserDaoProvider,
        bitmapManagerProvider);
  }
}
