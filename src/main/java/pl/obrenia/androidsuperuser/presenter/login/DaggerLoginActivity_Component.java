/*
 * Builds the injector for LoginActivity on top of BaseActivityComponentDelegate, which receives
 * the application component and activity module from the Builder. initialize wraps three
 * application-component accessors in null-checking Factories. It combines the UI scheduler with
 * the inherited activity context provider in the login presenter factory, then passes everything
 * to LoginActivity_MembersInjector. Both Builder values are required before build().
 */
package pl.obrenia.androidsuperuser.presenter.login;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BindHelper_Factory;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

import rx.Scheduler;

/**
 * Injects LoginActivity: a new LoginPresenter (over the activity context, a BindHelper and the UI
 * scheduler) and the preferences from the application component.
 */
@SuppressWarnings("all")
final class DaggerLoginActivity_Component extends BaseActivityComponentDelegate implements LoginActivity.Component {
  /**
   * Each provider is set once in initialize. Each Factory calls the application component again on
   * every get().
   */
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<LoginPresenter> loginPresenterProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * initialize reads the inherited applicationComponent and activityContextProvider, so the super
   * call with the Builder's values has to come first.
   */
  private DaggerLoginActivity_Component(Builder builder) {  
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        // A null scheduler from the application component raises NullPointerException at get()
        // time rather than reaching the presenter.
        Scheduler provided = applicationComponent.uiScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The presenter receives the activity context, a helper from BindHelper_Factory.create() and
    // the UI scheduler, in that argument order.
    this.loginPresenterProvider = LoginPresenter_Factory.create(activityContextProvider, BindHelper_Factory.create(), uiSchedulerProvider);
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        SuperUserPreferences provided = applicationComponent.superUserPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        KCPreferences provided = applicationComponent.kcPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The order must match LoginActivity_MembersInjector.create: supertype injector, presenter,
    // both preferences, then the activity context. With the no-op supertype injector, no inherited
    // fields are filled from here.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), loginPresenterProvider, superUserPreferencesProvider, kcPreferencesProvider, activityContextProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {  
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if either value was never set, before the superclass
     * constructor receives a null.
     */
    public LoginActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerLoginActivity_Component(this);
    }
  
    /**
     * Null is refused here, so build() only has to detect a value that was never set.
     */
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
