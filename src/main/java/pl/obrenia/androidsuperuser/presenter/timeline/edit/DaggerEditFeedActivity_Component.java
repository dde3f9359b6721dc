/*
 * Assembles EditFeedActivity's dependency graph from an application component, an ActivityModule
 * and EditFeedActivity.Module. The constructor hands the first two to
 * BaseActivityComponentDelegate. initialize() then wraps application bindings in null-checking
 * Factories, chains them into the avatar builder, the attachments adapter and EditFeedPresenter,
 * and closes with the activity's members injector. inject() is the only way the graph reaches the
 * activity, and nothing is cached, so each injection queries the providers again.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import android.content.res.Resources;

import com.garririx.api.timeline.dao.TimelineDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AttachmentsAdapter;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AttachmentsAdapter_Factory;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;
import pl.obrenia.androidsuperuser.view.ProfileAvatar$Builder_Factory;

import rx.Scheduler;

/**
 * Injects EditFeedActivity: the edit presenter over ApiService and the timeline, the attachments
 * adapter with EditFeedActivity.Module's listener, and the avatar builder.
 */
@SuppressWarnings("all")
final class DaggerEditFeedActivity_Component extends BaseActivityComponentDelegate implements EditFeedActivity.Component {
  /**
   * Each provider is assigned once in initialize() and read only by the create() calls that follow
   * it.
   */
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider;
  private Provider<AttachmentsAdapter> attachmentsAdapterProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<TimelineDao> asyncTimelineDaoProvider;
  private Provider<EditFeedPresenter> editFeedPresenterProvider;
  private MembersInjector<EditFeedActivity> editFeedActivityMembersInjector;

  private DaggerEditFeedActivity_Component(Builder builder) {
    // initialize() reads the inherited applicationComponent and layoutInflaterProvider, so it must
    // follow the super call.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        // Reads applicationComponent at get() time and rejects null through checkProvided.
        return checkProvided(applicationComponent.superUserPreferences());
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // A local, not a field: only the avatar builder below needs application resources.
    final Provider<Resources> applicationResourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(applicationComponent.applicationResources());
      }
    };
    // create() copies the provider references now, so picassoProvider and
    // applicationResourcesProvider must already be assigned before this call.
    this.profileAvatarBuilderProvider = ProfileAvatar$Builder_Factory.create(picassoProvider, applicationResourcesProvider);
    // layoutInflaterProvider is inherited rather than declared here. The removal listener comes
    // from EditFeedActivity.Module, which is why build() requires a module.
    this.attachmentsAdapterProvider = AttachmentsAdapter_Factory.create((MembersInjector) MembersInjectors.noOp(),
        picassoProvider, layoutInflaterProvider, EditFeedActivity$Module_AttachmentRemovalListenerFactory.create(builder.module));
    this.apiServiceProvider = new Factory<ApiService>() {
      @Override public ApiService get() {
        return checkProvided(applicationComponent.apiService());
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(applicationComponent.networkScheduler());
      }
    };
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(applicationComponent.uiScheduler());
      }
    };
    this.asyncTimelineDaoProvider = new Factory<TimelineDao>() {
      @Override public TimelineDao get() {
        return checkProvided(applicationComponent.asyncTimelineDao());
      }
    };
    // Arguments are positional, and the two Scheduler providers of the same type sit side by side,
    // so a swap would still compile. All four must already be assigned, which is why this call
    // follows their Factories.
    this.editFeedPresenterProvider = EditFeedPresenter_Factory.create(apiServiceProvider, networkSchedulerProvider,
        uiSchedulerProvider, asyncTimelineDaoProvider);
    // Argument order after the no-op injector must match EditFeedActivity_MembersInjector.create.
    this.editFeedActivityMembersInjector = EditFeedActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), superUserPreferencesProvider, profileAvatarBuilderProvider,
        attachmentsAdapterProvider, editFeedPresenterProvider);
  }

  /**
   * For example, if applicationComponent.apiService() returns null, the first get() on
   * apiServiceProvider throws NullPointerException here.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(EditFeedActivity activity) {
    editFeedActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private EditFeedActivity.Module module;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * All three setters must have run. For example, omitting module(...) throws
     * IllegalStateException with "module must be set", since the adapter's listener depends on it.
     */
    public EditFeedActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerEditFeedActivity_Component(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Rejects null at once, so build() only catches a call that is missing.
     */
    public Builder module(EditFeedActivity.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder applicationComponent(MainApplication.ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
