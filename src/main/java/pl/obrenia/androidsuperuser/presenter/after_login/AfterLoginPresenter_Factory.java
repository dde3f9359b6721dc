/*
 * Creates a new AfterLoginPresenter on every get, reading the accounts DAO, preferences and
 * bootstrap presenter from their providers at that moment. Unlike the adapter's factory, it has no
 * member-injection step. Because the presenter's constructor subscribes to its streams, each get
 * starts a new subscription chain. create wraps the three providers in a factory.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;

public final class AfterLoginPresenter_Factory implements Factory<AfterLoginPresenter> {
  private final Provider<SuperUserAccountsDao> accountsDaoProvider;

  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  private final Provider<BootstrapPresenter> bootstrapPresenterProvider;

  public AfterLoginPresenter_Factory(Provider<SuperUserAccountsDao> accountsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider) {  
    // Null providers are rejected here only when Java assertions are enabled.
    assert accountsDaoProvider != null;
    this.accountsDaoProvider = accountsDaoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert bootstrapPresenterProvider != null;
    this.bootstrapPresenterProvider = bootstrapPresenterProvider;
  }

  @Override
  public AfterLoginPresenter get() {    
    return new AfterLoginPresenter(accountsDaoProvider.get(), superUserPreferencesProvider.get(), bootstrapPresenterProvider.get());
  }

  public static Factory<AfterLoginPresenter> create(Provider<SuperUserAccountsDao> accountsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider, Provider<BootstrapPresenter> bootstrapPresenterProvider) {  
    return new AfterLoginPresenter_Factory(accountsDaoProvider, superUserPreferencesProvider, bootstrapPresenterProvider);
  }
}
