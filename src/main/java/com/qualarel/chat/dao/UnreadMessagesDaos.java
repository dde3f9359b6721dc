package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.dao.helpers.SenderAndMessageAndConversationLocalId;
import com.qualarel.chat.database.UnreadMessagesDatabase;
import com.google.common.base.Objects;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.pcollections.HashTreePMap;
import org.pcollections.HashTreePSet;
import org.pcollections.PMap;
import org.pcollections.PSet;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Counts, per local conversation id, the messages of other users that arrived while the
 * conversation was not open, and persists the counts. Opening a conversation (clearUnread) zeroes
 * its count; the server's own count (cold sync, or a read on another device of the current user)
 * replaces it.
 */
@ChatSingleton
public class UnreadMessagesDaos implements DaoMessagesReceiver {

    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();
    @Nonnull
    private final Subject<Event, Event> localEvents = PublishSubject.<Event>create().toSerialized();
    @Nonnull
    private final ConversationsDao conversationsDao;
    @Nonnull
    private final Cache<ByteString, UnreadMessagesDao> cache;
    @Nonnull
    private final Observable<State> state;

    @Inject
    public UnreadMessagesDaos(@Nonnull final UnreadMessagesDatabase database,
                              @Nonnull final ConversationsDao conversationsDao,
                              @Nonnull CurrentUserDao currentUserDao) {
        this.conversationsDao = conversationsDao;
        this.cache = new Cache<>(new Cache.CacheProvider<ByteString, UnreadMessagesDao>() {
            @Nonnull
            @Override
            public UnreadMessagesDao load(@Nonnull ByteString key) {
                return new UnreadMessagesDao(key);
            }
        });

        final Observable<SenderAndMessage<WebsocketServerContainer>> socketMessage = socketEvent
                .compose(Helpers.allMessages());

        // A message waits until its conversation is known locally, then counts unless it is the
        // current user's own.
        final Observable<Event> newMessageEvents = socketMessage
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>>>() {
                    @Override
                    public Observable<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>> call(SenderAndMessage<WebsocketServerContainer> container) {
                        if (!container.message().hasCreateMessage()) {
                            return Observable.empty();
                        }
                        final CreateMessageServerMessage message = container.message().getCreateMessage();
                        return Helpers.addConversationLocalIdToMessage(container.convert(message), message.getConversationId(), conversationsDao);
                    }
                })
                .withLatestFrom(currentUserDao.userIdObservable(), new Func2<SenderAndMessageAndConversationLocalId<CreateMessageServerMessage>, String, Event>() {
                    @Override
                    public Event call(SenderAndMessageAndConversationLocalId<CreateMessageServerMessage> message, String currentUserIdOrNull) {
                        return new NewMessageEvent(message.conversationLocalId(),
                                Objects.equal(message.message().getActorId(), currentUserIdOrNull));
                    }
                });

        final Observable<Event> serverCountEvents = socketMessage
                .flatMap(new Func1<SenderAndMessage<WebsocketServerContainer>, Observable<Event>>() {
                    @Override
                    public Observable<Event> call(SenderAndMessage<WebsocketServerContainer> container) {
                        if (!container.message().hasCurrentUserMessageStatus()) {
                            return Observable.empty();
                        }
                        final CurrentUserUnreadMessagesServerMessage status = container.message().getCurrentUserMessageStatus();
                        return serverCountEvent(status.getConversationId(), status);
                    }
                });

        final Observable<Event> events = Observable.merge(newMessageEvents, serverCountEvents, localEvents);

        state = Observable.defer(new Func0<Observable<Map<ByteString, Long>>>() {
            @Override
            public Observable<Map<ByteString, Long>> call() {
                return Observable.just(database.getUnread());
            }
        })
                .switchMap(new Func1<Map<ByteString, Long>, Observable<State>>() {
                    @Override
                    public Observable<State> call(Map<ByteString, Long> unread) {
                        final State start = new State(HashTreePMap.from(unread), HashTreePSet.<ByteString>empty());
                        return events.scan(start, new Func2<State, Event, State>() {
                            @Override
                            public State call(State state, Event event) {
                                return event.update(state);
                            }
                        });
                    }
                })
                .compose(ObservableExtensions.<State>behaviorConnected());

