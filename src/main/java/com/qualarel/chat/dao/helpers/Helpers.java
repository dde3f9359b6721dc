/*
 * Static Rx building blocks for the chat websocket layer. Its transformers pick message and
 * connection events out of an RxObjectEvent stream and look up conversations in emitted lists of
 * ConversationMessage. Other helpers send client containers through an ObjectWebSocketSender. Both
 * sendOrIgnore variants end in sendAndIgnoreConnectionIssues, which logs and drops connection
 * failures. addConversationLocalIdToMessage chains the conversations stream, the remote-id lookup
 * and SenderAndMessage to attach a conversation's local id to a message.
 */
package com.qualarel.chat.dao.helpers;

import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.websocket.rx.object.ObjectParseException;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public final class Helpers {

    /**
     * Throws even when reached by reflection, so the class stays a pure holder of static methods.
     */
    Helpers() throws InstantiationException {
        throw new InstantiationException("Instances of this type are forbidden.");
    }

    /**
     * The source is subscribed twice: first() supplies the value emitted at once, and skip(1)
     * drops that same item from the second subscription before throttleLast emits the latest value
     * per skipDuration window. Example with 1 second: items at 0 ms, 200 ms and 700 ms give the 0
     * ms item immediately and the 700 ms item at the end of the window.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> throttleLastWithStartValue(final int skipDuration, @Nonnull final TimeUnit unit, @Nonnull final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(final Observable<T> observable) {
                return observable.skip(1)
                        .throttleLast(skipDuration, unit, scheduler)
                        .startWith(observable.first());
            }
        };
    }

    /**
     * Keeps only RxObjectEventMessage events and casts them; every other event type maps to an
     * empty Observable and disappears.
     */
    @Deprecated
    @Nonnull
    public static Observable.Transformer<? super RxObjectEvent, RxObjectEventMessage> filterAndMapMessage() {
        return new Observable.Transformer<RxObjectEvent, RxObjectEventMessage>() {
            @Override
            public Observable<RxObjectEventMessage> call(final Observable<RxObjectEvent> rxObjectEventObservable) {
                return rxObjectEventObservable.flatMap(new Func1<RxObjectEvent, Observable<RxObjectEventMessage>>() {
                    @Override
                    public Observable<RxObjectEventMessage> call(RxObjectEvent rxObjectEvent) {
                        return !(rxObjectEvent instanceof RxObjectEventMessage) ? Observable.<RxObjectEventMessage>empty() : Observable.just(((RxObjectEventMessage) rxObjectEvent));
                    }
                });
            }
        };
    }

    /**
     * Runs the stream through filterAndMapMessage, then pairs each message event's sender with its
     * message so a reply can go back over the same socket.
     */
    @Nonnull
    public static Observable.Transformer<? super RxObjectEvent, SenderAndMessage<WebsocketServerContainer>> allMessages() {
        return new Observable.Transformer<RxObjectEvent, SenderAndMessage<WebsocketServerContainer>>() {
            @Override
            public Observable<SenderAndMessage<WebsocketServerContainer>> call(final Observable<RxObjectEvent> rxObjectEventObservable) {
                return rxObjectEventObservable.compose(Helpers.<WebsocketServerContainer>filterAndMapMessage())
                        .map(new Func1<RxObjectEventMessage, SenderAndMessage<WebsocketServerContainer>>() {
                    @Override
                    public SenderAndMessage<WebsocketServerContainer> call(RxObjectEventMessage rxObjectEventMessage) {
                        return new SenderAndMessage<WebsocketServerContainer>(rxObjectEventMessage.sender(), rxObjectEventMessage.message());
                    }
                });
            }
        };
    }

    /**
     * withLatestFrom subscribes to sender before emitting clientContainer, so a sender value is
     * only seen if the sender stream emits on subscription. Otherwise nothing is sent. A null
     * latest sender maps to null and is removed by the isNotNull filter. subscribeOn moves the
     * send onto networkScheduler.
     */
    @Deprecated
    public static void sendOrIgnore(@Nonnull Observable<ObjectWebSocketSender> sender,
                                    @NetworkScheduler Scheduler networkScheduler,
                                    @Nonnull WebsocketClientContainer clientContainer) {
        Observable.just(clientContainer)
                .withLatestFrom(sender, new Func2<WebsocketClientContainer, ObjectWebSocketSender, SenderAndMessage<WebsocketClientContainer>>() {
                    @Override
                    public SenderAndMessage<WebsocketClientContainer> call(WebsocketClientContainer websocketClientContainer, ObjectWebSocketSender objectWebSocketSender) {
                        return objectWebSocketSender == null ? null : new SenderAndMessage<>(objectWebSocketSender, websocketClientContainer);
                    }
                })
                .filter(Functions1.isNotNull())
                .subscribeOn(networkScheduler)
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());
    }

    /**
     * Sends synchronously on the calling thread, with the same failure handling as the other
     * overload.
     */
    @Deprecated
    public static void sendOrIgnore(@Nonnull ObjectWebSocketSender objectWebSocketSender, @Nonnull WebsocketClientContainer clientContainer) {
        Observable.just(new SenderAndMessage<>(objectWebSocketSender, clientContainer))
                .subscribe(Helpers.sendAndIgnoreConnectionIssues());
    }

    /**
     * Turns connection events into the current sender: a connected event yields its sender, a
     * disconnected event yields null, and other events are dropped. startWith(null) makes the
     * first value null, meaning not connected until a connection event arrives.
     */
    @Nonnull
    public static Observable.Transformer<RxObjectEvent, ObjectWebSocketSender> convertSocketEventToSocketSenderOrNull() {
        return new Observable.Transformer<RxObjectEvent, ObjectWebSocketSender>() {
            @Override
            public Observable<ObjectWebSocketSender> call(final Observable<RxObjectEvent> rxObjectEventObservable) {
                return rxObjectEventObservable.flatMap(new Func1<RxObjectEvent, Observable<ObjectWebSocketSender>>() {
                    @Override
                    public Observable<ObjectWebSocketSender> call(RxObjectEvent rxObjectEvent) {
                        return rxObjectEvent instanceof RxObjectEventConnected ? Observable.just(((RxObjectEventConnected) rxObjectEvent).sender()) :
                                rxObjectEvent instanceof RxObjectEventDisconnected ? Observable.<ObjectWebSocketSender>just(null) :
                                        Observable.<ObjectWebSocketSender>empty();
                    }
                })
                        .startWith((ObjectWebSocketSender) null)
                        .compose(ObservableExtensions.<ObjectWebSocketSender>behaviorConnected());
            }
        };
    }

    /**
     * Unlike convertSocketEventToSocketSenderOrNull, emits only senders from connected events and
     * never null on disconnect.
     */
    @Nonnull
    public static Func1<RxObjectEvent, Observable<ObjectWebSocketSender>> flatMapToConnectedEvents() {
        return new Func1<RxObjectEvent, Observable<ObjectWebSocketSender>>() {
            @Override
            public Observable<ObjectWebSocketSender> call(RxObjectEvent rxObjectEvent) {
                return rxObjectEvent instanceof RxObjectEventConnected ? Observable.just(((RxObjectEventConnected) rxObjectEvent).sender()) : Observable.<ObjectWebSocketSender>empty();
            }
        };
    }

    /**
     * For each emitted list, emits the first non-deleted message whose remote id equals
     * conversationRemoteId, or null when none matches, including for an empty list. switchMap
     * drops work on an older list when a newer one arrives. Example: [deleted A with id X, B with
     * id X] gives B.
     */
    @Nonnull
    public static Observable.Transformer<? super List<ConversationMessage>, ? extends ConversationMessage> toConversationByRemoteId(@Nonnull final ByteString conversationRemoteId) {
        return new Observable.Transformer<List<ConversationMessage>, ConversationMessage>() {
            @Override
            public Observable<ConversationMessage> call(Observable<List<ConversationMessage>> listObservable) {
                return listObservable.switchMap(new Func1<List<ConversationMessage>, Observable<ConversationMessage>>() {
                    @Override
                    public Observable<ConversationMessage> call(List<ConversationMessage> conversationMessages) {
                        return Observable.from(conversationMessages)
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return !conversationMessage.getDeleted();
                                    }
                                })
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return conversationRemoteId.equals(conversationMessage.getRemoteId());
                                    }
                                })
                                .firstOrDefault(null);
                    }
                });
            }
        };
    }

    /**
     * Matches on local id without checking the deleted flag and emits that message's remote id. It
     * emits null when no message matches or the match has no remote id.
     */
    @Nonnull
    public static Observable.Transformer<? super List<ConversationMessage>, ? extends ByteString> conversationRemoteIdOrNullByLocalId(@Nonnull final ByteString conversationLocalId) {
        return new Observable.Transformer<List<ConversationMessage>, ByteString>() {
            @Override
            public Observable<ByteString> call(Observable<List<ConversationMessage>> listObservable) {
                return listObservable.switchMap(new Func1<List<ConversationMessage>, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(List<ConversationMessage> conversationMessages) {
                        return Observable.from(conversationMessages)
                                .filter(new Func1<ConversationMessage, Boolean>() {
                                    @Override
                                    public Boolean call(ConversationMessage conversationMessage) {
                                        return conversationLocalId.equals(conversationMessage.getLocalId());
                                    }
                                })
                                .map(new Func1<ConversationMessage, ByteString>() {
                                    @Override
                                    public ByteString call(ConversationMessage conversationMessage) {
                                        return conversationMessage.hasRemoteId() ? conversationMessage.getRemoteId() : null;
                                    }
                                })
                                .firstOrDefault(null);
                    }
                })
                        .distinctUntilChanged();
            }
        };
    }

    /**
     * IOException and IllegalStateException are logged at WARNING and swallowed, so a closed or
     * failing connection just loses the message. ObjectParseException is logged at SEVERE and
     * rethrown as a RuntimeException. The isLoggable checks avoid building the message string when
     * that level is off.
     */
    @Nonnull
    public static Action1<SenderAndMessage<WebsocketClientContainer>> sendAndIgnoreConnectionIssues() {
        return new Action1<SenderAndMessage<WebsocketClientContainer>>() {
            @Override
            public void call(SenderAndMessage<WebsocketClientContainer> senderAndMessage) {
                try {
                    senderAndMessage.sender().sendObjectMessage(senderAndMessage.message());
                } catch (IOException | IllegalStateException e) {
                    if (WebSocket.LOGGER.isLoggable(Level.WARNING)) {
                        WebSocket.LOGGER.log(Level.WARNING, "Can not send message: " + senderAndMessage.message(), e);
                    }
                } catch (ObjectParseException e) {
                    if (WebSocket.LOGGER.isLoggable(Level.SEVERE)) {
                        WebSocket.LOGGER.log(Level.SEVERE, "Can not send message: " + senderAndMessage.message(), e);
                    }
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @Nonnull
    public static <T> Observable<SenderAndMessageAndConversationLocalId<T>> addConversationLocalIdToMessage(@Nonnull final SenderAndMessage<T> message,
                                                                                                            @Nonnull ByteString conversationRemoteId,
                                                                                                            @Nonnull ConversationsDao conversationsDao) {
        // Waits for the first non-null conversation with conversationRemoteId from the
        // conversations stream, then copies message with that conversation's local id. If the
        // stream completes without a match, first() signals an error.
        return conversationsDao.conversations()
                .compose(Helpers.toConversationByRemoteId(conversationRemoteId))
                .filter(Functions1.isNotNull())
                .first()
                .map(new Func1<ConversationMessage, SenderAndMessageAndConversationLocalId<T>>() {
                    @Override
                    public SenderAndMessageAndConversationLocalId<T> call(ConversationMessage conversationMessage) {
                        return message.withConversationLocalId(conversationMessage.getLocalId());
                    }
                });
    }
}
