package com.qualarel.chat.dao;

import com.qualarel.chat.database.UnreadMessagesDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnreadMessagesDaos_Factory implements Factory<UnreadMessagesDaos> {
  private final Provider<UnreadMessagesDatabase> databaseProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  public UnreadMessagesDaos_Factory(Provider<UnreadMessagesDatabase> databaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
  }

  @Override
  public UnreadMessagesDaos get() {
    return new UnreadMessagesDaos(
        databaseProvider.get(),
        conversationsDaoProvider.get(),
        currentUserDaoProvider.get());
  }

  public static Factory<UnreadMessagesDaos> create(Provider<UnreadMessagesDatabase> databaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider) {
    return new UnreadMessagesDaos_Factory(
        databaseProvider,
        conversationsDaoProvider,
        currentUserDaoProvider);
  }
}
