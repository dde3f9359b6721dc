/*
 * Builds the object graph that fills a TimelineSinglePostFragment's injected fields from three
 * inputs: a FragmentModule, the fragment's own Module and the hosting activity's
 * TimelineSinglePostActivity.Component. initialize wraps each accessor of the activity component
 * in a Factory that calls it again on every get and rejects null. It then chains those providers
 * into providers for the avatar builder, avatar helper, adapter and presenter, with the post id
 * coming from the fragment Module. inject hands the fragment to a members injector that is built
 * last from these providers. The Builder needs all three inputs set before build, which otherwise
 * throws IllegalStateException.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.CurrentUserDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_LifecycleMainObservableFactory;
import pl.obrenia.androidsuperuser.helper.ProfileAvatarHelper;
import pl.obrenia.androidsuperuser.helper.ProfileAvatarHelper_Factory;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;
import pl.obrenia.androidsuperuser.view.ProfileAvatar$Builder_Factory;

import rx.Scheduler;

/**
 * TimelineSinglePostFragment's graph on TimelineSinglePostActivity.Component: the single-post
 * presenter for the post id of TimelineSinglePostFragment.Module and its adapter.
 */
@SuppressWarnings("all")
final class DaggerTimelineSinglePostFragment_Component implements TimelineSinglePostFragment.Component {
  /**
   * Each provider is assigned exactly once, in initialize, and is never reassigned; the anonymous
   * ones keep no result, so every get calls the activity component again.
   */
  private Provider<Context> activityContextProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<Resources> applicationResourcesProvider;
  private Provider<Typeface> robotoMediumProvider;
  private Provider<Typeface> robotoRegularProvider;
  private Provider<Typeface> robotoLightProvider;
  private Provider<Typeface> robotoBoldProvider;
  private Provider<LayoutInflater> layoutInflaterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<File> internalFolderProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<CommentsDao> asyncCommentsDaoProvider;
  private Provider<TimelineDao> asyncTimelineDaoProvider;
  private Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;
  private Provider<CurrentUserDao> currentUserDaoProvider;
  private Provider<BlockedDao> blockedDaoProvider;
  private Provider<MyselfAsOwnerFactory> myselfAsOwnerFactoryProvider;
  private Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private Provider<InsightsDao> insightsDaoProvider;
  private Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider;
  private Provider<ProfileAvatarHelper> profileAvatarHelperProvider;
  private Provider<TimelineSinglePostAdapter> timelineSinglePostAdapterProvider;
  /**
   * Asks the fragment Module for the post id on each get, so the id always reflects the fragment's
   * current arguments.
   */
  private Provider<String> providePostIdProvider;
  private Provider<TimelineSinglePostsPresenter> timelineSinglePostsPresenterProvider;
  private Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
  /**
   * The only object inject uses; it is assigned last because it takes the adapter, presenter and
   * lifecycle providers, which must already be set.
   */
  private MembersInjector<TimelineSinglePostFragment> timelineSinglePostFragmentMembersInjector;

