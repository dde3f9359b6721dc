/*
 * Builds the injector for an InsightsRankFragment from a parent MainActivity.Component. initialize
 * wraps each parent accessor it needs in a Factory that calls the accessor on every get() and
 * rejects null. It feeds these wrappers into the adapter, rank-presenter and account-presenter
 * factories, and those into the fragment's members injector. Callers must set both the fragment
 * module and the parent component on the Builder before build(); inject() then fills a fragment's
 * fields.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.dao.AccountPresenter_Factory;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

import rx.Scheduler;

/**
 * Injects InsightsRankFragment. The rank presenter reads the application's SuperUserInsightsDao,
 * so every rank page shares one rank stream; adapter and presenters are new per injection.
 */
@SuppressWarnings("all")
public final class DaggerInsightsRankFragment_Component implements InsightsRankFragment.Component {
  /**
   * Each provider is set once in initialize and only read later. The Factory wrappers declared
   * here keep no value, so each get() asks the parent component again.
   */
  private Provider<LayoutInflater> layoutInflaterProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<InsightsRankAdapter> insightsRankAdapterProvider;
  private Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;
  private Provider<InsightsRankPresenter> insightsRankPresenterProvider;
  private Provider<AccountDao> accountDaoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<AccountPresenter> accountPresenterProvider;
  private MembersInjector<InsightsRankFragment> insightsRankFragmentMembersInjector;

  /**
   * All wiring happens in initialize, so a component is usable as soon as build() returns.
   */
  private DaggerInsightsRankFragment_Component(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final MainActivity.Component component = builder.component;
    // The parent is captured in a final local so the anonymous factories can read it. The accessor
    // runs at get() time, not here, so nothing is fetched from the parent while the graph is being
    // wired.
    this.layoutInflaterProvider = new Factory<LayoutInflater>() {
      @Override public LayoutInflater get() {
        return checkProvided(component.layoutInflater());
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.resources());
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(component.picasso());
      }
    };
    // A no-op injector is passed for the adapter's supertype, so only its constructor arguments
    // are supplied. The raw cast adapts the untyped no-op injector.
    this.insightsRankAdapterProvider = InsightsRankAdapter_Factory.create((MembersInjector) MembersInjectors.noOp(),
        layoutInflaterProvider, resourcesProvider, picassoProvider);
    this.superUserInsightsDaoProvider = new Factory<SuperUserInsightsDao>() {
      @Override public SuperUserInsightsDao get() {
        return checkProvided(component.superUserInsightsDao());
      }
    };
    // The rank presenter is built from the DAO provider alone.
    this.insightsRankPresenterProvider = InsightsRankPresenter_Factory.create(superUserInsightsDaoProvider);
    this.accountDaoProvider = new Factory<AccountDao>() {
      @Override public AccountDao get() {
        return checkProvided(component.accountDao());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(component.superUserPreferences());
      }
    };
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
    this.apiServiceProvider = new Factory<ApiService>() {
      @Override public ApiService get() {
        return checkProvided(component.apiService());
      }
    };
    // Five providers, in the order AccountPresenter_Factory.create takes them: DAO, preferences,
    // network scheduler, UI scheduler, API service.
    this.accountPresenterProvider = AccountPresenter_Factory.create(accountDaoProvider, superUserPreferencesProvider,
        networkSchedulerProvider, uiSchedulerProvider, apiServiceProvider);
    // The argument order must match InsightsRankFragment_MembersInjector.create. The picasso and
    // resources wrappers are reused, so the fragment and its adapter reach the parent through the
    // same providers.
    this.insightsRankFragmentMembersInjector = InsightsRankFragment_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), insightsRankAdapterProvider, insightsRankPresenterProvider,
        accountPresenterProvider, picassoProvider, resourcesProvider);
  }

  /**
   * Turns a null from a parent accessor into an immediate NullPointerException at get() time,
   * instead of letting null reach a constructor or field.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  /**
   * Delegates to the injector built in initialize. Calling it twice on one fragment fetches every
   * dependency again.
   */
  @Override
  public void inject(InsightsRankFragment fragment) {
    insightsRankFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private MainActivity.Component component;

    private Builder() {
    }

    /**
     * Both setters must have been called. A missing value throws IllegalStateException here rather
     * than failing later during injection.
     */
    public InsightsRankFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerInsightsRankFragment_Component(this);
    }

    /**
     * Null is refused at once, so build() only has to catch a value that was never set.
     */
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
