/*
 * Builds CreateFeedVideoPresenter instances for dependency injection in two stages: the
 * constructor receives ten dependencies pulled from the stored providers, then a members injector
 * fills the presenter's injected fields. The constructor of this factory only stores the
 * providers, so nothing is resolved until get() runs, and each get() call asks every provider
 * again and returns a new presenter. The static create method is a shorthand for the constructor
 * and takes the same arguments in the same order.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.content.Context;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.CurrentUserDao;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CreateFeedVideoPresenter_Factory implements Factory<CreateFeedVideoPresenter> {
  private final MembersInjector<CreateFeedVideoPresenter> membersInjector;
  /**
   * Both scheduler providers have the same type, so only their position tells the network
   * scheduler from the UI one; swapping them here or in get() would still compile and hand each
   * scheduler to the other parameter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<PermissionTest> permissionTestProvider;
  private final Provider<PermissionsGrant> permissionsGrantProvider;
  private final Provider<DraftDao> draftDaoProvider;
  private final Provider<TimelineDao> timelineDaoProvider;
  private final Provider<CreateFeedVideoPresenter.TimelinePostLimit> timelinePostLimitProvider;
  private final Provider<CurrentUserDao> currentUserDaoProvider;
  private final Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider;
  private final Provider<Context> contextProvider;

  public CreateFeedVideoPresenter_Factory(MembersInjector<CreateFeedVideoPresenter> membersInjector, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<PermissionTest> permissionTestProvider, Provider<PermissionsGrant> permissionsGrantProvider, Provider<DraftDao> draftDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<CreateFeedVideoPresenter.TimelinePostLimit> timelinePostLimitProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, Provider<Context> contextProvider) {  
    // These assert checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, at the first get() call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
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
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateFeedVideoPresenter get() {
    // Provider values are fetched in the exact order of the presenter's constructor parameters; a
    // change to that constructor must be mirrored here, in the fields and in both signatures
    // below.
    CreateFeedVideoPresenter instance = new CreateFeedVideoPresenter(networkSchedulerProvider.get(), uiSchedulerProvider.get(), permissionTestProvider.get(), permissionsGrantProvider.get(), draftDaoProvider.get(), timelineDaoProvider.get(), timelinePostLimitProvider.get(), currentUserDaoProvider.get(), bitmapManagerProvider.get(), contextProvider.get());
    // Field injection happens after construction, so the presenter's constructor cannot rely on
    // injected fields such as mFileHelper, which are still unset while it runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Takes the same eleven arguments as the constructor, members injector first, and returns a new
   * factory.
   */
  public static Factory<CreateFeedVideoPresenter> create(MembersInjector<CreateFeedVideoPresenter> membersInjector, Provider<Scheduler> networkSchedulerProvider, Provider<Scheduler> uiSchedulerProvider, Provider<PermissionTest> permissionTestProvider, Provider<PermissionsGrant> permissionsGrantProvider, Provider<DraftDao> draftDaoProvider, Provider<TimelineDao> timelineDaoProvider, Provider<CreateFeedVideoPresenter.TimelinePostLimit> timelinePostLimitProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, Provider<Context> contextProvider) {  
    return new CreateFeedVideoPresenter_Factory(membersInjector, networkSchedulerProvider, uiSchedulerProvider, permissionTestProvider, permissionsGrantProvider, draftDaoProvider, timelineDaoProvider, timelinePostLimitProvider, currentUserDaoProvider, bitmapManagerProvider, contextProvider);
  }
}
