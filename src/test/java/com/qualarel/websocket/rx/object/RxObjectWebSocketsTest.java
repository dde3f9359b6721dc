/*
 * Runs RxObjectWebSockets against a local MockWebServer whose first response upgrades to a web
 * socket. The server listener puts its socket, each received body and the close code on one queue,
 * and the client puts each event on another, so the test steps through both sides in order with
 * timed polls. An object goes from client to server, a binary frame from server to client, then a
 * frame the serializer refuses ends the client stream with an IOException and the socket closes
 * with code 1000.
 */
package com.qualarel.websocket.rx.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.websocket.rx.RxWebSockets;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventDisconnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

import org.junit.Test;

import rx.observers.TestSubscriber;

public class RxObjectWebSocketsTest {

    /**
     * Frames are UTF-8 text; "!" cannot be parsed.
     */
    private final ObjectSerializer serializer = new ObjectSerializer() {
        // Incoming text frames become their own String, except "!", which throws
        // ObjectParseException to test the failure path.
        @Nonnull
        @Override
        public Object serialize(@Nonnull String message) throws ObjectParseException {
            if (message.equals("!")) {
                throw new ObjectParseException("unparsable");
            }
            return message;
        }

        @Nonnull
        @Override
        public Object serialize(@Nonnull byte[] message) {
            return new String(message);
        }

        @Nonnull
        @Override
        public byte[] deserializeBinary(@Nonnull Object message) {
            return ((String) message).getBytes();
        }

        @Nonnull
        @Override
        public String deserializeString(@Nonnull Object message) {
            throw new IllegalStateException();
        }

        // Every outgoing object is reported as binary, so sending goes through deserializeBinary
        // and reaches the server as the String's bytes.
        @Override
        public boolean isBinary(@Nonnull Object message) {
            return true;
        }
    };

    @Test
    public void framesGoBothWaysAndAnUnparsableFrameDisconnects() throws Exception {
        // One queue holds mixed types in order: the server's WebSocket on open, each message body
        // as a String, then the close code as an Integer, so each poll is cast to what that step
        // expects.
        final BlockingQueue<Object> server = new LinkedBlockingQueue<>();
        final MockWebServer webServer = new MockWebServer();
        webServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                server.add(webSocket);
            }

            @Override
            public void onFailure(IOException e, Response response) {
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                server.add(message.string());
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                server.add(code);
            }
        }));
        webServer.start();
        // doOnNext copies each event here for stepwise polling, while the TestSubscriber keeps the
        // terminal error for the final checks.
        final BlockingQueue<RxObjectEvent> client = new LinkedBlockingQueue<>();
        final TestSubscriber<RxObjectEvent> events = new TestSubscriber<>();
        new RxObjectWebSockets(new RxWebSockets(new OkHttpClient(),
                new Request.Builder().url(webServer.url("/")).build()), serializer)
                .webSocketObservable().doOnNext(client::add).subscribe(events);
        // The first item is the server socket from onOpen; the five-second poll waits for the
        // upgrade instead of racing it.
        final WebSocket serverSocket = (WebSocket) server.poll(5, TimeUnit.SECONDS);

        // The first client event is the connection event, and its sender is how the test writes to
        // the socket.
        final RxObjectEventConnected connected = (RxObjectEventConnected) client.poll(5, TimeUnit.SECONDS);
        connected.sender().sendObjectMessage("from client");
        assertEquals("from client", server.poll(5, TimeUnit.SECONDS));

        serverSocket.sendMessage(RequestBody.create(WebSocket.BINARY, "from server".getBytes()));
        assertEquals("from server", ((RxObjectEventMessage) client.poll(5, TimeUnit.SECONDS)).<String>message());

        // The text frame "!" makes the serializer throw, which the client reports as a
        // disconnection event and then an IOException error on the stream.
        serverSocket.sendMessage(RequestBody.create(WebSocket.TEXT, "!"));
        assertTrue(client.poll(5, TimeUnit.SECONDS) instanceof RxObjectEventDisconnected);
        events.awaitTerminalEvent(5, TimeUnit.SECONDS);
        events.assertError(IOException.class);
        // Ending the observable closes the socket normally.
        assertEquals(1000, server.poll(5, TimeUnit.SECONDS));
        webServer.shutdown();
    }
}
