/*
 * Builds MessagesDao instances for dependency injection from nine providers, one for each
 * constructor dependency. The constructor stores the providers, and create is a static shortcut to
 * that constructor. get asks every provider for a value and passes the nine values to the
 * MessagesDao constructor in its parameter order. No instance is cached here, so each get returns
 * a new MessagesDao.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.database.MessageLoadMoreTokenDatabase;
import com.qualarel.chat.database.MessagesDatabase;
import com.qualarel.chat.rest.Rpc;
import com.qualarel.keyvalue.IdGenerator;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class MessagesDao_Factory implements Factory<MessagesDao> {
  /**
   * The provider fields are fixed at construction and read only by get, which calls each of them
   * once for every MessagesDao it creates.
   */
  private final Provider<IdGenerator> idGeneratorProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<MessagesDatabase> messagesDatabaseProvider;

  private final Provider<MessageLoadMoreTokenDatabase> messageLoadMoreTokenDatabaseProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<AuthTokenFactory> authTokenFactoryProvider;

  private final Provider<Rpc> rpcProvider;

  private final Provider<NetworkObservableProvider> networkObservableProvider;

  public MessagesDao_Factory(
      Provider<IdGenerator> idGeneratorProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessagesDatabase> messagesDatabaseProvider,
      Provider<MessageLoadMoreTokenDatabase> messageLoadMoreTokenDatabaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<AuthTokenFactory> authTokenFactoryProvider,
      Provider<Rpc> rpcProvider,
      Provider<NetworkObservableProvider> networkObservableProvider) {
    // The asserts reject a null provider only when the JVM runs with assertions enabled. Otherwise
    // a null provider is stored and fails with a NullPointerException the first time get calls it.
    assert idGeneratorProvider != null;
    this.idGeneratorProvider = idGeneratorProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert messagesDatabaseProvider != null;
    this.messagesDatabaseProvider = messagesDatabaseProvider;
    assert messageLoadMoreTokenDatabaseProvider != null;
    this.messageLoadMoreTokenDatabaseProvider = messageLoadMoreTokenDatabaseProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert authTokenFactoryProvider != null;
    this.authTokenFactoryProvider = authTokenFactoryProvider;
    assert rpcProvider != null;
    this.rpcProvider = rpcProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
  }

  @Override
  public MessagesDao get() {
    // Arguments are passed by position, so their order must match the MessagesDao constructor.
    // Each call builds its dependencies from whatever the providers return at that moment.
    return new MessagesDao(
        idGeneratorProvider.get(),
        networkSchedulerProvider.get(),
        messagesDatabaseProvider.get(),
        messageLoadMoreTokenDatabaseProvider.get(),
        conversationsDaoProvider.get(),
        currentUserDaoProvider.get(),
        authTokenFactoryProvider.get(),
        rpcProvider.get(),
        networkObservableProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, but typed as Factory so callers
   * depend only on the interface.
   */
  public static Factory<MessagesDao> create(
      Provider<IdGenerator> idGeneratorProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<MessagesDatabase> messagesDatabaseProvider,
      Provider<MessageLoadMoreTokenDatabase> messageLoadMoreTokenDatabaseProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<AuthTokenFactory> authTokenFactoryProvider,
      Provider<Rpc> rpcProvider,
      Provider<NetworkObservableProvider> networkObservableProvider) {  
    return new MessagesDao_Factory(
        idGeneratorProvider,
        networkSchedulerProvider,
        messagesDatabaseProvider,
        messageLoadMoreTokenDatabaseProvider,
        conversationsDaoProvider,
        currentUserDaoProvider,
        authTokenFactoryProvider,
        rpcProvider,
        networkObservableProvider);
  }
}
