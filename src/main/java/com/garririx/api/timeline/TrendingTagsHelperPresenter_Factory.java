/*
 * Dagger factory as a single-constant enum: get builds a new TrendingTagsHelperPresenter on every
 * call, and create returns that one constant.
 */
package com.garririx.api.timeline;

import dagger.internal.Factory;

public enum TrendingTagsHelperPresenter_Factory implements Factory<TrendingTagsHelperPresenter> {
  INSTANCE;

  @Override
  public TrendingTagsHelperPresenter get() {
    return new TrendingTagsHelperPresenter();
  }

  public static Factory<TrendingTagsHelperPresenter> create() {
    return INSTANCE;
  }
}
