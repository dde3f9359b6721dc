/*
 * Keeps each conversation's messages consistent across a local message database, a websocket
 * connection and a paged RPC history call. Incoming socket events are split by kind (create,
 * update and delete, plus their confirmations) and sent to a per-conversation MessageDao. Server
 * pushes find their MessageDao by resolving a remote conversation id through the conversations
 * stream; confirmations carry the local id directly. Each MessageDao folds a stream of
 * MessageEvent objects into an immutable MessageActor with scan. Each event writes to the database
 * and produces a MessagesUpdate for the in-memory pages, plus any client messages to send.
 * Database pages, live updates and network paging, driven by a persisted load-more token per
 * remote id, are merged into one MessagesResponse stream.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.helpers.BlockingSubject;
import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.database.MessageLoadMoreTokenDatabase;
import com.qualarel.chat.database.MessagesDatabase;
import com.qualarel.chat.database.MessagesDatabase.MessageResult;
import com.google.common.base.Objects;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.MessageLoadMoreMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.messages.CreateMessageClientMessage;
import com.qualarel.chat.model.messages.CreateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageClientMessage;
import com.qualarel.chat.model.messages.DeleteMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageClientMessage;
import com.qualarel.chat.model.messages.UpdateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageServerMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.rpc.RpcGetMessagesServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.chat.rest.Rpc;
import com.qualarel.chat.websocket.connection.RetryHelper;
import com.qualarel.keyvalue.IdGenerator;
import com.qualarel.keyvalue.NotFoundException;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.qualarel.rx.subjects.CacheSubject;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import net.iharder.Base64;

import org.pcollections.PVector;
import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import static com.qualarel.chat.internal.Utils.getLast;
import static com.qualarel.rx.functions.Functions1.isNotNull;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Takes socket events and cold-sync responses through DaoMessagesReceiver and holds one lazily
 * built MessageDao per conversation local id. Every long-lived pipeline is wired and subscribed in
 * the constructor; the returned subscriptions are not kept.
 */
@ChatSingleton
public class MessagesDao implements DaoMessagesReceiver {

    /**
     * Page size passed to getMessageResult for every local database page, the first one included;
     * each load-more request reads at most this many further messages.
     */
    protected static final int MESSAGES_IN_BATCH = 100;

    /**
     * Single entry point for raw websocket events. The sender stream and the six message-kind
     * pipelines in the constructor each subscribe to it, so one event pushed through socketEvent()
     * reaches all of them.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    @Nonnull
    private final IdGenerator idGenerator;
    @Nonnull
    private final MessagesDatabase messagesDatabase;
    @Nonnull
    private final MessageLoadMoreTokenDatabase messageLoadMoreTokenDatabase;
    @Nonnull
    private final ConversationsDao conversationsDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    /**
     * Supplies the clock for new client messages and the scheduler for RPC calls, retries and the
     * cached database stream.
     */
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final AuthTokenFactory authTokenFactory;
    @Nonnull
    private final Rpc rpc;
    @Nonnull
    private final NetworkObservableProvider networkObservableProvider;
    /**
     * Keyed by conversation local id; the provider set in the constructor builds a MessageDao for
     * a key when one is requested.
     */
    @Nonnull
    private final Cache<ByteString, MessageDao> cache;
    /**
     * Keyed by conversation remote id, unlike cache, because load-more tokens are stored and
     * requested per remote conversation.
     */
    @Nonnull
    private final Cache<ByteString, LoadMoreDao> cacheLoadMoreDao;
    /**
     * Derived from socketEvent; each MessageDao maps every value to a ConnectedMessageEvent. That
     * event accepts a null sender, and a null sender makes canSendMessage false.
     */
    @Nonnull
    private final Observable<ObjectWebSocketSender> sender;

