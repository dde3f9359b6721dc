/*
 * Creates SettingsQrCodePresenter instances for injection, taking a CurrentUserDao from its
 * provider on each get, so every call returns a new presenter.
 */
package com.qualarel.garririx.settings;

import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsQrCodePresenter_Factory implements Factory<SettingsQrCodePresenter> {
  private final Provider<CurrentUserDao> currentUserDaoProvider;

  public SettingsQrCodePresenter_Factory(Provider<CurrentUserDao> currentUserDaoProvider) {
    // Runs only with Java assertions enabled; otherwise the provider is stored unchecked.
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
  }

  @Override
  public SettingsQrCodePresenter get() {
    // The provider is consulted on each call, so the DAO passed in follows whatever scope that
    // provider keeps.
    return new SettingsQrCodePresenter(currentUserDaoProvider.get());
  }

  public static Factory<SettingsQrCodePresenter> create(
      Provider<CurrentUserDao> currentUserDaoProvider) {
    return new SettingsQrCodePresenter_Factory(currentUserDaoProvider);
  }
}
