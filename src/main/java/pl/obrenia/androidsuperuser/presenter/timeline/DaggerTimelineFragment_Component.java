/*
 * Wires up everything TimelineFragment needs and hands it over through inject. The Builder
 * collects a TimelineFragment.Module, a FragmentModule and the parent MainActivity.Component, and
 * build checks that all three are present. The constructor then runs initialize once, which
 * creates one Provider per dependency and chains them into presenter and view-manager factories.
 * Dependencies the parent component already has are reached through small anonymous factories that
 * call the matching parent method. Module-backed dependencies go through the module factory
 * classes. The fragment only receives its fields when inject is called; building the component
 * alone sets nothing on it.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.content.Context;
import android.content.res.Resources;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.timeline.TimelineSharePresenter;
import com.qualarel.garririx.timeline.TimelineSharePresenter_Factory;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper;
import com.garririx.api.superUser.dao.FollowSuperUsersHelper_Factory;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.TrendingTagsHelperPresenter_Factory;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.CreateFeedPresenter;
import com.garririx.api.timeline.presenter.CreateFeedPresenter_Factory;
import com.garririx.api.timeline.presenter.DraftPresenter;
import com.garririx.api.timeline.presenter.DraftPresenter_Factory;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.api.timeline.presenter.TimelineBasePresenter_Factory;
import com.garririx.api.timeline.presenter.TimelinePresenter_Factory;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_LifecycleMainObservableFactory;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_SuperUserPlaceholderProviderFactory;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.dao.AccountPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeHeaderHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeItemHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FooterProgressManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderProgressManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderSuperuserManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderSuperuserManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemFeedEntryManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemFeedEntryManager_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemVideoFeedEntryManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemVideoFeedEntryManager_Factory;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Scheduler;

/**
 * Instances can only come from Builder.build, because the constructor is private.
 */
public final class DaggerTimelineFragment_Component implements TimelineFragment.Component {
  /**
   * Every provider field is assigned in initialize, in an order that differs from this declaration
   * order; this field, for instance, is set near the end.
   */
  private Provider<LifecycleMainObservable> lifecycleMainObservableProvider;

  private Provider<SuperUsersDao> superUsersDaoProvider;

  private Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<FollowSuperUsersHelper.SuperUserPlaceholderProvider> superUserPlaceholderProvider;

  private Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;

  private Provider<TimelineBasePresenter> timelineBasePresenterProvider;

  private Provider<TimelineDao> asyncTimelineDaoProvider;

  private Provider<BlockedDao> blockedDaoProvider;

  private Provider<CurrentUserDao> currentUserDaoProvider;

  private Provider<InsightsDao> insightsDaoProvider;

  private Provider<UsersAndContactsDao> usersAndContactDaoProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<DraftDao> asyncDraftDaoProvider;

  private Provider<TimelineBasePresenter.TimelinePostNotificationHelper> notificationHelperProvider;

  private Provider<com.garririx.api.timeline.presenter.TimelinePresenter> timelinePresenterProvider;

  private Provider<TimelineSharePresenter.CopyToClipboardHelper> provideClipboardHelperProvider;

  private Provider<TimelineSharePresenter> timelineSharePresenterProvider;

  private Provider<Scheduler> networkSchedulerProvider;

  private Provider<PermissionTest> permissionTestProvider;

  private Provider<PermissionsGrant> permissionsGrantProvider;

  private Provider<CreateFeedPresenter.TimelinePostLimit> providePostLimitProvider;

  private Provider<FileUploadTaskManager.BitmapManager> providesBitmapManagerProvider;

  private Provider<CreateFeedPresenter> createFeedPresenterProvider;

  private Provider<DraftPresenter> draftPresenterProvider;

  private Provider<Context> activityContextProvider;

  private Provider<AccountDao> accountDaoProvider;

  private Provider<SuperUserPreferences> superUserPreferencesProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<AccountPresenter> accountPresenterProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ItemVideoFeedEntryManager> itemVideoFeedEntryManagerProvider;

  private Provider<HeaderSuperuserManager> headerSuperuserManagerProvider;

  private Provider<ItemFeedEntryManager> itemFeedEntryManagerProvider;

  /**
   * Assigned last in initialize because it takes most of the other providers; inject relies on it
   * being set.
   */
  private MembersInjector<TimelineFragment> timelineFragmentMembersInjector;

