/*
 * Builds a ReadMessagesDaos by taking one value from each of its four providers and passing them
 * to the constructor. The providers are stored once and read only in get(), so each get() call
 * creates a new instance.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.ReadMessagesDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ReadMessagesDaos_Factory implements Factory<ReadMessagesDaos> {
  private final Provider<ReadMessagesDatabase> databaseProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public ReadMessagesDaos_Factory(Provider<ReadMessagesDatabase> databaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    // These asserts reject null providers only when assertions are enabled. Otherwise a null
    // provider fails later, in get().
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public ReadMessagesDaos get() {
    // Provider values are taken in the constructor's parameter order: database, conversations dao,
    // current user dao, network scheduler.
    return new ReadMessagesDaos(
        databaseProvider.get(),
        conversationsDaoProvider.get(),
        currentUserDaoProvider.get(),
        networkSchedulerProvider.get());
  }

  /**
   * Static alternative to the constructor that returns the new factory typed as Factory.
   */
  public static Factory<ReadMessagesDaos> create(Provider<ReadMessagesDatabase> databaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new ReadMessagesDaos_Factory(
        databaseProvider,
        conversationsDaoProvider,
        currentUserDaoProvider,
        networkSchedulerProvider);
  }
}