    /**
     * Stores the dependencies, builds both caches, derives sender, and then subscribes the socket
     * and conversation pipelines. The order matters because MessageDao instances can already be
     * created here.
     */
    @Inject
    public MessagesDao(@Nonnull IdGenerator idGenerator,
                       @NetworkScheduler @Nonnull Scheduler networkScheduler,
                       @Nonnull MessagesDatabase messagesDatabase,
                       @Nonnull MessageLoadMoreTokenDatabase messageLoadMoreTokenDatabase,
                       @Nonnull ConversationsDao conversationsDao,
                       @Nonnull CurrentUserDao currentUserDao,
                       @Nonnull AuthTokenFactory authTokenFactory,
                       @Nonnull Rpc rpc,
                       @Nonnull NetworkObservableProvider networkObservableProvider) {
        this.idGenerator = idGenerator;
        this.messagesDatabase = messagesDatabase;
        this.messageLoadMoreTokenDatabase = messageLoadMoreTokenDatabase;
        this.conversationsDao = conversationsDao;
        this.currentUserDao = currentUserDao;
        this.networkScheduler = networkScheduler;
        this.authTokenFactory = authTokenFactory;
        this.rpc = rpc;
        this.networkObservableProvider = networkObservableProvider;

        this.cache = new Cache<>(new Cache.CacheProvider<ByteString, MessageDao>() {
            @Nonnull
            @Override
            public MessageDao load(@Nonnull ByteString conversationId) {

                // Only the local id is needed: the remote id and deleted flag reach the new
                // MessageDao later, through SetConversationMessageEvent from the conversations
                // pipeline.
                return new MessageDao(conversationId);
            }
        });

        this.cacheLoadMoreDao = new Cache<>(new Cache.CacheProvider<ByteString, LoadMoreDao>() {
            @Nonnull
            @Override
            public LoadMoreDao load(@Nonnull ByteString conversationRemoteId) {
                return new LoadMoreDao(conversationRemoteId);
            }
        });

        // Must be assigned before the conversations subscription below, because messageDao()
        // builds MessageDao instances whose constructor reads sender, and that subscription may
        // create them while this constructor is still running.
        sender = socketEvent.compose(Helpers.convertSocketEventToSocketSenderOrNull());

        // websocket messages

        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<CreateMessageServerMessage>>>() {
                    // First stage of the create pipeline: containers that hold no create payload
                    // become an empty observable and are dropped. convert keeps the original
                    // sender next to the unwrapped payload.
                    @Override
                    public Observable<SenderAndMessage<CreateMessageServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasCreateMessage() ?
                                Observable.just(message.convert(message.message().getCreateMessage())) :
                                Observable.<SenderAndMessage<CreateMessageServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<CreateMessageServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<CreateMessageServerMessage> message) {
                        // Server-pushed creates name the conversation by remote id, so the target
                        // MessageDao is found through messageDaoObservable. The event is applied
                        // only once a conversation with that remote id is known locally.
                        return messageDaoObservable(message.message().getConversationId())
                                .flatMap(new Func1<MessageDao, Observable<?>>() {
                            @Override
                            public Observable<?> call(MessageDao messageDao) {
                                // The bare server message is passed on here, while the update and
                                // delete pipelines pass the whole SenderAndMessage and the
                                // MessageDao unwraps it.
                                return messageDao.serverCreateMessage(message.message());
                            }
                        });
                    }
                })
                .subscribe();

        // Same two-stage shape as the create pipeline, filtering on update payloads and routing
        // them by remote conversation id.
        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<UpdateMessageServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<UpdateMessageServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasUpdateMessage() ?
                                Observable.just(message.convert(message.message().getUpdateMessage())) :
                                Observable.<SenderAndMessage<UpdateMessageServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<UpdateMessageServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<UpdateMessageServerMessage> message) {
                        return messageDaoObservable(message.message().getConversationId())
                                .flatMap(new Func1<MessageDao, Observable<?>>() {
                            @Override
                            public Observable<?> call(MessageDao messageDao) {
                                return messageDao.serverUpdateMessage(message);
                            }
                        });
                    }
                })
                .subscribe();

        // Same shape again for server delete payloads, routed by remote conversation id.
        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<DeleteMessageServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<DeleteMessageServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasDeleteMessage() ?
                                Observable.just(message.convert(message.message().getDeleteMessage())) :
                                Observable.<SenderAndMessage<DeleteMessageServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<DeleteMessageServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<DeleteMessageServerMessage> message) {
                        return messageDaoObservable(message.message().getConversationId())
                                .flatMap(new Func1<MessageDao, Observable<?>>() {
                            @Override
                            public Observable<?> call(MessageDao messageDao) {
                                return messageDao.serverDeleteMessage(message);
                            }
                        });
                    }
                })
                .subscribe();

        // Confirmation pipelines route by transaction id instead of conversation id. The client
        // messages built in this class set the transaction id to the conversation local id, so the
        // MessageDao can be fetched from the cache at once without waiting for the conversations
        // stream.
        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<CreateMessageConfirmationServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<CreateMessageConfirmationServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasCreateMessageConfirmation() ?
                                Observable.just(message.convert(message.message().getCreateMessageConfirmation())) :
                                Observable.<SenderAndMessage<CreateMessageConfirmationServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<CreateMessageConfirmationServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<CreateMessageConfirmationServerMessage> message) {
                        // The transaction id echoed back by the server is treated as the
                        // conversation local id, matching setTransactionId in sync and in the
                        // client events.
                        ByteString conversationLocalId = message.message().getTransactionId();
                        return messageDao(conversationLocalId)
                                .serverConfirmCreateMessage(message);
                    }
                })
                .subscribe();

        // Update confirmations, routed by the transaction id exactly like create confirmations.
        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<UpdateMessageConfirmationServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<UpdateMessageConfirmationServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasUpdateMessageConfirmation() ?
                                Observable.just(message.convert(message.message().getUpdateMessageConfirmation())) :
                                Observable.<SenderAndMessage<UpdateMessageConfirmationServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<UpdateMessageConfirmationServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<UpdateMessageConfirmationServerMessage> message) {
                        ByteString conversationLocalId = message.message().getTransactionId();
                        return messageDao(conversationLocalId).serverConfirmUpdateMessage(message);
                    }
                })
                .subscribe();

        // Delete confirmations, routed by the transaction id exactly like create confirmations.
        socketEvent.compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessage<DeleteMessageConfirmationServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessage<DeleteMessageConfirmationServerMessage>> call(final SenderAndMessage<WebsocketServerContainer> message) {
                        return message.message().hasDeleteMessageConfirmation() ?
                                Observable.just(message.convert(message.message().getDeleteMessageConfirmation())) :
                                Observable.<SenderAndMessage<DeleteMessageConfirmationServerMessage>>empty();
                    }
                })
                .flatMap(new Func1<SenderAndMessage<DeleteMessageConfirmationServerMessage>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final SenderAndMessage<DeleteMessageConfirmationServerMessage> message) {
                        ByteString conversationLocalId = message.message().getTransactionId();
                        return messageDao(conversationLocalId)
                                .serverConfirmDeleteMessage(message);
                    }
                })
                .subscribe();

        // On every conversations emission, forwards each conversation to the MessageDao for its
        // local id, building one if needed. That MessageDao then learns the remote id and deleted
        // flag that canSendMessage needs, and can flush pending messages once sending becomes
        // possible.
        conversationsDao.conversations()
                .flatMap(new Func1<List<ConversationMessage>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<ConversationMessage> conversationMessages) {
                        return Observable.from(conversationMessages)
                                .flatMap(new Func1<ConversationMessage, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(ConversationMessage conversationMessage) {
                                        ByteString localId = conversationMessage.getLocalId();
                                        MessageDao messageDao = messageDao(localId);
                                        // conversation() wraps the push in fromCallable, so the
                                        // event is delivered only when this inner observable is
                                        // subscribed by flatMap.
                                        return messageDao.conversation(conversationMessage);
                                    }
                                });
                    }
                })
                .subscribe();
    }

    /**
     * Resolves a remote id to a MessageDao. Null results from the lookup are filtered out, so the
     * observable waits until a matching conversation appears, and first() stops after that match.
     * Later conversation changes are ignored; if no match ever appears, nothing is emitted and the
     * caller's event stays pending.
     */
    @Nonnull
    private Observable<MessageDao> messageDaoObservable(@Nonnull ByteString conversationRemoteId) {
        return conversationsDao.conversations()
                .compose(Helpers.toConversationByRemoteId(conversationRemoteId))
                .filter(Functions1.<ConversationMessage>isNotNull())
                .first()
                .map(new Func1<ConversationMessage, MessageDao>() {
                    @Override
                    public MessageDao call(ConversationMessage conversationMessage) {
                        return messageDao(conversationMessage.getLocalId());
                    }
                });

    }

    /**
     * Returned as an Observer so callers can push events into the subject but cannot subscribe to
     * it through this method.
     */
    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    /**
     * Handles a full-sync response. For each conversation that has a last message, it seeds that
     * conversation's load-more token with the last message id (firstSync set) and applies the
     * message as a server create. The result emits the response's next synchronization token, only
     * after every inner observable has completed, because toList waits for completion.
     * Conversations not yet known locally delay that emission until they appear.
     */
    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull final RpcGetAllConversationsServerResponse response) {

        return Observable.from(response.getConversationsList())
                .filter(new Func1<ConversationWithLastMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationWithLastMessage conversationWithLastMessage) {
                        return conversationWithLastMessage.hasLastMessage();
                    }
                })
                .map(new Func1<ConversationWithLastMessage, CreateMessageServerMessage>() {
                    @Override
                    public CreateMessageServerMessage call(ConversationWithLastMessage conversationWithLastMessage) {
                        return conversationWithLastMessage.getLastMessage();
                    }
                })
                .flatMap(new Func1<CreateMessageServerMessage, Observable<?>>() {
                    @Override
                    public Observable<?> call(final CreateMessageServerMessage createMessageServerMessage) {
                        final ByteString conversationRemoteId = createMessageServerMessage.getConversationId();
                        // Runs synchronously inside flatMap, before the conversation has been
                        // resolved. With firstSync true, loadMore in the MessageDao fetches the
                        // first network page right away instead of waiting for a load-more
                        // request. The LoadMoreDao's CacheCreator writes through to
                        // messageLoadMoreTokenDatabase.
                        loadMoreDao(createMessageServerMessage.getConversationId())
                                .loadMoreObserver()
                                .onNext(MessageLoadMoreMessage.newBuilder()
                                        .setNextToken(createMessageServerMessage.getMessageId())
                                        .setFirstSync(true)
                                        .build());
                        return messageDaoObservable(conversationRemoteId)
                                .flatMap(new Func1<MessageDao, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(MessageDao messageDao) {
                                        return messageDao.serverCreateMessage(createMessageServerMessage);
                                    }
                                });
                    }
                })
                .toList()
                .map(new Func1<List<Object>, String>() {
                    @Override
                    public String call(List<Object> objects) {
                        return response.getNextSynchronizationToken();
                    }
                });

    }

    /**
     * Builds the outgoing queue for every not-synced message in the conversation, in the order the
     * database returns them (by creation time). A deleted message that was never sent gets a
     * create followed by a delete. A deleted message that was sent gets only a delete. A live
     * message that was sent gets an update, and one that was never sent gets a create. For
     * example, an unsent message later deleted yields two entries: create, then delete.
     */
    @Nonnull
    private static List<SenderAndMessage<WebsocketClientContainer>> sync(@Nonnull MessageActor actor) {
        // Callers reach this only right after canSendMessage turned true; the checkState throws
        // IllegalStateException otherwise, and the assert below holds because of it.
        checkState(canSendMessage(actor));
        assert actor.conversationMessage != null;

        ByteString conversationRemoteId = actor.conversationMessage.getRemoteId();
        ByteString conversationLocalId = actor.conversationLocalId;
        ObjectWebSocketSender sender = actor.sender;

        List<CommunicationMessage> notSynchronizedMessages = actor.database
                .getNotSynchronizedMessagesByCreatedAt(conversationLocalId);

        List<SenderAndMessage<WebsocketClientContainer>> list = new ArrayList<>();
        for (CommunicationMessage message : notSynchronizedMessages) {
            // The database query is expected to return only unsynced rows. A synced one throws
            // inside the scan step that called sync and ends that MessageDao's state stream.
            checkState(!message.getSynced(), "Received not synced message");
            if (message.hasDeleted()) {
                if (!message.getWasSent()) {
                    list.add(new SenderAndMessage<>(sender,
                            WebsocketClientContainer.newBuilder()
                                    .setCreateMessage(CreateMessageClientMessage.newBuilder()
                                            .setConversationId(conversationRemoteId)
                                            .setTransactionId(conversationLocalId)
                                            .setBody(message.getBody())
                                            .setMessageId(message.getMessageId()))
                                    .build()));
                }
                // The delete reuses the stored retract flag so an offline delete is replayed with
                // the same meaning the user chose.
                list.add(new SenderAndMessage<>(sender,
                        WebsocketClientContainer.newBuilder()
                                .setDeleteMessage(DeleteMessageClientMessage.newBuilder()
                                        .setConversationId(conversationRemoteId)
                                        .setTransactionId(conversationLocalId)
                                        .setRetract(message.getDeleted().getRetract())
                                        .setMessageId(message.getMessageId()))
                                .build()));
            } else {
                if (message.getWasSent()) {
                    list.add(new SenderAndMessage<>(sender,
                            WebsocketClientContainer.newBuilder()
                                    .setUpdateMessage(UpdateMessageClientMessage.newBuilder()
                                            .setConversationId(conversationRemoteId)
                                            .setTransactionId(conversationLocalId)
                                            .setBody(message.getBody())
                                            .setMessageId(message.getMessageId()))
                                    .build()));
                } else {
                    // Also covers an edited message that was never sent: its stored body already
                    // holds the edit, so one create with the newest body is enough.
                    list.add(new SenderAndMessage<>(sender,
                            WebsocketClientContainer.newBuilder()
                                    .setCreateMessage(CreateMessageClientMessage.newBuilder()
                                            .setConversationId(conversationRemoteId)
                                            .setTransactionId(conversationLocalId)
                                            .setBody(message.getBody())
                                            .setMessageId(message.getMessageId()))
                                    .build()));
                }
            }
        }

        return list;
    }

    /**
     * Sending needs all four conditions: a live sender, a known conversation, a remote id, and a
     * conversation not marked deleted. Until then, client events only write unsynced rows, which
     * sync later picks up.
     */
    private static boolean canSendMessage(@Nonnull MessageActor state) {
        return state.sender != null &&
                state.conversationMessage != null &&
                state.conversationMessage.hasRemoteId() &&
                !state.conversationMessage.getDeleted();
    }

    /**
     * Works like scan with a seed, but startWith emits the seed before the source is subscribed,
     * and skip(1) drops scan's own copy so the seed appears exactly once. With seed S and updates
     * u1 and u2, the output is S, then u1 applied to S, then u2 applied to that result.
     */
    @Nonnull
    public static <T, R> Observable.Transformer<T, R> scanImmediate(
            final @Nullable R initialValue,
            final @Nonnull Func2<R, ? super T, R> accumulator) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> tObservable) {
                return tObservable
                        .scan(initialValue, accumulator)
                        .skip(1)
                        .startWith(initialValue);
            }
        };
    }

    @Nonnull
    public MessageDao messageDao(@Nonnull ByteString conversationLocalId) {
        // Returns whatever the cache holds for this local id, building a MessageDao through the
        // provider when needed; confirmation and conversation pipelines rely on this.
        return cache.get(conversationLocalId);
    }

    @Nonnull
    private LoadMoreDao loadMoreDao(@Nonnull ByteString conversationRemoteId) {
        // checkNotNull throws NullPointerException for a null id before the cache is consulted.
        return cacheLoadMoreDao.get(checkNotNull(conversationRemoteId));
    }

    /**
     * Pairs a remote id and auth token with that conversation's token stream. combineLatest
     * rebuilds it whenever either input changes, and switchMap then restarts network loading with
     * the new pair.
     */
    static class LoadMoreResult {
        @Nonnull
        private final ByteString conversationRemoteId;
        @Nonnull
        private final String authToken;
        @Nonnull
        private final Observable<MessageLoadMoreMessage> nextTokenObservable;

        public LoadMoreResult(@Nonnull ByteString conversationRemoteId,
                              @Nonnull String authToken,
                              @Nonnull Observable<MessageLoadMoreMessage> nextTokenObservable) {
            this.conversationRemoteId = checkNotNull(conversationRemoteId);
            this.authToken = checkNotNull(authToken);
            this.nextTokenObservable = checkNotNull(nextTokenObservable);
        }
    }

    /**
     * Combined message list handed to the UI layer. hasMore is true when older history may still
     * be loaded from the database or the network. Value equality lets equal results be compared
     * downstream.
     */
    public static class MessagesResponse {

        @Nonnull
        public final List<CommunicationMessage> messages;
        public final boolean hasMore;
        public MessagesResponse(@Nonnull List<CommunicationMessage> messages, boolean hasMore) {
            this.messages = messages;
            this.hasMore = hasMore;
        }

        @Nonnull
        public List<CommunicationMessage> messages() {
            return messages;
        }

        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MessagesResponse)) return false;

            MessagesResponse that = (MessagesResponse) o;

            // Equality covers both fields, matching hashCode below, so two responses with the same
            // messages but different hasMore are different.
            return hasMore == that.hasMore && messages.equals(that.messages);

        }

        @Override
        public int hashCode() {
            int result = messages.hashCode();
            result = 31 * result + (hasMore ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MessagesResponse{" +
                    "messages=" + messages +
                    ", hasMore=" + hasMore +
                    '}';
        }

        @Nonnull
        public MessagesResponse withHasMore(boolean hasMore) {
            // Returns the same instance when the flag is unchanged, so no new object is made when
            // neither side changes hasMore.
            return this.hasMore != hasMore ? new MessagesResponse(messages, hasMore) : this;
        }
    }

    /**
     * One database page plus the live updates folded into it. nextToken is the MessageResult that
     * fetches the following page. lastLoadedMessageTimeInMillis is the creation time of the page's
     * last message, null for an empty page. wasFirst marks the first page loaded. It does not
     * override equals, so distinctUntilChanged compares instances.
     */
    private static class MessagesDataFromDb {
        @Nonnull
        protected final PVector<CommunicationMessage> messages;
        @Nonnull
        protected final MessageResult nextToken;
        @Nullable
        protected final Long lastLoadedMessageTimeInMillis;
        protected final boolean wasFirst;

        private MessagesDataFromDb(@Nonnull PVector<CommunicationMessage> messages, @Nonnull MessageResult nextToken, @Nullable Long lastLoadedMessageTimeInMillis, boolean wasFirst) {
            this.messages = messages;
            this.nextToken = nextToken;
            this.lastLoadedMessageTimeInMillis = lastLoadedMessageTimeInMillis;
            this.wasFirst = wasFirst;
        }

        @Nonnull
        public PVector<CommunicationMessage> messages() {
            return messages;
        }

        /**
         * The page is the end of local history once the database marks its result as last; later
         * load-more requests then fall through to the network.
         */
        public boolean hasMore() {
            return !nextToken.isLast();
        }

        @Nonnull
        private MessagesDataFromDb withMessages(@Nonnull PVector<CommunicationMessage> messages) {
            // Keeps the page's token, boundary time and wasFirst flag; only the list changes as
            // updates arrive.
            return new MessagesDataFromDb(messages, nextToken, lastLoadedMessageTimeInMillis, wasFirst);
        }

        /**
         * messageResultOrNull is the token used to read this page, and null means it was the first
         * read, so wasFirst is true. For a page whose last message was created at 1000,
         * lastLoadedMessageTimeInMillis is 1000.
         */
        @Nonnull
        public static MessagesDataFromDb from(@Nonnull MessageResult messageResult,
                                              @Nullable MessageResult messageResultOrNull) {
            PVector<CommunicationMessage> messages = TreePVector.from(messageResult.getMessages());
            final Long lastLoadedMessageTimeInMillis;
            if (messages.isEmpty()) {
                lastLoadedMessageTimeInMillis = null;
            } else {
                lastLoadedMessageTimeInMillis = getLast(messages).getCreatedAtMillis();
            }
            return new MessagesDataFromDb(messages,
                    messageResult,
                    lastLoadedMessageTimeInMillis,
                    messageResultOrNull == null);
        }
    }

    /**
     * Pure change to one page's data, produced by each MessageActor step and applied separately to
     * every loaded page.
     */
    private interface MessagesUpdate {
        @Nonnull
        MessagesDataFromDb mutate(@Nonnull MessagesDataFromDb messages);
    }

    /**
     * Applies its updates one after another, each one seeing the result of the previous, in list
     * order.
     */
    private static class BatchMessageUpdate implements MessagesUpdate {

        @Nonnull
        private final Collection<MessagesUpdate> messagesUpdates;

        private BatchMessageUpdate(@Nonnull Collection<MessagesUpdate> messagesUpdates) {
            this.messagesUpdates = messagesUpdates;
        }

        @Nonnull
        @Override
        public MessagesDataFromDb mutate(@Nonnull MessagesDataFromDb messages) {
            for (MessagesUpdate update : messagesUpdates) {
                messages = update.mutate(messages);
            }
            return messages;
        }
    }

    /**
     * Put in every cleared actor state. Its mutate returns the same instance, so
     * distinctUntilChanged after the page scan drops states that changed nothing, such as a new
     * sender.
     */
    private static class NoOpMessageUpdate implements MessagesUpdate {

        public static MessagesUpdate INSTANCE = new NoOpMessageUpdate();

        @Nonnull
        @Override
        public MessagesDataFromDb mutate(@Nonnull MessagesDataFromDb messages) {
            return messages;
        }
    }

    /**
     * Upserts one message into a page: any entry with the same id is removed, then the message is
     * inserted at its ordered position if this page owns it. Creates, edits, deletes and
     * confirmations all go through it. Deleted messages stay in the list with their deleted marker
     * set.
     */
    private static class NewMessageUpdate implements MessagesUpdate {

        @Nonnull
        private final CommunicationMessage message;

        public NewMessageUpdate(@Nonnull CommunicationMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessagesDataFromDb mutate(@Nonnull MessagesDataFromDb messages) {
            return apply(messages, message);
        }

        /**
         * Pages are kept greatest-first under inOrder. The new message goes before the first entry
         * that it is not less than, but only where that entry is itself in order with its
         * predecessor. For example, with [unsent 50, sent 40, sent 30] and a new sent 35: at index
         * 0 the unsent entry does not precede a sent one, at index 1 40 is greater than 35, and at
         * index 2 30 is not greater, so it becomes [unsent 50, sent 40, sent 35, sent 30].
         */
        @Nonnull
        public static MessagesDataFromDb apply(@Nonnull MessagesDataFromDb messagesData,
                                               @Nonnull CommunicationMessage newMessage) {
            PVector<CommunicationMessage> messages = removeMessage(messagesData.messages(), newMessage);

            for (int i = 0; i < messages.size(); i++) {
                CommunicationMessage message = messages.get(i);
                if (i > 0) {
                    CommunicationMessage previousMessage = messages.get(i - 1);
                    if (inOrder(message, previousMessage)) {
                        if (inOrder(message, newMessage)) {
                            messagesData = messagesData.withMessages(messages.plus(i, newMessage));
                            return messagesData;
                        }
                    }
                } else {
                    // A message not less than the page head belongs above it; only the first page
                    // owns that spot, so later pages return without inserting.
                    if (inOrder(message, newMessage)) {
                        // before the first loaded message: insert only if the first batch is loaded
                        if (messagesData.wasFirst) {
                            messagesData = messagesData.withMessages(messages.plus(i, newMessage));
                        }
                        return messagesData;
                    }
                }
            }
            // Nothing matched in the loop. If more pages follow, the message is appended only when
            // it is not older than the page's oldest loaded message; older ones belong to a page
            // not loaded yet. For example, with boundary 1000, a message at 1200 is appended and
            // one at 900 is left out.
            if (messagesData.hasMore()) {
                checkState(messagesData.lastLoadedMessageTimeInMillis != null,
                        "Has more but does not have lastLoadedMessageTimeInMillis?");
                if (messagesData.lastLoadedMessageTimeInMillis <= newMessage.getCreatedAtMillis()) {
                    messagesData = messagesData.withMessages(messages.plus(newMessage));
                }
            } else {
                // With no further pages, the message must sort after the current tail; anything
                // else throws IllegalStateException inside the page scan.
                checkState(messages.isEmpty()
                        || inOrder(newMessage, getLast(messages)), "Unknown state");
                messagesData = messagesData.withMessages(messages.plus(newMessage));
            }

            return messagesData;
        }

        /**
         * Removes at most the first entry with a matching id; Objects.equal also treats two null
         * ids as equal.
         */
        @Nonnull
        private static PVector<CommunicationMessage> removeMessage(@Nonnull PVector<CommunicationMessage> messages,
                                                                   @Nonnull CommunicationMessage newMessage) {
            for (int i = 0; i < messages.size(); i++) {
                CommunicationMessage message = messages.get(i);
                if (Objects.equal(message.getMessageId(), newMessage.getMessageId())) {
                    messages = messages.minus(i);
                    break;
                }
            }
            return messages;
        }

        /**
         * Sent messages count as less than unsent ones; within the same sent state, the earlier
         * creation time is less, and equal times count as in order. For example, inOrder(sent at
         * 90, unsent at 10) is true, and inOrder(unsent at 10, sent at 90) is false.
         */
        private static boolean inOrder(@Nonnull CommunicationMessage first,
                                       @Nonnull CommunicationMessage second) {
            if (first.getWasSent() == second.getWasSent()) {
                return first.getCreatedAtMillis() <= second.getCreatedAtMillis();
            } else {
                return first.getWasSent();
            }
        }
    }

    /**
     * Per-conversation actor: all local and server changes for one conversation pass through its
     * events subject and one shared scan. The scan state drives outgoing socket messages, the
     * remote id used for paging, and updates to the loaded pages.
     */
    public class MessageDao {

        /**
         * Every client call, server push, confirmation and fetched batch is pushed here; the scan
         * below applies them one at a time.
         */
        @Nonnull
        private final Subject<MessageEvent, MessageEvent> events =
                new BlockingSubject<>(PublishSubject.<MessageEvent>create());

        @Nonnull
        private final Observable<MessagesResponse> messages;

        /**
         * Each value requests one more database page and, once local pages are exhausted, one more
         * network page.
         */
        private final PublishSubject<Object> loadMoreSubject = PublishSubject.create();

        private MessageDao(@Nonnull final ByteString conversationLocalId) {
            // A new sender value, null included, becomes an event so the scan can record it and
            // flush pending messages when sending becomes possible.
            Observable<MessageEvent> connectedEvent = sender
                    .map(new Func1<ObjectWebSocketSender, MessageEvent>() {
                        @Override
                        public MessageEvent call(ObjectWebSocketSender objectWebSocketSender) {
                            return new ConnectedMessageEvent(objectWebSocketSender);
                        }
                    });

            Observable<MessageEvent> allEvents = Observable.merge(connectedEvent, events);

            // publish() shares a single scan among the send, remote id and update consumers, so
            // each event's database write runs once however many subscribers there are. connect()
            // is called after the first two consumers are attached; updates subscribes later and
            // sees only states emitted after it subscribes.
            ConnectableObservable<MessageActor> state = allEvents
                    .scan(MessageActor.empty(messagesDatabase, conversationLocalId),
                            new Func2<MessageActor, MessageEvent, MessageActor>() {
                                @Override
                                public MessageActor call(MessageActor actor, MessageEvent messageEvent) {
                                    return messageEvent.mutate(actor);
                                }
                            }).publish();

            // send messages if available
            state.flatMap(new Func1<MessageActor, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                        @Override
                        public Observable<SenderAndMessage<WebsocketClientContainer>> call(MessageActor messageActor) {
                            return Observable.from(messageActor.messagesToSend);
                        }
                    })
                    .subscribe(Helpers.<WebsocketClientContainer>sendAndIgnoreConnectionIssues());

            // Null while the conversation is unknown or has no remote id; distinctUntilChanged
            // keeps repeated conversation events from restarting network loading.
            Observable<ByteString> conversationRemoteId = state.map(new Func1<MessageActor, ByteString>() {
                        @Override
                        public ByteString call(MessageActor messageActor) {
                            return messageActor.conversationMessage != null &&
                                    messageActor.conversationMessage.hasRemoteId() ?
                                    messageActor.conversationMessage.getRemoteId() :
                                    null;
                        }
                    })
                    .distinctUntilChanged()
                    .compose(ObservableExtensions.<ByteString>behaviorConnected());

            state.connect();

            Observable<MessagesUpdate> updates = state.map(new Func1<MessageActor, MessagesUpdate>() {
                @Override
                public MessagesUpdate call(MessageActor messageActor) {
                    return messageActor.update;
                }
            });

            // startWith(null) asks for the first page at subscription. For each request, the
            // function gets the page data last seen (null before any) and returns that page as a
            // live stream of updated data; the second function joins the latest value of every
            // page into one MessagesResponse.
            Observable<MessagesResponse> databaseMessages = loadMoreSubject
                    .startWith((Object) null)
                    .lift(OperatorMergeNextTokenObserver.<MessagesResponse, Object, MessagesDataFromDb>create(null,
                            new Func2<MessagesDataFromDb, Object, Observable<MessagesDataFromDb>>() {
                                @Override
                                public Observable<MessagesDataFromDb> call(MessagesDataFromDb messagesData, Object o) {
                                    // Once a page reports no more database results, later requests
                                    // get an observable that emits nothing, so no extra page joins
                                    // the list.
                                    if (messagesData != null && !messagesData.hasMore()) {
                                        return Observable.never();
                                    }
                                    MessageResult result = messagesData == null ?
                                            null :
                                            messagesData.nextToken;
                                    // A null result token reads from the start of the
                                    // conversation; otherwise the page continues where the
                                    // previous one ended.
                                    MessageResult messageResult = messagesDatabase.getMessageResult(conversationLocalId, result, MESSAGES_IN_BATCH);
                                    MessagesDataFromDb start = MessagesDataFromDb.from(messageResult, result);
                                    return updates.compose(MessagesDao.<MessagesUpdate, MessagesDataFromDb>scanImmediate(
                                            start, new Func2<MessagesDataFromDb, MessagesUpdate, MessagesDataFromDb>() {
                                                @Override
                                                public MessagesDataFromDb call(MessagesDataFromDb messagesDataFromDb, MessagesUpdate update) {
                                                    return update.mutate(messagesDataFromDb);
                                                }
                                            }))
                                            .distinctUntilChanged();
                                }
                            },
                            new Func1<List<MessagesDataFromDb>, MessagesResponse>() {
                                @Override
                                public MessagesResponse call(List<MessagesDataFromDb> messagesDataList) {
                                    checkState(messagesDataList != null, "messagesDataList can not be null");
                                    checkState(!messagesDataList.isEmpty(), "messagesDataList can not be empty");
                                    List<CommunicationMessage> messages = messagesFrom(messagesDataList);
                                    MessagesDataFromDb last = getLast(messagesDataList);
                                    // hasMore comes from the last page only, since only it knows
                                    // whether the database has anything older.
                                    return new MessagesResponse(messages, last.hasMore());
                                }

                                @Nonnull
                                private List<CommunicationMessage> messagesFrom(@Nonnull List<MessagesDataFromDb> messagesDataList) {
                                    ArrayList<CommunicationMessage> ret = new ArrayList<>();
                                    for (MessagesDataFromDb response : messagesDataList) {
                                        ret.addAll(response.messages());
                                    }
                                    return ret;
                                }
                            }))
                    .compose(MoreOperators.cacheWithTimeout(networkScheduler));

            // On each load-more request, checks the current database result once; it passes only
            // when the local pages are exhausted, so only then does loadMore below fetch from the
            // network.
            final Observable<Object> networkLoadMoreObservable = loadMoreSubject.flatMap(new Func1<Object, Observable<Object>>() {
                @Override
                public Observable<Object> call(Object o) {
                    return databaseMessages
                            .first()
                            .filter(new Func1<MessagesResponse, Boolean>() {
                                @Override
                                public Boolean call(MessagesResponse messagesResponse) {
                                    return !messagesResponse.hasMore();
                                }
                            })
                            .map(Functions1.toObject());
                }
            });

            // Null until both a remote id and an auth token are available; without both, no
            // network page can be requested.
            Observable<LoadMoreResult> loadMoreResultOrNullObservable = Observable.combineLatest(
                    conversationRemoteId,
                    authTokenFactory.authTokenObservable(),
                    new Func2<ByteString, String, LoadMoreResult>() {
                        @Override
                        public LoadMoreResult call(final ByteString conversationRemoteId, final String authToken) {
                            return conversationRemoteId != null && authToken != null ?
                                    new LoadMoreResult(conversationRemoteId, authToken, loadMoreDao(conversationRemoteId).loadMoreObservable()) :
                                    null;
                        }
                    });

            // Network history counts as available whenever the conversation's LoadMoreDao holds a
            // non-null token; with no LoadMoreResult it is false.
            Observable<Boolean> hasMore = loadMoreResultOrNullObservable
                    .flatMap(new Func1<LoadMoreResult, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(LoadMoreResult loadMoreResult) {
                            return loadMoreResult == null ?
                                    Observable.just(false) :
                                    loadMoreResult.nextTokenObservable
                                            .map(Functions1.<MessageLoadMoreMessage>isNotNull());
                        }
                    });

            // Emits only after both inputs have emitted; hasMore is true if either the database or
            // the network still has older messages.
            messages = Observable.combineLatest(
                    databaseMessages,
                    hasMore,
                    new Func2<MessagesResponse, Boolean, MessagesResponse>() {
                        @Override
                        public MessagesResponse call(MessagesResponse messagesResponse, Boolean hasMore) {
                            return messagesResponse.withHasMore(messagesResponse.hasMore() || hasMore);
                        }
                    });


            // switchMap drops the previous network loop whenever the remote id or auth token
            // changes and starts a new one with the new values.
            loadMoreResultOrNullObservable.switchMap(new Func1<LoadMoreResult, Observable<?>>() {
                @Override
                public Observable<?> call(LoadMoreResult loadMoreResult) {
                    return loadMoreResult == null ?
                            Observable.empty() :
                            loadMore(loadMoreResult);
                }

                // Waits for the first non-null stored token, then starts one paging loop. Later
                // changes to the stored token are written by this loop itself and do not restart
                // it.
                private Observable<Object> loadMore(@Nonnull final LoadMoreResult loadMoreResult) {
                    return loadMoreResult.nextTokenObservable
                            .filter(Functions1.<MessageLoadMoreMessage>isNotNull())
                            .first()
                            .switchMap(new Func1<MessageLoadMoreMessage, Observable<?>>() {
                                @Override
                                public Observable<?> call(final MessageLoadMoreMessage messageLoadMoreMessage) {
                                    // A token seeded by a full sync (firstSync) adds one immediate
                                    // trigger, so the first network page is fetched without a user
                                    // load-more request.
                                    final Observable<Object> networkObservable = messageLoadMoreMessage.getFirstSync() ?
                                            Observable.just(null) :
                                            Observable.empty();
                                    // Seeded with the stored token; each trigger is handed to the
                                    // function below with a token, and the token that function
                                    // returns is the one used for the next trigger.
                                    return Observable.merge(networkLoadMoreObservable, networkObservable)
                                            .lift(OperatorMergeNextToken.<ByteString, Object>create(
                                                    messageLoadMoreMessage.getNextToken(),
                                                    new Func2<ByteString, Object, Observable<ByteString>>() {
                                                        @Override
                                                        public Observable<ByteString> call(ByteString nextToken,
                                                                                           Object dummy) {
                                                            // A null token means the server reported no more
                                                            // history, so further triggers fetch nothing.
                                                            if (nextToken == null) {
                                                                return Observable.empty();
                                                            }

                                                            // The remote id is sent as a UTF-8 string and the
                                                            // token as the Base64 form of the message id bytes.
                                                            // The call runs on the network scheduler and is
                                                            // retried through RetryHelper using the network
                                                            // availability stream.
                                                            return rpc.conversationMessages(loadMoreResult.authToken,
                                                                    loadMoreResult.conversationRemoteId.toStringUtf8(),
                                                                    Base64.encodeBytes(nextToken.toByteArray()))
                                                                    .subscribeOn(networkScheduler)
                                                                    .compose(RetryHelper.retry(
                                                                            networkObservableProvider.networkObservable(),
                                                                            networkScheduler))
                                                                    .flatMap(flatMapMessagesResponseToNextTokenAndAddMessagesToDb(loadMoreResult.conversationRemoteId));
                                                        }
                                                    }));
                                }

                                // Turns one RPC page into a single batched event, so the scan
                                // applies all its messages in one state and each loaded page gets
                                // one combined update. It then stores and returns the next token.
                                @Nonnull
                                private Func1<RpcGetMessagesServerResponse, Observable<ByteString>>
                                flatMapMessagesResponseToNextTokenAndAddMessagesToDb(@Nonnull final ByteString conversationRemoteId) {
                                    checkNotNull(conversationRemoteId);
                                    return new Func1<RpcGetMessagesServerResponse, Observable<ByteString>>() {
                                        @Override
                                        public Observable<ByteString> call(final RpcGetMessagesServerResponse response) {
                                            return Observable.from(response.getMessagesList())
                                                    .map(new Func1<CreateMessageServerMessage, MessageEvent>() {
                                                        @Override
                                                        public MessageEvent call(CreateMessageServerMessage createMessageServerMessage) {
                                                            return new CreateServerMessageEvent(createMessageServerMessage);
                                                        }
                                                    })
                                                    .toList()
                                                    .flatMap(new Func1<List<MessageEvent>, Observable<ByteString>>() {
                                                        @Override
                                                        public Observable<ByteString> call(List<MessageEvent> messageEvents) {
                                                            // The whole page is pushed as one BatchMessageEvent
                                                            // before the next token is stored, so the fetched
                                                            // messages reach the database first.
                                                            events.onNext(new BatchMessageEvent(messageEvents));
                                                            ByteString nextToken = getNextToken(response);
                                                            loadMoreDao(conversationRemoteId)
                                                                    .loadMoreObserver()
                                                                    .onNext(getMessageLoadMoreMessage(nextToken));
                                                            return Observable.just(nextToken);
                                                        }
                                                    });
                                        }

                                        @Nullable
                                        private MessageLoadMoreMessage getMessageLoadMoreMessage(
                                                @Nullable ByteString nextToken) {
                                            return nextToken == null ?
                                                    null :
                                                    MessageLoadMoreMessage.newBuilder()
                                                            .setNextToken(nextToken)
                                                            .setFirstSync(false)
                                                            .build();
                                        }

                                        // The next token is the id of the last message in the
                                        // response, used only when the server says more exist. For
                                        // example, a page of m1, m2 and m3 with hasMore true gives
                                        // the id of m3; with hasMore false the result is null.
                                        @Nullable
                                        public ByteString getNextToken(@Nonnull RpcGetMessagesServerResponse response) {
                                            final ByteString messageId;
                                            if (response.getHasMore()) {
                                                int messagesCount = response.getMessagesCount();
                                                // A response that claims more history but holds no
                                                // messages gives no id to continue from, so it
                                                // throws IllegalStateException.
                                                checkState(messagesCount > 0, "if has more at least one message have to be returned");
                                                messageId = response.getMessages(messagesCount - 1).getMessageId();
                                            } else {
                                                messageId = null;
                                            }
                                            return messageId;
                                        }
                                    };
                                }
                            });
                }
            }).subscribe();

        }

        @Nonnull
        public Observable<MessagesResponse> messages() {
            return messages;
        }

        /**
         * For every emitted response, gives the first message without a deleted marker, or null
         * when the list is empty or every message is deleted. Pages are greatest-first under
         * inOrder, so unsent messages come before sent ones here.
         */
        @Nonnull
        public Observable<CommunicationMessage> lastMessageOrNull() {
            return messages()
                    .flatMap(new Func1<MessagesResponse, Observable<CommunicationMessage>>() {
                        @Override
                        public Observable<CommunicationMessage> call(MessagesResponse messagesResponse) {
                            return Observable.from(messagesResponse.messages())
                                    .filter(new Func1<CommunicationMessage, Boolean>() {
                                        @Override
                                        public Boolean call(final CommunicationMessage communicationMessage) {
                                            return !communicationMessage.hasDeleted();
                                        }
                                    })
                                    .firstOrDefault(null);
                        }
                    });
        }

        /**
         * defer creates a new id and timestamp on every subscription, so each subscription makes a
         * distinct message. It waits for the first non-null user id, pushes the create event, and
         * emits the new id.
         */
        @Nonnull
        public Observable<ByteString> createMessage(@Nonnull final BodyTypes bodyTypes) {
            return Observable.defer(new Func0<Observable<ByteString>>() {
                @Override
                public Observable<ByteString> call() {
                    final ByteString messageId = idGenerator.newId();
                    final long now = networkScheduler.now();
                    return currentUserDao.userIdObservable()
                            .filter(isNotNull())
                            .first()
                            .flatMap(new Func1<String, Observable<ByteString>>() {
                                @Override
                                public Observable<ByteString> call(final String me) {
                                    events.onNext(
                                            new CreateClientMessageEvent(messageId, now, bodyTypes, me));
                                    return Observable.just(messageId);
                                }
                            });
                }
            });
        }

        /**
         * UpdateClientMessageEvent throws IllegalArgumentException when the id is not in the
         * database. A failure that comes back out of onNext wrapped in
         * OnErrorNotImplementedException is returned here as an error carrying its cause.
         */
        @Nonnull
        public Observable<ByteString> updateMessage(@Nonnull final ByteString messageId,
                                                    @Nonnull final BodyTypes newBody) {
            return Observable.defer(new Func0<Observable<ByteString>>() {
                @Override
                public Observable<ByteString> call() {
                    try {
                        events.onNext(new UpdateClientMessageEvent(messageId, newBody));
                        return Observable.just(messageId);
                    } catch (OnErrorNotImplementedException e) {
                        return Observable.error(e.getCause());
                    }
                }
            });
        }

        /**
         * Same error handling as updateMessage; on success it emits a single null once the delete
         * event has been applied.
         */
        @Nonnull
        public Observable<Object> deleteMessage(@Nonnull final ByteString messageId,
                                                final boolean retract) {
            return Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    try {
                        events.onNext(new DeleteClientMessageEvent(messageId, retract));
                        return Observable.just(null);
                    } catch (OnErrorNotImplementedException e) {
                        return Observable.error(e.getCause());
                    }
                }
            });
        }

        /**
         * Pushing any value requests one more page, as described at loadMoreSubject.
         */
        @Nonnull
        public Observer<Object> loadMoreObserver() {
            return loadMoreSubject;
        }

        /**
         * fromCallable delays the push until the returned observable is subscribed; the server
         * pipelines subscribe through flatMap, so each incoming message is applied once.
         */
        @Nonnull
        private Observable<Object> serverCreateMessage(
                @Nonnull final CreateMessageServerMessage message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new CreateServerMessageEvent(message));
                    return null;
                }
            });
        }

        @Nonnull
        private Observable<Object> serverUpdateMessage(
                @Nonnull final SenderAndMessage<UpdateMessageServerMessage> message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new UpdateServerMessageEvent(message.message()));
                    return null;
                }
            });
        }

        @Nonnull
        private Observable<Object> serverDeleteMessage(
                @Nonnull final SenderAndMessage<DeleteMessageServerMessage> message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new DeleteServerMessageEvent(message.message()));
                    return null;
                }
            });
        }

        @Nonnull
        private Observable<Object> serverConfirmCreateMessage(
                @Nonnull final SenderAndMessage<CreateMessageConfirmationServerMessage> message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new ConfirmCreateServerMessageEvent(message.message()));
                    return null;
                }
            });
        }

        @Nonnull
        private Observable<Object> serverConfirmUpdateMessage(
                @Nonnull final SenderAndMessage<UpdateMessageConfirmationServerMessage> message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new ConfirmUpdateServerMessageEvent(message.message()));
                    return null;
                }
            });
        }

        @Nonnull
        private Observable<Object> serverConfirmDeleteMessage(
                @Nonnull final SenderAndMessage<DeleteMessageConfirmationServerMessage> message) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new ConfirmDeleteServerMessageEvent(message.message()));
                    return null;
                }
            });
        }

        /**
         * Delivers the latest conversation record; conversations whose record has no remote id, or
         * is marked deleted, stop this MessageDao from sending.
         */
        @Nonnull
        private Observable<Object> conversation(@Nonnull final ConversationMessage conversationMessage) {
            return Observable.fromCallable(new Func0<Object>() {
                @Override
                public Object call() {
                    events.onNext(new SetConversationMessageEvent(conversationMessage));
                    return null;
                }
            });
        }
    }

    /**
     * Immutable result of one scan step. sender and conversationMessage carry over between steps.
     * update and messagesToSend describe only the current step: every event starts from
     * clearState, so nothing is applied or sent twice.
     */
    static class MessageActor {

        @Nonnull
        private final MessagesDatabase database;
        @Nonnull
        public final ByteString conversationLocalId;
        @Nullable
        private final ConversationMessage conversationMessage;
        @Nullable
        public final ObjectWebSocketSender sender;
        @Nonnull
        public final MessagesUpdate update;
        @Nonnull
        public final List<SenderAndMessage<WebsocketClientContainer>> messagesToSend;

        public MessageActor(@Nonnull MessagesDatabase database, @Nonnull ByteString conversationLocalId,
                            @Nullable ObjectWebSocketSender sender,
                            @Nullable ConversationMessage conversationMessage,
                            @Nonnull MessagesUpdate update,
                            @Nonnull List<SenderAndMessage<WebsocketClientContainer>> messagesToSend) {
            this.database = database;
            this.conversationLocalId = conversationLocalId;
            this.conversationMessage = conversationMessage;
            this.sender = sender;
            this.update = update;
            this.messagesToSend = messagesToSend;
        }

        /**
         * Keeps identity, sender and conversation but resets the per-step outputs to the no-op
         * update and an empty send list.
         */
        @Nonnull
        public MessageActor clearState() {
            return new MessageActor(database, conversationLocalId, sender, conversationMessage,
                    NoOpMessageUpdate.INSTANCE, Collections.<SenderAndMessage<WebsocketClientContainer>>emptyList());
        }

        /**
         * Seed state for the scan: nothing known about the connection or conversation, so
         * canSendMessage is false until both events arrive.
         */
        @Nonnull
        public static MessageActor empty(@Nonnull MessagesDatabase database, @Nonnull ByteString conversationLocalId) {
            return new MessageActor(database, conversationLocalId, null, null, NoOpMessageUpdate.INSTANCE,
                    Collections.<SenderAndMessage<WebsocketClientContainer>>emptyList());
        }

        @Nonnull
        public MessageActor withUpdate(@Nonnull MessagesUpdate update) {
            return new MessageActor(database, conversationLocalId, sender, conversationMessage, update, messagesToSend);
        }

        @Nonnull
        public MessageActor withMessagesToSend(@Nonnull List<SenderAndMessage<WebsocketClientContainer>> messagesToSend) {
            return new MessageActor(database, conversationLocalId, sender, conversationMessage, update, messagesToSend);
        }

        @Nonnull
        public MessageActor withSender(@Nullable ObjectWebSocketSender sender) {
            return new MessageActor(database, conversationLocalId, sender, conversationMessage, update, messagesToSend);
        }

        @Nonnull
        public MessageActor withConversation(@Nullable ConversationMessage conversationMessage) {
            return new MessageActor(database, conversationLocalId, sender, conversationMessage, update, messagesToSend);
        }

    }

    /**
     * A message typed by the local user. It is stored as unsynced and unsent, shown at once
     * through NewMessageUpdate, and sent right away only if canSendMessage holds; otherwise sync
     * sends it later.
     */
    static class CreateClientMessageEvent implements MessageEvent {
        @Nonnull
        private final ByteString messageId;
        private final long now;
        @Nonnull
        private final BodyTypes bodyTypes;
        @Nonnull
        private final String me;

        public CreateClientMessageEvent(@Nonnull ByteString messageId, long now,
                                        @Nonnull BodyTypes bodyTypes,
                                        @Nonnull String me) {
            this.messageId = messageId;
            this.now = now;
            this.bodyTypes = bodyTypes;
            this.me = me;
        }
        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage update = CommunicationMessage.newBuilder()
                    .setSynced(false)
                    .setActorId(me)
                    .setMessageId(messageId)
                    .setConversationLocalId(state.conversationLocalId)
                    .setCreatedAtMillis(now)
                    .setBody(bodyTypes)
                    .setWasSent(false)
                    .build();
            // The write happens inside the scan step, so it runs once per event thanks to the
            // shared published scan.
            state.database.putMessage(update);

            MessageActor actor;
            if (canSendMessage(state)) {
                ObjectWebSocketSender sender = state.sender;
                assert state.conversationMessage != null;
                ByteString remoteId = state.conversationMessage.getRemoteId();
                SenderAndMessage<WebsocketClientContainer> message = new SenderAndMessage<>(sender,
                        WebsocketClientContainer.newBuilder()
                                .setCreateMessage(CreateMessageClientMessage.newBuilder()
                                        .setConversationId(remoteId)
                                        .setTransactionId(state.conversationLocalId)
                                        .setBody(update.getBody())
                                        .setMessageId(update.getMessageId())
                                )
                                .build());
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update))
                        .withMessagesToSend(Collections.singletonList(message));
            } else {
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update));
            }
            return actor;
        }
    }

    /**
     * A local edit: the stored body is replaced and marked unsynced, while wasSent is left as it
     * was, so a later sync sends an update for a sent message and a create for an unsent one.
     */
    static class UpdateClientMessageEvent implements MessageEvent {
        @Nonnull
        private final ByteString messageId;
        @Nonnull
        private final BodyTypes newBody;

        public UpdateClientMessageEvent(@Nonnull ByteString messageId,
                                        @Nonnull BodyTypes newBody) {
            this.messageId = messageId;
            this.newBody = newBody;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage update = updateMessage(state);

            MessageActor actor;
            if (canSendMessage(state)) {
                ObjectWebSocketSender sender = state.sender;
                assert state.conversationMessage != null;
                ByteString remoteId = state.conversationMessage.getRemoteId();
                SenderAndMessage<WebsocketClientContainer> message = new SenderAndMessage<>(sender,
                        WebsocketClientContainer.newBuilder()
                                .setUpdateMessage(UpdateMessageClientMessage.newBuilder()
                                        .setConversationId(remoteId)
                                        .setTransactionId(state.conversationLocalId)
                                        .setBody(update.getBody())
                                        .setMessageId(update.getMessageId())
                                )
                                .build());
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update))
                        .withMessagesToSend(Collections.singletonList(message));
            } else {
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update));
            }
            return actor;
        }

        @Nonnull
        private CommunicationMessage updateMessage(@Nonnull MessageActor state) {
            // A missing id becomes an IllegalArgumentException thrown out of the scan step;
            // updateMessage on MessageDao turns a wrapped failure into an error.
            try {
                CommunicationMessage message = state.database.getMessage(messageId);
                CommunicationMessage updatedMessage = message.toBuilder()
                        .setBody(newBody)
                        .setSynced(false)
                        .build();
                state.database.putMessage(updatedMessage);
                return updatedMessage;
            } catch (NotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * A local delete: the message gets a Deleted marker with the given retract flag and becomes
     * unsynced, so it stays in the pages with the marker set.
     */
    static class DeleteClientMessageEvent implements MessageEvent {
        @Nonnull
        private final ByteString messageId;
        private final boolean retract;

        public DeleteClientMessageEvent(@Nonnull ByteString messageId,
                                        boolean retract) {
            this.messageId = messageId;
            this.retract = retract;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage update = deleteMessage(state);
            MessageActor actor;
            if (canSendMessage(state)) {
                assert state.sender != null;
                assert state.conversationMessage != null;
                SenderAndMessage<WebsocketClientContainer> message =
                        new SenderAndMessage<>(state.sender,
                                WebsocketClientContainer.newBuilder()
                                        .setDeleteMessage(DeleteMessageClientMessage.newBuilder()
                                                .setConversationId(state.conversationMessage.getRemoteId())
                                                .setTransactionId(state.conversationLocalId)
                                                .setRetract(retract)
                                                .setMessageId(update.getMessageId())
                                        )
                                        .build());
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update))
                        .withMessagesToSend(Collections.singletonList(message));
            } else {
                actor = state
                        .clearState()
                        .withUpdate(new NewMessageUpdate(update));
            }
            return actor;
        }
        @Nonnull
        private CommunicationMessage deleteMessage(@Nonnull MessageActor state) {
            // A missing id becomes an IllegalArgumentException, handled the same way as in
            // UpdateClientMessageEvent.
            try {
                CommunicationMessage message = state.database.getMessage(messageId);
                CommunicationMessage updatedMessage = message.toBuilder()
                        .setDeleted(CommunicationMessage.Deleted.newBuilder()
                                .setRetract(retract))
                        .setSynced(false)
                        .build();
                state.database.putMessage(updatedMessage);
                return updatedMessage;
            } catch (NotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Records the current sender. Pending messages are flushed only when the actor goes from
     * unable to able to send; a new non-null sender replacing another non-null one does not
     * trigger a resync.
     */
    static class ConnectedMessageEvent implements MessageEvent {
        @Nullable
        private final ObjectWebSocketSender sender;

        public ConnectedMessageEvent(@Nullable ObjectWebSocketSender sender) {
            this.sender = sender;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            MessageActor newState = state.clearState().withSender(sender);
            if (!canSendMessage(state) && canSendMessage(newState)) {
                newState = newState.withMessagesToSend(sync(newState));
            }
            return newState;
        }
    }

    /**
     * Server acknowledgement of an edit: the stored message becomes synced and sent. A message id
     * not in the database is ignored with no update.
     */
    private static class ConfirmUpdateServerMessageEvent implements MessageEvent {

        @Nonnull
        private final UpdateMessageConfirmationServerMessage message;

        public ConfirmUpdateServerMessageEvent(@Nonnull UpdateMessageConfirmationServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = updateMessage(state);
            return message == null ?
                    state.clearState() :
                    state.clearState().withUpdate(new NewMessageUpdate(message));
        }

        @Nullable
        private CommunicationMessage updateMessage(@Nonnull MessageActor state) {
            CommunicationMessage message;
            try {
                message = state.database.getMessage(this.message.getMessageId())
                        .toBuilder()
                        .setSynced(true)
                        .setWasSent(true)
                        .build();
                state.database.putMessage(message);
            } catch (NotFoundException e) {
                message = null;
            }
            return message;
        }
    }

    /**
     * Server acknowledgement of a delete; it marks the stored message synced and sent in the same
     * way, and an unknown id is ignored.
     */
    private static class ConfirmDeleteServerMessageEvent implements MessageEvent {

        @Nonnull
        private final DeleteMessageConfirmationServerMessage message;

        public ConfirmDeleteServerMessageEvent(@Nonnull DeleteMessageConfirmationServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = updateMessage(state);
            return message == null ?
                    state.clearState() :
                    state.clearState().withUpdate(new NewMessageUpdate(message));
        }

        @Nullable
        private CommunicationMessage updateMessage(@Nonnull MessageActor state) {
            CommunicationMessage message;
            try {
                message = state.database.getMessage(this.message.getMessageId())
                        .toBuilder()
                        .setSynced(true)
                        .setWasSent(true)
                        .build();
                state.database.putMessage(message);
            } catch (NotFoundException e) {
                message = null;
            }
            return message;
        }
    }

    /**
     * Server acknowledgement of a create. Besides marking the message synced and sent, it adopts
     * the server's creation time. Because the update removes and reinserts the message, it can
     * move within the page, for example from the unsent head among the sent messages.
     */
    private static class ConfirmCreateServerMessageEvent implements MessageEvent {

        @Nonnull
        private final CreateMessageConfirmationServerMessage message;

        public ConfirmCreateServerMessageEvent(@Nonnull CreateMessageConfirmationServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = updateMessage(state);
            return message == null ?
                    state.clearState() :
                    state.clearState().withUpdate(new NewMessageUpdate(message));
        }

        @Nullable
        private CommunicationMessage updateMessage(@Nonnull MessageActor state) {
            CommunicationMessage message;
            try {
                message = state.database.getMessage(this.message.getMessageId())
                        .toBuilder()
                        .setCreatedAtMillis(this.message.getCreatedAtMillis())
                        .setSynced(true)
                        .setWasSent(true)
                        .build();
                state.database.putMessage(message);
            } catch (NotFoundException e) {
                message = null;
            }
            return message;
        }
    }

    /**
     * Server-pushed delete: it always stores retract false and marks the message synced. An
     * unknown id is ignored, since there is nothing local to mark.
     */
    private static class DeleteServerMessageEvent implements MessageEvent {

        @Nonnull
        private final DeleteMessageServerMessage message;

        public DeleteServerMessageEvent(@Nonnull DeleteMessageServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = deleteMessage(state);
            return message == null ?
                    state.clearState() :
                    state.clearState().withUpdate(new NewMessageUpdate(message));
        }

        @Nullable
        private CommunicationMessage deleteMessage(@Nonnull MessageActor state) {
            CommunicationMessage message;
            try {
                message = state.database.getMessage(this.message.getMessageId())
                        .toBuilder()
                        .setDeleted(CommunicationMessage.Deleted.newBuilder()
                                .setRetract(false))
                        .setSynced(true)
                        .build();
                state.database.putMessage(message);
            } catch (NotFoundException e) {
                message = null;
            }
            return message;
        }
    }

    /**
     * Server-pushed edit: it builds the whole record from the server message instead of changing
     * the stored one. Fields not set here, such as a deleted marker, are not taken from any stored
     * copy.
     */
    private static class UpdateServerMessageEvent implements MessageEvent {

        @Nonnull
        private final UpdateMessageServerMessage message;

        public UpdateServerMessageEvent(@Nonnull UpdateMessageServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = CommunicationMessage.newBuilder()
                    .setConversationLocalId(state.conversationLocalId)
                    .setActorId(this.message.getActorId())
                    .setBody(this.message.getBody())
                    .setCreatedAtMillis(this.message.getCreatedAtMillis())
                    .setMessageId(this.message.getMessageId())
                    .setSynced(true)
                    .setWasSent(true)
                    .build();
            state.database.putMessage(message);
            return state.clearState().withUpdate(new NewMessageUpdate(message));
        }
    }

    /**
     * Server-pushed or fetched message, stored as synced and sent under this conversation's local
     * id. putMessage with an existing id stores it again, and the update replaces the entry with
     * the same id in the pages.
     */
    private static class CreateServerMessageEvent implements MessageEvent {

        @Nonnull
        private final CreateMessageServerMessage message;

        public CreateServerMessageEvent(@Nonnull CreateMessageServerMessage message) {
            this.message = message;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            CommunicationMessage message = CommunicationMessage.newBuilder()
                    .setConversationLocalId(state.conversationLocalId)
                    .setActorId(this.message.getActorId())
                    .setBody(this.message.getBody())
                    .setCreatedAtMillis(this.message.getCreatedAtMillis())
                    .setMessageId(this.message.getMessageId())
                    .setSynced(true)
                    .setWasSent(true)
                    .build();
            state.database.putMessage(message);
            return state.clearState().withUpdate(new NewMessageUpdate(message));
        }
    }

    /**
     * Records the latest conversation record. As with ConnectedMessageEvent, sync runs only when
     * sending first becomes possible, for example when a remote id appears for a conversation
     * created offline.
     */
    private static class SetConversationMessageEvent implements MessageEvent {

        @Nonnull
        private final ConversationMessage conversationMessage;

        public SetConversationMessageEvent(@Nonnull ConversationMessage conversationMessage) {
            this.conversationMessage = conversationMessage;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            MessageActor newState = state.clearState().withConversation(conversationMessage);
            if (!canSendMessage(state) && canSendMessage(newState)) {
                newState = newState.withMessagesToSend(sync(newState));
            }
            return newState;
        }
    }

    /**
     * Applies several events as one step: each runs on the previous result, their updates are
     * collected into a BatchMessageUpdate, and their send lists are concatenated. For three
     * fetched messages, one state carries three NewMessageUpdates, and each page emits once.
     */
    private static class BatchMessageEvent implements MessageEvent {

        @Nonnull
        private final List<MessageEvent> events;

        private BatchMessageEvent(@Nonnull List<MessageEvent> events) {
            this.events = events;
        }

        @Nonnull
        @Override
        public MessageActor mutate(@Nonnull MessageActor state) {
            List<SenderAndMessage<WebsocketClientContainer>> messagesToSend = new ArrayList<>();
            List<MessagesUpdate> updates = new ArrayList<>();

            MessageActor mutatedState = state.clearState();
            for (MessageEvent event : events) {
                mutatedState = event.mutate(mutatedState);
                updates.add(mutatedState.update);
                messagesToSend.addAll(mutatedState.messagesToSend);
            }
            return mutatedState.clearState()
                    .withMessagesToSend(messagesToSend)
                    .withUpdate(new BatchMessageUpdate(updates));
        }
    }

    /**
     * One step of the MessageDao scan: it takes the previous actor state and returns the next one,
     * doing any database writes as it goes.
     */
    interface MessageEvent {
        @Nonnull
        MessageActor mutate(@Nonnull MessageActor state);
    }

    /**
     * Holds the network paging token for one remote conversation. Its CacheSubject reads and
     * writes through messageLoadMoreTokenDatabase, so the token is kept with the local database.
     */
    private class LoadMoreDao {

        private final CacheSubject<MessageLoadMoreMessage> loadMoreSubject;

        public LoadMoreDao(@Nonnull final ByteString conversationRemoteId) {
            checkNotNull(conversationRemoteId);
            this.loadMoreSubject = CacheSubject.create(new CacheSubject.CacheCreator<MessageLoadMoreMessage>() {
                @Nullable
                @Override
                public MessageLoadMoreMessage readFromCache() {
                    // Null means no token is stored for this conversation, which the hasMore
                    // stream treats as no network history.
                    return messageLoadMoreTokenDatabase.loadMoreTokenForConversation(conversationRemoteId);
                }

                @Override
                public void writeToCache(@Nullable MessageLoadMoreMessage data) {
                    // A null value is passed on as well; it is written when the server reports
                    // that no older messages remain.
                    messageLoadMoreTokenDatabase.setConversationLoadMoreToken(conversationRemoteId, data);
                }
            }, false, false);
        }

        @Nonnull
        public Observable<MessageLoadMoreMessage> loadMoreObservable() {
            return loadMoreSubject;
        }

        @Nonnull
        public Observer<MessageLoadMoreMessage> loadMoreObserver() {
            return loadMoreSubject;
        }
    }
}
