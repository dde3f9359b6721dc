/*
 * Supplies SpinnerAdapter instances to the dependency graph by forwarding to
 * EditAccountActivity.Module.provideSpinnerAdapter, with Resources taken from a provider.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.helper.SpinnerAdapter;

public final class EditAccountActivity$Module_ProvideSpinnerAdapterFactory implements Factory<SpinnerAdapter> {
  private final EditAccountActivity.Module module;
  private final Provider<Resources> resourcesProvider;

  /**
   * The asserts only run when Java assertions are enabled. Otherwise a null argument is accepted
   * here and fails later in get().
   */
  public EditAccountActivity$Module_ProvideSpinnerAdapterFactory(EditAccountActivity.Module module, Provider<Resources> resourcesProvider) {  
    assert module != null;
    this.module = module;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override 
  public SpinnerAdapter get() {  
    SpinnerAdapter provided = module.provideSpinnerAdapter(resourcesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SpinnerAdapter> create(EditAccountActivity.Module module, Provider<Resources> resourcesProvider) {  
    return new EditAccountActivity$Module_ProvideSpinnerAdapterFactory(module, resourcesProvider);
  }
}
