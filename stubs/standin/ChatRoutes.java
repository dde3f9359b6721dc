/*
 * Part of the stand-in server (see StandInServer): the chat. Its REST calls (com.qualarel.chat.rest.Rpc:
 * the cold sync "api/conversations" and a conversation's history "api/conversations/{id}/messages", both
 * protobuf), the user lookup its screens make ("api/v1/users/{id}") and its websocket at root + "websocket"
 * (binary frames: WebsocketClientContainer in, WebsocketServerContainer out). Each client message gets the
 * answer of the chat protocol: a confirmation to the sender, an event to the other participants, a pong to
 * a ping; what it changes is in the next cold sync and history. Every event a user is sent is kept in that
 * user's log, and its position there is the synchronization token: a client that connects with a token gets
 * the events that came after it. The chat starts with one conversation between the signed-in user and
 * partner() (two messages, the last one from the partner and unread).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.qualarel.chat.model.base.PongBinaryServerMessage;
import com.qualarel.chat.model.base.PongStringServerMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.CreateConversationClientMessage;
import com.qualarel.chat.model.conversations.CreateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.CreateConversationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationServerMessage;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.conversations.UpdateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.UpdateConversationServerMessage;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.messages.CreateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageServerMessage;
import com.qualarel.chat.model.presence.PresenceServerMessage;
import com.qualarel.chat.model.presence.SetPresenceClientMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.rpc.RpcGetMessagesServerResponse;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage;
import com.qualarel.chat.model.statuses.UpdateConversationReadConfirmationServerMessage;
import com.qualarel.chat.model.typing.TypingServerMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

public final class ChatRoutes {

    private static final int PAGE_SIZE = 20;
    private static ChatRoutes current;

    private final JsonObject partner;
    /** The users the chat knows, by id. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Conversations by their (remote) id, in creation order. */
    private final Map<ByteString, Conversation> conversations = new LinkedHashMap<>();
    /** The events each user was sent, by user id; a synchronization token is a position here. */
    private final Map<String, List<WebsocketServerContainer>> logs = new HashMap<>();
    private final Map<String, List<Session>> sessions = new HashMap<>();
    /** The users whose client said it is available. */
    private final Set<String> available = new HashSet<>();
    private final AtomicInteger ids = new AtomicInteger();

    private ChatRoutes(StandInServer server) {
        this.partner = server.addUser("Erin Walsh", "erin.walsh@example.com");
    }

    static void install(final StandInServer server) {
        final ChatRoutes chat = new ChatRoutes(server);
        synchronized (ChatRoutes.class) {
            current = chat;
        }
        chat.seed(server.user());
        chat.routes(server);
    }

    private static synchronized ChatRoutes current() {
        return current;
    }

    /** The user that the signed-in user has a conversation with when the server starts. */
    public static JsonObject partner() {
        return current().partner;
    }

    /** The messages that the server holds of a conversation, oldest first. */
    public static List<CreateMessageServerMessage> messages(ByteString conversationId) {
        final ChatRoutes chat = current();
        synchronized (chat) {
            final Conversation conversation = chat.conversations.get(conversationId);
            return conversation == null ? new ArrayList<CreateMessageServerMessage>()
                    : new ArrayList<>(conversation.messages);
        }
    }

    /** A text that a participant sends to a conversation from another device; the others get it. */
    public static CreateMessageServerMessage say(JsonObject actor, ByteString conversationId, String text) {
        final ChatRoutes chat = current();
        synchronized (chat) {
            final Conversation conversation = chat.conversationOf(id(actor), conversationId);
            final CreateMessageServerMessage message = chat.addText(conversation, id(actor), text, System.currentTimeMillis());
            chat.toOthers(conversation.participants(), id(actor), WebsocketServerContainer.newBuilder().setCreateMessage(message));
            return message;
        }
    }

    private static final class Conversation {
        final ByteString id;
        final long createdAt;
        ConversationMetadata metadata;
        final List<CreateMessageServerMessage> messages = new ArrayList<>();
        /** The latest read and delivered times of each participant, by user id. */
        final Map<String, ConversationReceiptServerMessage> receipts = new LinkedHashMap<>();

        Conversation(ByteString id, long createdAt, ConversationMetadata metadata) {
            this.id = id;
            this.createdAt = createdAt;
            this.metadata = metadata;
        }

        List<String> participants() {
            return metadata.hasGroupMetadata() ? metadata.getGroupMetadata().getParticipantsIdsList()
                    : metadata.getSingleMetadata().getParticipantsIdsList();
        }

        CreateConversationServerMessage created() {
            return CreateConversationServerMessage.newBuilder()
                    .setConversationId(id).setCreatedAtMillis(createdAt).setMetadata(metadata).build();
        }

        int indexOf(ByteString messageId) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageId().equals(messageId)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private void seed(JsonObject user) {
        final String userId = id(user);
        final String partnerId = id(partner);
        users.put(userId, user);
        users.put(partnerId, partner);
        final long now = System.currentTimeMillis();
        final Conversation conversation = newConversation(now - 3600000, ConversationMetadata.newBuilder()
                .setSingleMetadata(SingleConversationMetadata.newBuilder()
                        .addParticipantsIds(userId).addParticipantsIds(partnerId)).build());
        addText(conversation, userId, "Hello Erin!", now - 600000);
        addText(conversation, partnerId, "Is the bakery open on Sunday?", now - 300000);
        receipt(conversation, userId, conversation.messages.get(0).getCreatedAtMillis(), true);
        receipt(conversation, partnerId, conversation.messages.get(0).getCreatedAtMillis(), true);
    }

    private void routes(final StandInServer server) {
        // The cold sync: the caller's conversations with their last messages and receipts.
        server.route("GET", "/api/conversations", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                synchronized (ChatRoutes.this) {
                    return protobuf(coldSync(id(call.user)));
                }
            }
        });
        // A page of a conversation's history, newest first, older than the last_message_id given.
        server.route("GET", "/api/conversations/([^/]+)/messages", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                synchronized (ChatRoutes.this) {
                    final Conversation conversation = conversationOf(id(call.user),
                            ByteString.copyFromUtf8(call.path.group(1)));
                    if (conversation == null) {
                        return StandInServer.error(404, "No such conversation");
                    }
                    final String token = call.query("last_message_id");
                    int end = conversation.messages.size();
                    if (token != null) {
                        end = Math.max(0, conversation.indexOf(ByteString.copyFrom(Base64.getDecoder().decode(token))));
                    }
                    final int start = Math.max(0, end - PAGE_SIZE);
                    final RpcGetMessagesServerResponse.Builder page = RpcGetMessagesServerResponse.newBuilder()
                            .setHasMore(start > 0);
                    for (int i = end - 1; i >= start; i--) {
                        page.addMessages(conversation.messages.get(i));
                    }
                    return protobuf(page.build());
                }
            }
        });
        // A user as the chat's screens show one.
        server.route("GET", "/api/v1/users/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                synchronized (ChatRoutes.this) {
                    final JsonObject user = users.get(call.path.group(1));
                    if (user == null) {
                        return StandInServer.error(404, "No such user");
                    }
                    final JsonObject answer = new JsonObject();
                    answer.add("id", user.get("id"));
                    answer.add("name", user.get("name"));
                    answer.add("avatar", user.get("avatar"));
                    answer.addProperty("private_account", false);
                    answer.addProperty("status", sessionsOf(id(user)).isEmpty() ? "offline" : "online");
                    return server.json(answer);
                }
            }
        });
        server.route("GET", "/websocket", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                return new MockResponse().withWebSocketUpgrade(
                        new Session(id(call.user), call.request.getHeader("Last-Synchronization-Token")));
            }
        });
    }

    private RpcGetAllConversationsServerResponse coldSync(String userId) {
        final RpcGetAllConversationsServerResponse.Builder response = RpcGetAllConversationsServerResponse.newBuilder()
                .setNextSynchronizationToken(String.valueOf(logOf(userId).size()))
                .setCurrentUserIdentifier(userId);
        for (Conversation conversation : conversations.values()) {
            if (!conversation.participants().contains(userId)) {
                continue;
            }
            final ConversationWithLastMessage.Builder item = ConversationWithLastMessage.newBuilder()
                    .setConversation(conversation.created())
                    .setCurrentUserMessagesStatuses(unread(conversation, userId));
            if (!conversation.messages.isEmpty()) {
                item.setLastMessage(conversation.messages.get(conversation.messages.size() - 1));
            }
            for (ConversationReceiptServerMessage receipt : conversation.receipts.values()) {
                if (!receipt.getActorId().equals(userId)) {
                    item.addMessagesStatuses(receipt);
                }
            }
            response.addConversations(item);
        }
        return response.build();
    }

    /**
     * One client message of a session, answered as the protocol says.
     */
    private synchronized void handle(Session session, WebsocketClientContainer message) {
        final String userId = session.userId;
        final WebsocketServerContainer.Builder answer = WebsocketServerContainer.newBuilder();
        switch (message.getMsgCase()) {
            case CREATE_MESSAGE: {
                final Conversation conversation = conversationOf(userId, message.getCreateMessage().getConversationId());
                if (conversation == null) {
                    return;
                }
                final ByteString messageId = message.getCreateMessage().getMessageId();
                final int index = conversation.indexOf(messageId);
                final CreateMessageServerMessage created = index >= 0 ? conversation.messages.get(index)
                        : CreateMessageServerMessage.newBuilder()
                        .setConversationId(conversation.id)
                        .setMessageId(messageId)
                        .setActorId(userId)
                        .setBody(message.getCreateMessage().getBody())
                        .setCreatedAtMillis(System.currentTimeMillis())
                        .build();
                session.send(answer.setCreateMessageConfirmation(CreateMessageConfirmationServerMessage.newBuilder()
                        .setTransactionId(message.getCreateMessage().getTransactionId())
                        .setMessageId(messageId)
                        .setCreatedAtMillis(created.getCreatedAtMillis())).build());
                if (index < 0) {
                    conversation.messages.add(created);
                    toOthers(conversation.participants(), userId, WebsocketServerContainer.newBuilder().setCreateMessage(created));
                }
                return;
            }
            case UPDATE_MESSAGE: {
                final Conversation conversation = conversationOf(userId, message.getUpdateMessage().getConversationId());
                final int index = conversation == null ? -1 : conversation.indexOf(message.getUpdateMessage().getMessageId());
                if (index < 0) {
                    return;
                }
                final CreateMessageServerMessage updated = conversation.messages.get(index).toBuilder()
                        .setBody(message.getUpdateMessage().getBody()).build();
                conversation.messages.set(index, updated);
                session.send(answer.setUpdateMessageConfirmation(UpdateMessageConfirmationServerMessage.newBuilder()
                        .setTransactionId(message.getUpdateMessage().getTransactionId())
                        .setMessageId(updated.getMessageId())).build());
                toOthers(conversation.participants(), userId, WebsocketServerContainer.newBuilder()
                        .setUpdateMessage(UpdateMessageServerMessage.newBuilder()
                                .setConversationId(conversation.id)
                                .setMessageId(updated.getMessageId())
                                .setActorId(updated.getActorId())
                                .setBody(updated.getBody())
                                .setCreatedAtMillis(updated.getCreatedAtMillis())));
                return;
            }
            case DELETE_MESSAGE: {
                final Conversation conversation = conversationOf(userId, message.getDeleteMessage().getConversationId());
                if (conversation == null) {
                    return;
                }
                final ByteString messageId = message.getDeleteMessage().getMessageId();
                final int index = conversation.indexOf(messageId);
                if (index >= 0) {
                    conversation.messages.remove(index);
                }
                session.send(answer.setDeleteMessageConfirmation(DeleteMessageConfirmationServerMessage.newBuilder()
                        .setTransactionId(message.getDeleteMessage().getTransactionId())
                        .setMessageId(messageId)).build());
                if (index >= 0) {
                    toOthers(conversation.participants(), userId, WebsocketServerContainer.newBuilder()
                            .setDeleteMessage(DeleteMessageServerMessage.newBuilder()
                                    .setConversationId(conversation.id).setMessageId(messageId)));
                }
                return;
            }
            case CREATE_CONVERSATION: {
                final CreateConversationClientMessage create = message.getCreateConversation();
                Conversation conversation = create.getMetadata().hasSingleMetadata()
                        ? singleConversation(create.getMetadata().getSingleMetadata().getParticipantsIdsList()) : null;
                final boolean isNew = conversation == null;
                if (isNew) {
                    conversation = newConversation(System.currentTimeMillis(), create.getMetadata());
                }
                if (!conversation.participants().contains(userId)) {
                    return;
                }
                session.send(answer.setCreateConversationConfirmation(CreateConversationConfirmationServerMessage.newBuilder()
                        .setTransactionId(create.getTransactionId())
                        .setConversationId(conversation.id)).build());
                if (isNew) {
                    toOthers(conversation.participants(), userId,
                            WebsocketServerContainer.newBuilder().setCreateConversation(conversation.created()));
                }
                return;
            }
            case UPDATE_CONVERSATION: {
                final Conversation conversation = conversationOf(userId, message.getUpdateConversation().getConversationId());
                if (conversation == null || !conversation.metadata.hasGroupMetadata()) {
                    return;
                }
                final Set<String> told = new HashSet<>(conversation.participants());
                conversation.metadata = ConversationMetadata.newBuilder()
                        .setGroupMetadata(message.getUpdateConversation().getGroupMetadata()).build();
                told.addAll(conversation.participants());
                session.send(answer.setUpdateConversationConfirmation(UpdateConversationConfirmationServerMessage.newBuilder()
                        .setTransactionId(message.getUpdateConversation().getTransactionId())).build());
                toOthers(new ArrayList<>(told), userId, WebsocketServerContainer.newBuilder()
                        .setUpdateConversation(UpdateConversationServerMessage.newBuilder()
                                .setConversationId(conversation.id)
                                .setGroupMetadata(conversation.metadata.getGroupMetadata())
                                .setCreatedAtMillis(System.currentTimeMillis())));
                return;
            }
            case DELETE_CONVERSATION: {
                final Conversation conversation = conversationOf(userId, message.getDeleteConversation().getConversationId());
                if (conversation != null) {
                    conversations.remove(conversation.id);
                }
                session.send(answer.setDeleteConversationConfirmation(DeleteConversationConfirmationServerMessage.newBuilder()
                        .setTransactionId(message.getDeleteConversation().getTransactionId())).build());
                if (conversation != null) {
                    toOthers(conversation.participants(), userId, WebsocketServerContainer.newBuilder()
                            .setDeleteConversation(DeleteConversationServerMessage.newBuilder().setConversationId(conversation.id)));
                }
                return;
            }
            case TYPING: {
                final Conversation conversation = conversationOf(userId, message.getTyping().getEvent().getConversationId());
                if (conversation != null) {
                    tell(conversation.participants(), userId, answer.setTyping(TypingServerMessage.newBuilder()
                            .setEvent(message.getTyping().getEvent()).setActorId(userId)).build());
                }
                return;
            }
            case SET_PRESENCE:
                presence(userId, message.getSetPresence().getStatus() == SetPresenceClientMessage.Status.AVAILABLE);
                return;
            case UPDATE_MESSAGE_READ_STATUS:
            case UPDATE_MESSAGE_DELIVERY_STATUS: {
                final boolean read = message.hasUpdateMessageReadStatus();
                final ByteString conversationId = read ? message.getUpdateMessageReadStatus().getConversationId()
                        : message.getUpdateMessageDeliveryStatus().getConversationId();
                final ByteString messageId = read ? message.getUpdateMessageReadStatus().getMessageId()
                        : message.getUpdateMessageDeliveryStatus().getMessageId();
                final Conversation conversation = conversationOf(userId, conversationId);
                final int index = conversation == null ? -1 : conversation.indexOf(messageId);
                if (index < 0) {
                    return;
                }
                final ConversationReceiptServerMessage receipt = receipt(conversation, userId,
                        conversation.messages.get(index).getCreatedAtMillis(), read);
                if (read) {
                    session.send(answer.setChangeMessageReadStatusConfirmation(UpdateConversationReadConfirmationServerMessage.newBuilder()
                            .setTransactionId(message.getUpdateMessageReadStatus().getTransactionId())
                            .setMessageId(messageId)).build());
                    for (Session other : sessionsOf(userId)) {
                        if (other != session) {
                            other.send(WebsocketServerContainer.newBuilder()
                                    .setCurrentUserMessageStatus(unread(conversation, userId)).build());
                        }
                    }
                }
                toOthers(conversation.participants(), userId, WebsocketServerContainer.newBuilder().setChangeMessageStatus(receipt));
                return;
            }
            case PING_BINARY_MESSAGE:
                session.send(answer.setPongBinaryMessage(PongBinaryServerMessage.newBuilder()
                        .setMsg(message.getPingBinaryMessage().getMsg())).build());
                return;
            case PING_STRING_MESSAGE:
                session.send(answer.setPongStringMessage(PongStringServerMessage.newBuilder()
                        .setMsg(message.getPingStringMessage().getMsg())).build());
                return;
            default:
        }
    }

    private Conversation newConversation(long createdAt, ConversationMetadata metadata) {
        final Conversation conversation = new Conversation(ByteString.copyFromUtf8("c" + ids.incrementAndGet()), createdAt, metadata);
        conversations.put(conversation.id, conversation);
        return conversation;
    }

    /** The conversation with this id, if the user takes part in it. */
    private Conversation conversationOf(String userId, ByteString conversationId) {
        final Conversation conversation = conversations.get(conversationId);
        return conversation != null && conversation.participants().contains(userId) ? conversation : null;
    }

    private Conversation singleConversation(List<String> participants) {
        for (Conversation conversation : conversations.values()) {
            if (conversation.metadata.hasSingleMetadata()
                    && new HashSet<>(conversation.participants()).equals(new HashSet<>(participants))) {
                return conversation;
            }
        }
        return null;
    }

    private CreateMessageServerMessage addText(Conversation conversation, String actorId, String text, long createdAt) {
        final CreateMessageServerMessage message = CreateMessageServerMessage.newBuilder()
                .setConversationId(conversation.id)
                .setMessageId(ByteString.copyFromUtf8("m" + ids.incrementAndGet()))
                .setActorId(actorId)
                .setBody(BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody(text)))
                .setCreatedAtMillis(createdAt)
                .build();
        conversation.messages.add(message);
        return message;
    }

    /** Moves a participant's read (which is also delivery) or delivery time forward; returns the receipt. */
    private static ConversationReceiptServerMessage receipt(Conversation conversation, String userId, long createdAt, boolean read) {
        final ConversationReceiptServerMessage old = conversation.receipts.get(userId);
        final ConversationReceiptServerMessage.Builder receipt = old != null ? old.toBuilder()
                : ConversationReceiptServerMessage.newBuilder().setConversationId(conversation.id).setActorId(userId);
        receipt.setLatestDeliveredMessageCreatedAtMillis(Math.max(createdAt, receipt.getLatestDeliveredMessageCreatedAtMillis()));
        if (read) {
            receipt.setLatestReadMessageCreatedAtMillis(Math.max(createdAt, receipt.getLatestReadMessageCreatedAtMillis()));
        }
        conversation.receipts.put(userId, receipt.build());
        return receipt.build();
    }

    /** The messages of the others that the user has not read yet. */
    private static CurrentUserUnreadMessagesServerMessage unread(Conversation conversation, String userId) {
        final ConversationReceiptServerMessage receipt = conversation.receipts.get(userId);
        final long read = receipt == null ? 0 : receipt.getLatestReadMessageCreatedAtMillis();
        int count = 0;
        for (CreateMessageServerMessage message : conversation.messages) {
            if (!message.getActorId().equals(userId) && message.getCreatedAtMillis() > read) {
                count++;
            }
        }
        return CurrentUserUnreadMessagesServerMessage.newBuilder()
                .setConversationId(conversation.id).setUnreadCount(count).build();
    }

    private void presence(String userId, boolean online) {
        if (online ? !available.add(userId) : !available.remove(userId)) {
            return;
        }
        final PresenceServerMessage.Builder presence = PresenceServerMessage.newBuilder().setUserId(userId);
        if (online) {
            presence.setOnline(PresenceServerMessage.Online.newBuilder());
        } else {
            presence.setOffline(PresenceServerMessage.Offline.newBuilder().setLastSeenInMillis(System.currentTimeMillis()));
        }
        final Set<String> others = new HashSet<>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.participants().contains(userId)) {
                others.addAll(conversation.participants());
            }
        }
        tell(new ArrayList<>(others), userId, WebsocketServerContainer.newBuilder().setUserPresence(presence).build());
    }

    /** An event for every participant but the actor: kept in their logs and sent to their open sockets. */
    private void toOthers(List<String> participants, String actorId, WebsocketServerContainer.Builder event) {
        for (String participant : participants) {
            if (!participant.equals(actorId)) {
                final List<WebsocketServerContainer> log = logOf(participant);
                final WebsocketServerContainer logged = event.setNextSynchronizationToken(String.valueOf(log.size() + 1)).build();
                log.add(logged);
                for (Session session : new ArrayList<>(sessionsOf(participant))) {
                    session.send(logged);
                }
            }
        }
    }

    /** A passing event (typing, presence) for the open sockets of every participant but the actor. */
    private void tell(List<String> participants, String actorId, WebsocketServerContainer event) {
        for (String participant : participants) {
            if (!participant.equals(actorId)) {
                for (Session session : new ArrayList<>(sessionsOf(participant))) {
                    session.send(event);
                }
            }
        }
    }

    private List<WebsocketServerContainer> logOf(String userId) {
        List<WebsocketServerContainer> log = logs.get(userId);
        if (log == null) {
            log = new ArrayList<>();
            logs.put(userId, log);
        }
        return log;
    }

    private List<Session> sessionsOf(String userId) {
        List<Session> list = sessions.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(userId, list);
        }
        return list;
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static MockResponse protobuf(MessageLite message) {
        return new MockResponse().setHeader("Content-Type", "application/x-protobuf")
                .setBody(new Buffer().write(message.toByteArray()));
    }

    /**
     * One open websocket of a user.
     */
    private final class Session implements WebSocketListener {
        final String userId;
        final String token;
        private WebSocket socket;

        Session(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (ChatRoutes.this) {
                socket = webSocket;
                sessionsOf(userId).add(this);
                final List<WebsocketServerContainer> log = logOf(userId);
                int from = log.size();
                try {
                    from = Math.max(0, Math.min(from, Integer.parseInt(String.valueOf(token))));
                } catch (NumberFormatException e) {
                    // no token: the client has just made a cold sync
                }
                for (WebsocketServerContainer event : log.subList(from, log.size())) {
                    send(event);
                }
            }
        }

        @Override
        public void onMessage(ResponseBody message) throws IOException {
            final WebsocketClientContainer container;
            try {
                container = WebsocketClientContainer.parseFrom(message.bytes());
            } catch (InvalidProtocolBufferException e) {
                socket.close(1003, "Not a chat message");
                return;
            } finally {
                message.close();
            }
            handle(this, container);
        }

        @Override
        public void onPong(Buffer payload) {
        }

        @Override
        public void onClose(int code, String reason) {
            closed();
        }

        @Override
        public void onFailure(IOException e, Response response) {
            closed();
        }

        private void closed() {
            synchronized (ChatRoutes.this) {
                if (sessionsOf(userId).remove(this) && sessionsOf(userId).isEmpty()) {
                    presence(userId, false);
                }
            }
        }

        void send(WebsocketServerContainer container) {
            try {
                synchronized (this) {
                    socket.sendMessage(RequestBody.create(WebSocket.BINARY, container.toByteArray()));
                }
            } catch (IOException | IllegalStateException e) {
                // the socket is closing: onClose or onFailure forgets it
            }
        }
    }
}
