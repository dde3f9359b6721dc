/*
 * Dagger component for the account editing screen. initialize wraps eleven application-component
 * getters in Factory providers, each null-checked by checkProvided. It combines them with the
 * inherited resources and activity-context providers into factories for EditAccountPresenter,
 * ImageCaptureHelper and FileHelper. The resulting providers go to
 * EditAccountActivity_MembersInjector, which inject() runs on the activity.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.content.ContentResolver;
import android.content.Context;

import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.timeline.dao.TimelineDao;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.FileHelper_Factory;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper_Factory;

import rx.Scheduler;

/**
 * Injects EditAccountActivity: a new EditAccountPresenter (API, upload services, schedulers,
 * preferences, activity resources), ImageCaptureHelper over the activity context, FileHelper,
 * Picasso and the upload helper from the application component. The Module's spinner adapter
 * is bound to nothing here (nothing injects it).
 */
@SuppressWarnings("all")
final class DaggerEditAccountActivity_Component extends BaseActivityComponentDelegate implements EditAccountActivity.Component {
  /**
   * These two Scheduler providers differ only in the getter they call: networkScheduler() or
   * uiScheduler().
   */
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  /**
   * Shared by the presenter factory and the activity injector; both get whatever the application
   * component returns on each call.
   */
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<AmazonService> amazonServiceProvider;
  private Provider<AvatarsService> avatarsServiceProvider;
  private Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  /**
   * Application-level context, used only by FileHelper; ImageCaptureHelper takes the inherited
   * activityContextProvider instead.
   */
  private Provider<Context> contextProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<EditAccountPresenter> editAccountPresenterProvider;
  private Provider<ImageCaptureHelper> imageCaptureHelperProvider;
  private Provider<FileHelper> fileHelperProvider;
  private MembersInjector<EditAccountActivity> editAccountActivityMembersInjector;

  private DaggerEditAccountActivity_Component(Builder builder) {  
    // Only the application component and the activity module reach the base delegate; initialize
    // does the rest of the wiring.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Every get() asks the application component again, and no value is kept in this class.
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
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(applicationComponent.superUserPreferences());
      }
    };
    this.apiServiceProvider = new Factory<ApiService>() {
      @Override public ApiService get() {
        return checkProvided(applicationComponent.apiService());
      }
    };
    this.amazonServiceProvider = new Factory<AmazonService>() {
      @Override public AmazonService get() {
        return checkProvided(applicationComponent.amazonService());
      }
    };
    this.avatarsServiceProvider = new Factory<AvatarsService>() {
      @Override public AvatarsService get() {
        return checkProvided(applicationComponent.avatarsService());
      }
    };
    this.amazonHelperProvider = new Factory<TimelineDao.AmazonHelper>() {
      @Override public TimelineDao.AmazonHelper get() {
        return checkProvided(applicationComponent.amazonHelper());
      }
    };
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(applicationComponent.kcPreferences());
      }
    };
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkProvided(applicationComponent.context());
      }
    };
    // ContentResolver from the application component, passed together with contextProvider to
    // FileHelper.
    this.contentResolverProvider = new Factory<ContentResolver>() {
      @Override public ContentResolver get() {
        return checkProvided(applicationComponent.contentResolver());
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // Nine providers are passed by position, so their order must match the factory's parameter
    // order; the two Scheduler providers have the same type, so swapping them would still compile.
    this.editAccountPresenterProvider = EditAccountPresenter_Factory.create(networkSchedulerProvider, uiSchedulerProvider, superUserPreferencesProvider, apiServiceProvider, resourcesProvider, amazonServiceProvider, avatarsServiceProvider, amazonHelperProvider, kcPreferencesProvider);
    // Built on the inherited activity context rather than contextProvider.
    this.imageCaptureHelperProvider = ImageCaptureHelper_Factory.create(activityContextProvider);
    this.fileHelperProvider = FileHelper_Factory.create(contextProvider, contentResolverProvider);
    // Seven providers follow the no-op supertype injector, again by position: presenter, capture
    // helper, file helper, preferences, Picasso, resources and amazonHelper.
    this.editAccountActivityMembersInjector = EditAccountActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), editAccountPresenterProvider, imageCaptureHelperProvider, fileHelperProvider, superUserPreferencesProvider, picassoProvider, resourcesProvider, amazonHelperProvider);
  }

  /**
   * A null from any wrapped getter becomes a NullPointerException when the provider is asked, not
   * when the component is built.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  /**
   * Injects through the one members injector built in initialize, so repeated calls reuse the same
   * providers.
   */
  @Override
  public void inject(EditAccountActivity activity) {  
    editAccountActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Three parts are required. Each setter throws NullPointerException on null, and build() throws
   * IllegalStateException for the first part left unset, checked in the order activityModule,
   * module, applicationComponent.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private EditAccountActivity.Module module;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public EditAccountActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerEditAccountActivity_Component(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    public Builder module(EditAccountActivity.Module module) {  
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
