/*
 * Builds BillingPaymentPresenter instances for Dagger from one Provider per constructor
 * dependency. The constructor stores the providers, get() asks each one for a value and passes
 * them in the presenter's parameter order, and create() is a static shortcut to the constructor.
 * Each get() call makes a new presenter, which subscribes again to CardsDao and sets up its own
 * pipelines.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.stripe.CardsDao;
import pl.obrenia.androidsuperuser.stripe.CustomerFactory;
import pl.obrenia.androidsuperuser.stripe.StripeFactory;

import rx.Scheduler;

public final class BillingPaymentPresenter_Factory implements Factory<BillingPaymentPresenter> {
  /**
   * The fields follow the presenter constructor's parameter order, which get() must keep.
   */
  private final Provider<TransactionService> transactionServiceProvider;
  private final Provider<StripeFactory> stripeFactoryProvider;
  private final Provider<CustomerFactory> customerFactoryProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  /**
   * Both scheduler providers have the same type, so swapping them would still compile but would
   * swap network and UI threads in the presenter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<CardsDao> cardsDaoProvider;

  public BillingPaymentPresenter_Factory(
      Provider<TransactionService> transactionServiceProvider,
      Provider<StripeFactory> stripeFactoryProvider,
      Provider<CustomerFactory> customerFactoryProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CardsDao> cardsDaoProvider) {
    // These asserts reject null providers only when Java assertions are enabled, and otherwise a
    // null is stored and fails later in get().
    assert transactionServiceProvider != null;
    this.transactionServiceProvider = transactionServiceProvider;
    assert stripeFactoryProvider != null;
    this.stripeFactoryProvider = stripeFactoryProvider;
    assert customerFactoryProvider != null;
    this.customerFactoryProvider = customerFactoryProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert cardsDaoProvider != null;
    this.cardsDaoProvider = cardsDaoProvider;
  }

  /**
   * Takes a value from every provider on each call, so the presenter gets whatever each provider's
   * scope returns at that moment.
   */
  @Override
  public BillingPaymentPresenter get() {
    // The arguments are in constructor order, with the network scheduler before the UI scheduler.
    return new BillingPaymentPresenter(
        transactionServiceProvider.get(),
        stripeFactoryProvider.get(),
        customerFactoryProvider.get(),
        kcPreferencesProvider.get(),
        superUserPreferencesProvider.get(),
        networkSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        cardsDaoProvider.get());
  }

  /**
   * Same as calling the constructor, but returned as the Factory interface type.
   */
  public static Factory<BillingPaymentPresenter> create(
      Provider<TransactionService> transactionServiceProvider,
      Provider<StripeFactory> stripeFactoryProvider,
      Provider<CustomerFactory> customerFactoryProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<CardsDao> cardsDaoProvider) {
    return new BillingPaymentPresenter_Factory(transactionServiceProvider, stripeFactoryProvider, customerFactoryProvider, kcPreferencesProvider, superUserPreferencesProvider, networkSchedulerProvider, uiSchedulerProvider, cardsDaoProvider);
  }
}
