/*
 * Fills the injected fields of BillingPaymentActivity. The BaseActivity members are handled first
 * through the supertype injector, then the presenter and the preferences come from their
 * providers. Each injectMembers call takes one value from each provider.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

public final class BillingPaymentActivity_MembersInjector implements MembersInjector<BillingPaymentActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BillingPaymentPresenter> presenterProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public BillingPaymentActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingPaymentPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
    // These checks run only when Java assertions are enabled; otherwise null providers are stored
    // and fail later, when injectMembers calls them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(BillingPaymentActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are filled before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
  }

  /**
   * Static factory that passes the three arguments straight to the constructor.
   */
  public static MembersInjector<BillingPaymentActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingPaymentPresenter> presenterProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {
      return new BillingPaymentActivity_MembersInjector(supertypeInjector, presenterProvider, superUserPreferencesProvider);
  }
}
