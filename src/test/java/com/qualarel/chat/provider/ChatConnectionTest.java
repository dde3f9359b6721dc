package com.qualarel.chat.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.database.MessagesTasksDatabase;
import com.qualarel.chat.model.CommunicationMessage;
import com.qualarel.chat.model.TaskMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.CreateConversationServerMessage;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.messages.CreateMessageClientMessage;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.rpc.RpcGetMessagesServerResponse;
import com.qualarel.chat.rest.Server;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import testsupport.Wait;

/**
 * The chat graph as ChatProvider builds it, against a server on 127.0.0.1 that answers the cold
 * sync and history calls and accepts the websocket once the test lets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectionTest {

    /**
     * Server id of the only conversation in the cold sync; the dispatcher serves its history under
     * /api/conversations/c1/messages.
     */
    private static final ByteString REMOTE_ID = ByteString.copyFromUtf8("c1");

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Counted down when the client asks for /ws.
     */
    private final CountDownLatch socketAsked = new CountDownLatch(1);
    /**
     * Holds back the /ws answer until a test opens it, so the client has no socket until then.
     */
    private final CountDownLatch socketAllowed = new CountDownLatch(1);
    /** History pages are answered once this is open (it is, unless a test closes it). */
    private volatile CountDownLatch pagesAllowed = new CountDownLatch(0);
    /**
     * Filled on the server's socket thread with each parsed container the client sends;
     * nextCreateMessage polls it.
     */
    private final BlockingQueue<WebsocketClientContainer> received = new LinkedBlockingQueue<>();
    /**
     * The last_message_id of each history request, in arrival order.
     */
    private final BlockingQueue<String> pageTokens = new LinkedBlockingQueue<>();
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // getPath has only the path and query, so a host is prefixed for HttpUrl to split
                // them.
                final HttpUrl url = HttpUrl.parse("http://127.0.0.1" + request.getPath());
                switch (url.encodedPath()) {
                    case "/ws":
                        socketAsked.countDown();
                        // Blocks this request's dispatcher thread, not the test thread, until
                        // socketAllowed opens.
                        socketAllowed.await();
                        return new MockResponse().withWebSocketUpgrade(socketListener());
                    case "/api/conversations":
                        return protobuf(coldSync());
                    case "/api/conversations/c1/messages":
                        final String token = url.queryParameter("last_message_id");
                        pageTokens.add(token);
                        pagesAllowed.await();
                        // The m3 token gets m2 and m1, newest first, with more to come; any other
                        // token gets m0 as the last page.
                        return protobuf(token.equals(base64("m3")) ?
                                page(true, message("m2", 2000), message("m1", 1000)) :
                                page(false, message("m0", 500)));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws IOException {
        // Opens both latches first, so dispatcher threads still waiting can answer before the
        // server shuts down.
        socketAllowed.countDown();
        pagesAllowed.countDown();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        server.shutdown();
    }

    @Test
    public void messageCreatedWhileDisconnectedIsKeptAsTaskAndSentOnConnect() throws Exception {
        // Emits "hello" to each subscriber at once and completes only when the test calls
        // onCompleted, so the task stays running until then.
        final BehaviorSubject<BodyTypes> upload = BehaviorSubject.create(text("hello"));
        // Connects with one tasks manager, which turns the upload into a text message.
        final WebsocketComponent component = connect(Collections.<MessagesTasksDao.TasksManager>singletonList(new TextTasksManager(upload)));
        final ByteString localId = syncedConversationLocalId(component);

        // Starts a text task in the synced conversation while the socket is still held back.
        subscriptions.add(component.provideMessagesTasksDao().startTask(new MessagesTasksDao.TasksManager.TaskParams() {
        }, localId).subscribe());

        // Reads the stored tasks through a second database over the key-value store named "chat",
        // which the test expects the provider to use as well.
        final MessagesTasksDatabase tasksDatabase = new MessagesTasksDatabase(new KeyValueSnappy(context, "chat"));
        // The task gets its message id before any socket exists.
        Wait.untilWithClockRunning("the task stored with its message id", () -> tasksDatabase.getTasks().size() == 1 && tasksDatabase.getTasks().get(0).hasMessageId());
        final TaskMessage task = tasksDatabase.getTasks().get(0);
        assertEquals(localId, task.getConversationLocalId());

        // Letting the socket open should send the task's message.
        socketAllowed.countDown();
        final CreateMessageClientMessage sent = nextCreateMessage();
        assertEquals(REMOTE_ID, sent.getConversationId());
        // The transaction id is the local conversation id, and the message id is the one stored
        // with the task.
        assertEquals(localId, sent.getTransactionId());
        assertEquals(task.getMessageId(), sent.getMessageId());
        assertEquals("hello", sent.getBody().getText().getBody());

        // Completing the upload ends the task and removes it from storage.
        upload.onCompleted();
        Wait.untilWithClockRunning("the task done", () -> tasksDatabase.getTasks().isEmpty());
    }

    @Test
    public void messagesPageBackwardsWithTheNextToken() throws Exception {
        // A page reads the stored messages when subscribed and then takes in only later updates, so
        // the test subscribes after the cold sync is stored (the socket is asked for then) and the
        // first page from the server waits until it has.
        pagesAllowed = new CountDownLatch(1);
        // No tasks managers are needed for paging.
        final WebsocketComponent component = connect(Collections.<MessagesTasksDao.TasksManager>emptyList());
        assertTrue(socketAsked.await(10, TimeUnit.SECONDS));
        final MessagesDao.MessageDao messageDao = component.provideMessagesDao().messageDao(syncedConversationLocalId(component));
        final AtomicReference<MessagesDao.MessagesResponse> latest = new AtomicReference<>();
        // Keeps only the latest response; the subscription is closed in tearDown.
        subscriptions.add(messageDao.messages().subscribe(latest::set));
        pagesAllowed.countDown();

        // The cold sync's last message is the first token; the oldest message of a page is the next.
        assertEquals(base64("m3"), pageTokens.poll(10, TimeUnit.SECONDS));
        // m3 from the cold sync comes first, followed by the server's m2 and m1.
        Wait.untilWithClockRunning("the first page from the server", () -> latest.get() != null && ids(latest.get()).equals(List.of("m3", "m2", "m1")));
        assertTrue(latest.get().hasMore());

        // A signal that comes while the last page is still being taken in is dropped: ask again, as
        // the list does on the next scroll.
        String nextToken = null;
        // At most ten signals, each followed by a wait of up to a second for a request.
        for (int i = 0; i < 10 && nextToken == null; i++) {
            messageDao.loadMoreObserver().onNext(null);
            nextToken = pageTokens.poll(1, TimeUnit.SECONDS);
        }
        assertEquals(base64("m1"), nextToken);
        Wait.untilWithClockRunning("the second and last page", () -> ids(latest.get()).equals(List.of("m3", "m2", "m1", "m0")) && !latest.get().hasMore());
        // No extra history request has been made by the time the last page is in.
        assertTrue(pageTokens.isEmpty());
    }

    @Nonnull
    private WebsocketComponent connect(@Nonnull List<MessagesTasksDao.TasksManager> tasksManagers) {
        final Server chatServer = new Server() {
            @Nonnull
            @Override
            public String getWebsocketUrl() {
                return server.url("/ws").toString();
            }

            @Nonnull
            @Override
            public String getRpcBaseUrl() {
                return server.url("/").toString();
            }
        };
        final AuthTokenFactory authTokenFactory = () -> BehaviorSubject.create("auth");
        final WebsocketComponent component = ChatProvider.provideComponent(chain -> chain.proceed(chain.request()),
                context, authTokenFactory, chatServer, tasksManagers);
        subscriptions.add(component.provideWebSocket().connection().subscribe());
        return component;
    }

    @Nonnull
    private static ByteString syncedConversationLocalId(@Nonnull WebsocketComponent component) {
        return component.provideConversationsDao().conversations()
                .flatMap(conversations -> Observable.from(conversations))
                .filter(conversation -> REMOTE_ID.equals(conversation.getRemoteId()))
                .timeout(10, TimeUnit.SECONDS)
                .toBlocking()
                .first()
                .getLocalId();
    }

    @Nonnull
    private CreateMessageClientMessage nextCreateMessage() throws InterruptedException {
        while (true) {
            final WebsocketClientContainer container = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("nothing sent", container);
            if (container.hasCreateMessage()) {
                return container.getCreateMessage();
            }
        }
    }

    @Nonnull
    private static List<String> ids(@Nonnull MessagesDao.MessagesResponse response) {
        final List<String> ids = new ArrayList<>();
        for (CommunicationMessage message : response.messages()) {
            ids.add(message.getMessageId().toStringUtf8());
        }
        return ids;
    }

    @Nonnull
    private WebSocketListener socketListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
            }

            @Override
            public void onFailure(IOException e, Response response) {
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                // The body is closed in finally even when parsing throws.
                try {
                    received.add(WebsocketClientContainer.parseFrom(message.bytes()));
                } finally {
                    message.close();
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
            }
        };
    }

    @Nonnull
    private static String base64(@Nonnull String messageId) {
        return Base64.getEncoder().encodeToString(messageId.getBytes());
    }

    @Nonnull
    private static MockResponse protobuf(@Nonnull MessageLite message) {
        return new MockResponse()
                .setHeader("Content-Type", "application/x-protobuf")
                .setBody(new Buffer().write(message.toByteArray()));
    }

    @Nonnull
    private static BodyTypes text(@Nonnull String body) {
        return BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody(body)).build();
    }

    @Nonnull
    private static CreateMessageServerMessage message(@Nonnull String messageId, long createdAt) {
        // Every history message comes from "you", and its body text is its id.
        return CreateMessageServerMessage.newBuilder()
                .setConversationId(REMOTE_ID)
                .setMessageId(ByteString.copyFromUtf8(messageId))
                .setActorId("you")
                .setCreatedAtMillis(createdAt)
                .setBody(text(messageId))
                .build();
    }

    @Nonnull
    private static RpcGetAllConversationsServerResponse coldSync() {
        return RpcGetAllConversationsServerResponse.newBuilder()
                .setNextSynchronizationToken("t1")
                .setCurrentUserIdentifier("me")
                .addConversations(ConversationWithLastMessage.newBuilder()
                        .setConversation(CreateConversationServerMessage.newBuilder()
                                .setConversationId(REMOTE_ID)
                                .setCreatedAtMillis(1)
                                .setMetadata(ConversationMetadata.newBuilder()
                                        .setSingleMetadata(SingleConversationMetadata.newBuilder()
                                                .addParticipantsIds("me")
                                                .addParticipantsIds("you"))))
                        .setLastMessage(message("m3", 3000)))
                .build();
    }

    @Nonnull
    private static RpcGetMessagesServerResponse page(boolean hasMore, CreateMessageServerMessage... messages) {
        final RpcGetMessagesServerResponse.Builder page = RpcGetMessagesServerResponse.newBuilder().setHasMore(hasMore);
        for (CreateMessageServerMessage message : messages) {
            page.addMessages(message);
        }
        return page.build();
    }

    /**
     * Sends the bodies of one upload as one message.
     */
    private static class TextTasksManager implements MessagesTasksDao.TasksManager {

        @Nonnull
        private final Observable<BodyTypes> upload;

        TextTasksManager(@Nonnull Observable<BodyTypes> upload) {
            this.upload = upload;
        }

        @Nonnull
        @Override
        public ByteString name() {
            return ByteString.copyFromUtf8("text");
        }

        @Nonnull
        @Override
        public ByteString serialize(@Nonnull TaskParams taskParams) {
            // There are no params to keep, so nothing is stored and deserialize returns a fresh
            // empty one.
            return ByteString.EMPTY;
        }

        @Nonnull
        @Override
        public TaskParams deserialize(@Nonnull ByteString serializedParams) {
            return new TaskParams() {
            };
        }

        @Override
        public boolean applyTo(@Nonnull TaskParams taskParams) {
            // Takes every task.
            return true;
        }

        @Nonnull
        @Override
        public Observable<BodyTypes> beginTask(@Nonnull TaskParams taskParams) {
            // Each task runs the same upload, so completing it ends the task.
            return upload;
        }
    }
}
