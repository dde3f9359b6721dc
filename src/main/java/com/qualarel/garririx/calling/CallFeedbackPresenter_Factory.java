/*
 * Builds CallFeedbackPresenter instances for Dagger from two providers, one for the user id string
 * and one for the DAO. Each get call asks both providers again and constructs a new presenter, so
 * this factory caches nothing. The static create method only wraps the constructor.
 */
package com.qualarel.garririx.calling;

import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallFeedbackPresenter_Factory implements Factory<CallFeedbackPresenter> {
  private final Provider<String> userIdProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  public CallFeedbackPresenter_Factory(
      Provider<String> userIdProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
    // These null checks are Java assertions, so they run only when the JVM has assertions enabled,
    // for example with -ea.
    assert userIdProvider != null;
    this.userIdProvider = userIdProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
  }

  @Override
  public CallFeedbackPresenter get() {
    return new CallFeedbackPresenter(userIdProvider.get(), usersAndContactsDaoProvider.get());
  }

  public static Factory<CallFeedbackPresenter> create(
      Provider<String> userIdProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider) {
    return new CallFeedbackPresenter_Factory(userIdProvider, usersAndContactsDaoProvider);
  }
}
