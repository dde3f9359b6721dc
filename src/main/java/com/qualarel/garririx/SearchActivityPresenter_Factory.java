/*
 * A single enum constant acts as a stateless Dagger factory, and each get() constructs a new
 * SearchActivityPresenter.
 */
package com.qualarel.garririx;

import dagger.internal.Factory;

public enum SearchActivityPresenter_Factory implements Factory<SearchActivityPresenter> {
  INSTANCE;
  @Override
  public SearchActivityPresenter get() {
    return new SearchActivityPresenter();
  }

  public static Factory<SearchActivityPresenter> create() {
    return INSTANCE;
  }
}
