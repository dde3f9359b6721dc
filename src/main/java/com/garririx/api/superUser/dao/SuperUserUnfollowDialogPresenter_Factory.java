/*
 * Dagger factory that creates a SuperUserUnfollowDialogPresenter from a provider of the user id
 * string and a provider of the helper.
 */
package com.garririx.api.superUser.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperUserUnfollowDialogPresenter_Factory
    implements Factory<SuperUserUnfollowDialogPresenter> {
  private final Provider<String> userIdProvider;
  private final Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider;

  public SuperUserUnfollowDialogPresenter_Factory(
      Provider<String> userIdProvider,
      Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    // Checked only under -ea; with assertions off, a null provider surfaces as a
    // NullPointerException when get() runs.
    assert userIdProvider != null;
    this.userIdProvider = userIdProvider;
    assert followSuperUsersHelperProvider != null;
    this.followSuperUsersHelperProvider = followSuperUsersHelperProvider;
  }

  @Override
  public SuperUserUnfollowDialogPresenter get() {
    // Each get() yields a new presenter, reading the id and the helper from their providers at
    // that moment.
    return new SuperUserUnfollowDialogPresenter(
        userIdProvider.get(), followSuperUsersHelperProvider.get());
  }

  public static Factory<SuperUserUnfollowDialogPresenter> create(
      Provider<String> userIdProvider,
      Provider<FollowSuperUsersHelper> followSuperUsersHelperProvider) {
    return new SuperUserUnfollowDialogPresenter_Factory(
        userIdProvider, followSuperUsersHelperProvider);
  }
}
