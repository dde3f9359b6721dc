/*
 * Puts one conversation between "me" and "you" into in-memory databases through a cold sync. It
 * then feeds server containers to the unread and read daos as socket events, and checks the
 * counts, the stored records and the read updates sent back. Schedulers.immediate keeps every step
 * on the test thread, so each assertion sees the effect of the events before it. Holding a
 * subscription to clearUnread stands for the conversation being open.
 */
package com.qualarel.chat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.qualarel.chat.database.ConversationsDatabase;
import com.qualarel.chat.database.CurrentUserDatabase;
import com.qualarel.chat.database.ReadMessagesDatabase;
import com.qualarel.chat.database.UnreadMessagesDatabase;
import com.qualarel.chat.model.ReadMessageMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.conversations.ConversationMetadata;
import com.qualarel.chat.model.conversations.CreateConversationServerMessage;
import com.qualarel.chat.model.conversations.SingleConversationMetadata;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.rpc.ConversationWithLastMessage;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.model.statuses.UpdateConversationReadConfirmationServerMessage;
import com.qualarel.keyvalue.IdGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.KeyValueMemory;
import com.qualarel.websocket.rx.object.ObjectWebSocketSender;
import com.qualarel.websocket.rx.object.messages.RxObjectEventConnected;
import com.qualarel.websocket.rx.object.messages.RxObjectEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Unread counts and read confirmations, fed by server containers and kept in their databases.
 * Robolectric, because RxJava looks up the Android version on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStatusDaosTest {

    /**
     * Server-side conversation id; the conversations dao keys the conversation by its own local
     * id, which setUp reads into localId.
     */
    private static final ByteString REMOTE_ID = ByteString.copyFromUtf8("c1");

    /**
     * One in-memory store shared by all the databases of a test; JUnit makes a new instance, and
     * so a new store, for each test.
     */
    private final KeyValue keyValue = new KeyValueMemory();
    private final ConversationsDao conversationsDao = new ConversationsDao(new ConversationsDatabase(keyValue), new IdGenerator(), Schedulers.immediate());
    private final CurrentUserDao currentUserDao = new CurrentUserDao(new CurrentUserDatabase(keyValue));
    private final List<WebsocketClientContainer> sent = new ArrayList<>();
    /**
     * Records each container the daos send instead of writing it to a socket.
     */
    private final ObjectWebSocketSender sender = message -> sent.add((WebsocketClientContainer) message);
    private ByteString localId;

    @Before
    public void setUp() {
        // Sets the current user to "me"; the single conversation has "me" and "you" as
        // participants and no last message.
        final RpcGetAllConversationsServerResponse coldSync = RpcGetAllConversationsServerResponse.newBuilder()
                .setNextSynchronizationToken("t1")
                .setCurrentUserIdentifier("me")
                .addConversations(ConversationWithLastMessage.newBuilder()
                        .setConversation(CreateConversationServerMessage.newBuilder()
                                .setConversationId(REMOTE_ID)
                                .setCreatedAtMillis(1)
                                .setMetadata(ConversationMetadata.newBuilder()
                                        .setSingleMetadata(SingleConversationMetadata.newBuilder()
                                                .addParticipantsIds("me")
                                                .addParticipantsIds("you")))))
                .build();
        // Blocking on both stores puts the conversation and the current user in place before any
        // test runs.
        conversationsDao.addColdSync(coldSync).toBlocking().single();
        currentUserDao.addColdSync(coldSync).toBlocking().single();
        localId = conversationsDao.conversations().toBlocking().first().get(0).getLocalId();
    }

    /**
     * A created-message container for the conversation; the body text is the message id.
     */
    private RxObjectEventMessage newMessage(String messageId, String actorId, long createdAt) {
        return new RxObjectEventMessage(sender, WebsocketServerContainer.newBuilder()
                .setCreateMessage(CreateMessageServerMessage.newBuilder()
                        .setConversationId(REMOTE_ID)
                        .setMessageId(ByteString.copyFromUtf8(messageId))
                        .setActorId(actorId)
                        .setCreatedAtMillis(createdAt)
                        .setBody(BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody(messageId))))
                .build());
    }

    /**
     * A read confirmation whose transaction id is the local conversation id, together with the
     * message that was read.
     */
    private RxObjectEventMessage readConfirmation(String messageId) {
        return new RxObjectEventMessage(sender, WebsocketServerContainer.newBuilder()
                .setChangeMessageReadStatusConfirmation(UpdateConversationReadConfirmationServerMessage.newBuilder()
                        .setTransactionId(localId)
                        .setMessageId(ByteString.copyFromUtf8(messageId)))
                .build());
    }

    @Test
    public void messagesOfOthersCountUntilTheConversationIsOpened() {
        final UnreadMessagesDatabase database = new UnreadMessagesDatabase(keyValue);
        final UnreadMessagesDaos daos = new UnreadMessagesDaos(database, conversationsDao, currentUserDao);
        final UnreadMessagesDaos.UnreadMessagesDao dao = daos.getForLocalConversationId(localId);

        daos.socketEvent().onNext(newMessage("m1", "you", 1000));
        daos.socketEvent().onNext(newMessage("m2", "you", 2000));
        // Two messages from "you" count 2, and the count is also stored under the local id.
        assertEquals(2L, (long) dao.unread().toBlocking().first());
        assertEquals(2L, (long) database.getUnread().get(localId));

        // Holding this subscription stands for the conversation being open: the count drops to 0,
        // the stored entry goes away, and m3, arriving meanwhile, is not counted.
        final Subscription open = dao.clearUnread().subscribe();
        daos.socketEvent().onNext(newMessage("m3", "you", 3000));
        assertEquals(0L, (long) dao.unread().toBlocking().first());
        assertTrue(database.getUnread().isEmpty());

        open.unsubscribe();
        // After closing, a message from "me" still leaves the count at 0.
        daos.socketEvent().onNext(newMessage("m4", "me", 4000));
        assertEquals(0L, (long) dao.unread().toBlocking().first());
    }

    @Test
    public void onlyTheConfirmationOfTheLatestReadMarksItConfirmed() {
        final ReadMessagesDatabase database = new ReadMessagesDatabase(keyValue);
        final ReadMessagesDaos daos = new ReadMessagesDaos(database, conversationsDao, currentUserDao, Schedulers.immediate());
        // Reports the socket as connected, with the recording sender, before opening the
        // conversation.
        daos.socketEvent().onNext(new RxObjectEventConnected(sender));
        final Subscription open = daos.getForLocalConversationId(localId).clearUnread().subscribe();

        daos.socketEvent().onNext(newMessage("m1", "you", 1000));
        daos.socketEvent().onNext(newMessage("m2", "you", 2000));
        // While the conversation is open, each incoming message sends one read update; the second
        // names m2 and the server's conversation id.
        assertEquals(2, sent.size());
        assertEquals(ByteString.copyFromUtf8("m2"), sent.get(1).getUpdateMessageReadStatus().getMessageId());
        assertEquals(REMOTE_ID, sent.get(1).getUpdateMessageReadStatus().getConversationId());

        // A late confirmation of the older read leaves the newer one pending.
        daos.socketEvent().onNext(readConfirmation("m1"));
        ReadMessageMessage read = database.getRead().get(localId);
        assertEquals(ByteString.copyFromUtf8("m2"), read.getLastReadMessageId());
        assertFalse(read.getSendConfirmed());

        // Only the confirmation of m2 itself marks the record confirmed.
        daos.socketEvent().onNext(readConfirmation("m2"));
        assertTrue(database.getRead().get(localId).getSendConfirmed());
        open.unsubscribe();
    }
}
