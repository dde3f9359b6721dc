/*
 * Dagger members injector for the success-payment activity. It first runs the BaseActivity
 * injector on the instance, then sets billingPresenter from its provider. create is a static
 * factory equivalent to the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.payment.success;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.presenter.billing.BillingPresenter;

public final class SuccessPaymentActivity_MembersInjector implements MembersInjector<SuccessPaymentActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BillingPresenter> billingPresenterProvider;

  public SuccessPaymentActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingPresenter> billingPresenterProvider) {
    // These asserts run only when JVM assertions are enabled, so otherwise the constructor accepts
    // null arguments.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert billingPresenterProvider != null;
    this.billingPresenterProvider = billingPresenterProvider;
  }

  @Override
  public void injectMembers(SuccessPaymentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get is called on every injection, so whether the presenter instance is shared
    // depends on the provider's scope.
    instance.billingPresenter = billingPresenterProvider.get();
  }

  public static MembersInjector<SuccessPaymentActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingPresenter> billingPresenterProvider) {
    return new SuccessPaymentActivity_MembersInjector(supertypeInjector, billingPresenterProvider);
  }
}
