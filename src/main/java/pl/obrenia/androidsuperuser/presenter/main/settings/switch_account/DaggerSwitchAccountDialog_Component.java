/*
 * Builds the dialog's graph from the host's MainActivity.Component. Two forwarding factories, each
 * guarded by checkProvided, are handed to SwitchAccountDialog_MembersInjector in the constructor,
 * and inject runs that injector on the given dialog. The Builder demands both a
 * DialogFragmentModule and a parent component before build succeeds.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings.switch_account;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.DialogFragmentModule;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

/**
 * Injects SwitchAccountDialog with the accounts DAO and the page preferences of MainActivity's
 * component.
 */
@SuppressWarnings("all")
public final class DaggerSwitchAccountDialog_Component implements SwitchAccountDialog.Component {
  private Provider<SuperUserAccountsDao> superUserAccountsDaoProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  private MembersInjector<SwitchAccountDialog> switchAccountDialogMembersInjector;

  private DaggerSwitchAccountDialog_Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Captured once by both factories, so later setter calls on the builder do not change this
    // component's source.
    final MainActivity.Component component = builder.component;
    this.superUserAccountsDaoProvider = new Factory<SuperUserAccountsDao>() {
      @Override public SuperUserAccountsDao get() {
        // Each get() asks the parent anew; no instance is cached here.
        return checkProvided(component.superUserAccountsDao());
      }
    };
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(component.superUserPreferences());
      }
    };
    // Provider order follows create's parameters: accounts DAO, then preferences. The no-op cast
    // means BaseDialogFragment's own fields get nothing on this path.
    this.switchAccountDialogMembersInjector = SwitchAccountDialog_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), superUserAccountsDaoProvider, superUserPreferencesProvider);
  }

  /**
   * Returns its argument, or throws NullPointerException when the parent component's method
   * returned null.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(SwitchAccountDialog dialog) {  
    switchAccountDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private DialogFragmentModule dialogFragmentModule;
    private MainActivity.Component component;
  
    private Builder() {  
    }
  
    public SwitchAccountDialog.Component build() {  
      // The dialog fragment module is checked first, then the component; either one missing makes
      // build throw IllegalStateException.
      if (dialogFragmentModule == null) {
        throw new IllegalStateException("dialogFragmentModule must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerSwitchAccountDialog_Component(this);
    }
  
    public Builder dialogFragmentModule(DialogFragmentModule dialogFragmentModule) {  
      // Null is refused here with a NullPointerException named after the argument, before build is
      // reached.
      if (dialogFragmentModule == null) {
        throw new NullPointerException("dialogFragmentModule");
      }
      this.dialogFragmentModule = dialogFragmentModule;
      return this;
    }
  
    public Builder component(MainActivity.Component component) {  
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
