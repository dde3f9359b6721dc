/*
 * Builds a CallStatusPresenter for Dagger from a SinchDao provider. It asks the provider again on
 * each get call and creates a new presenter every time. The static create method only wraps the
 * constructor.
 */
package com.qualarel.garririx.calling;

import com.garririx.model.sinch.SinchDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallStatusPresenter_Factory implements Factory<CallStatusPresenter> {
  private final Provider<SinchDao> sinchDaoProvider;

  public CallStatusPresenter_Factory(Provider<SinchDao> sinchDaoProvider) {
    assert sinchDaoProvider != null;
    this.sinchDaoProvider = sinchDaoProvider;
  }

  @Override
  public CallStatusPresenter get() {
    return new CallStatusPresenter(sinchDaoProvider.get());
  }

  public static Factory<CallStatusPresenter> create(Provider<SinchDao> sinchDaoProvider) {
    return new CallStatusPresenter_Factory(sinchDaoProvider);
  }
}
