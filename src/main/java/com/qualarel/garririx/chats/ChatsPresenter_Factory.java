/*
 * Builds ChatsPresenter instances for the Dagger graph from the twelve providers this factory
 * holds. Either the static create method or the constructor stores the providers, and nothing is
 * fetched from them at that point. Each get call pulls one value from every provider in a fixed
 * order and passes them by position to the ChatsPresenter constructor. The factory keeps no other
 * state, so every get call returns a new ChatsPresenter object.
 */
package com.qualarel.garririx.chats;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.websocket.WebSocket;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChatsPresenter_Factory implements Factory<ChatsPresenter> {
  /**
   * Two providers share the type Provider<Scheduler> and are told apart only by their position in
   * the constructor and in the presenter call. Swapping the ui and network arguments would still
   * compile but would hand the presenter the wrong scheduler.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<UnreadMessagesDaos> unreadMessagesDaosProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  private final Provider<TypingDaos> typingDaosProvider;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<ReceiptStatusDaos> receiptStatusDaosProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  /**
   * This DAO comes from com.garririx.model and is a different type from the chat CurrentUserDao
   * above. Both are passed to the presenter.
   */
  private final Provider<com.garririx.model.CurrentUserDao> userDaoProvider;

  /**
   * Supplies the debug flag that goes straight to the presenter, and it is read again on every get
   * call.
   */
  private final Provider<Boolean> inDebugProvider;

  /**
   * The presenter receives its ChatsBasePresenter from this provider, so whether presenters share
   * one base instance depends on how that binding is scoped, not on this factory.
   */
  private final Provider<ChatsBasePresenter> chatsBasePresenterProvider;

  public ChatsPresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<com.garririx.model.CurrentUserDao> userDaoProvider,
      Provider<Boolean> inDebugProvider,
      Provider<ChatsBasePresenter> chatsBasePresenterProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later in get with a NullPointerException.
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert unreadMessagesDaosProvider != null;
    this.unreadMessagesDaosProvider = unreadMessagesDaosProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert typingDaosProvider != null;
    this.typingDaosProvider = typingDaosProvider;
    assert webSocketProvider != null;
    this.webSocketProvider = webSocketProvider;
    assert receiptStatusDaosProvider != null;
    this.receiptStatusDaosProvider = receiptStatusDaosProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert inDebugProvider != null;
    this.inDebugProvider = inDebugProvider;
    assert chatsBasePresenterProvider != null;
    this.chatsBasePresenterProvider = chatsBasePresenterProvider;
  }

  @Override
  public ChatsPresenter get() {
    // Every provider is queried each time this runs. An unscoped provider therefore gives each new
    // presenter a fresh object, while a scoped one keeps handing back the same instance.
    return new ChatsPresenter(
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        conversationsDaoProvider.get(),
        unreadMessagesDaosProvider.get(),
        usersAndContactsDaoProvider.get(),
        typingDaosProvider.get(),
        webSocketProvider.get(),
        receiptStatusDaosProvider.get(),
        currentUserDaoProvider.get(),
        userDaoProvider.get(),
        inDebugProvider.get(),
        chatsBasePresenterProvider.get());
  }

  /**
   * Only forwards its twelve providers, in the same order, to the constructor and adds no caching,
   * so the returned factory still builds a new presenter on each get.
   */
  public static Factory<ChatsPresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<UnreadMessagesDaos> unreadMessagesDaosProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<TypingDaos> typingDaosProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<ReceiptStatusDaos> receiptStatusDaosProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<com.garririx.model.CurrentUserDao> userDaoProvider,
      Provider<Boolean> inDebugProvider,
      Provider<ChatsBasePresenter> chatsBasePresenterProvider) {
    return new ChatsPresenter_Factory(
        uiSchedulerProvider,
        networkSchedulerProvider,
        conversationsDaoProvider,
        unreadMessagesDaosProvider,
        usersAndContactsDaoProvider,
        typingDaosProvider,
        webSocketProvider,
        receiptStatusDaosProvider,
        currentUserDaoProvider,
        userDaoProvider,
        inDebugProvider,
        chatsBasePresenterProvider);
  }
}
