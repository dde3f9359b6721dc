/*
 * Wires SettingsFragment's dependencies from a MainActivity.Component and a FragmentModule.
 * initialize wraps eight parent-component methods in forwarding factories, each passing its result
 * through checkProvided. It feeds the shared providers into the two presenter factories and, with
 * the lifecycle provider taken from the FragmentModule, into SettingsFragment_MembersInjector. The
 * same DAO, preference and scheduler providers serve both presenters, so whether the presenters
 * receive the same instances depends on the parent component. inject reuses the one injector built
 * in the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_LifecycleMainObservableFactory;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.dao.AccountPresenter_Factory;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.Scheduler;

/**
 * Injects SettingsFragment: a new SettingsPresenter and AccountPresenter per injection, over the
 * API, DAOs, preferences and schedulers of MainActivity's component, and the fragment's lifecycle.
 */
@SuppressWarnings("all")
public final class DaggerSettingsFragment_Component implements SettingsFragment.Component {
  /**
   * Every field is assigned once in initialize and is non-null afterwards.
   */
  private Provider<ApiService> apiServiceProvider;
  private Provider<AccountDao> accountDaoProvider;
  private Provider<SuperUserAccountsDao> superUserAccountsDaoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<Context> activityContextProvider;
  private Provider<SettingsPresenter> settingsPresenterProvider;
  private Provider<AccountPresenter> accountPresenterProvider;
  private Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private DaggerSettingsFragment_Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Read from the builder once here; the anonymous factories capture this local, so the
    // component keeps no reference to the builder.
    final MainActivity.Component component = builder.component;
    this.apiServiceProvider = new Factory<ApiService>() {
      @Override public ApiService get() {
        return checkProvided(component.apiService());
      }
    };
    this.accountDaoProvider = new Factory<AccountDao>() {
      @Override public AccountDao get() {
        return checkProvided(component.accountDao());
      }
    };
    this.superUserAccountsDaoProvider = new Factory<SuperUserAccountsDao>() {
      @Override public SuperUserAccountsDao get() {
        return checkProvided(component.superUserAccountsDao());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(component.superUserPreferences());
      }
    };
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(component.kcPreferences());
      }
    };
    // The two Scheduler providers share a type and differ only in which parent method they call,
    // networkScheduler or uiScheduler.
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.networkScheduler());
      }
    };
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.uiScheduler());
      }
    };
    this.activityContextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkProvided(component.activityContext());
      }
    };
    // Arguments are positional and must match SettingsPresenter_Factory.create; the two Scheduler
    // providers could be swapped without a compile error, so their order needs care.
    this.settingsPresenterProvider = SettingsPresenter_Factory.create(apiServiceProvider, accountDaoProvider, superUserAccountsDaoProvider, superUserPreferencesProvider, networkSchedulerProvider, uiSchedulerProvider);
    // AccountPresenter_Factory takes the same kinds of provider in a different order, with the API
    // service last.
    this.accountPresenterProvider = AccountPresenter_Factory.create(accountDaoProvider, superUserPreferencesProvider, networkSchedulerProvider, uiSchedulerProvider, apiServiceProvider);
    // This is the only binding drawn from the FragmentModule, which is why build insists on
    // fragmentModule.
    this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
    // After the no-op supertype injector, the order is settings presenter, account presenter,
    // preferences, lifecycle observable, kcPreferences, activity context, matching create's
    // parameters.
    this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), settingsPresenterProvider, accountPresenterProvider, superUserPreferencesProvider, lifecycleMainObservableProvider, kcPreferencesProvider, activityContextProvider);
  }

  /**
   * Shared null guard for every forwarding factory: it returns its argument unchanged, or throws
   * NullPointerException when the parent component yields null.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {  
    // Each call asks every provider again; fields of a fragment injected earlier are left as they
    // were.
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private MainActivity.Component component;
  
    private Builder() {  
    }
  
    public SettingsFragment.Component build() {  
      // fragmentModule is checked before component; either one missing gives
      // IllegalStateException.
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerSettingsFragment_Component(this);
    }
  
    public Builder fragmentModule(FragmentModule fragmentModule) {  
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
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
