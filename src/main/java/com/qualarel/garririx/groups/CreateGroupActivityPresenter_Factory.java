/*
 * Enum-based Dagger factory; the presenter needs no dependencies, so one shared INSTANCE creates
 * each new presenter.
 */
package com.qualarel.garririx.groups;

import dagger.internal.Factory;

public enum CreateGroupActivityPresenter_Factory implements Factory<CreateGroupActivityPresenter> {
  INSTANCE;

  @Override
  public CreateGroupActivityPresenter get() {  
    return new CreateGroupActivityPresenter();
  }

  public static Factory<CreateGroupActivityPresenter> create() {  
    return INSTANCE;
  }
}
