/*
 * Builds SettingsPresenter instances for injection, pulling a CurrentUserDao from the held
 * provider on every get, so each call yields a fresh presenter.
 */
package com.qualarel.garririx.settings;

import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<CurrentUserDao> currentUserDaoProvider;

  public SettingsPresenter_Factory(Provider<CurrentUserDao> currentUserDaoProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, in
    // get.
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
  }

  @Override
  public SettingsPresenter get() {
    return new SettingsPresenter(currentUserDaoProvider.get());
  }

  public static Factory<SettingsPresenter> create(Provider<CurrentUserDao> currentUserDaoProvider) {
    return new SettingsPresenter_Factory(currentUserDaoProvider);
  }
}
