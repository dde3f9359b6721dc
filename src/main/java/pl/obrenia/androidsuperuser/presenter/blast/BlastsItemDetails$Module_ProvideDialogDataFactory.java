/*
 * Supplies the BlastsItemDetailsData held by a BlastsItemDetails.Module to the Dagger graph. Each
 * get() asks the module for its value and rejects null.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import dagger.internal.Factory;

import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

public final class BlastsItemDetails$Module_ProvideDialogDataFactory implements Factory<BlastsPresenter.BlastsItemDetailsData> {
  private final BlastsItemDetails.Module module;

  public BlastsItemDetails$Module_ProvideDialogDataFactory(BlastsItemDetails.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BlastsPresenter.BlastsItemDetailsData get() {  
    // The module returns its stored object, so every call yields that same instance.
    BlastsPresenter.BlastsItemDetailsData provided = module.provideDialogData();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BlastsPresenter.BlastsItemDetailsData> create(BlastsItemDetails.Module module) {  
    return new BlastsItemDetails$Module_ProvideDialogDataFactory(module);
  }
}
