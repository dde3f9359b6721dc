/*
 * Dagger factory for BillingPresenter. Each get() asks both providers for their current BillingDao
 * and CardsDao and passes them to a new presenter, so whether those objects are shared depends on
 * the providers' scopes. Null providers are caught only when Java assertions are enabled.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

public final class BillingPresenter_Factory implements Factory<BillingPresenter> {
  private final Provider<BillingDao> billingDaoProvider;

  private final Provider<CardsDao> cardsDaoProvider;

  public BillingPresenter_Factory(
      Provider<BillingDao> billingDaoProvider, Provider<CardsDao> cardsDaoProvider) {
    assert billingDaoProvider != null;
    this.billingDaoProvider = billingDaoProvider;
    assert cardsDaoProvider != null;
    this.cardsDaoProvider = cardsDaoProvider;
  }

  @Override
  public BillingPresenter get() {
    return new BillingPresenter(billingDaoProvider.get(), cardsDaoProvider.get());
  }

  public static Factory<BillingPresenter> create(
      Provider<BillingDao> billingDaoProvider, Provider<CardsDao> cardsDaoProvider) {
    return new BillingPresenter_Factory(billingDaoProvider, cardsDaoProvider);
  }
}
