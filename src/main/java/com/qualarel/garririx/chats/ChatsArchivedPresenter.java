/*
 * Produces the adapter list for the archived chats screen: conversations whose last message is
 * older than the user's archive time, sorted and mapped to items by ChatsBasePresenter, behind a
 * header item. The list is rebuilt whenever the conversations, the current user id, the archive
 * time or any per-conversation observable emits. progressObservable and closeActivityObservable
 * both derive from dataObservable, the latter closing the screen on back press or when only the
 * header is left. Opening profiles and chats is delegated to ChatsBasePresenter, and subscribe()
 * returns that presenter's subscription.
 */
package com.qualarel.garririx.chats;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.garririx.chats.ChatsBasePresenter.ConversationWithMessage;
import com.qualarel.garririx.helper.FakeHeaderItem;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions3;
import com.qualarel.rx.functions.ThreeParams;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class ChatsArchivedPresenter {

    /**
     * Back press signals, merged into closeActivityObservable.
     */
    @Nonnull
    private final PublishSubject<Object> backPressedSubject = PublishSubject.create();
    /**
     * Requests to open the archive time dialog, passed straight through
     * openArchiveTimeDialogObservable.
     */
    @Nonnull
    private final PublishSubject<Object> changeArchiveTimeSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<BaseAdapterItem>> dataObservable;
    @Nonnull
    private final ChatsBasePresenter chatsBasePresenter;

    @Inject
    public ChatsArchivedPresenter(@UiScheduler @Nonnull final Scheduler uiScheduler,
                                  @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                  @Nonnull ConversationsDao conversationsDao,
                                  @Nonnull final UnreadMessagesDaos unreadMessagesDaos,
                                  @Nonnull final UsersAndContactsDao usersAndContactsDao,
                                  @Nonnull final TypingDaos typingDaos,
                                  @Nonnull final ReceiptStatusDaos receiptStatusDaos,
                                  @Nonnull CurrentUserDao currentUserDao,
                                  @Nonnull final com.garririx.model.CurrentUserDao userDao,
                                  @Nonnull final ChatsBasePresenter chatsBasePresenter) {

        this.chatsBasePresenter = chatsBasePresenter;

        // combineLatest emits only after all three sources have emitted once, then on each later
        // emission of any of them. The whole chain is subscribed on the network scheduler, passes
        // a 300 ms throttle helper on the UI scheduler, is observed there and is shared through
        // behaviorRefCount.
        dataObservable = Observable.combineLatest(conversationsDao.conversations(), currentUserDao.userIdObservable(),
                userDao.archiveTimeObservable(), Functions3.<List<ConversationMessage>, String, Long>threeParams())
                .switchMap(new Func1<ThreeParams<List<ConversationMessage>, String, Long>, Observable<List<ConversationWithMessage>>>() {
                    // switchMap drops the work for an older combination as soon as a new one
                    // arrives, so only the latest user, conversations and archive time are shown.
                    @Override
                    public Observable<List<ConversationWithMessage>> call(final ThreeParams<List<ConversationMessage>, String, Long> threeParams) {
                        final String currentUserId = threeParams.param2();
                        // With no user id the list is empty, which after the header leaves one
                        // item and so fires closeActivityObservable.
                        if (currentUserId == null) {
                            return Observable.just(Collections.<ConversationWithMessage>emptyList());
                        }
                        // Deleted conversations are dropped before any per-conversation lookup;
                        // each remaining one becomes an observable of itself with its last
                        // message, and newCombineAll turns the list of those into a stream of
                        // result lists.
                        return Observable.from(threeParams.param1())
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .map(new Func1<ConversationMessage, Observable<ConversationWithMessage>>() {
                                    @Override
                                    public Observable<ConversationWithMessage> call(final ConversationMessage conversationMessage) {
                                        return chatsBasePresenter.mapToConversationWithLastMessage(conversationMessage, currentUserId);
                                    }
                                })
                                .toList()
                                .compose(MoreOperators.<ConversationWithMessage>newCombineAll())
                                .switchMap(new Func1<List<ConversationWithMessage>, Observable<List<ConversationWithMessage>>>() {
                                    @Override
                                    public Observable<List<ConversationWithMessage>> call(List<ConversationWithMessage> conversationWithMessages) {
                                        // Each combined list is filtered afresh, so a conversation
                                        // can enter or leave the archive as its last message
                                        // changes.
                                        return Observable.from(conversationWithMessages)
                                                .filter(new Func1<ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ConversationWithMessage conversationWithMessage) {
                                                        // Keeps group conversations and conversations with a
                                                        // last message; together with the next filter, only
                                                        // entries that have a last message pass.
                                                        return conversationWithMessage.conversationMessage().getMetadata().hasGroupMetadata()
                                                                || conversationWithMessage.lastMessageOrNull() != null;
                                                    }
                                                })
                                                .filter(new Func1<ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ConversationWithMessage conversationWithMessage) {
                                                        CommunicationMessage lastMessageOrNull = conversationWithMessage.lastMessageOrNull();
                                                        // The cutoff is now minus the archive time, in the
                                                        // units of Scheduler.now(), milliseconds, taken when
                                                        // the list is filtered: with now 100,000,000 and
                                                        // archive time 86,400,000 the cutoff is 13,600,000,
                                                        // so a message at 13,599,999 is archived and one at
                                                        // 13,600,000 is not. Nothing re-runs this check as
                                                        // time passes; it is evaluated again only when an
                                                        // upstream source emits.
                                                        return lastMessageOrNull != null && lastMessageOrNull.getCreatedAtMillis() < (networkScheduler.now() - threeParams.param3());
                                                    }
                                                })
                                                .toList();
                                    }
                                });
                    }
                })
                .switchMap(new Func1<List<ConversationWithMessage>, Observable<List<ConversationWithMessage>>>() {
                    @Override
                    public Observable<List<ConversationWithMessage>> call(List<ConversationWithMessage> conversationWithMessages) {
                        // Order comes entirely from ChatsBasePresenter.sortChats; switchMap
                        // discards a sort still running when a newer list arrives.
                        return chatsBasePresenter.sortChats(conversationWithMessages);
                    }
                })
                .switchMap(new Func1<List<ConversationWithMessage>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(List<ConversationWithMessage> conversationWithMessages) {
                        return Observable.from(conversationWithMessages)
                                .map(new Func1<ConversationWithMessage, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(ConversationWithMessage conversationWithMessage) {
                                        // Each conversation is mapped with the DAOs passed into
                                        // this constructor.
                                        return chatsBasePresenter.mapToBaseAdapterItem(conversationWithMessage,
                                                unreadMessagesDaos, typingDaos, chatsBasePresenter, receiptStatusDaos,
                                                usersAndContactsDao, true);
                                    }
                                })
                                .toList()
                                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                                        // The header always comes first, so the list holds the
                                        // archived chats plus one; closeActivityObservable relies
                                        // on this count.
                                        return ImmutableList.<BaseAdapterItem>builder()
                                                .add(new FakeHeaderItem())
                                                .addAll(baseAdapterItems)
                                                .build();
                                    }
                                });
                    }
                })
                .subscribeOn(networkScheduler)
                .compose(Helpers.<List<BaseAdapterItem>>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                .observeOn(uiScheduler)
                .compose(ObservableExtensions.<List<BaseAdapterItem>>behaviorRefCount());
    }

    @Nonnull
    public Subscription subscribe() {
        // Only returns ChatsBasePresenter's subscription; the archived list runs while something
        // subscribes to dataObservable or the streams derived from it.
        return chatsBasePresenter.subscribe();
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return dataObservable;
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        // Emits true first and false with every list, so progress shows until the first list
        // arrives.
        return dataObservable.map(Functions1.returnFalse()).startWith(true);
    }

    @Nonnull
    public Observable<Object> openArchiveTimeDialogObservable() {
        return changeArchiveTimeSubject;
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        Observable<Boolean> emptyObservable = dataObservable
                .map(new Func1<List<BaseAdapterItem>, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                        // Size one or less means only the header is left, i.e. no archived chats:
                        // [header] gives true, [header, chat] gives false.
                        return baseAdapterItems.size() <= 1;
                    }
                })
                .filter(Functions1.isTrue());
        // Closes on back press or every time the list empties, including a first list with no
        // archived chats.
        return Observable.merge(backPressedSubject, emptyObservable);
    }

    @Nonnull
    public Observer<Object> backPressedObserver() {
        return backPressedSubject;
    }

    @Nonnull
    public Observer<Object> changeArchiveTimeObserver() {
        return changeArchiveTimeSubject;
    }

    @Nonnull
    public Observable<String> openUserProfileObservable() {
        return chatsBasePresenter.openUserProfileObservable();
    }

    @Nonnull
    public Observable<ByteString> openGroupProfileObservable() {
        return chatsBasePresenter.openGroupProfileObservable();
    }

    @Nonnull
    public Observable<ByteString> openChatObservable() {
        return chatsBasePresenter.openChatObservable();
    }
}
