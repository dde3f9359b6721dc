/*
 * Dagger factory that builds a new DraftPresenter on every get(), using the DraftDao from its
 * single provider.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.timeline.dao.DraftDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftPresenter_Factory implements Factory<DraftPresenter> {
  private final Provider<DraftDao> draftDaoProvider;

  public DraftPresenter_Factory(Provider<DraftDao> draftDaoProvider) {
    // This assertion is only checked when assertions are enabled. Otherwise a null provider fails
    // at get().
    assert draftDaoProvider != null;
    this.draftDaoProvider = draftDaoProvider;
  }

  @Override
  public DraftPresenter get() {
    return new DraftPresenter(draftDaoProvider.get());
  }

  public static Factory<DraftPresenter> create(Provider<DraftDao> draftDaoProvider) {
    return new DraftPresenter_Factory(draftDaoProvider);
  }
}
