/*
 * Builds GroupMembersHelperImpl for Dagger from a presence provider and a current-user provider,
 * reading both on every get call.
 */
package com.qualarel.garririx.groups;

import com.qualarel.chat.dao.CurrentUserDao;
import com.garririx.api.PresenceEncapsulator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupMembersHelperImpl_Factory implements Factory<GroupMembersHelperImpl> {
  private final Provider<PresenceEncapsulator> presenceEncapsulatorProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  public GroupMembersHelperImpl_Factory(
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<CurrentUserDao> currentUserDaoProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails at the first get.
    assert presenceEncapsulatorProvider != null;
    this.presenceEncapsulatorProvider = presenceEncapsulatorProvider;  
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
  }

  @Override
  public GroupMembersHelperImpl get() {  
    // Every call constructs a new helper; the helper holds no state beyond these two dependencies.
    return new GroupMembersHelperImpl(
        presenceEncapsulatorProvider.get(),
        currentUserDaoProvider.get());
  }

  public static Factory<GroupMembersHelperImpl> create(
      Provider<PresenceEncapsulator> presenceEncapsulatorProvider,
      Provider<CurrentUserDao> currentUserDaoProvider) {  
    return new GroupMembersHelperImpl_Factory(
        presenceEncapsulatorProvider,
        currentUserDaoProvider);
  }
}
