/*
 * Fills BillingFragment's @Inject fields. injectMembers rejects a null fragment, then runs the
 * BaseNavigationFragment injector so the inherited fields are set, then assigns one value from
 * each of six providers. The constructor and create take the same seven collaborators in the same
 * order and assert that each one is non-null. get() is called on every provider for every
 * injection, so whether two fragments share an instance depends only on how each provider is
 * scoped.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;

public final class BillingFragment_MembersInjector implements MembersInjector<BillingFragment> {
  /**
   * Sets the fields that BaseNavigationFragment declares, which this class does not assign itself.
   */
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  private final Provider<BillingPresenter> billingPresenterProvider;
  private final Provider<AccountPresenter> accountPresenterProvider;
  private final Provider<Context> contextProvider;
  private final Provider<BillingAdapter> adapterProvider;
  private final Provider<KCPreferences> kcPreferencesProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public BillingFragment_MembersInjector(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<BillingPresenter> billingPresenterProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Context> contextProvider,
      Provider<BillingAdapter> adapterProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert billingPresenterProvider != null;
    this.billingPresenterProvider = billingPresenterProvider;
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert kcPreferencesProvider != null;
    this.kcPreferencesProvider = kcPreferencesProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(BillingFragment instance) {  
    // An explicit exception makes a null fragment fail here, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each assignment reads only its own provider, so the order of these six lines does not change
    // the result.
    instance.billingPresenter = billingPresenterProvider.get();
    instance.accountPresenter = accountPresenterProvider.get();
    instance.context = contextProvider.get();
    instance.adapter = adapterProvider.get();
    instance.kcPreferences = kcPreferencesProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
  }

  /**
   * Returns the same injector as the constructor; the arguments must be passed in the
   * constructor's order.
   */
  public static MembersInjector<BillingFragment> create(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<BillingPresenter> billingPresenterProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Context> contextProvider,
      Provider<BillingAdapter> adapterProvider,
      Provider<KCPreferences> kcPreferencesProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    return new BillingFragment_MembersInjector(supertypeInjector, billingPresenterProvider, accountPresenterProvider, contextProvider, adapterProvider, kcPreferencesProvider, superUserPreferencesProvider);
  }
}
