/*
 * Implements Dagger's Factory for ChatsBasePresenter: it keeps one javax.inject Provider per
 * constructor argument. On every get() it asks each provider for a value and passes the eleven
 * values, in a fixed order, to a new ChatsBasePresenter. The static create method and the public
 * constructor build the factory in the same way, and the factory holds no state besides the
 * providers.
 */
package com.qualarel.garririx.chats;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.chat.KingingProvider;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.protobuf.ByteString;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChatsBasePresenter_Factory implements Factory<ChatsBasePresenter> {
  /**
   * The UI and network scheduler providers have the same type, so only their position tells them
   * apart. Swapping them in the constructor or in create still compiles, but hands the wrong
   * scheduler to the presenter.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<LastMessageHelper> lastMessageHelperProvider;

  private final Provider<KingingProvider> kingingProvider;

  private final Provider<ActionModeHelper<ByteString>> actionModeHelperProvider;

  private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;

  private final Provider<MessagesDao> messagesDaoProvider;

  private final Provider<ConversationsDao> conversationsDaoProvider;

  private final Provider<CurrentUserDao> currentUserDaoProvider;

  private final Provider<ChatsBasePresenter.BitmapLoader> bitmapLoaderProvider;

  /**
   * Each assert runs only when the JVM has assertions enabled. Without them a null provider is
   * stored anyway and fails later, with a NullPointerException on the first get().
   */
  public ChatsBasePresenter_Factory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<LastMessageHelper> lastMessageHelperProvider,
      Provider<KingingProvider> kingingProvider,
      Provider<ActionModeHelper<ByteString>> actionModeHelperProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ChatsBasePresenter.BitmapLoader> bitmapLoaderProvider) {
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert webSocketProvider != null;
    this.webSocketProvider = webSocketProvider;
    assert lastMessageHelperProvider != null;
    this.lastMessageHelperProvider = lastMessageHelperProvider;
    assert kingingProvider != null;
    this.kingingProvider = kingingProvider;
    assert actionModeHelperProvider != null;
    this.actionModeHelperProvider = actionModeHelperProvider;
    assert usersAndContactsDaoProvider != null;
    this.usersAndContactsDaoProvider = usersAndContactsDaoProvider;
    assert messagesDaoProvider != null;
    this.messagesDaoProvider = messagesDaoProvider;
    assert conversationsDaoProvider != null;
    this.conversationsDaoProvider = conversationsDaoProvider;
    assert currentUserDaoProvider != null;
    this.currentUserDaoProvider = currentUserDaoProvider;
    assert bitmapLoaderProvider != null;
    this.bitmapLoaderProvider = bitmapLoaderProvider;
  }

  @Override
  public ChatsBasePresenter get() {
    // A new ChatsBasePresenter is built on every call, even when a provider hands back a shared
    // instance. The arguments must stay in the order of the ChatsBasePresenter constructor, which
    // takes two Scheduler values in a row.
    return new ChatsBasePresenter(
        uiSchedulerProvider.get(),
        networkSchedulerProvider.get(),
        webSocketProvider.get(),
        lastMessageHelperProvider.get(),
        kingingProvider.get(),
        actionModeHelperProvider.get(),
        usersAndContactsDaoProvider.get(),
        messagesDaoProvider.get(),
        conversationsDaoProvider.get(),
        currentUserDaoProvider.get(),
        bitmapLoaderProvider.get());
  }

  /**
   * Does the same as calling the constructor, but returns the result typed as Factory, so callers
   * depend only on get().
   */
  public static Factory<ChatsBasePresenter> create(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<LastMessageHelper> lastMessageHelperProvider,
      Provider<KingingProvider> kingingProvider,
      Provider<ActionModeHelper<ByteString>> actionModeHelperProvider,
      Provider<UsersAndContactsDao> usersAndContactsDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<ConversationsDao> conversationsDaoProvider,
      Provider<CurrentUserDao> currentUserDaoProvider,
      Provider<ChatsBasePresenter.BitmapLoader> bitmapLoaderProvider) {
    return new ChatsBasePresenter_Factory(uiSchedulerProvider, networkSchedulerProvider, webSocketProvider, lastMessageHelperProvider, kingingProvider, actionModeHelperProvider, usersAndContactsDaoProvider, messagesDaoProvider, conversationsDaoProvider, currentUserDaoProvider, bitmapLoaderProvider);
  }
}
