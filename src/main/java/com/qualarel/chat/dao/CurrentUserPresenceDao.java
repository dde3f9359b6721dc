/*
 * Tells the server whether the user is present. Socket events become sender changes and
 * IsSubscribed changes become presence changes; scan folds both into an immutable State, and each
 * State that carries a message sends it to the current sender. The pipeline is subscribed in the
 * constructor and its subscription is not kept. present() exposes the stream built from
 * IsSubscribed.allowSubscribe.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Helpers;
import com.qualarel.chat.dao.helpers.IsSubscribed;
import com.qualarel.chat.dao.helpers.SenderAndMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.presence.SetPresenceClientMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.operators.OnSubscribeRefCountDelayed;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

@ChatSingleton
public class CurrentUserPresenceDao implements DaoMessagesReceiver {

    /**
     * Subscribed in the constructor, before socketEvent() can hand it out, so no event misses the
     * pipeline.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> socketEvent = PublishSubject.create();

    @Nonnull
    private final Observable<Object> presence;

    @Inject
    public CurrentUserPresenceDao(@NetworkScheduler final Scheduler networkScheduler) {
        // Links both halves: allowSubscribe() feeds present(), and isSubscribed() feeds the
        // presence events.
        final IsSubscribed isSubscribed = new IsSubscribed();

        Observable.merge(socketEvent
                .compose(Helpers.convertSocketEventToSocketSenderOrNull())
                .map(new Func1<ObjectWebSocketSender, Event>() {
                    @Override
                    public Event call(ObjectWebSocketSender socketSender) {
                        return new ConnectionEvent(socketSender);
                    }
                }),
                isSubscribed.isSubscribed()
                        .observeOn(networkScheduler)
                        .map(new Func1<Boolean, Event>() {
                    @Override
                    public Event call(Boolean isPresent) {
                        return new UserPresenceChangeEvent(isPresent);
                    }
                }))
                .scan(State.start(), new Func2<State, Event, State>() {
                    @Override
                    public State call(State state, Event event) {
                        return event.convert(state);
                    }
                })
                .flatMap(new Func1<State, Observable<SenderAndMessage<WebsocketClientContainer>>>() {
                    @Override
                    public Observable<SenderAndMessage<WebsocketClientContainer>> call(State state) {
                        // Only states holding a message emit; a message is never carried into the
                        // next State, so each one is sent once.
                        return state.messageToSent == null ? Observable.<SenderAndMessage<WebsocketClientContainer>>empty() :
                                Observable.just(state.messageToSent);
                    }
                })
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());

        // Built once and shared by every caller of present(): the behavior form of allowSubscribe
        // goes to OnSubscribeRefCountDelayed with a 2-second delay on the network scheduler.
        this.presence = isSubscribed.allowSubscribe()
                .compose(new Observable.Transformer<Object, Object>() {
                    @Override
                    public Observable<Object> call(Observable<Object> objectObservable) {
                        return OnSubscribeRefCountDelayed.create(ObservableExtensions.behavior(objectObservable),
                                2L, TimeUnit.SECONDS, networkScheduler);
                    }
                });
    }

    @Nonnull
    public Observable<Object> present() {
        return presence;
    }

    @Nonnull
    @Override
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse rpcGetAllConversationsServerResponse) {
        // Presence has nothing to store from cold sync; only the next sync token is passed on.
        return Observable.just(rpcGetAllConversationsServerResponse.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return socketEvent;
    }

    @Nonnull
    private static SenderAndMessage<WebsocketClientContainer> createPresenceMessage(boolean isPresent, @Nonnull ObjectWebSocketSender socketSender) {
        final WebsocketClientContainer message;
        if (isPresent) {
            message = WebsocketClientContainer.newBuilder()
                    .setSetPresence(SetPresenceClientMessage.newBuilder()
                            .setStatus(SetPresenceClientMessage.Status.AVAILABLE))
                    .build();
        } else {
            message = WebsocketClientContainer.newBuilder()
                    .setSetPresence(SetPresenceClientMessage.newBuilder()
                            .setStatus(SetPresenceClientMessage.Status.UNAVAILABLE))
                    .build();
        }
        return new SenderAndMessage<>(socketSender, message);
    }

    /**
     * One scan step: maps the previous State to the next one without changing it.
     */
    interface Event {
        @Nonnull
        State convert(@Nonnull State state);
    }

    static class UserPresenceChangeEvent implements Event {

        private final boolean isPresent;

        public UserPresenceChangeEvent(boolean isPresent) {
            this.isPresent = isPresent;
        }

        /**
         * With a sender, builds a message for the new value even if it repeats the old one;
         * without a sender, only records the value for the next connection.
         */
        @Nonnull
        @Override
        public State convert(@Nonnull State state) {
            final ObjectWebSocketSender socketSender = state.sender;

            final SenderAndMessage<WebsocketClientContainer> message = socketSender == null ? null
                    : createPresenceMessage(isPresent, socketSender);
            return new State(isPresent, socketSender, message);
        }
    }

    static class ConnectionEvent implements Event {

        @Nullable
        private final ObjectWebSocketSender sender;

        public ConnectionEvent(@Nullable ObjectWebSocketSender sender) {
            this.sender = sender;
        }

        /**
         * A null sender clears sender and message but keeps isPresent. A new sender gets AVAILABLE
         * only while present; when absent, connecting sends nothing.
         */
        @Nonnull
        @Override
        public State convert(@Nonnull State state) {
            SenderAndMessage<WebsocketClientContainer> messageToSent = null;
            final boolean isPresent = state.isPresent;
            final State newState;
            if (sender == null) {
                newState = new State(isPresent, null, null);
            } else {
                if (isPresent) {
                    messageToSent = createPresenceMessage(true, sender);
                }
                newState = new State(isPresent, sender, messageToSent);
            }
            return newState;
        }
    }

    /**
     * Holds the last presence value, the sender in use (null when disconnected) and the message
     * this step sends (null for none).
     */
    static class State {
        private final boolean isPresent;

        @Nullable
        private final ObjectWebSocketSender sender;

        @Nullable
        private final SenderAndMessage<WebsocketClientContainer> messageToSent;

        public State(boolean isPresent,
                     @Nullable ObjectWebSocketSender sender,
                     @Nullable SenderAndMessage<WebsocketClientContainer> messageToSent) {
            this.isPresent = isPresent;
            this.sender = sender;
            this.messageToSent = messageToSent;
        }

        /**
         * Initial state: not present, no sender, nothing to send.
         */
        public static State start() {
            return new State(false, null, null);
        }
    }
}
