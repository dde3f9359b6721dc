/*
 * Tracks, per conversation local id, which message was last received and last read, and sends read
 * and delivery statuses to the server. Socket events pushed into socketEvent become
 * NewMessageEvent or ConfirmationMessageEvent. Subscribing to or leaving a conversation's
 * clearUnread observable posts ClearUnread events. These events are merged and folded by scan into
 * an immutable State, seeded from what the database returns. Every new State is written back with
 * setRead. When a sender is present, a State's messageToSent becomes a read or delivery message.
 * On each connect, every stored read status that is not yet confirmed and has a read position is
 * sent again.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.dao.helpers.SenderAndMessageAndConversationLocalId;
import com.qualarel.chat.database.ReadMessagesDatabase;
import com.google.common.base.Objects;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.ReadMessageMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.statuses.UpdateConversationDeliveredClientMessage;
import com.qualarel.chat.model.statuses.UpdateConversationReadClientMessage;
import com.qualarel.chat.model.statuses.UpdateConversationReadConfirmationServerMessage;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.HashTreePMap;
import org.pcollections.HashTreePSet;
import org.pcollections.PMap;
import org.pcollections.PSet;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

@ChatSingleton
public class ReadMessagesDaos implements DaoMessagesReceiver {

    /**
     * Every socket event handed in through socketEvent() enters here. The message, confirmation,
     * sender and reconnect pipelines all branch from this subject, so nothing is updated or sent
     * until events are pushed into it.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();

    /**
     * Carries the ClearUnreadAddEvent and ClearUnreadRemoveEvent posted by ReadMessagesDao
     * subscriptions. It is merged with the socket-derived events into the one stream that scan
     * folds.
     */
    @Nonnull
    private final PublishSubject<Event> clearUnreadEventPublishSubject = PublishSubject.create();

    @Nonnull
    private final ConversationsDao conversationsDao;
    /**
     * Keyed by conversation local id and filled through the provider below, which builds a
     * ReadMessagesDao for a key when getForLocalConversationId asks for one.
     */
    @Nonnull
    private final Cache<ByteString, ReadMessagesDao> cache;

    @Inject
    public ReadMessagesDaos(@Nonnull final ReadMessagesDatabase database,
                            @Nonnull final ConversationsDao conversationsDao,
                            @Nonnull CurrentUserDao currentUserDao,
                            @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        this.conversationsDao = conversationsDao;

        this.cache = new Cache<>(new Cache.CacheProvider<ByteString, ReadMessagesDao>() {
            @Nonnull
            @Override
            public ReadMessagesDao load(@Nonnull ByteString key) {
                return new ReadMessagesDao(key);
            }
        });

        final Observable<SenderAndMessage<WebsocketServerContainer>> socketMessage = socketEvent
                .compose(Helpers.allMessages());

        // Only containers that carry a create-message payload pass, and all other kinds emit
        // nothing. The payload is rewrapped with the same sender through convert.
        final Observable<SenderAndMessage<CreateMessageServerMessage>> newMessageSocketEvent = socketMessage
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<CreateMessageServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<CreateMessageServerMessage>> call(SenderAndMessage<WebsocketServerContainer> container) {
                        return !container.message().hasCreateMessage() ? Observable.<SenderAndMessage<CreateMessageServerMessage>>empty() :
                                Observable.just(container.convert(container.message().getCreateMessage()));
                    }
                });

        // Looks up the conversation local id from the message's remote conversation id, because
        // State and the database are keyed by local id.
        final Observable<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>> newMessageSocketEventWithConversationLocalId = newMessageSocketEvent
                .flatMap(new Func1<SenderAndMessage<CreateMessageServerMessage>, Observable<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>> call(SenderAndMessage<CreateMessageServerMessage> message) {
                        return Helpers.addConversationLocalIdToMessage(message, message.message().getConversationId(), conversationsDao);
                    }
                });

        // withLatestFrom drops any new message that arrives before userIdObservable has emitted.
        // fromCurrentUser is true only when the actor id equals the current user id. The protobuf
        // getter never returns null, so a null current user id never matches.
        final Observable<Event> newMessagesEvents = newMessageSocketEventWithConversationLocalId
                .withLatestFrom(currentUserDao.userIdObservable(), new Func2<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>, String, Event>() {
                    @Override
                    public Event call(SenderAndMessageAndConversationLocalId<CreateMessageServerMessage> createMessage, String currentUserIdOrNull) {
                        return new NewMessageEvent(createMessage.conversationLocalId(),
                                createMessage.message().getMessageId(),
                                createMessage.message().getCreatedAtMillis(),
                                Objects.equal(createMessage.message().getActorId(), currentUserIdOrNull));
                    }
                });

        // The server's transaction id is the conversation local id that was sent as transaction id
        // in the outgoing read message. ConfirmationMessageEvent uses it to find the stored entry.
        final Observable<Event> confirmationEvent = socketMessage
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<UpdateConversationReadConfirmationServerMessage>>() {
                    @Override
                    public Observable<UpdateConversationReadConfirmationServerMessage> call(SenderAndMessage<WebsocketServerContainer> container) {
                        final WebsocketServerContainer message = container.message();
                        return !message.hasChangeMessageReadStatusConfirmation() ? Observable.<UpdateConversationReadConfirmationServerMessage>empty() :
                                Observable.just(message.getChangeMessageReadStatusConfirmation());
                    }
                })
                .map(new Func1<UpdateConversationReadConfirmationServerMessage, Event>() {
                    @Override
                    public Event call(UpdateConversationReadConfirmationServerMessage confirmation) {
                        return new ConfirmationMessageEvent(confirmation.getTransactionId(),
                                confirmation.getMessageId());
                    }
                });

        // All State changes pass through this single merged stream, so scan applies them one at a
        // time in arrival order.
        final Observable<Event> event = Observable.merge(newMessagesEvents,
                confirmationEvent,
                clearUnreadEventPublishSubject);

        // defer delays the database read until the first subscription instead of doing it at
        // construction. The loaded map becomes the seed State, with no open conversations and
        // nothing to send.
        final Observable<State> state = Observable.defer(new Func0<Observable<Map<ByteString, ReadMessageMessage>>>() {
            @Override
            public Observable<Map<ByteString, ReadMessageMessage>> call() {
                return Observable.just(database.getRead());
            }
        })
                .map(new Func1<Map<ByteString, ReadMessageMessage>, State>() {
                    @Override
                    public State call(Map<ByteString, ReadMessageMessage> messages) {
                        return new State(HashTreePMap.from(messages), HashTreePSet.<ByteString>empty(), null);
                    }
                }).switchMap(new Func1<State, Observable<State>>() {
                    @Override
                    public Observable<State> call(final State state) {
                        return event.scan(state, new Func2<State, Event, State>() {
                            @Override
                            public State call(State state, Event event) {
                                return event.update(state);
                            }
                        })
                                .skip(1)
                                .startWith(state);
                    }
                })
                .compose(ObservableExtensions.<State>behaviorConnected());

        // Persists the whole map after every State, including States from events that change no
        // data, such as ClearUnreadRemoveEvent.
        state
                .map(new Func1<State, Map<ByteString, ReadMessageMessage>>() {
                    @Override
                    public Map<ByteString, ReadMessageMessage> call(State state) {
                        return state.messages;
                    }
                })
                .subscribe(new Action1<Map<ByteString, ReadMessageMessage>>() {
                    @Override
                    public void call(Map<ByteString, ReadMessageMessage> messages) {
                        database.setRead(messages);
                    }
                });

        final Observable<ObjectWebSocketSender> sender = socketEvent
                .compose(Helpers.convertSocketEventToSocketSenderOrNull());

        // A State with a pending Confirmation becomes one outgoing message, and a State whose
        // messageToSent is null sends nothing. Each Event that applies nothing clears
        // messageToSent for this reason; otherwise the previous confirmation would go out again on
        // the next State. States emitted before the first sender value are dropped by
        // withLatestFrom.
        final Observable<SenderAndMessage<WebsocketClientContainer>> messages = state
                .withLatestFrom(sender, Functions2.<State, ObjectWebSocketSender>bothParams())
                .flatMap(new Func1<BothParams<State, ObjectWebSocketSender>, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(final BothParams<State, ObjectWebSocketSender> pair) {

                        final ObjectWebSocketSender sender = pair.param2();

                        // When the latest socket event gave no sender, this confirmation is
                        // dropped. An unconfirmed read status is sent again on the next connect by
                        // the pipeline below. A delivery status is not, because delivery does not
                        // set sendConfirmed to false.
                        if (sender == null) {
                            return Observable.empty();
                        }

                        final State state = pair.param1();

                        final Confirmation confirmation = state.messageToSent;
                        if (confirmation == null) {
                            return Observable.empty();
                        }
                        // Waits until the conversation list holds a remote id for this local id.
                        // The local id goes out as transaction id so the server's confirmation can
                        // be matched in ConfirmationMessageEvent. confirmRead chooses between a
                        // read-status and a delivery-status update.
                        return getFistConversationRemoteIdByConversationLocalId(confirmation.conversationLocalId)
                                .map(new Func1<ByteString, SenderAndMessage<WebsocketClientContainer>>() {
                                    @Override
                                    public SenderAndMessage<WebsocketClientContainer> call(ByteString conversationRemoteId) {
                                        return confirmation.confirmRead ?
                                                new SenderAndMessage<>(sender, WebsocketClientContainer.newBuilder()
                                                        .setUpdateMessageReadStatus(UpdateConversationReadClientMessage.newBuilder()
                                                                .setTransactionId(confirmation.conversationLocalId)
                                                                .setConversationId(conversationRemoteId)
                                                                .setMessageId(confirmation.lastMessageId))
                                                        .build()) :
                                                new SenderAndMessage<>(sender, WebsocketClientContainer.newBuilder()
                                                        .setUpdateMessageDeliveryStatus(UpdateConversationDeliveredClientMessage.newBuilder()
                                                                .setTransactionId(confirmation.conversationLocalId)
                                                                .setConversationId(conversationRemoteId)
                                                                .setMessageId(confirmation.lastMessageId))
                                                        .build());
                                    }
                                });
                    }
                }).observeOn(networkScheduler);

        // After (re)connecting, resend read statuses that were not confirmed yet
        final Observable<SenderAndMessage<WebsocketClientContainer>> afterConnectionConfirmationsToSend = socketEvent
                .flatMap(new Func1<RxObjectEvent, Observable<ObjectWebSocketSender>>() {
                    @Override
                    public Observable<ObjectWebSocketSender> call(RxObjectEvent rxObjectEvent) {
                        // Only connected events start a resend, using the sender they carry. Every
                        // other socket event produces nothing here.
                        if (rxObjectEvent instanceof RxObjectEventConnected) {
                            return Observable.just(((RxObjectEventConnected) rxObjectEvent).sender());
                        }
                        return Observable.empty();
                    }
                })
                .withLatestFrom(state, Functions2.<ObjectWebSocketSender, State>bothParams())
                .flatMap(new Func1<BothParams<ObjectWebSocketSender, State>, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(final BothParams<ObjectWebSocketSender, State> objectWebSocketSenderStateBothParams) {
                        final ObjectWebSocketSender sender = objectWebSocketSenderStateBothParams.param1();
                        // The latest State comes from withLatestFrom, so a connect that happens
                        // before State has first emitted resends nothing. Each stored conversation
                        // is checked on its own, and each one that qualifies sends one message.
                        return Observable.from(objectWebSocketSenderStateBothParams.param2().messages.entrySet())
                                .flatMap(new Func1<Map.Entry<ByteString, ReadMessageMessage>, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                                    @Override
                                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(Map.Entry<ByteString, ReadMessageMessage> entry) {
                                        final ByteString conversationLocalId = entry.getKey();
                                        final ReadMessageMessage readMessageMessage = entry.getValue();
                                        // Entries the server has already confirmed are skipped,
                                        // and so are entries without a read position, such as
                                        // those created only by a delivery in a closed
                                        // conversation.
                                        if (readMessageMessage.getSendConfirmed()) {
                                            return Observable.empty();
                                        }
                                        if (!readMessageMessage.hasLastReadMessageId()) {
                                            return Observable.empty();
                                        }

                                        return getFistConversationRemoteIdByConversationLocalId(conversationLocalId)
                                                .map(new Func1<ByteString, SenderAndMessage<WebsocketClientContainer>>() {
                                                    @Override
                                                    public SenderAndMessage<WebsocketClientContainer> call(ByteString conversationRemoteId) {
                                                        return new SenderAndMessage<>(sender, WebsocketClientContainer.newBuilder()
                                                                .setUpdateMessageReadStatus(UpdateConversationReadClientMessage.newBuilder()
                                                                        .setTransactionId(conversationLocalId)
                                                                        .setConversationId(conversationRemoteId)
                                                                        .setMessageId(readMessageMessage.getLastReadMessageId())

                                                                ).build());
                                                    }
                                                });
                                    }
                                });
                    }
                });

        // Reconnect resends and per-State confirmations go out through one subscriber. It is made
        // in the constructor and is not kept or ended by this class.
        Observable.merge(afterConnectionConfirmationsToSend, messages)
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());
    }

    /**
     * Scans each emitted conversation list for the first entry whose local id matches and emits
     * that entry's remote id. Lists that lack the conversation are skipped, so the result waits
     * for a list that contains it. first() ends after one value, and it signals an error if
     * conversations() completes with no match.
     */
    @Nonnull
    private Observable<ByteString> getFistConversationRemoteIdByConversationLocalId(
            @Nonnull final ByteString conversationLocalId) {
        return conversationsDao.conversations()
                .map(new Func1<List<ConversationMessage>, ConversationMessage>() {
                    @Override
                    public ConversationMessage call(List<ConversationMessage> conversationMessages) {
                        for (ConversationMessage message : conversationMessages) {
                            if (Objects.equal(message.getLocalId(), conversationLocalId)) return message;
                        }
                        return null;
                    }
                })
                .filter(Functions1.isNotNull())
                .map(new Func1<ConversationMessage, ByteString>() {
                    @Override
                    public ByteString call(ConversationMessage conversationMessage) {
                        return conversationMessage.getRemoteId();
                    }
                })
                .filter(Functions1.isNotNull())
                .first();
    }

    /**
     * Takes only the next synchronization token from the cold-sync response and emits it
     * unchanged. Read state is not touched by this step.
     */
    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse response) {
        return Observable.just(response.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    /**
     * Returns the cache's ReadMessagesDao for this conversation local id.
     */
    @Nonnull
    public ReadMessagesDao getForLocalConversationId(@Nonnull ByteString conversationLocalId) {
        return cache.get(conversationLocalId);
    }

    /**
     * A per-conversation handle. While its clearUnread observable has at least one subscriber, the
     * conversation counts as open in State.
     */
    public class ReadMessagesDao {

        @Nonnull
        private final Observable<Object> clearUnreadObservable;

        /**
         * never() emits nothing and never completes, so subscribing matters only for its side
         * effects. Because share() sits below both hooks, the first subscriber posts
         * ClearUnreadAddEvent and the last one to unsubscribe posts ClearUnreadRemoveEvent.
         * Subscribers in between post nothing.
         */
        private ReadMessagesDao(@Nonnull final ByteString conversationLocalId) {
            this.clearUnreadObservable = Observable
                    .never()
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            clearUnreadEventPublishSubject.onNext(new ClearUnreadAddEvent(conversationLocalId));
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            clearUnreadEventPublishSubject.onNext(new ClearUnreadRemoveEvent(conversationLocalId));
                        }
                    })
                    .share();
        }

        @Nonnull
        public Observable<Object> clearUnread() {
            return clearUnreadObservable;
        }
    }


    private static class ClearUnreadAddEvent implements Event {

        @Nonnull
        private final ByteString conversationLocalId;

        public ClearUnreadAddEvent(@Nonnull ByteString conversationLocalId) {
            this.conversationLocalId = conversationLocalId;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            // The conversation is marked open even when nothing is stored for it yet, so a later
            // NewMessageEvent for it is treated as read.
            PSet<ByteString> ids = oldState.openedConversations.plus(conversationLocalId);
            final ReadMessageMessage readMessageMessage = oldState.messages.get(conversationLocalId);
            if (readMessageMessage == null) {
                return new State(oldState.messages, ids, null);
            }

            // If the last read id already equals the last message id, nothing changes and nothing
            // is sent. Otherwise the last message becomes read and unconfirmed. For example, last
            // message m5 with last read m3 stores last read m5 with sendConfirmed false, and asks
            // for Confirmation(id, m5, read).
            final ByteString lastMessageId = readMessageMessage.getLastMessage().getMessageId();
            if (readMessageMessage.hasLastReadMessageId()
                    && Objects.equal(readMessageMessage.getLastReadMessageId(), lastMessageId)) {
                return new State(oldState.messages, ids, null);
            }

            PMap<ByteString, ReadMessageMessage> messages = oldState.messages
                    .plus(conversationLocalId, readMessageMessage.toBuilder()
                            .setLastReadMessageId(lastMessageId)
                            .setSendConfirmed(false)
                            .build());
            return new State(messages, ids, new Confirmation(conversationLocalId, lastMessageId, true));
        }
    }

    private static class ClearUnreadRemoveEvent implements Event {

        @Nonnull
        private final ByteString conversationLocalId;

        public ClearUnreadRemoveEvent(@Nonnull ByteString conversationLocalId) {
            this.conversationLocalId = conversationLocalId;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            // Only closes the conversation. The stored read data and any pending unconfirmed
            // status are kept.
            return new State(oldState.messages, oldState.openedConversations.minus(conversationLocalId), null);
        }
    }

    private static class ConfirmationMessageEvent implements Event {
        @Nonnull
        private final ByteString transactionId;
        @Nonnull
        private final ByteString messageId;

        public ConfirmationMessageEvent(@Nonnull ByteString transactionId, @Nonnull ByteString messageId) {
            this.transactionId = transactionId;
            this.messageId = messageId;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            // transactionId is the conversation local id. A confirmation applies only when the
            // entry exists, is still unconfirmed, and its last read id equals the confirmed
            // message id. A late confirmation for an older message is ignored, so a newer read
            // stays unconfirmed and is sent again on reconnect.
            final ReadMessageMessage readMessageMessage = oldState.messages.get(transactionId);

            if (readMessageMessage == null
                    || readMessageMessage.getSendConfirmed()
                    || (!readMessageMessage.hasLastReadMessageId()
                    || !Objects.equal(readMessageMessage.getLastReadMessageId(), messageId))) {
                return new State(oldState.messages, oldState.openedConversations, null);
            }

            PMap<ByteString, ReadMessageMessage> messages = oldState.messages.plus(transactionId,
                    readMessageMessage.toBuilder().setSendConfirmed(true).build());
            return new State(messages, oldState.openedConversations, null);
        }
    }


    private static class NewMessageEvent implements Event {

        @Nonnull
        private final ByteString conversationLocalId;
        @Nonnull
        private final ByteString messageId;
        private final long createdMessageTime;
        private final boolean fromCurrentUser;

        public NewMessageEvent(@Nonnull ByteString conversationLocalId,
                               @Nonnull ByteString messageId,
                               long createdMessageTime,
                               boolean fromCurrentUser) {
            this.conversationLocalId = conversationLocalId;
            this.messageId = messageId;
            this.createdMessageTime = createdMessageTime;
            this.fromCurrentUser = fromCurrentUser;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            final ReadMessageMessage readMessageMessage = oldState.messages.get(conversationLocalId);
            if (readMessageMessage != null) {
                final ReadMessageMessage.LastMessage lastMessage = readMessageMessage.getLastMessage();
                // A message older than the stored last message leaves the data untouched. Equal
                // times pass through, so the same message repeated rewrites the entry. For
                // example, stored 2000 and incoming 1500 leaves the data unchanged, while incoming
                // 2000 is applied.
                if (lastMessage.getMessageCreatedTimeInMillis() > createdMessageTime) {
                    return new State(oldState.messages, oldState.openedConversations, null);
                }
            }

            // The user's own message counts as read and already confirmed, so nothing is queued
            // for sending or resending.
            if (fromCurrentUser) {
                final ReadMessageMessage newReadMessageMessage = ReadMessageMessage
                        .newBuilder()
                        .setLastMessage(ReadMessageMessage.LastMessage
                                .newBuilder()
                                .setMessageId(messageId)
                                .setMessageCreatedTimeInMillis(createdMessageTime))
                        .setSendConfirmed(true)
                        .setLastReadMessageId(messageId)
                        .build();
                return new State(oldState.messages.plus(conversationLocalId, newReadMessageMessage), oldState.openedConversations, null);
            }

            // In an open conversation, the new message is read at once: it is stored as
            // unconfirmed and a read confirmation is requested.
            final boolean isInRead = oldState.openedConversations.contains(conversationLocalId);

            if (isInRead) {
                final ReadMessageMessage newReadMessageMessage = ReadMessageMessage
                        .newBuilder()
                        .setLastMessage(ReadMessageMessage.LastMessage
                                .newBuilder()
                                .setMessageId(messageId)
                                .setMessageCreatedTimeInMillis(createdMessageTime))
                        .setSendConfirmed(false)
                        .setLastReadMessageId(messageId)
                        .build();
                return new State(oldState.messages.plus(conversationLocalId, newReadMessageMessage), oldState.openedConversations,
                        new Confirmation(conversationLocalId, messageId, true));
            } else {
                // In a closed conversation, only the last message moves and a delivery
                // confirmation is requested. A new entry starts with sendConfirmed true and no
                // read id, so reconnect will not resend it. An existing entry keeps its read id
                // and flag.
                final ReadMessageMessage newReadMessageMessage;
                if (readMessageMessage == null) {
                    newReadMessageMessage = ReadMessageMessage
                            .newBuilder()
                            .setLastMessage(ReadMessageMessage.LastMessage
                                    .newBuilder()
                                    .setMessageId(messageId)
                                    .setMessageCreatedTimeInMillis(createdMessageTime))
                            .setSendConfirmed(true)
                            .build();
                } else {
                    newReadMessageMessage = readMessageMessage
                            .toBuilder()
                            .setLastMessage(ReadMessageMessage.LastMessage
                                    .newBuilder()
                                    .setMessageId(messageId)
                                    .setMessageCreatedTimeInMillis(createdMessageTime))
                            .build();
                }
                return new State(oldState.messages.plus(conversationLocalId, newReadMessageMessage), oldState.openedConversations,
                        new Confirmation(conversationLocalId, messageId, false));
            }
        }
    }

    /**
     * Each Event turns the old State into a new one. When it has nothing to apply, it keeps the
     * old data and clears messageToSent.
     */
    private interface Event {
        @Nonnull
        State update(@Nonnull final State oldState);
    }

    /**
     * The immutable snapshot that scan folds. messages is persisted after each State.
     * openedConversations lives only in memory and starts empty on each load. messageToSent is the
     * single status requested by the event that produced this State.
     */
    private static class State {
        @Nonnull
        private final PMap<ByteString, ReadMessageMessage> messages;
        @Nonnull
        private final PSet<ByteString> openedConversations;
        @Nullable
        private final Confirmation messageToSent;

        public State(@Nonnull PMap<ByteString, ReadMessageMessage> messages,
                     @Nonnull PSet<ByteString> openedConversations,
                     @Nullable Confirmation messageToSent) {
            this.messages = messages;
            this.openedConversations = openedConversations;
            this.messageToSent = messageToSent;
        }

    }

    /**
     * Request for one outgoing status. confirmRead true means a read status and false means a
     * delivery status. The local id is resolved to a remote id and also reused as transaction id.
     */
    private static class Confirmation {
        @Nonnull
        private final ByteString conversationLocalId;
        @Nonnull
        private final ByteString lastMessageId;
        private final boolean confirmRead;

        public Confirmation(@Nonnull ByteString conversationLocalId,
                            @Nonnull ByteString lastMessageId,
                            boolean confirmRead) {
            this.conversationLocalId = conversationLocalId;
            this.lastMessageId = lastMessageId;
            this.confirmRead = confirmRead;
        }
    }
}
