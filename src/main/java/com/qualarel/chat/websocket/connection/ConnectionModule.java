/*
 * Supplies the objects that open one websocket connection and turn its frames into objects. The
 * bindings form a chain. An OkHttp GET request with protobuf headers and two tokens feeds
 * RxWebSockets. That, together with a logging wrapper around the protobuf serializer, feeds
 * RxObjectWebSockets, whose observable is the connection. Both tokens are fixed when the module is
 * constructed, so using different tokens needs a new module instance.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.rest.Server;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.websocket.rx.RxWebSockets;
import com.qualarel.websocket.rx.object.ObjectParseException;
import com.qualarel.websocket.rx.object.ObjectSerializer;
import com.qualarel.websocket.rx.object.RxObjectWebSockets;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;

import dagger.Provides;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;

@dagger.Module
public class ConnectionModule {

    /**
     * Sent unchanged as the X-AUTH-TOKEN header of the handshake request.
     */
    @Nonnull
    private final String authToken;
    /**
     * Sent unchanged as the Last-Synchronization-Token header of the handshake request.
     */
    @Nonnull
    private final String nextToken;

    public ConnectionModule(@Nonnull String authToken, @Nonnull String nextToken) {
        this.authToken = authToken;
        this.nextToken = nextToken;
    }

    @Provides
    @Nonnull
    RxWebSockets provideRxWebSockets(@Nonnull OkHttpClient okHttpClient, @Nonnull Server server) {
        // The request is assembled on each call, and the URL is read from Server at that moment.
        // Both content headers declare application/x-protobuf, the same format as the
        // ProtoBuffersObjectSerializer wrapped below.
        return new RxWebSockets(okHttpClient, new Request.Builder()
                .get()
                .url(server.getWebsocketUrl())
                .addHeader("Content-Type", "application/x-protobuf")
                .addHeader("Accept", "application/x-protobuf")
                .addHeader("X-AUTH-TOKEN", authToken)
                .addHeader("Last-Synchronization-Token", nextToken)
                .build()
        );
    }

    @Provides
    @Nonnull
    ObjectSerializer provideObjectSerializer(@Nonnull ProtoBuffersObjectSerializer impl) {
        // The protobuf serializer is wrapped instead of bound directly, so every conversion goes
        // through LoggingSerializer and is logged at FINE on WebSocket.LOGGER.
        return new LoggingSerializer(impl, WebSocket.LOGGER);
    }

    @Provides
    @Nonnull
    RxObjectWebSockets provideRxJsonWebSockets(@Nonnull RxWebSockets rxWebSockets, @Nonnull ObjectSerializer objectSerializer) {
        return new RxObjectWebSockets(rxWebSockets, objectSerializer);
    }


    @Provides
    @Nonnull
    Observable<RxObjectEvent> connection(@Nonnull RxObjectWebSockets sockets) {
        return sockets.webSocketObservable();
    }

    /**
     * Decorator that delegates each call to impl and then writes a FINE log entry. Results and
     * ObjectParseExceptions pass through unchanged. The log call comes after the delegate call, so
     * nothing is logged when impl throws.
     */
    private static class LoggingSerializer implements ObjectSerializer {

        @Nonnull
        private final ObjectSerializer impl;
        @Nonnull
        public final Logger logger;

        public LoggingSerializer(@Nonnull ObjectSerializer impl, @Nonnull Logger logger) {
            this.impl = impl;
            this.logger = logger;
        }

        @Override
        @Nonnull
        public Object serialize(@Nonnull String message) throws ObjectParseException {
            final Object serialize = impl.serialize(message);
            // Checking the level first avoids building the concatenated log string when FINE is
            // disabled.
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Serialized string message: " + serialize);
            }
            return serialize;
        }

        @Override
        @Nonnull
        public Object serialize(@Nonnull byte[] message) throws ObjectParseException {
            final Object serialize = impl.serialize(message);
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Serialized binary message: " + serialize);
            }
            return serialize;
        }

        @Override
        @Nonnull
        public byte[] deserializeBinary(@Nonnull Object message) throws ObjectParseException {
            final byte[] bytes = impl.deserializeBinary(message);
            if (logger.isLoggable(Level.FINE)) {
                // Logs the input object, not the produced bytes, while the two serialize methods
                // log their result object.
                logger.log(Level.FINE, "Deserialized binary message: " + message);
            }
            return bytes;
        }

        @Override
        @Nonnull
        public String deserializeString(@Nonnull Object message) throws ObjectParseException {
            final String s = impl.deserializeString(message);
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Deserialized string message: " + message);
            }
            return s;
        }

        @Override
        public boolean isBinary(@Nonnull Object message) {
            // Passes straight through to impl and writes no log entry.
            return impl.isBinary(message);
        }
    }
}
