/*
 * Builds and holds the object graph for AfterLoginActivity. The builder collects the application
 * component, ActivityModule and AfterLoginActivity.Module. The constructor hands the first two to
 * BaseActivityComponentDelegate, then initialize() wires the providers in dependency order. Each
 * application-level value is a thin Factory that asks the application component on every get().
 * inject() runs the finished members injector, which fills the activity's fields from those
 * providers. Nothing is created until some provider's get() is called.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BindHelper_Factory;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter_Factory;

import rx.Scheduler;

/**
 * Injects AfterLoginActivity: a new AfterLoginPresenter (over the application's accounts DAO and a
 * new BootstrapPresenter), the adapter with the activity as its listener (AfterLoginActivity.Module),
 * a LoginPresenter and the preferences.
 */
@SuppressWarnings("all")
final class DaggerAfterLoginActivity_Component extends BaseActivityComponentDelegate implements AfterLoginActivity.Component {
  private Provider<SuperUserAccountsDao> superUserAccountsDaoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<BootstrapPresenter> bootstrapPresenterProvider;
  private Provider<AfterLoginPresenter> afterLoginPresenterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<AfterLoginAdapter.Listener> listenerProvider;
  private Provider<Resources> applicationResourcesProvider;
  private Provider<AfterLoginAdapter> afterLoginAdapterProvider;
  private Provider<LoginPresenter> loginPresenterProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private MembersInjector<AfterLoginActivity> afterLoginActivityMembersInjector;

  /**
   * super must run first. initialize reads the inherited activityContextProvider and
   * resourcesProvider, and the Factory wrappers read applicationComponent; this class sets none of
   * these itself.
   */
  private DaggerAfterLoginActivity_Component(Builder builder) {  
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each wrapper asks the application component on every get(), with no caching here, so whether
    // a value is reused is up to the application component.
    this.superUserAccountsDaoProvider = new Factory<SuperUserAccountsDao>() {
      @Override public SuperUserAccountsDao get() {
        return checkProvided(applicationComponent.superUserAccountsDao());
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
    // Each create call receives the provider objects as they are at that moment. Every provider is
    // therefore assigned before the first factory that takes it; moving a line above its inputs
    // would pass null.
    this.bootstrapPresenterProvider = BootstrapPresenter_Factory.create(apiServiceProvider, networkSchedulerProvider, uiSchedulerProvider);
    this.afterLoginPresenterProvider = AfterLoginPresenter_Factory.create(superUserAccountsDaoProvider, superUserPreferencesProvider, bootstrapPresenterProvider);
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(applicationComponent.picasso());
      }
    };
    // The listener comes from the Module set on the builder, which build() guarantees is non-null.
    this.listenerProvider = AfterLoginActivity$Module_ListenerFactory.create(builder.module);
    this.applicationResourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(applicationComponent.applicationResources());
      }
    };
    // MembersInjectors.noOp() is a members injector that does nothing, so the adapter gets only
    // its constructor arguments. The raw cast fits it to the expected generic type.
    this.afterLoginAdapterProvider = AfterLoginAdapter_Factory.create((MembersInjector) MembersInjectors.noOp(), picassoProvider, listenerProvider, applicationResourcesProvider);
    this.loginPresenterProvider = LoginPresenter_Factory.create(activityContextProvider, BindHelper_Factory.create(), uiSchedulerProvider);
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(applicationComponent.kcPreferences());
      }
    };
    // superUserPreferencesProvider is shared with AfterLoginPresenter, but sharing the provider
    // does not mean sharing an instance: each get() asks the application component again.
    this.afterLoginActivityMembersInjector = AfterLoginActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), afterLoginPresenterProvider, activityContextProvider, afterLoginAdapterProvider, resourcesProvider, superUserPreferencesProvider, loginPresenterProvider, kcPreferencesProvider);
  }

  /**
   * Guards every application-component value, so a null fails here at injection time instead of
   * later in the activity.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  /**
   * Works only on a built component. No factory here is wrapped in a caching provider, so each
   * call creates fresh presenters and a fresh adapter.
   */
  @Override
  public void inject(AfterLoginActivity activity) {  
    afterLoginActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Setters reject null at once, and calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private AfterLoginActivity.Module module;
    private MainApplication.ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * All three parts are required. A missing one fails with IllegalStateException, checked in the
     * order activityModule, module, applicationComponent.
     */
    public AfterLoginActivity.Component build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerAfterLoginActivity_Component(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    public Builder module(AfterLoginActivity.Module module) {  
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
