/*
 * Tracks who is typing in chat conversations, in both directions, over a websocket. All socket
 * events pushed into the shared subject fan out three ways. They yield the current sender
 * connection, a stream of disconnects, and the server's typing messages, which go to a
 * per-remote-conversation TypingRemoteDao. Each remote DAO folds those messages into a persistent
 * set of typing user ids. Each per-local-conversation TypingDao folds connection, local typing and
 * remote-id changes into a State and sends START or STOP messages when a transition calls for one.
 * It also exposes the typing set of whatever remote conversation its local id currently maps to.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.dao.helpers.TypingHelper;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.typing.TypingClientMessage;
import com.qualarel.chat.model.typing.TypingEventMessage;
import com.qualarel.chat.model.typing.TypingServerMessage;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.google.protobuf.ByteString;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.HashTreePSet;
import org.pcollections.MapPSet;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

@ChatSingleton
public class TypingDaos implements DaoMessagesReceiver {
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final ConversationsDao conversationsDao;
    @Nonnull
    private final Cache<ByteString, TypingDao> cache;
    @Nonnull
    private final Cache<ByteString, TypingRemoteDao> cacheRemote;
    @Nonnull
    private final Observable<ObjectWebSocketSender> connected;
    /**
     * Single entry point for socket events, handed out by socketEvent(); every derived stream
     * below subscribes to it, and as a PublishSubject it does not replay, so events pushed before
     * a subscription are not seen by it.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    /**
     * Emits the singleton DisconnectedEvent for each RxObjectEventDisconnected and drops every
     * other event. publish().refCount() shares one upstream subscription among all TypingRemoteDao
     * instances.
     */
    private final Observable<TypingEvent> disconnectedEvents;

    @Inject
    public TypingDaos(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                      @Nonnull ConversationsDao conversationsDao) {
        this.networkScheduler = networkScheduler;
        this.conversationsDao = conversationsDao;
        // Providers build a DAO for a key the cache asks them to load; local and remote ids are
        // kept in separate caches because they are different id spaces.
        this.cache = new Cache<>(new Cache.CacheProvider<ByteString, TypingDao>() {
            @Nonnull
            @Override
            public TypingDao load(@Nonnull ByteString conversationLocalId) {
                return new TypingDao(conversationLocalId);
            }
        });
        this.cacheRemote = new Cache<>(new Cache.CacheProvider<ByteString, TypingRemoteDao>() {
            @Nonnull
            @Override
            public TypingRemoteDao load(@Nonnull ByteString conversationRemoteId) {
                return new TypingRemoteDao(conversationRemoteId);
            }
        });
        this.connected = socketEvent
                .compose(Helpers.<ObjectWebSocketSender>convertSocketEventToSocketSenderOrNull());

        disconnectedEvents = socketEvent.flatMap(new Func1<RxObjectEvent, Observable<TypingEvent>>() {
            @Override
            public Observable<TypingEvent> call(RxObjectEvent rxObjectEvent) {
                return rxObjectEvent instanceof RxObjectEventDisconnected ?
                        Observable.<TypingEvent>just(DisconnectedEvent.instance()) : Observable.<TypingEvent>empty();
            }
        }).publish().refCount();

        // Subscribed for the lifetime of this object: picks the typing payload out of each server
        // container, ignores containers without one, and routes it to the remote DAO for the
        // conversation id carried in the message.
        socketEvent
                .compose(Helpers.allMessages())
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<TypingServerMessage>>() {
                    @Override
                    public Observable<TypingServerMessage> call(SenderAndMessage<WebsocketServerContainer> websocketServerContainerSenderAndMessage) {
                        if (websocketServerContainerSenderAndMessage.message().hasTyping()) {
                            final TypingServerMessage event = websocketServerContainerSenderAndMessage.message().getTyping();
                            return Observable.just(event);
                        }
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<TypingServerMessage>() {
                    @Override
                    public void call(TypingServerMessage event) {
                        final TypingEventMessage typingEventMessage = event.getEvent();
                        // The cache lookup uses the remote conversation id, so a typing message
                        // for a conversation with no DAO yet causes one to be loaded.
                        final TypingRemoteDao typingRemoteDao = cacheRemote.get(typingEventMessage.getConversationId());
                        typingRemoteDao.eventsSubject.onNext(new TypingTypingEvent(event.getActorId(), typingEventMessage.getAction()));
                    }
                });
    }

    /**
     * Callers get the TypingDao for a local conversation id from the cache.
     */
    @Nonnull
    public TypingDao getForLocalConversationId(@Nonnull ByteString conversationLocalId) {
        return cache.get(conversationLocalId);
    }

    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse serverResponse) {
        // Typing state is not part of the cold sync; only the server's next synchronization token
        // is passed through.
        return Observable.just(serverResponse.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    /**
     * Per local conversation. The constructor starts the outgoing-message pipeline at once, and it
     * is never unsubscribed.
     */
    public class TypingDao {
        @Nonnull
        private final TypingHelper typingHelper = new TypingHelper(networkScheduler);
        @Nonnull
        private final Observable<Set<String>> typingUsersIdsObservable;

        /**
         * Three inputs are merged into one Event stream. They are the connection sender, the local
         * typing flag from TypingHelper (moved onto the network scheduler), and the remote id for
         * this local id, which may be null while unknown.
         */
        private TypingDao(@Nonnull ByteString conversationLocalId) {
            final Observable<Event> events = Observable.merge(connected.map(new Func1<ObjectWebSocketSender, Event>() {
                        @Override
                        public Event call(ObjectWebSocketSender objectWebSocketSender) {
                            return new ConnectionEvent(objectWebSocketSender);
                        }
                    }),
                    typingHelper.typingObservable()
                            .observeOn(networkScheduler)
                            .map(new Func1<Boolean, Event>() {
                        @Override
                        public Event call(Boolean typing) {
                            return new UserTypingChangeEvent(typing);
                        }
                    }),
                    conversationsDao
                            .conversations()
                            .compose(Helpers.conversationRemoteIdOrNullByLocalId(conversationLocalId))
                            .map(new Func1<ByteString, Event>() {
                        @Override
                        public Event call(@Nullable ByteString conversationRemoteId) {
                            return new ConnversationRemoteIdEvent(conversationRemoteId);
                        }
                    }));
            // fold events into the current typing state
            events
                .scan(State.start(), new Func2<State, Event, State>() {
                    // scan emits State.start() first; its messageToSent is null, so the flatMap
                    // below drops it.
                    @Override
                    public State call(State state, Event event) {
                        return event.convert(state);
                    }
                })

                // filter and send message to server
                .flatMap(new Func1<State, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(State state) {
                        // Only a State whose last transition produced a message reaches the
                        // sender; every other state is filtered out.
                        return state.messageToSent == null ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() : Observable.just(state.messageToSent);
                    }
                })
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());

            // switchMap follows the current remote id, dropping the previous remote DAO's stream
            // when the id changes. A null id yields an empty set. distinctUntilChanged compares
            // sets by content, so an equal set is not emitted again.
            typingUsersIdsObservable = conversationsDao.conversations()
            .compose(Helpers.conversationRemoteIdOrNullByLocalId(conversationLocalId))
            .switchMap(new Func1<ByteString, Observable<? extends Set<String>>>() {
                @Override
                public Observable<? extends Set<String>> call(ByteString conversationRemoteId) {
                    return conversationRemoteId == null ? Observable.<Set<String>>just(HashTreePSet.<String>empty()) : cacheRemote.get(conversationRemoteId).typingUsersIdsObservable();
                }
            })
            .distinctUntilChanged();

        }

        @Nonnull
        public Observer<CharSequence> messageTextObserver() {
            // Text typed by the user goes to TypingHelper, which turns it into the typing flag
            // merged above.
            return typingHelper.messageTextObserver();
        }

        @Nonnull
        public Observable<Object> messageTextConnected() {
            return typingHelper.connectedObservable();
        }

        @Nonnull
        public Observable<Set<String>> typingUsersIdsObservable() {
            return typingUsersIdsObservable;
        }
    }

    /**
     * Per remote conversation. Merges the server's typing events with disconnects and keeps the
     * set of user ids currently typing. For example, START a gives {a}, then START b gives {a, b},
     * STOP a gives {b}, and a disconnect gives {}.
     */
    private class TypingRemoteDao {
        @Nonnull
        private final PublishSubject<TypingEvent> eventsSubject = PublishSubject.create();
        @Nonnull
        private final Observable<Set<String>> typingUsersIdsObservable;

        public TypingRemoteDao(@Nonnull ByteString conversationRemoteId) {
            // skip(1) drops the empty seed that scan emits first, and startWith puts one empty set
            // back in front, so subscribers always begin with an empty set before the first
            // update.
            typingUsersIdsObservable = Observable.merge(eventsSubject, disconnectedEvents)
                    .scan(HashTreePSet.<String>empty(), new Func2<MapPSet<String>, TypingEvent, MapPSet<String>>() {
                        @Override
                        public MapPSet<String> call(MapPSet<String> typingUsersIdsSet, TypingEvent typingEvent) {
                            return typingEvent.convert(typingUsersIdsSet);
                        }
                    })
                    .skip(1)
                    .<Set<String>>startWith(HashTreePSet.<String>empty())
                    .compose(ObservableExtensions.<Set<String>>behaviorConnected());
        }

        @Nonnull
        private Observable<Set<String>> typingUsersIdsObservable() {
            return typingUsersIdsObservable;
        }
    }

    /**
     * Pure transition on an immutable set: each call returns a new set and leaves the source
     * unchanged.
     */
    private interface TypingEvent {
        @Nonnull
        MapPSet<String> convert(@Nonnull MapPSet<String> source);
    }

    private static class TypingTypingEvent implements TypingEvent {
        @Nonnull
        private final String actorId;
        @Nonnull
        private final TypingEventMessage.Action action;

        public TypingTypingEvent(@Nonnull String actorId, @Nonnull TypingEventMessage.Action action) {
            this.actorId = actorId;
            this.action = action;
        }

        @Nonnull
        @Override
        public MapPSet<String> convert(@Nonnull MapPSet<String> source) {
            // A duplicate START keeps one entry and a STOP for an absent id changes nothing. Any
            // other action returns the set unchanged.
            if (TypingEventMessage.Action.START_ACTION.equals(action)) {
                source = source.plus(actorId);
            } else if (TypingEventMessage.Action.STOP_ACTION.equals(action)) {
                source = source.minus(actorId);
            }
            return source;
        }
    }

    /**
     * Stateless, so one shared instance serves every remote DAO.
     */
    private static class DisconnectedEvent implements TypingEvent {
        private static final DisconnectedEvent INSTANCE = new DisconnectedEvent();

        public static DisconnectedEvent instance() {
            return INSTANCE;
        }

        @Nonnull
        @Override
        public MapPSet<String> convert(@Nonnull MapPSet<String> source) {
            // After a disconnect every typing user is cleared, so no typing indicator outlives the
            // lost connection.
            return HashTreePSet.empty();
        }
    }

    /**
     * Transition for the outgoing side; each implementation returns a new State and decides
     * whether that step needs a message.
     */
    interface Event {
        @Nonnull
        State convert(@Nonnull State state);
    }

    /**
     * Immutable snapshot of the outgoing side. messageToSent belongs only to the step that
     * produced it. Every convert recomputes it, so each message is emitted once.
     */
    private static class State {
        private final boolean typing;
        @Nullable
        private final ObjectWebSocketSender sender;
        @Nullable
        private final ByteString conversationRemoteId;
        @Nullable
        private final SenderAndMessage<WebsocketClientContainer> messageToSent;

        public State(boolean typing, @Nullable ObjectWebSocketSender sender,
                     @Nullable ByteString conversationRemoteId,
                     @Nullable SenderAndMessage<WebsocketClientContainer> messageToSent) {
            this.typing = typing;
            this.sender = sender;
            this.conversationRemoteId = conversationRemoteId;
            this.messageToSent = messageToSent;
        }

        public static State start() {
            return new State(false, null, null, null);
        }
    }

    static class UserTypingChangeEvent implements Event {
        private final boolean typing;

        public UserTypingChangeEvent(boolean typing) {
            this.typing = typing;
        }

        @Nonnull
        @Override
        public State convert(@Nonnull State state) {
            final SenderAndMessage<WebsocketClientContainer> messageToSent;
            // A message needs a live sender, a known remote id and a real change of the flag. For
            // example, typing false to true with sender S and id X sends START to X through S; a
            // second true sends nothing. When offline the flag is still stored, so a later
            // ConnectionEvent can send START.
            if (state.sender != null &&
                    state.conversationRemoteId != null &&
                    state.typing != typing) {
                if (typing) {
                    messageToSent = new SenderAndMessage<>(state.sender, WebsocketClientContainer.newBuilder()
                            .setTyping(TypingClientMessage.newBuilder()
                                    .setEvent(TypingEventMessage.newBuilder()
                                            .setAction(TypingEventMessage.Action.START_ACTION)
                                            .setConversationId(state.conversationRemoteId)))
                            .build());
                } else {
                    messageToSent = new SenderAndMessage<>(state.sender, WebsocketClientContainer.newBuilder()
                            .setTyping(TypingClientMessage.newBuilder()
                                    .setEvent(TypingEventMessage.newBuilder()
                                            .setAction(TypingEventMessage.Action.STOP_ACTION)
                                            .setConversationId(state.conversationRemoteId)))
                            .build());
                }
            } else {
                messageToSent = null;
            }
            return new State(typing, state.sender, state.conversationRemoteId, messageToSent);
        }
    }

    static class ConnversationRemoteIdEvent implements Event {
        @Nullable
        private final ByteString conversationRemoteId;

        public ConnversationRemoteIdEvent(@Nullable ByteString conversationRemoteId) {
            this.conversationRemoteId = conversationRemoteId;
        }

        @Nonnull
        @Override
        public State convert(@Nonnull State state) {
            final SenderAndMessage<WebsocketClientContainer> messageToSent;
            // Fires only when the remote id first becomes known, with the previous id null and a
            // sender present. It sends START then only if the user is already typing. A change
            // from one non-null id to another sends nothing, and STOP is never sent here.
            if (state.sender != null &&
                    conversationRemoteId != null &&
                    state.conversationRemoteId == null) {
                if (state.typing) {
                    messageToSent = new SenderAndMessage<>(state.sender, WebsocketClientContainer.newBuilder()
                            .setTyping(TypingClientMessage.newBuilder()
                                    .setEvent(TypingEventMessage.newBuilder()
                                            .setAction(TypingEventMessage.Action.START_ACTION)
                                            .setConversationId(conversationRemoteId)))
                            .build());
                } else {
                    messageToSent = null;
                }
            } else {
                messageToSent = null;
            }
            // The new id replaces the stored one even when it is null, which re-arms the
            // first-known check above.
            return new State(state.typing, state.sender, conversationRemoteId, messageToSent);
        }
    }

    static class ConnectionEvent implements Event {
        @Nullable
        private final ObjectWebSocketSender sender;

        public ConnectionEvent(@Nullable ObjectWebSocketSender sender) {
            this.sender = sender;
        }

        @Nonnull
        @Override
        public State convert(@Nonnull State state) {
            final SenderAndMessage<WebsocketClientContainer> messageToSent;
            // Fires only on a fresh connection, when the stored sender was null and the new one is
            // not. It then sends START through the new sender if the user is typing and the remote
            // id is known. A null sender clears the stored one, so the next reconnect triggers
            // again.
            if (sender != null &&
                    state.sender == null &&
                    state.conversationRemoteId != null) {
                if (state.typing) {
                    messageToSent = new SenderAndMessage<>(sender, WebsocketClientContainer.newBuilder()
                            .setTyping(TypingClientMessage.newBuilder()
                                    .setEvent(TypingEventMessage.newBuilder()
                                            .setAction(TypingEventMessage.Action.START_ACTION)
                                            .setConversationId(state.conversationRemoteId)))
                            .build());
                } else {
                    messageToSent = null;
                }
            } else {
                messageToSent = null;
            }
            // The sender is replaced unconditionally, including with null.
            return new State(state.typing, sender, state.conversationRemoteId, messageToSent);
        }
    }
}
