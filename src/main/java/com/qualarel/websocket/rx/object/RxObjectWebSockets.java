/*
 * Wraps a raw websocket event stream and turns each frame into an object with the given
 * serializer, passing connections and disconnections through as object events. Each event other
 * than a disconnection carries its socket, which is wrapped in a Sender so subscribers can reply
 * with objects that the same serializer encodes. Events map one for one and keep their order,
 * except that a frame which fails to parse adds an error after its disconnected event.
 */
package com.qualarel.websocket.rx.object;

import com.qualarel.websocket.rx.RxWebSockets;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.RequestBody;
import okhttp3.ws.WebSocket;
import rx.Observable;
import rx.functions.Func1;

/**
 * RxWebSockets with frames turned into objects by an ObjectSerializer. A frame that cannot be
 * parsed ends the connection like a failure: a disconnected event, then the error.
 */
public class RxObjectWebSockets {

    @Nonnull
    private final RxWebSockets rxWebSockets;
    @Nonnull
    private final ObjectSerializer serializer;

    public RxObjectWebSockets(@Nonnull RxWebSockets rxWebSockets, @Nonnull ObjectSerializer serializer) {
        this.rxWebSockets = rxWebSockets;
        this.serializer = serializer;
    }

    @Nonnull
    public Observable<RxObjectEvent> webSocketObservable() {
        // concatMap keeps the events in the order the socket produced them; each inner observable
        // emits one event, or two when parsing fails.
        return rxWebSockets.webSocketObservable()
                .concatMap(new Func1<RxWebSockets.RxEvent, Observable<RxObjectEvent>>() {
                    @Override
                    public Observable<RxObjectEvent> call(RxWebSockets.RxEvent event) {
                        if (event instanceof RxWebSockets.RxEventDisconnected) {
                            return Observable.<RxObjectEvent>just(
                                    new RxObjectEventDisconnected(((RxWebSockets.RxEventDisconnected) event).exception()));
                        }
                        // Any event that is not a disconnection is cast to a socket event, and a
                        // fresh Sender wraps its socket on each event, all of them sharing this
                        // instance's serializer.
                        final Sender sender = new Sender(((RxWebSockets.RxSocketEvent) event).webSocket());
                        if (event instanceof RxWebSockets.RxEventConnected) {
                            return Observable.<RxObjectEvent>just(new RxObjectEventConnected(sender));
                        }
                        try {
                            // A frame that is not binary is read as a string message.
                            final Object message = event instanceof RxWebSockets.RxEventBinaryMessage
                                    ? serializer.serialize(((RxWebSockets.RxEventBinaryMessage) event).message())
                                    : serializer.serialize(((RxWebSockets.RxEventStringMessage) event).message());
                            return Observable.<RxObjectEvent>just(new RxObjectEventMessage(sender, message));
                        } catch (ObjectParseException e) {
                            // For example, a binary frame the serializer rejects yields an
                            // RxObjectEventDisconnected holding this IOException, then onError
                            // with the same exception, which ends the stream, so no later frame is
                            // delivered.
                            final IOException exception = new IOException("Could not parse a received frame", e);
                            return Observable.<RxObjectEvent>just(new RxObjectEventDisconnected(exception))
                                    .concatWith(Observable.<RxObjectEvent>error(exception));
                        }
                    }
                });
    }

    private class Sender implements ObjectWebSocketSender {
        @Nonnull
        private final WebSocket webSocket;

        Sender(@Nonnull WebSocket webSocket) {
            this.webSocket = webSocket;
        }

        @Override
        public void sendObjectMessage(@Nonnull Object message) throws IOException, ObjectParseException {
            // isBinary picks the frame kind, and the matching deserialize method must then accept
            // the object; an ObjectParseException from it reaches the caller before anything is
            // sent.
            if (serializer.isBinary(message)) {
                webSocket.sendMessage(RequestBody.create(WebSocket.BINARY, serializer.deserializeBinary(message)));
            } else {
                webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, serializer.deserializeString(message)));
            }
        }
    }
}