  /**
   * Only Builder.build calls this, and only after checking all three inputs, so the assert holds;
   * it is checked only when assertions are enabled.
   */
  private DaggerTimelineSinglePostFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers chain fragmentModule, module and component in any order and then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Held in a final local so the anonymous factories can capture it; they call it only when get
    // runs, not here.
    final TimelineSinglePostActivity.Component component = builder.component;
    // Each of these factories defers to the activity component at get time and passes the result
    // through checkProvided, so a null from the activity graph fails with NullPointerException
    // where the value is used, not while initialize runs.
    this.activityContextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkProvided(component.activityContext());
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.resources());
      }
    };
    this.applicationResourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.applicationResources());
      }
    };
    this.robotoMediumProvider = new Factory<Typeface>() {
      @Override public Typeface get() {
        return checkProvided(component.robotoMedium());
      }
    };
    this.robotoRegularProvider = new Factory<Typeface>() {
      @Override public Typeface get() {
        return checkProvided(component.robotoRegular());
      }
    };
    this.robotoLightProvider = new Factory<Typeface>() {
      @Override public Typeface get() {
        return checkProvided(component.robotoLight());
      }
    };
    this.robotoBoldProvider = new Factory<Typeface>() {
      @Override public Typeface get() {
        return checkProvided(component.robotoBold());
      }
    };
    this.layoutInflaterProvider = new Factory<LayoutInflater>() {
      @Override public LayoutInflater get() {
        return checkProvided(component.layoutInflater());
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(component.picasso());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(component.superUserPreferences());
      }
    };
    this.internalFolderProvider = new Factory<File>() {
      @Override public File get() {
        return checkProvided(component.internalFolder());
      }
    };
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.uiScheduler());
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.networkScheduler());
      }
    };
    this.asyncCommentsDaoProvider = new Factory<CommentsDao>() {
      @Override public CommentsDao get() {
        return checkProvided(component.asyncCommentsDao());
      }
    };
    this.asyncTimelineDaoProvider = new Factory<TimelineDao>() {
      @Override public TimelineDao get() {
        return checkProvided(component.asyncTimelineDao());
      }
    };
    this.timelineActiveUsersDaoProvider = new Factory<TimelineActiveUsersDao>() {
      @Override public TimelineActiveUsersDao get() {
        return checkProvided(component.timelineActiveUsersDao());
      }
    };
    this.currentUserDaoProvider = new Factory<CurrentUserDao>() {
      @Override public CurrentUserDao get() {
        return checkProvided(component.currentUserDao());
      }
    };
    this.blockedDaoProvider = new Factory<BlockedDao>() {
      @Override public BlockedDao get() {
        return checkProvided(component.blockedDao());
      }
    };
    this.myselfAsOwnerFactoryProvider = new Factory<MyselfAsOwnerFactory>() {
      @Override public MyselfAsOwnerFactory get() {
        return checkProvided(component.myselfAsOwnerFactory());
      }
    };
    this.hiddenUsersDaoProvider = new Factory<HiddenUsersDao>() {
      @Override public HiddenUsersDao get() {
        return checkProvided(component.hiddenUsersDao());
      }
    };
    this.insightsDaoProvider = new Factory<InsightsDao>() {
      @Override public InsightsDao get() {
        return checkProvided(component.insightsDao());
      }
    };
    // From here on, providers are composed from fields assigned above, so the order matters:
    // moving a line above the fields it reads would pass null providers, because a field is still
    // null until its assignment runs.
    this.profileAvatarBuilderProvider = ProfileAvatar$Builder_Factory.create(picassoProvider, applicationResourcesProvider);
    this.profileAvatarHelperProvider = ProfileAvatarHelper_Factory.create(internalFolderProvider);
    // A no-op members injector means the adapter gets only its constructor arguments, with no
    // field injection afterwards.
    this.timelineSinglePostAdapterProvider = TimelineSinglePostAdapter_Factory.create(
        MembersInjectors.<TimelineSinglePostAdapter>noOp(),
        activityContextProvider,
        robotoMediumProvider,
        robotoRegularProvider,
        robotoLightProvider,
        robotoBoldProvider,
        layoutInflaterProvider,
        profileAvatarBuilderProvider,
        profileAvatarHelperProvider,
        resourcesProvider,
        picassoProvider,
        superUserPreferencesProvider);
    // builder.module is the fragment's inner Module, whose providePostId reads the id from that
    // fragment's arguments.
    this.providePostIdProvider = TimelineSinglePostFragment$Module_ProvidePostIdFactory.create(builder.module);
    // The presenter's first argument is the post id, followed by the two schedulers, the DAOs, the
    // owner factory and the preferences.
    this.timelineSinglePostsPresenterProvider = TimelineSinglePostsPresenter_Factory.create(
        providePostIdProvider,
        uiSchedulerProvider,
        networkSchedulerProvider,
        asyncCommentsDaoProvider,
        asyncTimelineDaoProvider,
        timelineActiveUsersDaoProvider,
        currentUserDaoProvider,
        blockedDaoProvider,
        myselfAsOwnerFactoryProvider,
        hiddenUsersDaoProvider,
        insightsDaoProvider,
        superUserPreferencesProvider);
    // The lifecycle observable comes from the FragmentModule that the fragment built around
    // itself.
    this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
    // The first argument is a no-op injector cast raw to fit the parameter; the five providers
    // after it fill the fragment's context, adapter, presenter, lifecycle and resources fields.
    this.timelineSinglePostFragmentMembersInjector = TimelineSinglePostFragment_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(),
        activityContextProvider,
        timelineSinglePostAdapterProvider,
        timelineSinglePostsPresenterProvider,
        lifecycleMainObservableProvider,
        resourcesProvider);
  }

  /**
   * Returns its argument unchanged when it is not null. For example, if component.picasso()
   * returns null, then picassoProvider.get() throws with this message.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  /**
   * Each call asks the providers anew, so injecting twice creates a new adapter and presenter
   * unless their factories cache them.
   */
  @Override
  public void inject(@Nonnull TimelineSinglePostFragment fragment) {
    timelineSinglePostFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the three inputs; every setter rejects null right away, and calling one again
   * replaces the earlier value.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;
    private TimelineSinglePostFragment.Module module;
    private TimelineSinglePostActivity.Component component;

    private Builder() {
    }

    /**
     * Checks fragmentModule, module and component in that order, and the first missing one is
     * named. For example, a builder with only component set throws "fragmentModule must be set".
     */
    public TimelineSinglePostFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerTimelineSinglePostFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(TimelineSinglePostFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder component(TimelineSinglePostActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
