/*
 * Dagger factory that builds a ChatsArchivedPresenter from ten providers, one per constructor
 * parameter. The constructor stores each provider after an assert, get() queries every provider
 * and calls the presenter constructor in its parameter order, and create() is a static wrapper
 * around the factory constructor. No instance is cached, so each get() returns a new presenter;
 * whether the dependencies themselves are shared depends on the providers.
 */
package com.qualarel.garririx.chats;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.garririx.model.websocket.UsersAndContactsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChatsArchivedPresenter_Factory implements Factory<ChatsArchivedPresenter> {
    /**
     * The two Scheduler providers share a type, so only their position tells the UI scheduler from
     * the network scheduler.
     */
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<Scheduler> networkSchedulerProvider;
    private final Provider<ConversationsDao> conversationsDaoProvider;
    private final Provider<UnreadMessagesDaos> unreadMessagesDaosProvider;
    private final Provider<UsersAndContactsDao> usersAndContactsDaoProvider;
    private final Provider<TypingDaos> typingDaosProvider;
    private final Provider<ReceiptStatusDaos> receiptStatusDaosProvider;
    /**
     * Two CurrentUserDao providers from different packages: this one supplies the chat DAO type,
     * userDaoProvider the com.garririx.model type that the presenter reads the archive time from.
     */
    private final Provider<CurrentUserDao> currentUserDaoProvider;
    private final Provider<com.garririx.model.CurrentUserDao> userDaoProvider;
    /**
     * Supplies the ChatsBasePresenter that sorting, item mapping and navigation are delegated to.
     */
    private final Provider<ChatsBasePresenter> chatsBasePresenterProvider;

    public ChatsArchivedPresenter_Factory(Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> networkSchedulerProvider, Provider<ConversationsDao> conversationsDaoProvider, Provider<UnreadMessagesDaos> unreadMessagesDaosProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<TypingDaos> typingDaosProvider, Provider<ReceiptStatusDaos> receiptStatusDaosProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<com.garririx.model.CurrentUserDao> userDaoProvider, Provider<ChatsBasePresenter> chatsBasePresenterProvider) {
        // These asserts run only with assertions enabled; without them a null provider is stored
        // and fails with a NullPointerException on the first get.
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
        assert receiptStatusDaosProvider != null;
        this.receiptStatusDaosProvider = receiptStatusDaosProvider;
        assert currentUserDaoProvider != null;
        this.currentUserDaoProvider = currentUserDaoProvider;
        assert userDaoProvider != null;
        this.userDaoProvider = userDaoProvider;
        assert chatsBasePresenterProvider != null;
        this.chatsBasePresenterProvider = chatsBasePresenterProvider;
    }

    public ChatsArchivedPresenter get() {
        // Arguments must follow the constructor order exactly; swapping the UI and network
        // scheduler providers would still compile but run the list building on the other
        // scheduler.
        return new ChatsArchivedPresenter(uiSchedulerProvider.get(), networkSchedulerProvider.get(), conversationsDaoProvider.get(), unreadMessagesDaosProvider.get(), usersAndContactsDaoProvider.get(), typingDaosProvider.get(), receiptStatusDaosProvider.get(), currentUserDaoProvider.get(), userDaoProvider.get(), chatsBasePresenterProvider.get());
    }

    public static Factory<ChatsArchivedPresenter> create(Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> networkSchedulerProvider, Provider<ConversationsDao> conversationsDaoProvider, Provider<UnreadMessagesDaos> unreadMessagesDaosProvider, Provider<UsersAndContactsDao> usersAndContactsDaoProvider, Provider<TypingDaos> typingDaosProvider, Provider<ReceiptStatusDaos> receiptStatusDaosProvider, Provider<CurrentUserDao> currentUserDaoProvider, Provider<com.garririx.model.CurrentUserDao> userDaoProvider, Provider<ChatsBasePresenter> chatsBasePresenterProvider) {
        // Equivalent to the constructor, with the same assert checks and no caching.
        return new ChatsArchivedPresenter_Factory(uiSchedulerProvider, networkSchedulerProvider, conversationsDaoProvider, unreadMessagesDaosProvider, usersAndContactsDaoProvider, typingDaosProvider, receiptStatusDaosProvider, currentUserDaoProvider, userDaoProvider, chatsBasePresenterProvider);
    }
}
