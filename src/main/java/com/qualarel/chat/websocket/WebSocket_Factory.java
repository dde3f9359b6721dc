/*
 * Builds WebSocket instances for Dagger by taking one value from each of nineteen stored providers
 * and passing them, in a fixed order, to the WebSocket constructor. The constructor only stores
 * the providers and resolves nothing. Every call to get() asks each provider again and returns a
 * new WebSocket. The static create method is how the providers are wired in from outside. Two
 * providers share the Scheduler type, so they are told apart only by their position in the
 * argument list.
 */
package com.qualarel.chat.websocket;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.CurrentUserPresenceDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.PingDao;
import com.qualarel.chat.dao.PresencesDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.database.NextTokenDatabase;
import com.qualarel.chat.rest.Rpc;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class WebSocket_Factory implements Factory<WebSocket> {
  /**
   * Supplies the first Scheduler argument of WebSocket, while threadSchedulerProvider supplies the
   * second. Both have the same type, so swapping them in the constructor call would still compile
   * but would hand each scheduler to the wrong parameter.
   */
  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<ConnectionProvider> connectionProvider;

  private final Provider<AuthTokenFactory> authTokenFactoryProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<PresencesDao> presencesDaoProvider;

  private final Provider<UnreadMessagesDaos> unreadMessagesDaosProvider;

  private final Provider<ReadMessagesDaos> readMessagesDaosProvider;

  private final Provider<ReceiptStatusDaos> receiptStatusDaosProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<TypingDaos> typingDaosProvider;

  private final Provider<CurrentUserPresenceDao> currentUserPresenceDaoProvider;

  private final Provider<PingDao> pingDaoProvider;

  private final Provider<MessagesTasksDao> messagesTasksDaoProvider;

  private final Provider<NetworkObservableProvider> networkObservableProvider;

  private final Provider<Rpc> rpcProvider;

  private final Provider<NextTokenDatabase> nextTokenDatabaseProvider;

  /**
   * WakeLock is a nested type of WebSocket, so this provider is bound to that class and not to a
   * top-level type.
   */
  private final Provider<WebSocket.WakeLock> wakeLockProvider;

  /**
   * Providers are kept but not called here, so building the factory resolves no dependency and
   * cannot fail on one.
   */
  public WebSocket_Factory(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<ConnectionProvider> connectionProvider,
      Provider<AuthTokenFactory> authTokenFactoryProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<PresencesDao> presencesDaoProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<ReadMessagesDaos> readMessagesDaosProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<CurrentUserPresenceDao> currentUserPresenceDaoProvider,
      Provider<PingDao> pingDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Rpc> rpcProvider,
      Provider<NextTokenDatabase> nextTokenDatabaseProvider,
      Provider<WebSocket.WakeLock> wakeLockProvider) {  
    // These checks are Java assert statements, which run only when the JVM has assertions enabled.
    // Without that, a null provider is stored silently and fails with a NullPointerException at
    // the first get().
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert threadSchedulerProvider != null;
    this.threadSchedulerProvider = threadSchedulerProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert authTokenFactoryProvider != null;
    this.authTokenFactoryProvider = authTokenFactoryProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert presencesDaoProvider != null;
    this.presencesDaoProvider = presencesDaoProvider;
    assert unreadMessagesDaosProvider != null;
    this.unreadMessagesDaosProvider = unreadMessagesDaosProvider;
    assert readMessagesDaosProvider != null;
    this.readMessagesDaosProvider = readMessagesDaosProvider;
    assert receiptStatusDaosProvider != null;
    this.receiptStatusDaosProvider = receiptStatusDaosProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert typingDaosProvider != null;
    this.typingDaosProvider = typingDaosProvider;
    assert currentUserPresenceDaoProvider != null;
    this.currentUserPresenceDaoProvider = currentUserPresenceDaoProvider;
    assert pingDaoProvider != null;
    this.pingDaoProvider = pingDaoProvider;
    assert messagesTasksDaoProvider != null;
    this.messagesTasksDaoProvider = messagesTasksDaoProvider;
    assert networkObservableProvider != null;
    this.networkObservableProvider = networkObservableProvider;
    assert rpcProvider != null;
    this.rpcProvider = rpcProvider;
    assert nextTokenDatabaseProvider != null;
    this.nextTokenDatabaseProvider = nextTokenDatabaseProvider;
    assert wakeLockProvider != null;
    this.wakeLockProvider = wakeLockProvider;
  }

  @Override
  public WebSocket get() {    
    // The argument order must match the WebSocket constructor's parameters exactly. Java evaluates
    // the provider calls left to right, so if one provider throws, the later providers are never
    // asked and no WebSocket is built.
    return new WebSocket(
        networkSchedulerProvider.get(), 
        threadSchedulerProvider.get(), 
        connectionProvider.get(), 
        authTokenFactoryProvider.get(), 
        conversationsDaoProvider.get(), 
        messagesDaoProvider.get(), 
        presencesDaoProvider.get(), 
        unreadMessagesDaosProvider.get(), 
        readMessagesDaosProvider.get(), 
        receiptStatusDaosProvider.get(), 
        currentUserDaoProvider.get(), 
        typingDaosProvider.get(), 
        currentUserPresenceDaoProvider.get(), 
        pingDaoProvider.get(), 
        messagesTasksDaoProvider.get(), 
        networkObservableProvider.get(), 
        rpcProvider.get(), 
        nextTokenDatabaseProvider.get(), 
        wakeLockProvider.get());
  }

  /**
   * Takes the same nineteen providers as the constructor and only forwards them to it. The result
   * is returned typed as Factory<WebSocket>.
   */
  public static Factory<WebSocket> create(
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<ConnectionProvider> connectionProvider,
      Provider<AuthTokenFactory> authTokenFactoryProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<PresencesDao> presencesDaoProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<ReadMessagesDaos> readMessagesDaosProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<CurrentUserPresenceDao> currentUserPresenceDaoProvider,
      Provider<PingDao> pingDaoProvider,
      Provider<MessagesTasksDao> messagesTasksDaoProvider,
      Provider<NetworkObservableProvider> networkObservableProvider,
      Provider<Rpc> rpcProvider,
      Provider<NextTokenDatabase> nextTokenDatabaseProvider,
      Provider<WebSocket.WakeLock> wakeLockProvider) {  
    return new WebSocket_Factory(
        networkSchedulerProvider, 
        threadSchedulerProvider, 
        connectionProvider, 
        authTokenFactoryProvider, 
        conversationsDaoProvider, 
        messagesDaoProvider, 
        presencesDaoProvider, 
        unreadMessagesDaosProvider, 
        readMessagesDaosProvider, 
        receiptStatusDaosProvider, 
        currentUserDaoProvider, 
        typingDaosProvider, 
        currentUserPresenceDaoProvider, 
        pingDaoProvider, 
        messagesTasksDaoProvider, 
        networkObservableProvider, 
        rpcProvider, 
        nextTokenDatabaseProvider, 
        wakeLockProvider);
  }
}
