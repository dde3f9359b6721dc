/*
 * Fills the three @Inject fields of AccountPaymentActivity. The constructor and create only store
 * the providers. injectMembers rejects a null activity, runs the BaseActivity injector first, then
 * calls get() once on each provider and assigns the results in declaration order.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;

public final class AccountPaymentActivity_MembersInjector implements MembersInjector<AccountPaymentActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CreateAccountPresenter> createAccountPresenterProvider;
  private final Provider<BootstrapPresenter> bootstrapPresenterProvider;
  private final Provider<Resources> resourcesProvider;

  public AccountPaymentActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<CreateAccountPresenter> createAccountPresenterProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider, Provider<Resources> resourcesProvider) {  
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert createAccountPresenterProvider != null;
    this.createAccountPresenterProvider = createAccountPresenterProvider;
    assert bootstrapPresenterProvider != null;
    this.bootstrapPresenterProvider = bootstrapPresenterProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(AccountPaymentActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A fresh value is fetched on every injectMembers call; if a get() throws, the fields below it
    // keep their previous values.
    instance.createAccountPresenter = createAccountPresenterProvider.get();
    instance.bootstrapPresenter = bootstrapPresenterProvider.get();
    instance.resources = resourcesProvider.get();
  }

  /**
   * Takes the same positional parameters as the constructor; the three provider types differ, so a
   * swapped argument fails to compile.
   */
  public static MembersInjector<AccountPaymentActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<CreateAccountPresenter> createAccountPresenterProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider, Provider<Resources> resourcesProvider) {  
      return new AccountPaymentActivity_MembersInjector(supertypeInjector, createAccountPresenterProvider, bootstrapPresenterProvider, resourcesProvider);
  }
}
