/*
 * Sets SwitchAccountDialog's accounts DAO and preferences from two providers after running the
 * BaseDialogFragment injector. The dialog component creates one through create and reuses it for
 * each inject call.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings.switch_account;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseDialogFragment;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;

public final class SwitchAccountDialog_MembersInjector implements MembersInjector<SwitchAccountDialog> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<SuperUserAccountsDao> superUserAccountsDaoProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;

  public SwitchAccountDialog_MembersInjector(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<SuperUserAccountsDao> superUserAccountsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
    // Active only with assertions enabled; otherwise a null provider would show up as a
    // NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert superUserAccountsDaoProvider != null;
    this.superUserAccountsDaoProvider = superUserAccountsDaoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
  }

  @Override
  public void injectMembers(SwitchAccountDialog instance) {  
    // A null dialog is refused before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype first, then the subclass fields, with each provider asked once per call.
    supertypeInjector.injectMembers(instance);
    instance.superUserAccountsDao = superUserAccountsDaoProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
  }

  public static MembersInjector<SwitchAccountDialog> create(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<SuperUserAccountsDao> superUserAccountsDaoProvider, Provider<SuperUserPreferences> superUserPreferencesProvider) {  
      // create and the constructor take the same arguments in the same order.
      return new SwitchAccountDialog_MembersInjector(supertypeInjector, superUserAccountsDaoProvider, superUserPreferencesProvider);
  }
}
