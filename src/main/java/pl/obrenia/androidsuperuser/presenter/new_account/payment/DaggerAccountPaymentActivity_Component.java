/*
 * Wires AccountPaymentActivity's dependencies from an ApplicationComponent and an ActivityModule.
 * The Builder requires both, and the constructor hands them to BaseActivityComponentDelegate
 * before running initialize. initialize builds one lookup provider per application-level binding,
 * combines five of them into the CreateAccountPresenter factory and three into the
 * BootstrapPresenter factory, and gives those two plus the superclass's resourcesProvider to
 * AccountPaymentActivity_MembersInjector. Nothing is fetched until inject, which delegates to that
 * injector.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter_Factory;

import rx.Scheduler;

/**
 * Injects AccountPaymentActivity: a new CreateAccountPresenter and BootstrapPresenter over the
 * API, schedulers, Gson and preferences of the application component, and the activity's
 * resources.
 */
@SuppressWarnings("all")
final class DaggerAccountPaymentActivity_Component extends BaseActivityComponentDelegate implements AccountPaymentActivity.Component {
  /**
   * The provider fields are private; each is set once in initialize and used only there to wire
   * the factories together.
   */
  private Provider<Gson> gsonProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<CreateAccountPresenter> createAccountPresenterProvider;
  private Provider<BootstrapPresenter> bootstrapPresenterProvider;
  private MembersInjector<AccountPaymentActivity> accountPaymentActivityMembersInjector;

  private DaggerAccountPaymentActivity_Component(Builder builder) {  
    // initialize reads the inherited applicationComponent and resourcesProvider, so it must follow
    // super(...).
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each Factory repeats the same check inline: it asks applicationComponent anew on every get()
    // and turns a null into a NullPointerException, which surfaces during inject rather than at
    // build.
    this.gsonProvider = new Factory<Gson>() {
      @Override public Gson get() {
        Gson provided = applicationComponent.gson();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.apiServiceProvider = new Factory<ApiService>() {
      @Override public ApiService get() {
        ApiService provided = applicationComponent.apiService();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        Scheduler provided = applicationComponent.networkScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        Scheduler provided = applicationComponent.uiScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        SuperUserPreferences provided = applicationComponent.superUserPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The argument order must match CreateAccountPresenter_Factory.create, and the two scheduler
    // providers share a type, so swapping them would still compile. Every provider passed here is
    // assigned above, which is required because create receives the field's current value.
    this.createAccountPresenterProvider = CreateAccountPresenter_Factory.create(gsonProvider, apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider, superUserPreferencesProvider);
    this.bootstrapPresenterProvider = BootstrapPresenter_Factory.create(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
    // With the no-op supertype injector, BaseActivity's fields receive nothing here;
    // resourcesProvider comes from the superclass, not from applicationComponent.
    this.accountPaymentActivityMembersInjector = AccountPaymentActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), createAccountPresenterProvider, bootstrapPresenterProvider, resourcesProvider);
  }

  /**
   * Each call re-runs the injector and fetches new values from all providers.
   */
  @Override
  public void inject(AccountPaymentActivity activity) {  
    accountPaymentActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if either setter was skipped. The setters themselves throw
     * NullPointerException for a null argument, so an explicit null is caught at the setter rather
     * than here.
     */
    public AccountPaymentActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerAccountPaymentActivity_Component(this);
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
