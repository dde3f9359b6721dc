/*
 * Builds the object graph for NewAccountActivity from an ApplicationComponent and an
 * ActivityModule. The Builder collects both, and build checks them and calls the constructor,
 * which passes them to BaseActivityComponentDelegate and then runs initialize. initialize wraps
 * each application-level object in a Provider that asks applicationComponent again on every get.
 * It feeds those providers, plus the superclass's resourcesProvider and activityContextProvider,
 * into the presenter and helper factories and then into NewAccountActivity_MembersInjector. inject
 * hands the activity to that injector, so every lookup happens at inject time, not at build time.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.timeline.dao.TimelineDao;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.VerifyAccountPresenter;
import pl.obrenia.androidsuperuser.presenter.new_account.payment.VerifyAccountPresenter_Factory;

import rx.Scheduler;

/**
 * Injects NewAccountActivity: new NewAccountPresenter, VerifyAccountPresenter, BootstrapPresenter
 * and ImageCaptureHelper (over the activity context), with the API, schedulers, upload service,
 * Picasso and preferences from the application component.
 */
@SuppressWarnings("all")
final class DaggerNewAccountActivity_Component extends BaseActivityComponentDelegate implements NewAccountActivity.Component {
  /**
   * Each provider field is private and is set exactly once in initialize, which is also the only
   * place that reads it to wire the factories together.
   */
  private Provider<Gson> gsonProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<AmazonService> amazonServiceProvider;
  private Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<NewAccountPresenter> newAccountPresenterProvider;
  private Provider<VerifyAccountPresenter> verifyAccountPresenterProvider;
  private Provider<ImageCaptureHelper> imageCaptureHelperProvider;
  private Provider<BootstrapPresenter> bootstrapPresenterProvider;
  private MembersInjector<NewAccountActivity> newAccountActivityMembersInjector;

  /**
   * super(...) must run before initialize, because initialize reads applicationComponent,
   * resourcesProvider and activityContextProvider, which this class inherits rather than declares.
   */
  private DaggerNewAccountActivity_Component(Builder builder) {  
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // None of these anonymous Factory instances stores a value: every get() calls the matching
    // applicationComponent method again and passes the result through checkProvided, so a null
    // from the application component surfaces as a NullPointerException during inject, not during
    // build.
    this.gsonProvider = new Factory<Gson>() {
      @Override public Gson get() {
        return checkProvided(applicationComponent.gson());
      }
    };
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
    this.amazonServiceProvider = new Factory<AmazonService>() {
      @Override public AmazonService get() {
        return checkProvided(applicationComponent.amazonService());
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
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // Providers are passed by their current field value, so each provider used as an argument must
    // already be assigned above; moving one of these four lines above the Factory assignments
    // would hand a null provider to the factory. networkSchedulerProvider and uiSchedulerProvider
    // share the type Provider<Scheduler>, so swapping them still compiles, and their position must
    // match each factory's create parameters.
    this.newAccountPresenterProvider = NewAccountPresenter_Factory.create(resourcesProvider, gsonProvider, apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, amazonServiceProvider, amazonHelperProvider, kcPreferencesProvider);
    this.verifyAccountPresenterProvider = VerifyAccountPresenter_Factory.create(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, gsonProvider);
    this.imageCaptureHelperProvider = ImageCaptureHelper_Factory.create(activityContextProvider);
    this.bootstrapPresenterProvider = BootstrapPresenter_Factory.create(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
    // The supertype injector is the no-op injector, so BaseActivity's own fields get nothing from
    // this component; the eight providers are positional and follow
    // NewAccountActivity_MembersInjector.create's parameter order.
    this.newAccountActivityMembersInjector = NewAccountActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), newAccountPresenterProvider, verifyAccountPresenterProvider, amazonHelperProvider, picassoProvider, resourcesProvider, imageCaptureHelperProvider, bootstrapPresenterProvider, kcPreferencesProvider);
  }

  /**
   * Returns its argument unchanged when it is non-null; a null becomes a NullPointerException at
   * the moment a provider's get() runs.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(NewAccountActivity activity) {  
    newAccountActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both setters must have been called before build, and a missing one gives
     * IllegalStateException; calling a setter twice keeps the last value.
     */
    public NewAccountActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerNewAccountActivity_Component(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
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
