/*
 * Keeps one authenticated websocket session open and reports its state as Rx streams. The
 * connection observable follows the auth token. With a token, it takes the stored synchronization
 * token. When none is stored, it first fetches all conversations by RPC, validates them and
 * cold-syncs every DAO until they agree on one token. It then opens the socket with both tokens.
 * Each socket event can update the stored token, and is pushed to every DAO and then to the public
 * events subject. connectionStatusObservable combines login state, whether a sync token is stored
 * and the last connect or disconnect seen on events, which the connection chain feeds only while
 * it is subscribed.
 */
package com.qualarel.chat.websocket;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.CurrentUserPresenceDao;
import com.qualarel.chat.dao.DaoMessagesReceiver;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.PingDao;
import com.qualarel.chat.dao.PresencesDao;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.database.NextTokenDatabase;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.chat.rest.Rpc;
import com.qualarel.chat.websocket.connection.RetryHelper;
import com.qualarel.chat.websocket.connection.ThreadScheduler;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OnSubscribeRefCountDelayed;
import com.qualarel.rx.subjects.CacheSubject;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@ChatSingleton
public class WebSocket {

    /**
     * FINER records connect, disconnect and every received event; SEVERE records errors in the
     * socket chain before they are handed to RetryHelper.
     */
    public static final Logger LOGGER = Logger.getLogger("WebSocket");

    /**
     * Never emits an item, because both merged parts have their elements ignored. Subscribing only
     * keeps the socket and wake lock active and passes on a termination or an error that
     * RetryHelper lets through. Subscription runs on the thread scheduler and unsubscription on
     * the network scheduler.
     */
    @Nonnull
    private final Observable<Object> connection;

    /**
     * Fed by the connection chain after every DAO has seen the event. As a PublishSubject it gives
     * late subscribers no earlier events, and it gets nothing while connection is unsubscribed.
     */
    @Nonnull
    private final PublishSubject<RxObjectEvent> events = PublishSubject.create();
    @Nonnull
    private final Observable<ConnectionStatus> connectionStatusObservable;

