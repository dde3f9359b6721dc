/*
 * Dagger factory that builds a new BlastsItemDetailsPresenter around whatever details data the
 * provider returns on each get() call.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlastsItemDetailsPresenter_Factory implements Factory<BlastsItemDetailsPresenter> {
  private final Provider<BlastsPresenter.BlastsItemDetailsData> dialogDataProvider;

  public BlastsItemDetailsPresenter_Factory(
      Provider<BlastsPresenter.BlastsItemDetailsData> dialogDataProvider) {  
    assert dialogDataProvider != null;
    this.dialogDataProvider = dialogDataProvider;
  }

  @Override
  public BlastsItemDetailsPresenter get() {  
    // A new presenter is built on every call, wrapping a fresh provider result.
    return new BlastsItemDetailsPresenter(dialogDataProvider.get());
  }

  public static Factory<BlastsItemDetailsPresenter> create(
      Provider<BlastsPresenter.BlastsItemDetailsData> dialogDataProvider) {
    return new BlastsItemDetailsPresenter_Factory(dialogDataProvider);
  }
}
