/*
 * Assembles the injection graph for SuccessPaymentActivity. The Builder requires an application
 * component and an activity module, and the constructor passes both to
 * BaseActivityComponentDelegate. initialize then chains two DAO providers from the application
 * component into BillingPresenter_Factory, and that factory into the activity's members injector.
 * inject() hands an activity to that injector.
 */
package pl.obrenia.androidsuperuser.presenter.payment.success;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.presenter.billing.BillingPresenter;
import pl.obrenia.androidsuperuser.presenter.billing.BillingPresenter_Factory;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

/**
 * Injects SuccessPaymentActivity with a new BillingPresenter over the application's BillingDao and
 * CardsDao.
 */
@SuppressWarnings("all")
final class DaggerSuccessPaymentActivity_Component extends BaseActivityComponentDelegate implements SuccessPaymentActivity.Component {
  private Provider<BillingDao> billingDaoProvider;
  private Provider<CardsDao> cardsDaoProvider;
  private Provider<BillingPresenter> billingPresenterProvider;
  private MembersInjector<SuccessPaymentActivity> successPaymentActivityMembersInjector;

  private DaggerSuccessPaymentActivity_Component(Builder builder) {
    // The base class must hold applicationComponent before initialize, because the Factory
    // wrappers below read it on every get().
    super(builder.applicationComponent, builder.activityModule);
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // A null from applicationComponent throws when get() is called, not when the component is
    // built, so a missing binding only shows up once injection runs.
    this.billingDaoProvider = new Factory<BillingDao>() {
      @Override public BillingDao get() {
        BillingDao provided = applicationComponent.billingDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.cardsDaoProvider = new Factory<CardsDao>() {
      @Override public CardsDao get() {
        CardsDao provided = applicationComponent.cardsDao();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Receives the provider objects, so both must be assigned above this line; moved earlier, it
    // would receive nulls.
    this.billingPresenterProvider = BillingPresenter_Factory.create(billingDaoProvider, cardsDaoProvider);
    // A no-op MembersInjector fills the first slot, and billingPresenterProvider the second.
    this.successPaymentActivityMembersInjector = SuccessPaymentActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(), billingPresenterProvider);
  }

  @Override
  public void inject(SuccessPaymentActivity activity) {
    successPaymentActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private MainApplication.ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The setters throw NullPointerException on a null argument, while this throws
     * IllegalStateException when a setter was never called, so the two failures tell the cases
     * apart.
     */
    public SuccessPaymentActivity.Component build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerSuccessPaymentActivity_Component(this);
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
