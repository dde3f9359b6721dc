/*
 * Dagger factory that builds a FollowSuperUsersHelper from three providers, each asked for its
 * value on every get() call.
 */
package com.garririx.api.superUser.dao;

import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowSuperUsersHelper_Factory implements Factory<FollowSuperUsersHelper> {
  private final Provider<SuperUsersDao> superUsersDaoProvider;
  private final Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;
  private final Provider<FollowSuperUsersHelper.SuperUserPlaceholderProvider>
      superUserPlaceholderProvider;

  public FollowSuperUsersHelper_Factory(
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<FollowSuperUsersHelper.SuperUserPlaceholderProvider> superUserPlaceholderProvider) {
    // These null checks run only when the JVM enables assertions with -ea. Otherwise a null
    // provider is stored and fails later in get() with a NullPointerException.
    assert superUsersDaoProvider != null;
    this.superUsersDaoProvider = superUsersDaoProvider;
    assert subscribedSuperUsersDaoProvider != null;
    this.subscribedSuperUsersDaoProvider = subscribedSuperUsersDaoProvider;
    assert superUserPlaceholderProvider != null;
    this.superUserPlaceholderProvider = superUserPlaceholderProvider;
  }

  @Override
  public FollowSuperUsersHelper get() {
    // Each call constructs a new helper and pulls fresh values from all three providers, so
    // whether the DAOs are shared depends on how the providers are scoped.
    return new FollowSuperUsersHelper(
        superUsersDaoProvider.get(),
        subscribedSuperUsersDaoProvider.get(),
        superUserPlaceholderProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<FollowSuperUsersHelper> create(
      Provider<SuperUsersDao> superUsersDaoProvider,
      Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider,
      Provider<FollowSuperUsersHelper.SuperUserPlaceholderProvider> superUserPlaceholderProvider) {
    return new FollowSuperUsersHelper_Factory(
        superUsersDaoProvider, subscribedSuperUsersDaoProvider, superUserPlaceholderProvider);
  }
}
