/*
 * Wires BillingPaymentActivity's dependencies. The constructor passes the builder's
 * ApplicationComponent and ActivityModule to BaseActivityComponentDelegate, then runs initialize.
 * initialize wraps six application-level bindings in providers that query applicationComponent on
 * every get(). It builds the BillingPaymentPresenter factory from them plus factories for
 * StripeFactory and CustomerFactory, and hands the presenter provider and the SuperUserPreferences
 * provider to BillingPaymentActivity_MembersInjector. inject only delegates to that injector, so
 * every lookup happens at inject time.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.stripe.CardsDao;
import pl.obrenia.androidsuperuser.stripe.CustomerFactory_Factory;
import pl.obrenia.androidsuperuser.stripe.StripeFactory_Factory;

import rx.Scheduler;

/**
 * Injects BillingPaymentActivity: a new BillingPaymentPresenter over the application's
 * TransactionService, preferences, schedulers and the shared CardsDao.
 */
@SuppressWarnings("all")
final class DaggerBillingPaymentActivity_Component extends BaseActivityComponentDelegate implements BillingPaymentActivity.Component {
  private Provider<TransactionService> transactionServiceProvider;
  private Provider<KCPreferences> kcPreferencesProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<CardsDao> cardsDaoProvider;
  private Provider<BillingPaymentPresenter> billingPaymentPresenterProvider;
  private MembersInjector<BillingPaymentActivity> billingPaymentActivityMembersInjector;

  /**
   * super(...) must come first, because the providers created in initialize read the inherited
   * applicationComponent.
   */
  private DaggerBillingPaymentActivity_Component(Builder builder) {
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // These six factories hold no value; a null from the application component becomes a
    // NullPointerException through checkProvided when get() is called during inject.
    this.transactionServiceProvider = new Factory<TransactionService>() {
      @Override public TransactionService get() {
        return checkProvided(applicationComponent.transactionService());
      }
    };
    this.kcPreferencesProvider = new Factory<KCPreferences>() {
      @Override public KCPreferences get() {
        return checkProvided(applicationComponent.kcPreferences());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(applicationComponent.superUserPreferences());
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
    this.cardsDaoProvider = new Factory<CardsDao>() {
      @Override public CardsDao get() {
        return checkProvided(applicationComponent.cardsDao());
      }
    };
    // StripeFactory_Factory.create() and CustomerFactory_Factory.create() take no providers, so
    // those two objects depend on nothing from this component. The remaining arguments are
    // positional, and the network and UI scheduler providers share a type, so swapping them still
    // compiles. Each provider must already be assigned above, since create receives the current
    // field value.
    this.billingPaymentPresenterProvider = BillingPaymentPresenter_Factory.create(transactionServiceProvider,
        StripeFactory_Factory.create(), CustomerFactory_Factory.create(), kcPreferencesProvider,
        superUserPreferencesProvider, networkSchedulerProvider, uiSchedulerProvider, cardsDaoProvider);
    // superUserPreferencesProvider goes both to the presenter factory and straight to the
    // activity. The supertype injector is the no-op one, so BaseActivity's fields get nothing
    // here.
    this.billingPaymentActivityMembersInjector = BillingPaymentActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), billingPaymentPresenterProvider, superUserPreferencesProvider);
  }

  /**
   * Returns a non-null argument as is; a null becomes a NullPointerException.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(BillingPaymentActivity activity) {
    billingPaymentActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Both parts are required: a missing one throws IllegalStateException here, and a null passed
     * to a setter throws NullPointerException there.
     */
    public BillingPaymentActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerBillingPaymentActivity_Component(this);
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
