/*
 * Builds MainActivity's component on top of BaseActivityComponentDelegate. initialize wraps
 * application-component accessors in null-checking Factories and builds an account presenter from
 * five of them. It also builds a login presenter from the inherited activity context, then hands
 * both presenters, Picasso and both preferences to MainActivity_MembersInjector.
 * notificationHelper and amazonHelper pass straight through to the application component. Both
 * Builder values must be set before build().
 */
package pl.obrenia.androidsuperuser.presenter.main;

import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BindHelper_Factory;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.dao.AccountPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter_Factory;

import rx.Scheduler;

/**
 * MainActivity's component: the shared activity bindings (BaseActivityComponentDelegate) plus the
 * helpers the section fragments take from it, and the activity's own members.
 */
public final class DaggerMainActivity_Component extends BaseActivityComponentDelegate implements MainActivity.Component {
  /**
   * Only providers that outlive initialize are fields. The ones used solely to build the account
   * presenter stay local.
   */
  private Provider<AccountPresenter> accountPresenterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<LoginPresenter> loginPresenterProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerMainActivity_Component(Builder builder) {
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Local because only AccountPresenter_Factory below captures it. Each get() calls the
    // application component again and turns a null into a NullPointerException.
    final Provider<AccountDao> accountDaoProvider = new Factory<AccountDao>() {
      @Override
      public AccountDao get() {
        AccountDao provided = applicationComponent.accountDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // A field, because it feeds both the account presenter and the activity's own preferences
    // field.
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override
      public SuperUserPreferences get() {
        SuperUserPreferences provided = applicationComponent.superUserPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    final Provider<Scheduler> networkSchedulerProvider = new Factory<Scheduler>() {
      @Override
      public Scheduler get() {
        Scheduler provided = applicationComponent.networkScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Shared by the account presenter and login presenter factories.
    final Provider<Scheduler> uiSchedulerProvider = new Factory<Scheduler>() {
      @Override
      public Scheduler get() {
        Scheduler provided = applicationComponent.uiScheduler();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    final Provider<ApiService> apiServiceProvider = new Factory<ApiService>() {
      @Override
      public ApiService get() {
        ApiService provided = applicationComponent.apiService();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Argument order follows AccountPresenter_Factory.create: DAO, preferences, network scheduler,
    // UI scheduler, API service.
    this.accountPresenterProvider = AccountPresenter_Factory.create(accountDaoProvider,
        superUserPreferencesProvider, networkSchedulerProvider, uiSchedulerProvider, apiServiceProvider);
    this.picassoProvider = new Factory<Picasso>() {
      @Override
      public Picasso get() {
        Picasso provided = applicationComponent.picasso();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Wired the same way as in the login screen's component: inherited activity context, a
    // BindHelper factory and the UI scheduler.
    this.loginPresenterProvider = LoginPresenter_Factory.create(activityContextProvider,
        BindHelper_Factory.create(), uiSchedulerProvider);
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override
      public KCPreferences get() {
        KCPreferences provided = applicationComponent.kcPreferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Argument order must match MainActivity_MembersInjector.create. With the no-op supertype
    // injector, BaseActivity fields are not filled from here.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), accountPresenterProvider, picassoProvider,
        loginPresenterProvider, kcPreferencesProvider, superUserPreferencesProvider);
  }

  /**
   * Unlike the Factory wrappers, this makes no null check: whatever the application component
   * returns goes straight to the caller.
   */
  @Override
  public TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper() {
    return applicationComponent.notificationHelper();
  }

  /**
   * Passed through the same way, without a null check.
   */
  @Override
  public TimelineDao.AmazonHelper amazonHelper() {
    return applicationComponent.amazonHelper();
  }

  /**
   * Fills the activity's five fields through the injector built in initialize.
   */
  @Override
  public void inject(@Nonnull MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when either value is missing, before the superclass constructor
     * receives it.
     */
    public MainActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerMainActivity_Component(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Null is refused at once, so build() only reports values that were never set.
     */
    public Builder applicationComponent(MainApplication.ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
