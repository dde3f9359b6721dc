package com.qualarel.garririx.chats;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.garririx.avatars.GroupAvatarHolder;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.ChatPresenter;
import com.qualarel.garririx.chat.KingingProvider;
import com.qualarel.garririx.model.User;
import com.qualarel.rx.NonJdkKeeper;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Presenter behind the conversation list. It builds and sorts row items and runs action-mode
 * commands such as creating shortcuts and deleting the selected conversations.
 */
public class ChatsBasePresenter {

    @Nonnull
    private static final String EMPTY = "";
    @Nonnull
    private final PublishSubject<String> userProfileSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ByteString> groupProfileSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> actionModeCopySubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> actionModeForwardSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> actionModeShortcutSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> actionModeDeleteSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> actionModeDeleteClickSubject = PublishSubject.create();
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final WebSocket webSocket;
    @Nonnull
    private final LastMessageHelper lastMessageHelper;
    @Nonnull
    private final KingingProvider kingingProvider;
    @Nonnull
    private final ActionModeHelper<ByteString> actionModeHelper;
    @Nonnull
    private final UsersAndContactsDao usersAndContactsDao;
    @Nonnull
    private final MessagesDao messagesDao;
    @Nonnull
    private final BitmapLoader bitmapLoader;
    @Nonnull
    private final Observable<List<ShortcutData>> shortcutDataObservable;
    @Nonnull
    private final Subscription subscription;

