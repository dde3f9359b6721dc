/*
 * Single-instance factory: the presenter has no dependencies, so get just calls its constructor,
 * creating a new presenter each time.
 */
package com.qualarel.garririx.groups;

import dagger.internal.Factory;

public enum GroupProfileActivityPresenter_Factory implements Factory<GroupProfileActivityPresenter> {
  INSTANCE;

  @Override
  public GroupProfileActivityPresenter get() {  
    return new GroupProfileActivityPresenter();
  }

  public static Factory<GroupProfileActivityPresenter> create() {  
    return INSTANCE;
  }
}