  /**
   * Called only from Builder.build, after all three builder fields have been checked.
   */
  private DaggerTimelineFragment_Component(Builder builder) {
    // This check runs only when assertions are enabled; the checks in build run first in any case.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Usage is to set fragmentModule, module and component on the returned Builder and then call
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each parent-backed factory copies builder.component into its own field when it is created,
    // so it keeps using that parent even if the same Builder is later given another component. Its
    // get() calls the parent on every request rather than caching the result.
    this.asyncTimelineDaoProvider = new Factory<TimelineDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public TimelineDao get() {
        // Whether callers share one DAO therefore depends on what the parent component returns
        // each time, not on this class.
        TimelineDao provided = component.asyncTimelineDao();
        // A null from the parent only surfaces here, when the dependency is first requested, not
        // when the component is built.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.blockedDaoProvider = new Factory<BlockedDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public BlockedDao get() {
        BlockedDao provided = component.blockedDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.superUsersDaoProvider = new Factory<SuperUsersDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public SuperUsersDao get() {
        SuperUsersDao provided = component.superUsersDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.usersAndContactDaoProvider = new Factory<UsersAndContactsDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public UsersAndContactsDao get() {
        UsersAndContactsDao provided = component.usersAndContactDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.subscribedSuperUsersDaoProvider = new Factory<SubscribedSuperUsersDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public SubscribedSuperUsersDao get() {
        SubscribedSuperUsersDao provided = component.subscribedSuperUsersDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Resources get() {
        Resources provided = component.resources();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Built from the fragment module and the resources provider, so resourcesProvider must already
    // be assigned above this line.
    this.superUserPlaceholderProvider =
        FragmentModule_SuperUserPlaceholderProviderFactory.create(
            builder.fragmentModule, resourcesProvider);
    // Needs the super-users DAO, subscribed DAO and placeholder providers created just above;
    // referring to a field not yet assigned would pass null into the factory.
    this.followSuperUsersHelperProvider =
        FollowSuperUsersHelper_Factory.create(
            superUsersDaoProvider, subscribedSuperUsersDaoProvider, superUserPlaceholderProvider);
    // Feeds into timelinePresenterProvider below, which takes both this base presenter and the DAO
    // providers it is built from.
    this.timelineBasePresenterProvider =
        TimelineBasePresenter_Factory.create(
            asyncTimelineDaoProvider, usersAndContactDaoProvider, followSuperUsersHelperProvider);
    // Read by both the timeline presenter and the create-feed presenter.
    this.currentUserDaoProvider = new Factory<CurrentUserDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public CurrentUserDao get() {
        CurrentUserDao provided = component.currentUserDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.insightsDaoProvider = new Factory<InsightsDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public InsightsDao get() {
        InsightsDao provided = component.insightsDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Shared by the timeline, create-feed and account presenters.
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Scheduler get() {
        Scheduler provided = component.uiScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.asyncDraftDaoProvider = new Factory<DraftDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public DraftDao get() {
        DraftDao provided = component.asyncDraftDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.notificationHelperProvider = new Factory<TimelineBasePresenter.TimelinePostNotificationHelper>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public TimelineBasePresenter.TimelinePostNotificationHelper get() {
        TimelineBasePresenter.TimelinePostNotificationHelper provided = component.notificationHelper();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The trending-tags helper factory takes no arguments, so it is created inline instead of
    // being held in a field; the other ten providers passed here must already be assigned at this
    // point.
    this.timelinePresenterProvider =
        TimelinePresenter_Factory.create(
            asyncTimelineDaoProvider,
            blockedDaoProvider,
            superUsersDaoProvider,
            timelineBasePresenterProvider,
            currentUserDaoProvider,
            insightsDaoProvider,
            TrendingTagsHelperPresenter_Factory.create(),
            usersAndContactDaoProvider,
            uiSchedulerProvider,
            asyncDraftDaoProvider,
            notificationHelperProvider);
    // Uses builder.module, the TimelineFragment.Module, as opposed to builder.fragmentModule,
    // which backs the placeholder and lifecycle providers.
    this.provideClipboardHelperProvider =
        TimelineFragment$Module_ProvideClipboardHelperFactory.create(builder.module);
    // Shares asyncTimelineDaoProvider with the timeline presenter, and each get() still asks the
    // parent component for the DAO.
    this.timelineSharePresenterProvider =
        TimelineSharePresenter_Factory.create(
            asyncTimelineDaoProvider, provideClipboardHelperProvider);
    // Used by the create-feed and account presenters, alongside uiSchedulerProvider.
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Scheduler get() {
        Scheduler provided = component.networkScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.permissionTestProvider = new Factory<PermissionTest>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public PermissionTest get() {
        PermissionTest provided = component.permissionTest();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.permissionsGrantProvider = new Factory<PermissionsGrant>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public PermissionsGrant get() {
        PermissionsGrant provided = component.permissionsGrant();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Also comes from builder.module and is consumed only by createFeedPresenterProvider.
    this.providePostLimitProvider = TimelineFragment$Module_ProvidePostLimitFactory.create(builder.module);
    this.providesBitmapManagerProvider = new Factory<FileUploadTaskManager.BitmapManager>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public FileUploadTaskManager.BitmapManager get() {
        FileUploadTaskManager.BitmapManager provided = component.providesBitmapManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The network and UI scheduler providers both yield a Scheduler and differ only in which
    // parent method they call, so swapping their positions here would still compile and go
    // unnoticed.
    this.createFeedPresenterProvider =
        CreateFeedPresenter_Factory.create(
            networkSchedulerProvider,
            uiSchedulerProvider,
            permissionTestProvider,
            permissionsGrantProvider,
            asyncDraftDaoProvider,
            asyncTimelineDaoProvider,
            providePostLimitProvider,
            currentUserDaoProvider,
            providesBitmapManagerProvider);
    // Depends only on the draft DAO, which it shares with the timeline and create-feed presenters.
    this.draftPresenterProvider = DraftPresenter_Factory.create(asyncDraftDaoProvider);
    // Used by all three feed and header managers and also injected straight into the fragment.
    this.activityContextProvider = new Factory<Context>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Context get() {
        Context provided = component.activityContext();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Only the members injector reads this provider, so assigning it this late in initialize is
    // enough even though it is declared first.
    this.lifecycleMainObservableProvider =
        FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
    this.accountDaoProvider = new Factory<AccountDao>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public AccountDao get() {
        AccountDao provided = component.accountDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public SuperUserPreferences get() {
        SuperUserPreferences provided = component.superUserPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.apiServiceProvider = new Factory<ApiService>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public ApiService get() {
        ApiService provided = component.apiService();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Combines three parent-backed providers with both schedulers and the API service, so every
    // one of them must be assigned above.
    this.accountPresenterProvider =
        AccountPresenter_Factory.create(
            accountDaoProvider,
            superUserPreferencesProvider,
            networkSchedulerProvider,
            uiSchedulerProvider,
            apiServiceProvider);
    // Shared by both feed entry managers and the fragment itself.
    this.picassoProvider = new Factory<Picasso>() {
      private final MainActivity.Component component = builder.component;

      @Override
      public Picasso get() {
        Picasso provided = component.picasso();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The video and plain feed entry managers take the same four providers in the same order.
    this.itemVideoFeedEntryManagerProvider =
        ItemVideoFeedEntryManager_Factory.create(
            activityContextProvider,
            resourcesProvider,
            picassoProvider,
            superUserPreferencesProvider);
    // Needs only the activity context.
    this.headerSuperuserManagerProvider =
        HeaderSuperuserManager_Factory.create(activityContextProvider);
    this.itemFeedEntryManagerProvider =
        ItemFeedEntryManager_Factory.create(
            activityContextProvider,
            resourcesProvider,
            picassoProvider,
            superUserPreferencesProvider);
    // Must stay the last assignment, since it reads nearly every provider above. The progress and
    // fake holder managers have argument-free factories and are created inline. The argument order
    // has to follow what TimelineFragment_MembersInjector.create expects.
    this.timelineFragmentMembersInjector =
        TimelineFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            timelinePresenterProvider,
            timelineSharePresenterProvider,
            createFeedPresenterProvider,
            draftPresenterProvider,
            resourcesProvider,
            activityContextProvider,
            lifecycleMainObservableProvider,
            accountPresenterProvider,
            picassoProvider,
            superUserPreferencesProvider,
            itemVideoFeedEntryManagerProvider,
            HeaderProgressManager_Factory.create(),
            FooterProgressManager_Factory.create(),
            headerSuperuserManagerProvider,
            itemFeedEntryManagerProvider,
            FakeHeaderHolderManager_Factory.create(),
            FakeItemHolderManager_Factory.create());
  }

  /**
   * Nothing in this class caches provider results, so each injection goes back through every
   * provider for fresh values.
   */
  @Override
  public void inject(TimelineFragment fragment) {
    timelineFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Setters can be called in any order, and a later call replaces the earlier value.
   */
  public static final class Builder {
    private TimelineFragment.Module module;

    private MainActivity.Component component;

    private FragmentModule fragmentModule;

    /**
     * Private, so builders only come from the static builder method.
     */
    private Builder() {
    }

    /**
     * Checks fragmentModule, then module, then component, so with all three unset the error names
     * fragmentModule.
     */
    public TimelineFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      // Every builder value is read while initialize runs, so changing this builder afterwards
      // does not affect the returned component.
      return new DaggerTimelineFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // A null argument is rejected right away with the parameter name as the message, unlike
      // build, which reports unset values with IllegalStateException.
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(TimelineFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder component(MainActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
