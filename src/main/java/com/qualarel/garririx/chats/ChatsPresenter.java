/*
 * Builds the row list for a chat list screen from conversation, user id and archive-time streams,
 * and forwards selection, action-mode, deletion and navigation streams to a shared
 * ChatsBasePresenter. The constructor wires two chains over the same three inputs. One yields
 * sorted rows, led by a header item, for conversations whose last message is newer than now minus
 * the archive time, plus group conversations with no message. The other counts the older ones.
 * dataObservable joins the two and appends an ArchivedFooterItem when the count is above zero, and
 * footer clicks go into one shared subject that openArchivedConversationsObservable exposes.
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
import com.qualarel.chat.websocket.WebSocket;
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
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.ByteString;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class ChatsPresenter {

    /**
     * Written by every ArchivedFooterItem through clickObserver and read through
     * openArchivedConversationsObservable. A PublishSubject keeps no past values, so a click sent
     * while nobody is subscribed is dropped.
     */
    @Nonnull
    private final PublishSubject<Object> archivedClickSubject = PublishSubject.create();

    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final WebSocket webSocket;
    /**
     * Set once at construction. It decides whether chatStatusTextObservable reports the socket
     * state and what chatStatusVisibilityObservable emits.
     */
    private final boolean inDebug;
    @Nonnull
    private final ChatsBasePresenter chatsBasePresenter;
    /**
     * Built once in the constructor and returned as the same instance each time;
     * progressObservable and emptyVisibilityObservable are derived from it.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> dataObservable;

    /**
     * Only assembles the chains; no stream is subscribed here. Each of the two chains subscribes
     * on its own to conversations(), userIdObservable() and archiveTimeObservable(), and re-runs
     * its whole inner pipeline whenever any of them emits.
     */
    @Inject
    public ChatsPresenter(@UiScheduler @Nonnull final Scheduler uiScheduler,
                          @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                          @Nonnull final ConversationsDao conversationsDao,
                          @Nonnull final UnreadMessagesDaos unreadMessagesDaos,
                          @Nonnull final UsersAndContactsDao usersAndContactsDao,
                          @Nonnull final TypingDaos typingDaos,
                          @Nonnull final WebSocket webSocket,
                          @Nonnull final ReceiptStatusDaos receiptStatusDaos,
                          @Nonnull final CurrentUserDao currentUserDao,
                          @Nonnull final com.garririx.model.CurrentUserDao userDao,
                          @Named("inDebug") boolean inDebug,
                          @Nonnull final ChatsBasePresenter chatsBasePresenter) {
        this.uiScheduler = uiScheduler;
        this.webSocket = webSocket;
        this.inDebug = inDebug;
        this.chatsBasePresenter = chatsBasePresenter;

        // Counts archived conversations: those not deleted whose last message is older than now
        // minus the archive time. The count is recomputed whenever the conversations, the user id
        // or the archive time emit. This chain uses switchMap, like chatsObservable, so earlier
        // inner streams are unsubscribed when new input arrives.
        // startWith(0) gives the combined dataObservable a count before the first real one.
        // distinctUntilChanged then drops repeats, such as that 0 followed by a computed 0.
        final Observable<Integer> archivedConversationsCountObservable = Observable.combineLatest(conversationsDao.conversations(),
                currentUserDao.userIdObservable(),
                userDao.archiveTimeObservable(),
                Functions3.threeParams())
                .switchMap(new Func1<ThreeParams<List<ConversationMessage>, String, Long>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final ThreeParams<List<ConversationMessage>, String, Long> threeParams) {
                        final String currentUserId = threeParams.param2();
                        // The per-conversation lookups need the user id, so without one they are
                        // skipped and the count is simply 0.
                        if (currentUserId == null) {
                            return Observable.just(0);
                        }
                        // Deleted conversations are dropped first, and each remaining one is
                        // mapped to its own observable of the conversation plus its last message.
                        // toList collects those observables, and newCombineAll turns them into a
                        // stream of lists that feeds the next switchMap.
                        return Observable.from(threeParams.param1())
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .map(new Func1<ConversationMessage, Observable<ChatsBasePresenter.ConversationWithMessage>>() {
                                    @Override
                                    public Observable<ChatsBasePresenter.ConversationWithMessage> call(ConversationMessage conversationMessage) {
                                        return chatsBasePresenter.mapToConversationWithLastMessage(conversationMessage, currentUserId);
                                    }
                                })
                                .toList()
                                .compose(MoreOperators.<ChatsBasePresenter.ConversationWithMessage>newCombineAll())
                                .switchMap(new Func1<List<ChatsBasePresenter.ConversationWithMessage>, Observable<List<ChatsBasePresenter.ConversationWithMessage>>>() {
                                    @Override
                                    public Observable<List<ChatsBasePresenter.ConversationWithMessage>> call(final List<ChatsBasePresenter.ConversationWithMessage> conversationWithMessages) {
                                        return Observable.from(conversationWithMessages)
                                                // conversation must have message
                                                .filter(new Func1<ChatsBasePresenter.ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ChatsBasePresenter.ConversationWithMessage conversationWithMessage) {
                                                        return conversationWithMessage.lastMessageOrNull() != null;
                                                    }
                                                })
                                                .filter(new Func1<ChatsBasePresenter.ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ChatsBasePresenter.ConversationWithMessage conversationWithMessage) {
                                                        final CommunicationMessage lastMessageOrNull = conversationWithMessage.lastMessageOrNull();
                                                        // The filter above has already removed null last
                                                        // messages, so this check fails, with an
                                                        // IllegalStateException, only if the two filters are
                                                        // split or reordered.
                                                        Preconditions.checkState(lastMessageOrNull != null, "Last message should not be null in archived check");
                                                        // Archived means created strictly before now minus
                                                        // the archive time. With now at 10,000 ms and an
                                                        // archive time of 3,000 ms the cutoff is 7,000, so a
                                                        // message at 5,000 counts. now() is read when the
                                                        // filter runs, so time passing alone never re-runs
                                                        // this test; a conversation joins the count only
                                                        // when an input or a per-conversation stream emits
                                                        // again.
                                                        return lastMessageOrNull.getCreatedAtMillis() < networkScheduler.now() - threeParams.param3();
                                                    }
                                                })
                                                .toList();
                                    }
                                })
                                .map(new Func1<List<ChatsBasePresenter.ConversationWithMessage>, Integer>() {
                                    @Override
                                    public Integer call(List<ChatsBasePresenter.ConversationWithMessage> conversationWithMessages) {
                                        // Only the number of archived conversations reaches the
                                        // footer; the filtered list itself is discarded here.
                                        return conversationWithMessages.size();
                                    }
                                });
                    }
                })
                .compose(Helpers.throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                .startWith(0)
                .distinctUntilChanged();

        // Produces the visible rows. Unlike the count chain, it also keeps conversations that have
        // group metadata but no message. Those are never counted as archived, because the count
        // chain requires a last message.
        final Observable<List<BaseAdapterItem>> chatsObservable = Observable.combineLatest(conversationsDao.conversations(),
                currentUserDao.userIdObservable(),
                userDao.archiveTimeObservable(),
                Functions3.threeParams())
                .switchMap(new Func1<ThreeParams<List<ConversationMessage>, String, Long>, Observable<List<ChatsBasePresenter.ConversationWithMessage>>>() {
                    @Override
                    public Observable<List<ChatsBasePresenter.ConversationWithMessage>> call(final ThreeParams<List<ConversationMessage>, String, Long> threeParams) {
                        final String currentUserId = threeParams.param2();
                        if (currentUserId == null) {
                            // An empty list still goes through sorting and row mapping, so the
                            // screen receives just the header row.
                            return Observable.just(Collections.<ChatsBasePresenter.ConversationWithMessage>emptyList());
                        }
                        return Observable.from(threeParams.param1())
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .map(new Func1<ConversationMessage, Observable<ChatsBasePresenter.ConversationWithMessage>>() {
                                    @Override
                                    public Observable<ChatsBasePresenter.ConversationWithMessage> call(ConversationMessage conversationMessage) {
                                        return chatsBasePresenter.mapToConversationWithLastMessage(conversationMessage, currentUserId);
                                    }
                                })
                                .toList()
                                .compose(MoreOperators.<ChatsBasePresenter.ConversationWithMessage>newCombineAll())
                                .switchMap(new Func1<List<ChatsBasePresenter.ConversationWithMessage>, Observable<List<ChatsBasePresenter.ConversationWithMessage>>>() {
                                    @Override
                                    public Observable<List<ChatsBasePresenter.ConversationWithMessage>> call(final List<ChatsBasePresenter.ConversationWithMessage> conversationWithMessages) {
                                        return Observable.from(conversationWithMessages)
                                                // conversation must have group metadata or message
                                                .filter(new Func1<ChatsBasePresenter.ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ChatsBasePresenter.ConversationWithMessage conversationWithMessage) {
                                                        return (conversationWithMessage.conversationMessage().getMetadata().hasGroupMetadata() || conversationWithMessage.lastMessageOrNull() != null);
                                                    }
                                                })
                                                .filter(new Func1<ChatsBasePresenter.ConversationWithMessage, Boolean>() {
                                                    @Override
                                                    public Boolean call(ChatsBasePresenter.ConversationWithMessage conversationWithMessage) {
                                                        final CommunicationMessage lastMessageOrNull = conversationWithMessage.lastMessageOrNull();
                                                        // Mirror of the archived test: a conversation stays
                                                        // in the main list when it has no last message or
                                                        // its last message is newer than the cutoff. With
                                                        // the cutoff at 7,000, a message at 8,000 is listed
                                                        // here, while one at 5,000 is only counted as
                                                        // archived.
                                                        return lastMessageOrNull == null || lastMessageOrNull.getCreatedAtMillis() > networkScheduler.now() - threeParams.param3();
                                                    }
                                                })
                                                .toList();
                                    }
                                });
                    }
                })
                .switchMap(new Func1<List<ChatsBasePresenter.ConversationWithMessage>, Observable<List<ChatsBasePresenter.ConversationWithMessage>>>() {
                    // switchMap drops a sort still in progress when a newer filtered list arrives,
                    // so only the latest list gets sorted.
                    @Override
                    public Observable<List<ChatsBasePresenter.ConversationWithMessage>> call(List<ChatsBasePresenter.ConversationWithMessage> conversationWithMessages) {
                        return chatsBasePresenter.sortChats(conversationWithMessages);
                    }
                })
                .switchMap(new Func1<List<ChatsBasePresenter.ConversationWithMessage>, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(List<ChatsBasePresenter.ConversationWithMessage> conversationWithMessages) {
                        return Observable.from(conversationWithMessages)
                                .map(new Func1<ChatsBasePresenter.ConversationWithMessage, BaseAdapterItem>() {
                                    @Override
                                    public BaseAdapterItem call(ChatsBasePresenter.ConversationWithMessage conversationWithMessage) {
                                        // Each conversation becomes one row in the sorted order,
                                        // because from, map and toList keep element order.
                                        return chatsBasePresenter.mapToBaseAdapterItem(conversationWithMessage,
                                                unreadMessagesDaos,
                                                typingDaos,
                                                chatsBasePresenter,
                                                receiptStatusDaos,
                                                usersAndContactsDao,
                                                false);
                                    }
                                })
                                .toList()
                                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<BaseAdapterItem> baseAdapterItems) {
                                        // The header row always comes first, so every list leaving
                                        // this chain has at least one item.
                                        // emptyVisibilityObservable relies on this when it treats
                                        // a size of one as empty.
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

        // combineLatest emits only after both sides have emitted. The count starts at 0, so the
        // first result comes as soon as the first row list does. With a count of 3 the result is
        // the header, the rows, then a footer carrying 3; with 0 the row list passes through
        // unchanged.
        this.dataObservable = Observable.combineLatest(archivedConversationsCountObservable, chatsObservable,
                new Func2<Integer, List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(Integer integer, List<BaseAdapterItem> baseAdapterItems) {
                        return integer > 0 ?
                                ImmutableList.<BaseAdapterItem>builder()
                                        .addAll(baseAdapterItems)
                                        .add(new ArchivedFooterItem(integer))
                                        .build()
                                :
                                baseAdapterItems;
                    }
                });
    }


    @Nonnull
    public Subscription subscribe() {
        // Returns whatever subscription ChatsBasePresenter.subscribe makes. It does not subscribe
        // to dataObservable, which needs its own subscriber.
        return chatsBasePresenter.subscribe();
    }

    @Nonnull
    public Observable<Object> openArchivedConversationsObservable() {
        // Emits once per footer click, carrying the value that the footer's click observer
        // received.
        return archivedClickSubject;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> dataObservable() {
        return dataObservable;
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        // Emits true at once, then false for every list, so progress shows until the first row
        // list has been built.
        return dataObservable
                .map(Functions1.returnFalse())
                .startWith(true);
    }

    @Nonnull
    public Observable<Boolean> emptyVisibilityObservable() {
        // The empty state shows only when the list holds nothing but the header and no cold sync
        // is running. A list of just the header with sync off gives true, but header plus footer
        // gives false, so a user with only archived chats sees the footer instead.
        // startWith(false) keeps the empty state hidden until both sources have emitted.
        return Observable.combineLatest(dataObservable, chatColdSyncProgressObservable(),
                new Func2<List<BaseAdapterItem>, Boolean, Boolean>() {
                    @Override
                    public Boolean call(List<BaseAdapterItem> baseAdapterItems, Boolean syncVisibility) {
                        return baseAdapterItems.size() <= 1 && !syncVisibility;
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> chatColdSyncProgressObservable() {
        return chatsBasePresenter.chatColdSyncProgressObservable();
    }

    /**
     * Selection, action mode, shortcuts, deletion and navigation state all live in the shared
     * ChatsBasePresenter. These methods return its streams and observers unchanged.
     */
    @Nonnull
    public Observable<Set<ByteString>> selectedConversationsObservable() {
        return chatsBasePresenter.selectedConversationsObservable();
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

    @Nonnull
    public Observable<ActionModeHelper.ActionModeState> actionModeVisibilityObservable() {
        return chatsBasePresenter.actionModeVisibilityObservable();
    }

    @Nonnull
    public Observer<Object> actionModeDestroyedObserver() {
        return chatsBasePresenter.actionModeDestroyedObserver();
    }

    @Nonnull
    public Observer<Set<ByteString>> actionModeSelectMultipleObserver() {
        return chatsBasePresenter.actionModeSelectMultipleObserver();
    }

    @Nonnull
    public Observer<Object> actionModeCopyObserver() {
        return chatsBasePresenter.actionModeCopyObserver();
    }

    @Nonnull
    public Observer<Object> actionModeShortcutObserver() {
        return chatsBasePresenter.actionModeShortcutObserver();
    }

    @Nonnull
    public Observable<List<ChatsBasePresenter.ShortcutData>> createShortcutsObservable() {
        return chatsBasePresenter.createShortcutsObservable();
    }

    @Nonnull
    public Observer<Object> actionModeDeleteClickObserver() {
        return chatsBasePresenter.actionModeDeleteClickObserver();
    }

    @Nonnull
    public Observable<Object> deleteConversationsClickObservable() {
        return chatsBasePresenter.deleteConversationsClickObservable();
    }

    @Nonnull
    public Observer<Object> deleteConversationsObserver() {
        return chatsBasePresenter.deleteConversationsObserver();
    }

    @Nonnull
    public Observable<CharSequence> chatStatusTextObservable() {
        // When inDebug is false the text is one constant value and the socket is never observed.
        // In debug, each connection status is turned into its toString text and delivered on the
        // UI scheduler.
        return inDebug ?
                webSocket.connectionStatusObservable()
                        .map(new Func1<WebSocket.ConnectionStatus, CharSequence>() {
                            @Override
                            public CharSequence call(WebSocket.ConnectionStatus connectionStatus) {
                                return connectionStatus.toString();
                            }
                        }).observeOn(uiScheduler)
                :
                Observable.just("");
    }

    @Nonnull
    public Observable<Boolean> chatStatusVisibilityObservable() {
        // Fixed for the presenter's lifetime, since inDebug cannot change after construction.
        return Observable.just(inDebug);
    }

    /**
     * An inner, non-static class, so each footer can reach the enclosing presenter's
     * archivedClickSubject. A footer is therefore tied to the presenter that created it.
     */
    public final class ArchivedFooterItem implements BaseAdapterItem {

        private final int archivedCount;

        public ArchivedFooterItem(int archivedCount) {
            this.archivedCount = archivedCount;
        }

        public int archivedCount() {
            return archivedCount;
        }

        @Nonnull
        public Observer<Object> clickObserver() {
            // Every footer returns the same subject, so a click on any of them reaches
            // openArchivedConversationsObservable. An onCompleted or onError sent here would end
            // that subject for every later click.
            return archivedClickSubject;
        }

        @Override
        public long adapterId() {
            // Any two footers carry the same adapter id, whatever their counts; matches and same
            // tell them apart by count.
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            // Two footers match only when their counts are equal. Objects.equal boxes the ints,
            // which gives the same answer as ==.
            return baseAdapterItem instanceof ArchivedFooterItem &&
                    Objects.equal(archivedCount, ((ArchivedFooterItem) baseAdapterItem).archivedCount);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            // Delegates to equals, which compares the same count as matches, so same and matches
            // always agree for footers.
            return equals(baseAdapterItem);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ArchivedFooterItem)) return false;

            ArchivedFooterItem that = (ArchivedFooterItem) o;

            return archivedCount == that.archivedCount;

        }

        @Override
        public int hashCode() {
            // Objects.hashCode hashes a one-element array, so a count of 3 gives 31 + 3 = 34.
            // Equal counts give equal hashes, in line with equals.
            return Objects.hashCode(archivedCount);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("archivedCount", archivedCount)
                    .toString();
        }
    }
}
