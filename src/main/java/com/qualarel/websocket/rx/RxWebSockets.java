/*
 * Wraps an OkHttp websocket call in an Observable. Each subscription creates and enqueues its own
 * WebSocketCall, and the listener callbacks turn open, message, and failure or close into events.
 * An AtomicReference shared by the listener and the unsubscribe action holds the open socket. It
 * decides whether unsubscribing closes the socket or cancels the pending call, and whether an
 * incoming message is still delivered.
 */
package com.qualarel.websocket.rx;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * A websocket connection as a cold observable: each subscription opens a socket, emits
 * {@link RxEventConnected}, then one event per message received. When the socket fails or the
 * server closes it, {@link RxEventDisconnected} is emitted and the observable ends with the same
 * IOException as an error, so that a retry can connect again. Unsubscribing closes the socket.
 */
public class RxWebSockets {

    @Nonnull
    private final OkHttpClient client;
    @Nonnull
    private final Request request;

    public RxWebSockets(@Nonnull OkHttpClient client, @Nonnull Request request) {
        this.client = client;
        this.request = request;
    }

    @Nonnull
    public Observable<RxEvent> webSocketObservable() {
        return Observable.create(new Observable.OnSubscribe<RxEvent>() {
            @Override
            public void call(final Subscriber<? super RxEvent> subscriber) {
                // A new call per subscription means resubscribing after the error, for example
                // with retry, opens a fresh connection.
                final WebSocketCall call = WebSocketCall.create(client, request);
                final AtomicReference<WebSocket> openSocket = new AtomicReference<>();
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // getAndSet(null) ensures that only one of this action and onOpen's
                        // late-close path gets the socket, so it is closed once.
                        final WebSocket webSocket = openSocket.getAndSet(null);
                        if (webSocket != null) {
                            closeQuietly(webSocket);
                        } else {
                            // With no open socket, cancelling the call stops a connect that is
                            // still in progress.
                            call.cancel();
                        }
                    }
                }));
                call.enqueue(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        openSocket.set(webSocket);
                        // Unsubscribe may have run before the socket was stored, when it could
                        // only cancel the call; closing here keeps that socket from staying open.
                        if (subscriber.isUnsubscribed()) {
                            closeQuietly(openSocket.getAndSet(null));
                        } else {
                            subscriber.onNext(new RxEventConnected(webSocket));
                        }
                    }

                    @Override
                    public void onFailure(IOException e, Response response) {
                        disconnected(e);
                    }

                    @Override
                    public void onMessage(ResponseBody message) throws IOException {
                        final WebSocket webSocket = openSocket.get();
                        try {
                            // Messages that arrive after a disconnect or an unsubscribe are
                            // dropped, and the finally block still closes the body.
                            if (webSocket == null || subscriber.isUnsubscribed()) {
                                return;
                            }
                            // Binary frames are read as bytes and every other type as text; either
                            // way the body is read in full before it is closed.
                            subscriber.onNext(WebSocket.BINARY.equals(message.contentType())
                                    ? new RxEventBinaryMessage(webSocket, message.bytes())
                                    : new RxEventStringMessage(webSocket, message.string()));
                        } finally {
                            // The body is closed whether it was read, skipped, or the read threw.
                            message.close();
                        }
                    }

                    @Override
                    public void onPong(Buffer payload) {
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        // A server close becomes an IOException, so both ways of ending reach
                        // subscribers in the same form.
                        disconnected(new IOException("Websocket closed: " + code + " " + reason));
                    }

                    private void disconnected(@Nonnull IOException e) {
                        // Clearing the socket drops any later messages, and makes a later
                        // unsubscribe cancel the call instead of closing this socket.
                        openSocket.set(null);
                        if (!subscriber.isUnsubscribed()) {
                            // The event is sent before the error so subscribers see the disconnect
                            // as an item; onError then ends the stream.
                            subscriber.onNext(new RxEventDisconnected(e));
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    private static void closeQuietly(@Nullable WebSocket webSocket) {
        if (webSocket == null) {
            return;
        }
        try {
            // 1000 is the websocket normal-closure status code.
            webSocket.close(1000, "Unsubscribed");
        } catch (IOException | IllegalStateException ignored) {
            // Already closed or broken: nothing is left to release.
        }
    }

    /**
     * Base type of every emitted event; subscribers tell events apart by subclass.
     */
    public abstract static class RxEvent {
    }

    /**
     * An event of an open socket, which can send replies.
     */
    public abstract static class RxSocketEvent extends RxEvent {
        @Nonnull
        private final WebSocket webSocket;

        RxSocketEvent(@Nonnull WebSocket webSocket) {
            this.webSocket = webSocket;
        }

        @Nonnull
        public WebSocket webSocket() {
            return webSocket;
        }
    }

    public static class RxEventConnected extends RxSocketEvent {
        public RxEventConnected(@Nonnull WebSocket webSocket) {
            super(webSocket);
        }
    }

    public static class RxEventStringMessage extends RxSocketEvent {
        @Nonnull
        private final String message;

        public RxEventStringMessage(@Nonnull WebSocket webSocket, @Nonnull String message) {
            super(webSocket);
            this.message = message;
        }

        @Nonnull
        public String message() {
            return message;
        }
    }

    public static class RxEventBinaryMessage extends RxSocketEvent {
        @Nonnull
        private final byte[] message;

        public RxEventBinaryMessage(@Nonnull WebSocket webSocket, @Nonnull byte[] message) {
            super(webSocket);
            // The array is stored as given, and message() returns that same array.
            this.message = message;
        }

        @Nonnull
        public byte[] message() {
            return message;
        }
    }

    public static class RxEventDisconnected extends RxEvent {
        @Nonnull
        private final IOException exception;

        public RxEventDisconnected(@Nonnull IOException exception) {
            this.exception = exception;
        }

        @Nonnull
        public IOException exception() {
            return exception;
        }
    }
}
