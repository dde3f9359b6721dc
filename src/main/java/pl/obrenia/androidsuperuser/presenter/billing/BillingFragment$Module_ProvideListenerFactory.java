/*
 * Supplies BillingAdapter.Listener from BillingFragment.Module: each get() calls the module's
 * provideListener and rejects a null result, so consumers always get a non-null listener.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import dagger.internal.Factory;

public final class BillingFragment$Module_ProvideListenerFactory implements Factory<BillingAdapter.Listener> {
  private final BillingFragment.Module module;

  public BillingFragment$Module_ProvideListenerFactory(BillingFragment.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BillingAdapter.Listener get() {    
    BillingAdapter.Listener provided = module.provideListener();
    // provideListener is not marked nullable, so a null return is treated as an error and is never
    // passed on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BillingAdapter.Listener> create(BillingFragment.Module module) {  
    return new BillingFragment$Module_ProvideListenerFactory(module);
  }
}