        state
                .map(new Func1<State, PMap<ByteString, Long>>() {
                    @Override
                    public PMap<ByteString, Long> call(State state) {
                        return state.unread;
                    }
                })
                .distinctUntilChanged()
                .skip(1)
                .subscribe(new Action1<PMap<ByteString, Long>>() {
                    @Override
                    public void call(PMap<ByteString, Long> unread) {
                        database.setUnread(unread);
                    }
                });
    }

    /**
     * The server's count for the conversation with this remote id, once that conversation is
     * known locally.
     */
    @Nonnull
    private Observable<Event> serverCountEvent(@Nonnull ByteString conversationRemoteId,
                                               @Nonnull final CurrentUserUnreadMessagesServerMessage status) {
        return conversationsDao.conversations()
                .compose(Helpers.toConversationByRemoteId(conversationRemoteId))
                .filter(Functions1.isNotNull())
                .first()
                .map(new Func1<ConversationMessage, Event>() {
                    @Override
                    public Event call(ConversationMessage conversationMessage) {
                        return new SetUnreadEvent(conversationMessage.getLocalId(), status.getUnreadCount());
                    }
                });
    }

    /**
     * Takes the server's count of every conversation that carries one, then emits the next token.
     */
    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull final RpcGetAllConversationsServerResponse response) {
        return Observable.from(response.getConversationsList())
                .filter(new Func1<ConversationWithLastMessage, Boolean>() {
                    @Override
                    public Boolean call(ConversationWithLastMessage conversation) {
                        return conversation.hasCurrentUserMessagesStatuses();
                    }
                })
                .flatMap(new Func1<ConversationWithLastMessage, Observable<Event>>() {
                    @Override
                    public Observable<Event> call(ConversationWithLastMessage conversation) {
                        return serverCountEvent(conversation.getConversation().getConversationId(),
                                conversation.getCurrentUserMessagesStatuses());
                    }
                })
                .doOnNext(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        localEvents.onNext(event);
                    }
                })
                .toList()
                .map(new Func1<List<Event>, String>() {
                    @Override
                    public String call(List<Event> events) {
                        return response.getNextSynchronizationToken();
                    }
                });
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    @Nonnull
    public UnreadMessagesDao getForLocalConversationId(@Nonnull ByteString conversationLocalId) {
        return cache.get(conversationLocalId);
    }

    public class UnreadMessagesDao {

        @Nonnull
        private final Observable<Long> unread;
        @Nonnull
        private final Observable<Object> clearUnread;

        private UnreadMessagesDao(@Nonnull final ByteString conversationLocalId) {
            unread = state
                    .map(new Func1<State, Long>() {
                        @Override
                        public Long call(State state) {
                            final Long count = state.unread.get(conversationLocalId);
                            return count == null ? 0L : count;
                        }
                    })
                    .distinctUntilChanged();
            // While subscribed, the conversation counts as open: its count is zero and new
            // messages are not counted. share() makes the first subscriber open it and the last
            // unsubscribe close it.
            clearUnread = Observable
                    .never()
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            localEvents.onNext(new OpenEvent(conversationLocalId));
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            localEvents.onNext(new CloseEvent(conversationLocalId));
                        }
                    })
                    .share();
        }

        /**
         * The current count, then every change.
         */
        @Nonnull
        public Observable<Long> unread() {
            return unread;
        }

        @Nonnull
        public Observable<Object> clearUnread() {
            return clearUnread;
        }
    }

    private interface Event {
        @Nonnull
        State update(@Nonnull State oldState);
    }

    private static class State {
        @Nonnull
        private final PMap<ByteString, Long> unread;
        @Nonnull
        private final PSet<ByteString> opened;

        State(@Nonnull PMap<ByteString, Long> unread, @Nonnull PSet<ByteString> opened) {
            this.unread = unread;
            this.opened = opened;
        }
    }

    private static class NewMessageEvent implements Event {
        @Nonnull
        private final ByteString conversationLocalId;
        private final boolean fromCurrentUser;

        NewMessageEvent(@Nonnull ByteString conversationLocalId, boolean fromCurrentUser) {
            this.conversationLocalId = conversationLocalId;
            this.fromCurrentUser = fromCurrentUser;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            // Writing in a conversation means the user has read it.
            if (fromCurrentUser || oldState.opened.contains(conversationLocalId)) {
                return new State(oldState.unread.minus(conversationLocalId), oldState.opened);
            }
            final Long count = oldState.unread.get(conversationLocalId);
            return new State(oldState.unread.plus(conversationLocalId, count == null ? 1L : count + 1), oldState.opened);
        }
    }

    private static class SetUnreadEvent implements Event {
        @Nonnull
        private final ByteString conversationLocalId;
        private final long count;

        SetUnreadEvent(@Nonnull ByteString conversationLocalId, long count) {
            this.conversationLocalId = conversationLocalId;
            this.count = count;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            if (count == 0 || oldState.opened.contains(conversationLocalId)) {
                return new State(oldState.unread.minus(conversationLocalId), oldState.opened);
            }
            return new State(oldState.unread.plus(conversationLocalId, count), oldState.opened);
        }
    }

    private static class OpenEvent implements Event {
        @Nonnull
        private final ByteString conversationLocalId;

        OpenEvent(@Nonnull ByteString conversationLocalId) {
            this.conversationLocalId = conversationLocalId;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            return new State(oldState.unread.minus(conversationLocalId), oldState.opened.plus(conversationLocalId));
        }
    }

    private static class CloseEvent implements Event {
        @Nonnull
        private final ByteString conversationLocalId;

        CloseEvent(@Nonnull ByteString conversationLocalId) {
            this.conversationLocalId = conversationLocalId;
        }

        @Nonnull
        @Override
        public State update(@Nonnull State oldState) {
            return new State(oldState.unread, oldState.opened.minus(conversationLocalId));
        }
    }
}