    /**
     * The delete chain is subscribed in this constructor. The shortcut chain is only built here
     * and runs once createShortcutsObservable is subscribed. Shortcut clicks pushed before that
     * are lost, since PublishSubject keeps no history.
     */
    @Inject
    public ChatsBasePresenter(@UiScheduler @Nonnull Scheduler uiScheduler,
                              @NetworkScheduler @Nonnull Scheduler networkScheduler,
                              @Nonnull WebSocket webSocket,
                              @Nonnull LastMessageHelper lastMessageHelper,
                              @Nonnull KingingProvider kingingProvider,
                              @Nonnull ActionModeHelper<ByteString> actionModeHelper,
                              @Nonnull UsersAndContactsDao usersAndContactsDao,
                              @Nonnull MessagesDao messagesDao,
                              @Nonnull ConversationsDao conversationsDao,
                              @Nonnull CurrentUserDao currentUserDao,
                              @Nonnull BitmapLoader bitmapLoader) {
        this.uiScheduler = uiScheduler;
        this.networkScheduler = networkScheduler;
        this.webSocket = webSocket;
        this.lastMessageHelper = lastMessageHelper;
        this.kingingProvider = kingingProvider;
        this.actionModeHelper = actionModeHelper;
        this.usersAndContactsDao = usersAndContactsDao;
        this.messagesDao = messagesDao;
        this.bitmapLoader = bitmapLoader;

        final Observable<Set<ByteString>> createShortcutsObservable = actionModeShortcutSubject
                .flatMap(new Func1<Object, Observable<Set<ByteString>>>() {
                    @Override
                    public Observable<Set<ByteString>> call(Object o) {
                        // first() takes the selection as it is at the moment of the click. Without
                        // it, every later selection change would emit another shortcut request.
                        return actionModeHelper.selectedObservable().first();
                    }
                })
                .lift(MoreOperators.<Set<ByteString>>callOnNext(actionModeHelper.clearObserver()));
        this.shortcutDataObservable = createShortcutsObservable
                .withLatestFrom(conversationsDao.conversations(), Functions2.<Set<ByteString>, List<ConversationMessage>>bothParams())
                .switchMap(new Func1<BothParams<Set<ByteString>,List<ConversationMessage>>, Observable<List<ShortcutData>>>() {
                    @Override
                    public Observable<List<ShortcutData>> call(final BothParams<Set<ByteString>, List<ConversationMessage>> selectedIdsAndConversationMessages) {
                        // flatMap merges the avatar loads, so the output order follows their
                        // completion. toList emits only after every inner stream completes, which
                        // is why the user and current-user lookups are cut to first().
                        return Observable.from(selectedIdsAndConversationMessages.param2())
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        // Only conversations that are both selected and present in
                                        // the latest list become shortcuts. A selected id missing
                                        // from the list is dropped without notice.
                                        return selectedIdsAndConversationMessages.param1().contains(conversationMessage.getLocalId());
                                    }
                                })
                                .flatMap(new Func1<ConversationMessage, Observable<ShortcutData>>() {
                                    @Override
                                    public Observable<ShortcutData> call(ConversationMessage conversationMessage) {
                                        final ConversationMetadata conversationMetadata = conversationMessage.getMetadata();
                                        final ByteString conversationId = conversationMessage.getLocalId();
                                        // This local class exists only to share the user lookup
                                        // with the single-conversation branch below.
                                        class ConversationNameProvider {
                                            @Nonnull
                                            protected Observable<ShortcutData> userName(@Nonnull final String userId) {
                                                return usersAndContactsDao.forUser(userId)
                                                        .userOrContact()
                                                        .first()
                                                        .flatMap(new Func1<ResponseOrError<User>, Observable<ShortcutData>>() {
                                                            @Override
                                                            public Observable<ShortcutData> call(ResponseOrError<User> user) {
                                                                // An error response still produces a shortcut, with
                                                                // an empty name and no avatar.
                                                                return user.isData() ?
                                                                        bitmapObservable(conversationId, user.data().name() != null ? user.data().name() : EMPTY,
                                                                                user.data().avatarUrl(), false) :
                                                                        bitmapObservable(conversationId, "", null, false);
                                                            }
                                                        });
                                            }
                                        }
                                        Observable<ShortcutData> result;
                                        if (conversationMetadata.hasSingleMetadata()) {
                                            final SingleConversationMetadata singleMetadata = conversationMetadata.getSingleMetadata();
                                            result = currentUserDao.userIdObservable()
                                                    .first()
                                                    .switchMap(new Func1<String, Observable<ShortcutData>>() {
                                                        @Override
                                                        public Observable<ShortcutData> call(String currentUserId) {
                                                            // Without a current user id the participant cannot
                                                            // be resolved, so an unnamed shortcut is produced
                                                            // instead.
                                                            return currentUserId == null ?
                                                                    bitmapObservable(conversationId, "", null, false) :
                                                                    new ConversationNameProvider().userName(ChatPresenter.participantFromMeta(singleMetadata, currentUserId));
                                                        }
                                                    });
                                        } else if (conversationMetadata.hasGroupMetadata()) {
                                            result = bitmapObservable(conversationId,
                                                    conversationMetadata.getGroupMetadata().getName(),
                                                    conversationMetadata.getGroupMetadata().getAvatar(), true);
                                        } else {
                                            // Metadata with neither a single nor a group part
                                            // still yields a shortcut, unnamed and without an
                                            // avatar.
                                            result = bitmapObservable(conversationId, "", null, false);
                                        }
                                        return result;
                                    }
                                })
                                .toList();
                    }
                });
        // This chain is subscribed here for the presenter's whole life, not by a view. subscribe()
        // hands out the Subscription so the owner can unsubscribe it. Every selected id is deleted
        // in parallel on the network scheduler, with results observed on the UI scheduler. A
        // failed deletion is dropped, so later deletions still run.
        subscription = actionModeDeleteSubject
                .flatMap(new Func1<Object, Observable<Set<ByteString>>>() {
                    @Override
                    public Observable<Set<ByteString>> call(Object o) {
                        return actionModeHelper.selectedObservable().first();
                    }
                })
                .lift(MoreOperators.<Set<ByteString>>callOnNext(actionModeHelper.clearObserver()))
                .flatMap(new Func1<Set<ByteString>, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(Set<ByteString> byteStrings) {
                        return Observable.from(byteStrings);
                    }
                })
                .flatMap(new Func1<ByteString, Observable<?>>() {
                    @Override
                    public Observable<?> call(ByteString conversationLocalId) {
                        return conversationsDao.deleteConversation(conversationLocalId)
                                .cast(Object.class)
                                .onErrorResumeNext(Observable.empty())
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler);
                    }
                })
                .subscribe();
    }

    /**
     * Subscribes nothing. It returns the subscription made in the constructor, the same one on
     * every call, for the owner to unsubscribe.
     */
    @Nonnull
    public Subscription subscribe() {
        return subscription;
    }

    @Nonnull
    private Observable<ShortcutData> bitmapObservable(@Nonnull final ByteString conversationId,
                                                      @Nonnull final String conversationName,
                                                      @Nullable final String avatarUrl,
                                                      final boolean isGroup) {
        // The loader runs on the network scheduler, and the ShortcutData is built on the UI
        // scheduler. avatarUrl may be null, but conversationName must not be, since ShortcutData
        // rejects a null name.
        return this.bitmapLoader.loadLauncherAvatarIconBitmap(conversationId, avatarUrl, isGroup)
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .map(new Func1<NonJdkKeeper, ShortcutData>() {
                    @Override
                    public ShortcutData call(NonJdkKeeper element) {
                        return new ShortcutData(conversationId, conversationName, element);
                    }
                });
    }

    @Nonnull
    public Observable<ConversationWithMessage> mapToConversationWithLastMessage(@Nonnull final ConversationMessage conversationMessage, @Nonnull final String currentUserId) {
        // The DAO may emit null for a conversation with no message, which ConversationWithMessage
        // keeps as lastMessageOrNull.
        Observable<CommunicationMessage> lastMessageOrNullObservable = messagesDao
                .messageDao(conversationMessage.getLocalId())
                .lastMessageOrNull();
        return lastMessageOrNullObservable
                .map(new Func1<CommunicationMessage, ConversationWithMessage>() {
                    @Override
                    public ConversationWithMessage call(CommunicationMessage communicationMessage) {
                        return new ConversationWithMessage(conversationMessage, communicationMessage, currentUserId);
                    }
                });
    }

    @Nonnull
    public Observable<List<ConversationWithMessage>> sortChats(@Nonnull final List<ConversationWithMessage> conversationWithMessages) {
        // Sorts newest conversations first. A conversation without a last message counts as -1 and
        // sorts after any that has a timestamp. For example, times 9, null and 5 give the order 9,
        // 5, null. The size passed is only the initial capacity of the list.
        return Observable.from(conversationWithMessages)
                .toSortedList(new Func2<ConversationWithMessage, ConversationWithMessage, Integer>() {

                    private long getConversationTime(@Nonnull ConversationWithMessage conversationWithMessage) {
                        final CommunicationMessage communicationMessage = conversationWithMessage.lastMessageOrNull();
                        return communicationMessage == null ? -1 : communicationMessage.getCreatedAtMillis();
                    }

                    @Override
                    public Integer call(ConversationWithMessage lhs, ConversationWithMessage rhs) {
                        long lhsTime = getConversationTime(lhs);
                        long rhsTime = getConversationTime(rhs);
                        // The arguments are swapped so the sort is descending.
                        return compare(rhsTime, lhsTime);
                    }

                    // This compares without subtracting. The difference of two long millisecond
                    // values cast to int can overflow and flip the sign.
                    public int compare(long lhs, long rhs) {
                        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
                    }
                }, conversationWithMessages.size());
    }

    /**
     * Items are created as inner classes of the given presenter, so their profile subjects,
     * schedulers and helpers come from chatsBasePresenter. The selection stream comes from this
     * instance. Anything without group metadata is built as a single conversation.
     */
    @Nonnull
    public BaseAdapterItem mapToBaseAdapterItem(@Nonnull ConversationWithMessage conversationWithMessage,
                                                @Nonnull UnreadMessagesDaos unreadMessagesDaos,
                                                @Nonnull TypingDaos typingDaos,
                                                @Nonnull final ChatsBasePresenter chatsBasePresenter,
                                                @Nonnull ReceiptStatusDaos receiptStatusDaos,
                                                @Nonnull UsersAndContactsDao usersAndContactsDao,
                                                final boolean archived) {
        final ConversationMessage conversationMessage = conversationWithMessage.conversationMessage();
        final CommunicationMessage lastMessageOrNull = conversationWithMessage.lastMessageOrNull();
        final BaseConversationItem item;
        final Observable<Long> unread = unreadMessagesDaos
                .getForLocalConversationId(conversationMessage.getLocalId())
                .unread();
        final Observable<Set<String>> typingUsersObservable = typingDaos
                .getForLocalConversationId(conversationMessage.getLocalId())
                .typingUsersIdsObservable();
        if (conversationMessage.getMetadata().hasGroupMetadata()) {
            item = chatsBasePresenter.new GroupConversationItem(conversationMessage,
                    unread,
                    actionModeHelper.selectedObservable(),
                    conversationWithMessage.currentUserId(),
                    lastMessageOrNull,
                    typingUsersObservable,
                    archived);
        } else {
            // Receipts are looked up only for single conversations, so group items never show
            // delivered or read.
            final Observable<List<ConversationReceiptServerMessage>> messageStatusObservable = receiptStatusDaos
                    .getForLocalConversationId(conversationMessage.getLocalId())
                    .receiptsObservable();
            final String currentUserId = conversationWithMessage.currentUserId();
            String participantId = ChatPresenter.participantFromMeta(conversationMessage.getMetadata().getSingleMetadata(), currentUserId);
            item = chatsBasePresenter.new SingleConversationItem(conversationMessage,
                    unread,
                    messageStatusObservable,
                    actionModeHelper.selectedObservable(),
                    lastMessageOrNull,
                    typingUsersObservable,
                    archived,
                    participantId,
                    currentUserId,
                    usersAndContactsDao.forUser(participantId).userOrContact());
        }
        return item;
    }

    @Nonnull
    public Observable<Boolean> chatColdSyncProgressObservable() {
        // True while the socket is not yet synced or not authorized. Only changes between that and
        // other states are emitted, on the UI scheduler.
        return webSocket.connectionStatusObservable()
                .map(new Func1<WebSocket.ConnectionStatus, Boolean>() {
                    @Override
                    public Boolean call(WebSocket.ConnectionStatus connectionStatus) {
                        return connectionStatus instanceof WebSocket.NotSyncedConnectionStatus ||
                                connectionStatus instanceof WebSocket.NotAuthorizedConnectionStatus;
                    }
                })
                .distinctUntilChanged()
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<String> openUserProfileObservable() {
        // asObservable hides the subject, so callers can listen but cannot push profile requests.
        return userProfileSubject.asObservable();
    }

    @Nonnull
    public Observable<ByteString> openGroupProfileObservable() {
        return groupProfileSubject.asObservable();
    }


    @Nonnull
    public Observable<Set<ByteString>> selectedConversationsObservable() {
        return actionModeHelper.selectedObservable();
    }

    @Nonnull
    public Observable<ByteString> openChatObservable() {
        return actionModeHelper.actionObservable();
    }


    @Nonnull
    public Observable<ActionModeHelper.ActionModeState> actionModeVisibilityObservable() {
        return actionModeHelper.actionModeStateObservable();
    }

    @Nonnull
    public Observable<List<ShortcutData>> createShortcutsObservable(){
        return shortcutDataObservable;
    }

    @Nonnull
    public Observable<Object> deleteConversationsClickObservable(){
        // A delete click only reaches this stream. Deletion runs on items pushed into
        // deleteConversationsObserver, so a caller can put any step between the two.
        return actionModeDeleteClickSubject;
    }

    @Nonnull
    public Observer<Object> deleteConversationsObserver(){
        return actionModeDeleteSubject;
    }

    @Nonnull
    public Observer<Object> actionModeDestroyedObserver(){
        return actionModeHelper.clearObserver();
    }

    @Nonnull
    public Observer<Set<ByteString>> actionModeSelectMultipleObserver(){
        return actionModeHelper.selectMultipleObserver();
    }

    @Nonnull
    public Observer<Object> actionModeCopyObserver(){
        return actionModeCopySubject;
    }

    @Nonnull
    public Observer<Object> actionModeForwardObserver(){
        return actionModeForwardSubject;
    }

    @Nonnull
    public Observer<Object> actionModeShortcutObserver(){
        return actionModeShortcutSubject;
    }

    @Nonnull
    public Observer<Object> actionModeDeleteClickObserver(){
        return actionModeDeleteClickSubject;
    }

    /**
     * Loads the launcher icon for one conversation. avatarUrl may be null, and isGroup comes from
     * the metadata branch that made the call.
     */
    public interface BitmapLoader {
        @Nonnull
        Observable<NonJdkKeeper> loadLauncherAvatarIconBitmap(@Nonnull final ByteString conversationId,
                                                              @Nullable final String avatarUrl,
                                                              final boolean isGroup);
    }

    /**
     * This is an inner, non-static class, so it can only be created through a ChatsBasePresenter
     * instance. The conversation id and name are checked non-null on construction.
     */
    public final class ShortcutData{
        @Nonnull
        private final ByteString conversationId;
        @Nonnull
        private final String conversationName;
        @Nonnull
        private final NonJdkKeeper bitmap;

        public ShortcutData(@Nonnull final ByteString conversationId,
                            @Nonnull final String conversationName,
                            @Nonnull final NonJdkKeeper bitmap) {
            this.conversationId = checkNotNull(conversationId);
            this.conversationName = checkNotNull(conversationName);
            this.bitmap = bitmap;
        }

        @Nonnull
        public ByteString conversationId() {
            return conversationId;
        }

        @Nonnull
        public String conversationName() {
            return conversationName;
        }

        @Nonnull
        public NonJdkKeeper bitmap() {
            return bitmap;
        }
    }

    /**
     * Icon shown beside a row's preview. NONE and ARCHIVED are also chosen from the unread and
     * archived state, not only from the message.
     */
    public enum MessageIcon {
        NONE,
        SENDING,
        SENT,
        DELIVERED,
        READ,
        CALL_CANCELLED,
        CALL_CANCELLED_RECEIVED,
        CALL_NO_ANSWER,
        CALL_DENIED,
        CALL_SUCCESS,
        VIDEO_CALL_CANCELLED,
        VIDEO_CALL_CANCELLED_RECEIVED,
        VIDEO_CALL_NO_ANSWER,
        VIDEO_CALL_DENIED,
        VIDEO_CALL_SUCCESS,
        PING,
        ARCHIVED
    }

    /**
     * Selection state of one row. withAnimation is false only for the first state a row receives.
     */
    public static class SelectedChange {
        private final boolean withAnimation;
        private final boolean selected;

        public SelectedChange(boolean withAnimation, boolean selected) {
            this.withAnimation = withAnimation;
            this.selected = selected;
        }

        public boolean withAnimation() {
            return withAnimation;
        }

        public boolean selected() {
            return selected;
        }
    }

    /**
     * Row for a one-to-one conversation. As an inner class it reaches the presenter's schedulers,
     * subjects and helpers.
     */
    public final class SingleConversationItem extends BaseConversationItem{

        @Nonnull
        private final Observable<List<ConversationReceiptServerMessage>> messageStatusObservable;
        @Nullable
        private final CommunicationMessage communicationMessage;
        @Nonnull
        private final String participantId;
        @Nonnull
        private final String currentUserId;
        @Nonnull
        private final Observable<ResponseOrError<User>> conversationOwnerObservable;

        public SingleConversationItem(@Nonnull ConversationMessage conversationMessage,
                                      @Nonnull Observable<Long> unreadMessagesCountObservable,
                                      @Nonnull Observable<List<ConversationReceiptServerMessage>> messageStatusObservable,
                                      @Nonnull Observable<Set<ByteString>> selectedObservable,
                                      @Nullable CommunicationMessage communicationMessage,
                                      @Nonnull Observable<Set<String>> typingObservable,
                                      boolean archived,
                                      @Nonnull String participantId,
                                      @Nonnull String currentUserId,
                                      @Nonnull Observable<ResponseOrError<User>> conversationOwnerObservable) {
            super(conversationMessage, unreadMessagesCountObservable, selectedObservable, communicationMessage, typingObservable, archived);
            this.messageStatusObservable = messageStatusObservable;
            this.communicationMessage = communicationMessage;
            this.participantId = participantId;
            this.currentUserId = currentUserId;
            this.conversationOwnerObservable = checkNotNull(conversationOwnerObservable);
        }

        /**
         * Status icon of a single conversation's last message, recomputed from the conversation's
         * receipt list.
         */
        @Nonnull
        private Observable<MessageIcon> compoundDrawableObservable() {
            // Receipt lists are throttled to one per 300 ms on the UI scheduler before the icon is
            // recomputed. The stream starts with NONE, so the row has an icon before any receipt
            // arrives.
            return messageStatusObservable
                    .compose(Helpers.<List<ConversationReceiptServerMessage>>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                    .observeOn(uiScheduler)
                    .map(new Func1<List<ConversationReceiptServerMessage>, MessageIcon>() {
                @Override
                public MessageIcon call(List<ConversationReceiptServerMessage> statuses) {
                            MessageIcon icon;
                    if (communicationMessage == null) {
                        icon = MessageIcon.NONE;
                    } else {
                        boolean isReceived = !Objects.equal(communicationMessage.getActorId(), currentUserId);
                        final BodyTypes body = communicationMessage.getBody();
                        if (body.hasPing()) {
                            icon = MessageIcon.PING;
                        } else if (body.hasCall() && communicationMessage.getBody().getCall().getType() == BodyTypes.Call.Type.VOICE) {
                            final BodyTypes.Call call = communicationMessage.getBody().getCall();
                            if (call.hasDenied()) {
                                icon = MessageIcon.CALL_DENIED;
                            } else if (call.hasCancelled()) {
                                // Only the cancelled outcome depends on direction. isReceived is
                                // true when someone other than the current user is the actor.
                                icon = isReceived ? MessageIcon.CALL_CANCELLED_RECEIVED : MessageIcon.CALL_CANCELLED;
                            } else if (call.hasNoAnswer()) {
                                icon = MessageIcon.CALL_NO_ANSWER;
                            } else if (call.hasSuccess()) {
                                icon = MessageIcon.CALL_SUCCESS;
                            } else {
                                // A voice call body with none of denied, cancelled, no-answer or
                                // success throws here. The error goes to whoever subscribes to
                                // this icon stream.
                                throw new RuntimeException("Voice call is malformed " + call.toString());
                            }
                        } else if (body.hasCall() && body.getCall().getType() == BodyTypes.Call.Type.VIDEO) {
                            final BodyTypes.Call call = communicationMessage.getBody().getCall();
                            if (call.hasDenied()) {
                                icon = MessageIcon.VIDEO_CALL_DENIED;
                            } else if (call.hasCancelled()) {
                                icon = isReceived ? MessageIcon.VIDEO_CALL_CANCELLED_RECEIVED : MessageIcon.VIDEO_CALL_CANCELLED;
                            } else if (call.hasNoAnswer()) {
                                icon = MessageIcon.VIDEO_CALL_NO_ANSWER;
                            } else if (call.hasSuccess()) {
                                icon = MessageIcon.VIDEO_CALL_SUCCESS;
                            } else {
                                throw new RuntimeException("Video call is malformed " + call.toString());
                            }
                        } else {
                            // The statuses are put into persistent vectors, which are immutable,
                            // so the recursive checks can use minus(0) to get a shorter vector at
                            // each step.
                            final boolean delivered = checkIfDelivered(TreePVector.from(statuses), communicationMessage);
                            final boolean seen = checkIfSeen(TreePVector.from(statuses), communicationMessage);

                            // Only messages the current user wrote get a status icon. Received
                            // messages show NONE whatever the receipts say.
                            if (!Objects.equal(currentUserId, communicationMessage.getActorId())) {
                                icon = MessageIcon.NONE;
                            } else {
                                // Both checks run, and the precedence is READ, then DELIVERED,
                                // then SENT, then SENDING. Seen wins even when a delivered receipt
                                // also matches.
                                icon = seen ? MessageIcon.READ :
                                        delivered ? MessageIcon.DELIVERED :
                                                communicationMessage.getSynced() ? MessageIcon.SENT :
                                                        MessageIcon.SENDING;
                            }
                        }
                    }
                    return icon;
                }

                // Delivered means some receipt has a delivered time at or after this message's
                // creation time, while that same receipt has no read time or a read time earlier
                // than the message. For a message created at 1000, a receipt with delivered 1200
                // and read 900 counts here. A receipt with delivered 1200 and read 1100 does not
                // count, because checkIfSeen covers it. Unsynced messages are never delivered, and
                // an empty list gives false. Each step drops the head with minus(0), so the
                // recursion depth equals the number of receipts.
                private boolean checkIfDelivered(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                    boolean result = false;
                    if (communicationMessage.getSynced() && !receipts.isEmpty()) {
                        ConversationReceiptServerMessage first = receipts.get(0);
                        if ((first.getLatestDeliveredMessageCreatedAtMillis() >= communicationMessage.getCreatedAtMillis() &&
                                (!first.hasLatestReadMessageCreatedAtMillis() ||
                                        first.getLatestReadMessageCreatedAtMillis() < communicationMessage.getCreatedAtMillis())) ||
                                checkIfDelivered(receipts.minus(0), communicationMessage)) {
                            result = true;
                        }
                    }

                    return result;
                }

                // Seen means any receipt carries a read time at or after this message's creation
                // time. For a message at 1000, a read time of 1000 or 1500 counts and 999 does
                // not. Unsynced messages are never seen, and an empty list gives false. The
                // recursion depth equals the number of receipts.
                private boolean checkIfSeen(@Nonnull TreePVector<ConversationReceiptServerMessage> receipts, @Nonnull CommunicationMessage communicationMessage) {
                    boolean result = false;
                    if (communicationMessage.getSynced() && !receipts.isEmpty()) {
                        ConversationReceiptServerMessage first = receipts.get(0);

                        if ((first.hasLatestReadMessageCreatedAtMillis() &&
                                first.getLatestReadMessageCreatedAtMillis() >= communicationMessage.getCreatedAtMillis()) ||
                                checkIfSeen(receipts.minus(0), communicationMessage)) {
                            result = true;
                        }
                    }

                    return result;
                }
            })
                    .startWith(MessageIcon.NONE);
        }

        /**
         * While anyone is typing, the kinging text replaces the preview. combineLatest emits
         * nothing until both streams have a value.
         */
        @Nonnull
        public Observable<String> lastMessageObservable(){
            return Observable
                    .combineLatest(typingObservable(), lastMessageOrEmptyObservable(), Functions2.<Boolean, String>bothParams())
                    .map(new Func1<BothParams<Boolean, String>, String>() {
                        @Override
                        public String call(BothParams<Boolean, String> bothParams) {
                            return bothParams.param1() ? kingingProvider.provideKinging() : bothParams.param2();
                        }
                    });
        }



        @Nonnull
        public Observable<String> lastMessageOrEmptyObservable(){
            return lastMessageHelper.getMessagePreview(communicationMessage, false);
        }

        @Override
        public long adapterId() {
            // This is a hash of the local id, so two conversations can share an adapter id.
            // matches compares the full id.
            return conversationMessage().getLocalId().hashCode();
        }

        @Nonnull
        public Observable<String> conversationNameObservable() {
            // Failed lookups are skipped, the stream starts with an empty name, and repeats of the
            // same name are suppressed.
            return conversationOwnerObservable.compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, String>() {
                        @Override
                        public String call(User user) {
                            return user.name();
                        }
                    })
                    .distinctUntilChanged()
                    .startWith("");
        }

        @Nonnull
        public Observable<UserAvatarHolder> conversationAvatarObservable() {
            // Until the user loads, a placeholder holder with the participant id and no avatar is
            // emitted.
            return conversationOwnerObservable.compose(ResponseOrError.<User>onlySuccess())
                    .map(new Func1<User, UserAvatarHolder>() {
                        @Override
                        public UserAvatarHolder call(User user) {
                            return user.avatarHolder();
                        }
                    })
                    .distinctUntilChanged()
                    .startWith(new UserAvatarHolder(participantId, null, false));
        }

        @Nonnull
        public Observable<MessageIcon> messageCompoundDrawableObservable() {
            // Precedence is unread, then archived, then message status. An unread archived chat
            // shows no icon.
            return Observable.combineLatest(
                    unreadMessagesCountVisibilityObservable(),
                    compoundDrawableObservable(),
                    new Func2<Boolean, MessageIcon, MessageIcon>() {
                        @Override
                        public MessageIcon call(Boolean unread, MessageIcon messageIcon) {
                            if (unread){
                                messageIcon = MessageIcon.NONE;
                            } else if (archived){
                                messageIcon = MessageIcon.ARCHIVED;
                            }
                            return messageIcon;
                        }
                    });
        }

        /**
         * Each call builds a new observer, so the result must be subscribed or passed on to have
         * any effect.
         */
        @CheckReturnValue
        @Nonnull
        public Observer<Object> avatarClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object nil) {
                    userProfileSubject.onNext(participantId);
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> chatClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Clicks go through actionModeHelper, whose action stream is exposed as
                    // openChatObservable.
                    actionModeHelper.clickObserver().onNext(conversationMessage().getLocalId());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> chatLongClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object nil) {
                    actionModeHelper.selectObserver().onNext(conversationMessage().getLocalId());
                }
            });
        }

        /**
         * matches decides whether two items are the same row, by local id. same decides whether
         * that row's content is unchanged.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof SingleConversationItem &&
                    Objects.equal(conversationMessage().getLocalId(), ((SingleConversationItem) item).conversationMessage().getLocalId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        /**
         * Observable does not override equals. Two items are therefore equal only if they hold the
         * very same observable instances.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SingleConversationItem)) return false;
            if (!super.equals(o)) return false;
            SingleConversationItem that = (SingleConversationItem) o;
            return Objects.equal(conversationOwnerObservable, that.conversationOwnerObservable) &&
                    Objects.equal(messageStatusObservable, that.messageStatusObservable) &&
                    Objects.equal(communicationMessage, that.communicationMessage) &&
                    Objects.equal(participantId, that.participantId) &&
                    Objects.equal(currentUserId, that.currentUserId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), conversationOwnerObservable, messageStatusObservable, communicationMessage, participantId, currentUserId);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("conversationOwnerObservable", conversationOwnerObservable)
                    .add("messageStatusObservable", messageStatusObservable)
                    .add("communicationMessage", communicationMessage)
                    .add("participantId", participantId)
                    .add("currentUserId", currentUserId)
                    .toString();
        }
    }

    /**
     * Row for a group conversation. Its name and avatar come straight from the group metadata.
     */
    public final class GroupConversationItem extends BaseConversationItem{

        @Nonnull
        private final String currentUserId;
        @Nullable
        private final CommunicationMessage communicationMessage;
        @Nonnull
        private final Observable<Set<String>> typingObservable;

        public GroupConversationItem(@Nonnull ConversationMessage conversationMessage,
                                     @Nonnull Observable<Long> unreadMessagesCountObservable,
                                     @Nonnull Observable<Set<ByteString>> selectedObservable,
                                     @Nonnull String currentUserId,
                                     @Nullable CommunicationMessage communicationMessage,
                                     @Nonnull Observable<Set<String>> typingObservable,
                                     boolean archived) {
            super(conversationMessage, unreadMessagesCountObservable, selectedObservable, communicationMessage, typingObservable, archived);
            this.currentUserId = currentUserId;
            this.communicationMessage = communicationMessage;
            this.typingObservable = typingObservable;
        }

        /**
         * Groups show only PING, or SENT or SENDING for the current user's own messages. Calls and
         * receipts are not distinguished here.
         */
        @Nonnull
        protected MessageIcon compoundDrawable() {
            final MessageIcon icon;

            if (communicationMessage == null) {
                icon = MessageIcon.NONE;
            } else if (communicationMessage.getBody().hasPing()) {
                icon = MessageIcon.PING;
            } else {
                if (!Objects.equal(currentUserId, communicationMessage.getActorId())) {
                    icon = MessageIcon.NONE;
                } else {
                    icon = communicationMessage.getSynced() ? MessageIcon.SENT : MessageIcon.SENDING;
                }
            }

            return icon;
        }

        @Nonnull
        public Observable<String> lastMessageOrEmptyObservable(){
            return lastMessageHelper.getMessagePreview(communicationMessage, true);
        }

        @Nonnull
        public Observable<String> lastMessageObservable(){
            // Typing sets are throttled to one per 300 ms on the UI scheduler.
            final Observable<Set<String>> typing = typingObservable
                    .compose(Helpers.<Set<String>>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                    .observeOn(uiScheduler);
            return Observable.combineLatest(typing, lastMessageOrEmptyObservable(), Functions2.<Set<String>, String>bothParams())
                    .switchMap(new Func1<BothParams<Set<String>, String>, Observable<String>>() {
                        @Override
                        public Observable<String> call(BothParams<Set<String>, String> bothParams) {
                            final Set<String> ids = bothParams.param1();
                            // One typist is named through the user lookup. A failed lookup emits
                            // nothing, so the previous text stays. Several typists give a count
                            // text, and none gives the last message preview.
                            if (ids.size() == 1){
                                return usersAndContactsDao.forUser(ids.iterator().next())
                                        .userOrContact()
                                        .compose(ResponseOrError.<User>onlySuccess())
                                        .map(new Func1<User, String>() {
                                            @Override
                                            public String call(User user) {
                                                final String name = user.name();
                                                // A user without a name gets the unknown-person
                                                // text.
                                                return name != null ?
                                                        kingingProvider.provideKingingForPerson(name) :
                                                        kingingProvider.provideKingingForUnknown();
                                            }
                                        });

                            } else if (ids.size() > 0){
                                return Observable.just(kingingProvider.provideKingingForPeople(ids.size()));
                            } else {
                                return Observable.just(bothParams.param2());
                            }
                        }
                    });
        }

        @Nonnull
        public Observable<MessageIcon> messageCompoundDrawableObservable() {
            return unreadMessagesCountVisibilityObservable()
                    .map(new Func1<Boolean, MessageIcon>() {
                        @Override
                        public MessageIcon call(Boolean unread) {
                            // Same precedence as single rows: unread hides the icon, then
                            // archived, then the group status.
                            return unread ? MessageIcon.NONE :
                                    archived ? MessageIcon.ARCHIVED : compoundDrawable();
                        }
                    });
        }

        @Nonnull
        public String conversationName() {
            return conversationMessage().getMetadata().getGroupMetadata().getName();
        }

        @Nonnull
        public GroupAvatarHolder conversationAvatar() {
            return new GroupAvatarHolder(conversationMessage().getLocalId(),
                    conversationMessage().getMetadata().getGroupMetadata().getAvatar());
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> avatarClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object nil) {
                    groupProfileSubject.onNext(conversationMessage().getLocalId());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> chatClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    actionModeHelper.clickObserver().onNext(conversationMessage().getLocalId());
                }
            });
        }

        @CheckReturnValue
        @Nonnull
        public Observer<Object> chatLongClickObserver(){
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object nil) {
                    actionModeHelper.selectObserver().onNext(conversationMessage().getLocalId());
                }
            });
        }

        @Override
        public long adapterId() {
            return conversationMessage().getLocalId().hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof GroupConversationItem &&
                    Objects.equal(conversationMessage().getLocalId(), ((GroupConversationItem) item).conversationMessage().getLocalId());
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupConversationItem)) return false;
            if (!super.equals(o)) return false;
            GroupConversationItem that = (GroupConversationItem) o;
            return Objects.equal(currentUserId, that.currentUserId) &&
                    Objects.equal(communicationMessage, that.communicationMessage) &&
                    Objects.equal(typingObservable, that.typingObservable);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), currentUserId, communicationMessage, typingObservable);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("currentUserId", currentUserId)
                    .add("communicationMessage", communicationMessage)
                    .add("typingObservable", typingObservable)
                    .toString();
        }
    }

    /**
     * State shared by conversation rows. The observables are required, and the last message may be
     * null.
     */
    public abstract class BaseConversationItem implements BaseAdapterItem {
        @Nonnull
        private final ConversationMessage conversationMessage;
        @Nonnull
        private final Observable<Long> unreadMessagesCountObservable;
        @Nonnull
        private final Observable<Set<ByteString>> selectedObservable;
        @Nullable
        protected final CommunicationMessage communicationMessage;
        @Nonnull
        private final Observable<Set<String>> typingObservable;
        protected final boolean archived;

        public BaseConversationItem(@Nonnull ConversationMessage conversationMessage,
                                    @Nonnull Observable<Long> unreadMessagesCountObservable,
                                    @Nonnull Observable<Set<ByteString>> selectedObservable,
                                    @Nullable CommunicationMessage communicationMessage,
                                    @Nonnull Observable<Set<String>> typingObservable,
                                    boolean archived) {
            this.conversationMessage = checkNotNull(conversationMessage);
            this.unreadMessagesCountObservable = checkNotNull(unreadMessagesCountObservable);
            this.selectedObservable = checkNotNull(selectedObservable);
            this.communicationMessage = communicationMessage;
            this.typingObservable = checkNotNull(typingObservable);
            this.archived = archived;
        }

        @Nonnull
        public ConversationMessage conversationMessage() {
            return conversationMessage;
        }

        @Nonnull
        public Observable<Long> lastMessageTimestampInMillisObservable() {
            // Without a last message the timestamp is 0, unlike sortChats, which uses -1.
            return Observable.just(communicationMessage)
                    .map(new Func1<CommunicationMessage, Long>() {
                        @Override
                        public Long call(CommunicationMessage communicationMessage1) {
                            return communicationMessage1 != null ? communicationMessage1.getCreatedAtMillis() : 0;
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> selectedObservable(){
            // distinctUntilChanged stops selection changes on other rows from re-emitting here.
            return selectedObservable
                    .map(new Func1<Set<ByteString>, Boolean>() {
                        @Override
                        public Boolean call(Set<ByteString> byteStrings) {
                            return byteStrings.contains(conversationMessage.getLocalId());
                        }
                    })
                    .distinctUntilChanged();
        }

        @Nonnull
        public Observable<SelectedChange> selectedAnimationObservable(){
            // scan passes its first item through unchanged, so the first selection state arrives
            // with withAnimation false. Only later changes animate.
            return selectedObservable()
                    .map(new Func1<Boolean, SelectedChange>() {
                        @Override
                        public SelectedChange call(Boolean aBoolean) {
                            return new SelectedChange(false, aBoolean);
                        }
                    })
                    .scan(new Func2<SelectedChange, SelectedChange, SelectedChange>() {
                        @Override
                        public SelectedChange call(SelectedChange accumulator, SelectedChange current) {
                            return new SelectedChange(true, current.selected());
                        }
                    });
        }

        @Nonnull
        public Observable<String> roundUnreadMessagesCountObservable() {
            // Null counts are filtered out, then counts are throttled to one per 300 ms. Counts
            // below 100 are shown as they are: 99 gives "99", and 100 or more gives "99+".
            return unreadMessagesCountObservable
                    .filter(Functions1.isNotNull())
                    .compose(Helpers.<Long>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                    .observeOn(uiScheduler)
                    .map(new Func1<Long, String>() {
                        @Override
                        public String call(Long aLong) {
                            return aLong < 100 ? String.valueOf(aLong) : "99+";
                        }
                    });
        }

        @Nonnull
        public Observable<Boolean> unreadMessagesCountVisibilityObservable() {
            // Starts with false, so a row shows as read until a count arrives. Only changes
            // between zero and nonzero pass, throttled to 300 ms.
            return unreadMessagesCountObservable
                    .map(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            return aLong > 0;
                        }
                    })
                    .distinctUntilChanged()
                    .compose(Helpers.<Boolean>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                    .observeOn(uiScheduler)
                    .startWith(false);
        }

        @Nonnull
        public Observable<Boolean> typingObservable() {
            // True while the set of typing user ids is non-empty. Only changes pass, throttled to
            // 300 ms.
            return typingObservable
                    .map(new Func1<Set<String>, Boolean>() {
                        @Override
                        public Boolean call(Set<String> strings) {
                            return !strings.isEmpty();
                        }
                    })
                    .distinctUntilChanged()
                    .compose(Helpers.<Boolean>throttleLastWithStartValue(300, TimeUnit.MILLISECONDS, uiScheduler))
                    .observeOn(uiScheduler);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BaseConversationItem)) return false;
            BaseConversationItem that = (BaseConversationItem) o;
            return Objects.equal(conversationMessage, that.conversationMessage) &&
                    Objects.equal(unreadMessagesCountObservable, that.unreadMessagesCountObservable) &&
                    Objects.equal(selectedObservable, that.selectedObservable) &&
                    Objects.equal(communicationMessage, that.communicationMessage) &&
                    Objects.equal(typingObservable, that.typingObservable);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(conversationMessage, unreadMessagesCountObservable, selectedObservable, communicationMessage, typingObservable);
        }

        @Override
        public String toString() {
            return "BaseConversationItem{" +
                    "conversationMessage=" + conversationMessage +
                    ", unreadMessagesCountObservable=" + unreadMessagesCountObservable +
                    ", selectedObservable=" + selectedObservable +
                    ", communicationMessage=" + communicationMessage +
                    ", typingObservable=" + typingObservable +
                    '}';
        }
    }

    /**
     * Pairs a conversation with its last message, which is null when the conversation has no
     * messages.
     */
    public static final class ConversationWithMessage {
        @Nonnull
        private final String currentUserId;
        @Nonnull
        private final ConversationMessage conversationMessage;
        @Nullable
        private final CommunicationMessage lastMessageOrNull;

        public ConversationWithMessage(@Nonnull ConversationMessage conversationMessage,
                                       @Nullable CommunicationMessage lastMessageOrNull,
                                       @Nonnull String currentUserId) {
            this.currentUserId = currentUserId;
            this.conversationMessage = checkNotNull(conversationMessage);
            this.lastMessageOrNull = lastMessageOrNull;
        }

        @Nonnull
        public ConversationMessage conversationMessage() {
            return conversationMessage;
        }

        @Nullable
        public CommunicationMessage lastMessageOrNull() {
            return lastMessageOrNull;
        }

        @Nonnull
        public String currentUserId() {
            return currentUserId;
        }

        @Override
        public String toString() {
            return "ConversationWithMessage{" +
                    "conversationMessage=" + conversationMessage +
                    ", lastMessageOrNull=" + lastMessageOrNull +
                    ", currentUserId=" + currentUserId +
                    '}';
        }
    }
}
