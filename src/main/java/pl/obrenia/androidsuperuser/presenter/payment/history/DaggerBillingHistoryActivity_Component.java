/*
 * Builds the injection graph for BillingHistoryActivity. The Builder collects the application
 * component and activity module, and the constructor hands both to BaseActivityComponentDelegate
 * before initialize wires the providers. Application services are read through anonymous Factory
 * wrappers that ask the application component on every get(). These wrappers feed
 * BillingHistoryPresenter_Factory and BillingHistoryAdapter_Factory, and inject() runs the
 * resulting members injector on an activity.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

import rx.Scheduler;

/**
 * Injects BillingHistoryActivity with a new presenter over the application's ApiService and a new
 * adapter over the activity's inflater and resources.
 */
@SuppressWarnings("all")
final class DaggerBillingHistoryActivity_Component extends BaseActivityComponentDelegate implements BillingHistoryActivity.Component {
  private Provider<ApiService> apiServiceProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<BillingHistoryPresenter> billingHistoryPresenterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<BillingHistoryAdapter> billingHistoryAdapterProvider;
  private MembersInjector<BillingHistoryActivity> billingHistoryActivityMembersInjector;

  private DaggerBillingHistoryActivity_Component(Builder builder) {
    // super must run before initialize, because initialize uses the inherited
    // applicationComponent, layoutInflaterProvider and resourcesProvider.
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // get() asks applicationComponent each time and caches nothing. A null answer throws through
    // checkProvided when get() runs, not when the component is built.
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
    // The three service providers must be assigned before this line, because create() receives the
    // provider objects themselves; moved earlier, it would receive nulls.
    this.billingHistoryPresenterProvider = BillingHistoryPresenter_Factory.create(apiServiceProvider,
        networkSchedulerProvider, uiSchedulerProvider);
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // With a no-op members injector, the adapter gets only its constructor arguments;
    // layoutInflaterProvider and resourcesProvider come from the delegate base class.
    this.billingHistoryAdapterProvider = BillingHistoryAdapter_Factory.create((MembersInjector) MembersInjectors.noOp(),
        layoutInflaterProvider, picassoProvider, resourcesProvider);
    this.billingHistoryActivityMembersInjector = BillingHistoryActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), billingHistoryPresenterProvider, billingHistoryAdapterProvider);
  }

  /**
   * Turns a null from a component method into a NullPointerException at the point of use, instead
   * of returning it.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(BillingHistoryActivity activity) {
    billingHistoryActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The setters already reject null, so these checks only catch a setter that was never called,
     * and they throw IllegalStateException rather than NullPointerException.
     */
    public BillingHistoryActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerBillingHistoryActivity_Component(this);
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
