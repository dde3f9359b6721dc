/*
 * Fills BillingHistoryActivity's presenter and adapter fields from two providers, after first
 * running the injector for its BaseActivity part.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;

public final class BillingHistoryActivity_MembersInjector implements MembersInjector<BillingHistoryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BillingHistoryPresenter> presenterProvider;
  private final Provider<BillingHistoryAdapter> adapterProvider;

  public BillingHistoryActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingHistoryPresenter> presenterProvider, Provider<BillingHistoryAdapter> adapterProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails with a NullPointerException on the first injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public void injectMembers(BillingHistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first. Because the null instance was rejected above, no
    // provider is called for a null target.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }

  public static MembersInjector<BillingHistoryActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<BillingHistoryPresenter> presenterProvider, Provider<BillingHistoryAdapter> adapterProvider) {
    return new BillingHistoryActivity_MembersInjector(supertypeInjector, presenterProvider, adapterProvider);
  }
}