    @Inject
    public WebSocket(@Nonnull @NetworkScheduler final Scheduler networkScheduler,
                     @Nonnull @ThreadScheduler final Scheduler threadScheduler,
                     @Nonnull final ConnectionProvider connectionProvider,
                     @Nonnull final AuthTokenFactory authTokenFactory,
                     @Nonnull final ConversationsDao conversationsDao,
                     @Nonnull final MessagesDao messagesDao,
                     @Nonnull final PresencesDao presencesDao,
                     @Nonnull final UnreadMessagesDaos unreadMessagesDaos,
                     @Nonnull final ReadMessagesDaos readMessagesDaos,
                     @Nonnull final ReceiptStatusDaos receiptStatusDaos,
                     @Nonnull final CurrentUserDao currentUserDao,
                     @Nonnull final TypingDaos typingDaos,
                     @Nonnull final CurrentUserPresenceDao currentUserPresenceDao,
                     @Nonnull final PingDao pingDao,
                     @Nonnull final MessagesTasksDao messagesTasksDao,
                     @Nonnull final NetworkObservableProvider networkObservableProvider,
                     @Nonnull final Rpc rpc,
                     @Nonnull final NextTokenDatabase nextTokenDatabase,
                     @Nonnull final WakeLock wakeLock) {

        // The order here is the order in which socket events are delivered and in which cold-sync
        // tokens are compared. The first DAO's token is the reference for all the others.
        final TreePVector<DaoMessagesReceiver> daos = TreePVector.<DaoMessagesReceiver>empty()
                .plus(conversationsDao)
                .plus(messagesDao)
                .plus(unreadMessagesDaos)
                .plus(presencesDao)
                .plus(receiptStatusDaos)
                .plus(currentUserDao)
                .plus(readMessagesDaos)
                .plus(typingDaos)
                .plus(currentUserPresenceDao)
                .plus(pingDao)
                .plus(messagesTasksDao);
        // The code treats a null value as "not synced". connection then runs a cold sync, and the
        // status stream reports NotSyncedConnectionStatus.
        final CacheSubject<String> nextTokenSubject = CacheSubject.create(nextTokenDatabase, false);

        // switchMap drops the previous session whenever the auth token changes. A new token
        // reconnects with it.
        connection = authTokenFactory.authTokenObservable()
                .switchMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final String authToken) {
                        // A null token means logged out: the socket is closed and the stream
                        // completes without connecting.
                        if (authToken == null) {
                            return Observable.empty();
                        }

                        // first() reads the stored token once per subscription. Later tokens saved
                        // from socket messages don't restart the open socket, but a retry
                        // resubscribes here and resumes from the newest one.
                        return nextTokenSubject.first()
                                .switchMap(new Func1<String, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(final String nextToken) {
                                        if (nextToken != null) {
                                            return Observable.just(nextToken);
                                        }
                                        // Cold sync: the full conversation list is fetched on the
                                        // network scheduler and given to every DAO.
                                        return rpc.conversations(authToken)
                                                .subscribeOn(networkScheduler)
                                                .switchMap(new Func1<RpcGetAllConversationsServerResponse, Observable<String>>() {
                                                    @Override
                                                    public Observable<String> call(final RpcGetAllConversationsServerResponse response) {
                                                        // Runs before any DAO sees the response.
                                                        // ValidationException is unchecked, so Rx turns it
                                                        // into onError, which is logged and goes to
                                                        // RetryHelper.
                                                        validateResponse(response);
                                                        // Each DAO returns an observable of its next token.
                                                        // The combined list is checked position by position
                                                        // against daos.
                                                        return Observable.from(daos)
                                                                .map(new Func1<DaoMessagesReceiver, Observable<String>>() {
                                                                    @Override
                                                                    public Observable<String> call(DaoMessagesReceiver daoMessagesReceiver) {
                                                                        return daoMessagesReceiver.addColdSync(response);
                                                                    }
                                                                })
                                                                .toList()
                                                                .compose(MoreOperators.<String>newCombineAll())
                                                                .map(new Func1<List<String>, String>() {
                                                                    @Override
                                                                    public String call(List<String> strings) {
                                                                        // An empty list fails here. Every token must equal
                                                                        // the first: for example, [x, x, y] fails at
                                                                        // position 2 with IllegalArgumentException, which
                                                                        // errors the chain like a failed validation.
                                                                        Preconditions.checkArgument(strings.size() > 0, "You must provide at least one dao");
                                                                        String referenceNextToken = strings.get(0);
                                                                        for (int i = 1, stringsSize = strings.size(); i < stringsSize; i++) {
                                                                            String nextToken = strings.get(i);
                                                                            Preconditions.checkArgument(Objects.equal(referenceNextToken, nextToken), "Wrong next token at position: " + i);
                                                                        }
                                                                        return referenceNextToken;
                                                                    }
                                                                });
                                                    }
                                                })
                                                .doOnNext(new Action1<String>() {
                                                    @Override
                                                    public void call(String nextToken) {
                                                        // The agreed token is stored only after every DAO
                                                        // reported the same one. A failed sync leaves the
                                                        // value null, so the next attempt syncs again.
                                                        nextTokenSubject.onNext(nextToken);
                                                    }
                                                });
                                    }
                                })
                                .switchMap(new Func1<String, Observable<RxObjectEvent>>() {
                                    @Override
                                    public Observable<RxObjectEvent> call(final String nextToken) {
                                        // One socket per chosen token. The switchMap replaces it
                                        // if the token source emits again.
                                        return connectionProvider.provideConnection(authToken, nextToken)
                                                .doOnSubscribe(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        LOGGER.log(Level.FINER, "Connecting to websocket");
                                                    }
                                                })
                                                .doOnUnsubscribe(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        LOGGER.log(Level.FINER, "Disconnecting to websocket");
                                                    }
                                                })
                                                .doOnNext(new Action1<RxObjectEvent>() {
                                                    @Override
                                                    public void call(RxObjectEvent rxObjectEvent) {
                                                        // The guard avoids building the event string when
                                                        // FINER is off.
                                                        if (LOGGER.isLoggable(Level.FINER)) {
                                                            if (rxObjectEvent instanceof RxObjectEventDisconnected) {
                                                                LOGGER.log(Level.FINER, "Received exception ", ((RxObjectEventDisconnected) rxObjectEvent).exception());
                                                            } else {
                                                                LOGGER.log(Level.FINER, "Received message: " + rxObjectEvent);
                                                            }
                                                        }
                                                    }
                                                })
                                                .doOnNext(new Action1<RxObjectEvent>() {
                                                    @Override
                                                    public void call(RxObjectEvent rxObjectEvent) {
                                                        // Every newer token the server sends is saved, so a
                                                        // later reconnect resumes from it instead of doing
                                                        // another cold sync.
                                                        if (rxObjectEvent instanceof RxObjectEventMessage) {
                                                            WebsocketServerContainer message = ((RxObjectEventMessage) rxObjectEvent).message();
                                                            if (message.hasNextSynchronizationToken()) {
                                                                nextTokenSubject.onNext(message.getNextSynchronizationToken());
                                                            }
                                                        }
                                                    }
                                                })
                                                .doOnNext(new Action1<RxObjectEvent>() {
                                                    @Override
                                                    public void call(RxObjectEvent rxObjectEvent) {
                                                        // Every DAO gets every event, including connect and
                                                        // disconnect events, before events does.
                                                        for (DaoMessagesReceiver dao : daos) {
                                                            dao.socketEvent().onNext(rxObjectEvent);
                                                        }
                                                    }
                                                })
                                                .lift(MoreOperators.<RxObjectEvent>callOnNext(events));

                                    }
                                })
                                .filter(new Func1<RxObjectEvent, Boolean>() {
                                    @Override
                                    public Boolean call(RxObjectEvent rxObjectEvent) {
                                        return !(rxObjectEvent instanceof RxObjectEventDisconnected);
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The error is logged here. Then the wake lock is merged
                                        // in, and RetryHelper decides, using network availability,
                                        // whether to resubscribe from the stored token.
                                        if (LOGGER.isLoggable(Level.SEVERE)) {
                                            LOGGER.log(Level.SEVERE, "Error in connection", throwable);
                                        }
                                    }
                                })
                                .ignoreElements()
                                .map(Functions1.toObject())
                                .mergeWith(wakeLock.lock().ignoreElements())
                                .compose(RetryHelper.retry(networkObservableProvider.networkObservable(), networkScheduler));
                    }
                })
                .subscribeOn(threadScheduler)
                .unsubscribeOn(networkScheduler)
                .compose(cacheWithTimeout(networkScheduler, 30, TimeUnit.SECONDS));

        // Reduces socket events to the latest outcome: null after a connect, the exception after a
        // disconnect, and nothing for other events. It starts with the shared
        // NotYetConnectedException, so a status exists before the first connect.
        final Observable<IOException> lastErrorOrConnected = events
                .flatMap(new Func1<RxObjectEvent, Observable<IOException>>() {
                    @Override
                    public Observable<IOException> call(RxObjectEvent rxObjectEvent) {
                        if (rxObjectEvent instanceof RxObjectEventConnected) {
                            // null stands for "connected" and is mapped to
                            // ConnectedConnectionStatus below.
                            return Observable.just(null);
                        } else if (rxObjectEvent instanceof RxObjectEventDisconnected) {
                            return Observable.just(((RxObjectEventDisconnected) rxObjectEvent).exception());
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .startWith(NotYetConnectedException.instance())
                .compose(ObservableExtensions.<IOException>behaviorConnected());

        // distinctUntilChanged keeps a token change that stays logged in from restarting the inner
        // streams.
        connectionStatusObservable = authTokenFactory.authTokenObservable()
                .map(Functions1.isNotNull())
                .distinctUntilChanged()
                .switchMap(new Func1<Boolean, Observable<ConnectionStatus>>() {
                    @Override
                    public Observable<ConnectionStatus> call(Boolean loggedIn) {
                        if (loggedIn) {
                            // Synced means a token is stored. For example, when logged in with no
                            // stored token, the status is NotSyncedConnectionStatus until the cold
                            // sync saves one, and then it follows lastErrorOrConnected.
                            return nextTokenSubject
                                    .map(Functions1.isNotNull())
                                    .distinctUntilChanged()
                                    .switchMap(new Func1<Boolean, Observable<ConnectionStatus>>() {
                                        @Override
                                        public Observable<ConnectionStatus> call(Boolean synced) {
                                            if (synced) {
                                                return lastErrorOrConnected.map(new Func1<IOException, ConnectionStatus>() {
                                                    @Override
                                                    public ConnectionStatus call(IOException e) {
                                                        // A disconnect with exception e gives
                                                        // ErrorConnectionStatus(e). The initial
                                                        // NotYetConnectedException gives an error status
                                                        // too.
                                                        return e == null ? ConnectedConnectionStatus.instance() : new ErrorConnectionStatus(e);
                                                    }
                                                });
                                            } else {
                                                return Observable.<ConnectionStatus>just(NotSyncedConnectionStatus.instance());
                                            }
                                        }
                                    });
                        } else {
                            return Observable.just(NotAuthorizedConnectionStatus.instance());
                        }
                    }
                })
                .compose(ObservableExtensions.<ConnectionStatus>behaviorConnected());
    }

    /**
     * Checks that the cold-sync response is consistent. Every status and the last message, when
     * present, must carry the id of their conversation. A single conversation must list exactly
     * two participants, one being the current user: for example, participants [A, B] with current
     * user C throws. Conversations without single metadata get only the id checks.
     */
    static void validateResponse(@Nonnull RpcGetAllConversationsServerResponse response) throws ValidationException {
        final String currentUserIdentifier = response.getCurrentUserIdentifier();
        for (ConversationWithLastMessage conversation : response.getConversationsList()) {
            final ByteString conversationId = conversation.getConversation().getConversationId();
            for (ConversationReceiptServerMessage statuses : conversation.getMessagesStatusesList()) {
                if (!Objects.equal(statuses.getConversationId(), conversationId)) {
                    throw new ValidationException("Status does not match conversation");
                }
            }

            if (conversation.hasLastMessage() && !Objects.equal(conversation.getLastMessage().getConversationId(), conversationId)) {
                throw new ValidationException("Last message not match conversation");
            }

            final ConversationMetadata metadata = conversation.getConversation().getMetadata();

            if (metadata.hasSingleMetadata()) {
                final SingleConversationMetadata singleMetadata = metadata.getSingleMetadata();
                if (singleMetadata.getParticipantsIdsCount() != 2) {
                    throw new ValidationException("Single participants count different than 2");
                }
                // Only indexes 0 and 1 are checked, because the count was just shown to be 2.
                if (!Objects.equal(currentUserIdentifier, singleMetadata.getParticipantsIds(0)) &&
                        !Objects.equal(currentUserIdentifier, singleMetadata.getParticipantsIds(1))) {
                    throw new ValidationException("No current participant in single conversation");
                }
            }
        }
    }

    @Nonnull
    public Observable<Object> connection() {
        return connection;
    }

    @Nonnull
    public PublishSubject<RxObjectEvent> events() {
        return events;
    }

    @Nonnull
    public Observable<ConnectionStatus> connectionStatusObservable() {
        return connectionStatusObservable;
    }

    /**
     * Adapter that lets the helper below be applied with compose; WebSocket passes 30 seconds on
     * the network scheduler.
     */
    @Nonnull
    @Deprecated
    private static <T> Observable.Transformer<T, T> cacheWithTimeout(@Nonnull final Scheduler scheduler,
                                                                     final long keepTime,
                                                                     @Nonnull final TimeUnit timeUnit) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return cacheWithTimeout(observable, scheduler, keepTime, timeUnit);
            }
        };
    }

    @Nonnull
    @Deprecated
    private static <T> Observable<T> cacheWithTimeout(@Nonnull final Observable<T> observable,
                                                      @Nonnull final Scheduler scheduler,
                                                      final long keepTime,
                                                      @Nonnull final TimeUnit timeUnit) {
        // Wraps the source with ObservableExtensions.behavior and passes it, with keepTime,
        // timeUnit and scheduler, to OnSubscribeRefCountDelayed.
        return OnSubscribeRefCountDelayed.create(ObservableExtensions.behavior(observable), keepTime, timeUnit, scheduler);
    }

    /**
     * The private constructor leaves one shared instance, used as the first value of
     * lastErrorOrConnected. Its stack trace is captured once, when the class is initialised.
     */
    public static class NotYetConnectedException extends IOException {
        private final static NotYetConnectedException INSTANCE = new NotYetConnectedException();

        private NotYetConnectedException() {
            super("Not yet connected");
        }

        @Nonnull
        public static NotYetConnectedException instance() {
            return INSTANCE;
        }

        @Override
        public String toString() {
            return "NotYetConnectedException{}";
        }
    }
    /**
     * Reported while logged in but with no synchronization token stored.
     */
    public static class NotSyncedConnectionStatus implements ConnectionStatus {
        private final static NotSyncedConnectionStatus INSTANCE = new NotSyncedConnectionStatus();

        private NotSyncedConnectionStatus() {
        }

        @Nonnull
        public static NotSyncedConnectionStatus instance() {
            return INSTANCE;
        }

        @Override
        public String toString() {
            return "NotSyncedConnectionStatus{}";
        }
    }

    /**
     * Reported whenever the auth token is null.
     */
    public static class NotAuthorizedConnectionStatus implements ConnectionStatus {
        private final static NotAuthorizedConnectionStatus INSTANCE = new NotAuthorizedConnectionStatus();

        private NotAuthorizedConnectionStatus() {
        }

        @Nonnull
        public static NotAuthorizedConnectionStatus instance() {
            return INSTANCE;
        }

        @Override
        public String toString() {
            return "NotAuthorizedConnectionStatus{}";
        }
    }

    /**
     * Reported after a connect event while synced.
     */
    public static class ConnectedConnectionStatus implements ConnectionStatus {
        private final static ConnectedConnectionStatus INSTANCE = new ConnectedConnectionStatus();

        private ConnectedConnectionStatus() {
        }

        @Nonnull
        public static ConnectedConnectionStatus instance() {
            return INSTANCE;
        }

        @Override
        public String toString() {
            return "ConnectedConnectionStatus{}";
        }
    }

    /**
     * Reported while synced, for the initial NotYetConnectedException and for each disconnect
     * exception.
     */
    public static class ErrorConnectionStatus implements ConnectionStatus {

        @Nonnull
        private final IOException exception;

        public ErrorConnectionStatus(@Nonnull IOException exception) {
            this.exception = exception;
        }

        @Nonnull
        public IOException exception() {
            return exception;
        }

        /**
         * Equality follows the exception's equals. IOException keeps Object's identity equals, so
         * two statuses that wrap the shared NotYetConnectedException are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ErrorConnectionStatus)) return false;

            ErrorConnectionStatus that = (ErrorConnectionStatus) o;

            return exception.equals(that.exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "ErrorConnectionStatus{" +
                    "exception=" + exception +
                    '}';
        }
    }

    /**
     * Unchecked, so it can be thrown inside Rx functions and reach subscribers as onError.
     */
    static class ValidationException extends RuntimeException {
        public ValidationException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Marker type. connectionStatusObservable builds only the four nested statuses above.
     */
    public interface ConnectionStatus {
    }

    /**
     * lock() is merged into the socket chain with its items ignored, so it is subscribed alongside
     * the socket, and its errors go through the same retry.
     */
    public interface WakeLock {
        @Nonnull
        Observable<Object> lock();
    }
}
