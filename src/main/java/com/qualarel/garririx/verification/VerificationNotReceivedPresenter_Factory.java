/*
 * Dagger factory that builds a VerificationNotReceivedPresenter and holds one provider per
 * constructor argument. Each get() pulls the verification DAO, current-user DAO and device DAO in
 * that order and constructs a new presenter, which wires its own streams in its constructor.
 */
package com.qualarel.garririx.verification;

import com.garririx.model.CurrentUserDao;
import com.garririx.model.DeviceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationNotReceivedPresenter_Factory
    implements Factory<VerificationNotReceivedPresenter> {
  private final Provider<VerificationDao> verificationDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  public VerificationNotReceivedPresenter_Factory(
      Provider<VerificationDao> verificationDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    // Checked only when assertions are enabled; with them off, a null provider surfaces as an
    // exception the first time get() runs.
    assert verificationDaoProvider != null;
    this.verificationDaoProvider = verificationDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert deviceDaoProvider != null;
    this.deviceDaoProvider = deviceDaoProvider;
  }

  @Override
  public VerificationNotReceivedPresenter get() {
    return new VerificationNotReceivedPresenter(
        verificationDaoProvider.get(),
        currentUserDaoProvider.get(),
        deviceDaoProvider.get());
  }

  public static Factory<VerificationNotReceivedPresenter> create(
      Provider<VerificationDao> verificationDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    return new VerificationNotReceivedPresenter_Factory(
        verificationDaoProvider,
        currentUserDaoProvider,
        deviceDaoProvider);
  }
}
