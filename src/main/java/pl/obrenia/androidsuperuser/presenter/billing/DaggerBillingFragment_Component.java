/*
 * Wires BillingFragment from objects exposed by MainActivity.Component, which every provider here
 * reads on each get() through checkProvided. Builder.build() needs a FragmentModule, a
 * BillingFragment.Module and that component. initialize() links the providers into factories for
 * BillingPresenter, AccountPresenter and BillingAdapter, then into one members injector. Unlike
 * the activity components, it extends no base class, so every provider it uses is made here.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.dao.AccountPresenter_Factory;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

import rx.Scheduler;

/**
 * Injects BillingFragment. The presenter reads the application's BillingDao; the adapter gets the
 * fragment as its Listener through BillingFragment.Module.
 */
@SuppressWarnings("all")
public final class DaggerBillingFragment_Component implements BillingFragment.Component {
  private Provider<BillingDao> billingDaoProvider;
  private Provider<CardsDao> cardsDaoProvider;
  private Provider<BillingPresenter> billingPresenterProvider;
  private Provider<AccountDao> accountDaoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<AccountPresenter> accountPresenterProvider;
  private Provider<Context> activityContextProvider;
  private Provider<LayoutInflater> layoutInflaterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<BillingAdapter.Listener> provideListenerProvider;
  private Provider<BillingAdapter> billingAdapterProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private MembersInjector<BillingFragment> billingFragmentMembersInjector;

  private DaggerBillingFragment_Component(Builder builder) {
    // The builder is checked only when assertions are enabled; build() has already verified each
    // of its fields.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Copied into a final local so the anonymous factories below can capture it.
    final MainActivity.Component component = builder.component;
    this.billingDaoProvider = new Factory<BillingDao>() {
      @Override public BillingDao get() {
        return checkProvided(component.billingDao());
      }
    };
    this.cardsDaoProvider = new Factory<CardsDao>() {
      @Override public CardsDao get() {
        return checkProvided(component.cardsDao());
      }
    };
    // Factories take the provider objects, not values, so the DAOs are asked for only when a
    // presenter is made.
    this.billingPresenterProvider = BillingPresenter_Factory.create(billingDaoProvider, cardsDaoProvider);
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
    // Argument order follows the factory's parameters: account DAO, preferences, network and UI
    // schedulers, then API service.
    this.accountPresenterProvider = AccountPresenter_Factory.create(accountDaoProvider, superUserPreferencesProvider,
        networkSchedulerProvider, uiSchedulerProvider, apiServiceProvider);
    this.activityContextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkProvided(component.activityContext());
      }
    };
    this.layoutInflaterProvider = new Factory<LayoutInflater>() {
      @Override public LayoutInflater get() {
        return checkProvided(component.layoutInflater());
      }
    };
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(component.picasso());
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.resources());
      }
    };
    // The listener is supplied by the Module passed to the builder.
    this.provideListenerProvider = BillingFragment$Module_ProvideListenerFactory.create(builder.module);
    // The raw noOp injector means BillingAdapter gets no field injection; its four constructor
    // arguments come from the providers after it.
    this.billingAdapterProvider = BillingAdapter_Factory.create((MembersInjector) MembersInjectors.noOp(),
        layoutInflaterProvider, picassoProvider, resourcesProvider, provideListenerProvider);
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(component.kcPreferences());
      }
    };
    // The fragment receives six injected members. One is superUserPreferencesProvider, which also
    // feeds AccountPresenter, so both draw from the same component method.
    this.billingFragmentMembersInjector = BillingFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(),
        billingPresenterProvider, accountPresenterProvider, activityContextProvider, billingAdapterProvider,
        kcPreferencesProvider, superUserPreferencesProvider);
  }

  /**
   * Shared null check for every component method. A non-null object passes through unchanged,
   * while null throws a NullPointerException when get() is called, not when the component is
   * built.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(BillingFragment fragment) {
    // Fills the fragment's injected fields from the providers wired in initialize().
    billingFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;
    private BillingFragment.Module module;
    private MainActivity.Component component;

    private Builder() {
    }

    /**
     * Checks run in the order fragmentModule, module, component, so the first missing one is the
     * one reported.
     */
    public BillingFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerBillingFragment_Component(this);
    }

    /**
     * Each setter throws NullPointerException on null at once and returns this for chaining.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(BillingFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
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
