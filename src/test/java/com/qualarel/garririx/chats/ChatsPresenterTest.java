/*
 * Builds the conversation-list presenters from one ChatAppGraph, subscribes to them, then opens
 * the chat websocket and waits for a conversation row to appear. The row's last-message time,
 * partner name and unread count are checked against what ChatRoutes reports for the same
 * conversation on the server. A new partner message is then posted through ChatRoutes, and the
 * test waits for the row to show it. Both subscriptions must exist before connect() is called, and
 * every subscription is handed to the graph so close() in tearDown ends it.
 */
package com.qualarel.garririx.chats;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.provider.WebsocketComponent;
import com.qualarel.garririx.chat.KingingProvider;
import com.qualarel.garririx.dagger.ChatAppGraph;
import com.qualarel.rx.NonJdkKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import standin.ChatRoutes;
import standin.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;

/**
 * README's example: the conversation list presenter built on the chat graph, its list filled from
 * the stand-in server through the chat's cold sync and websocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatsPresenterTest {

    /**
     * Replaced in each setUp by StandIn.fresh(); its user() is the account the graph signs in as.
     */
    private StandInServer server;
    private ChatAppGraph app;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, so the server behind StandIn exists before setUp
        // asks for a fresh one.
        StandIn.server();
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        // The user JSON must hold a "token" string, which ChatAppGraph reads for both the chat
        // component and the REST calls.
        app = new ChatAppGraph(server.user());
    }

    @After
    public void tearDown() throws Exception {
        // Unsubscribes the presenter, row and websocket subscriptions kept in the graph and stops
        // its UI thread, so nothing from this test keeps running into the next.
        app.close();
    }

    @Test
    public void conversationListComesFromTheServer() {
        final WebsocketComponent chat = app.chat;
        // The last argument answers every (conversationId, avatarUrl, isGroup) request with an
        // empty Observable, so this presenter is never given a NonJdkKeeper.
        final ChatsBasePresenter chatsBasePresenter = new ChatsBasePresenter(app.uiScheduler, app.networkScheduler,
                chat.provideWebSocket(), new TextPreview(), new Kinging(), new ActionModeHelper<ByteString>(),
                app.usersAndContactsDao, chat.provideMessagesDao(), chat.provideConversationsDao(),
                chat.provideCurrentUserDao(), (conversationId, avatarUrl, isGroup) -> Observable.<NonJdkKeeper>empty());
        // ChatsPresenter gets the same websocket and DAO instances as the base presenter it wraps,
        // so both work on one chat state.
        final ChatsPresenter presenter = new ChatsPresenter(app.uiScheduler, app.networkScheduler,
                chat.provideConversationsDao(), chat.provideUnreadMessagesDaos(), app.usersAndContactsDao,
                chat.provideTypingDaos(), chat.provideWebSocket(), chat.provideReceiptStatusDaos(),
                chat.provideCurrentUserDao(), app.userDao, false, chatsBasePresenter);
        // Kept in the graph so that close() in tearDown ends it.
        app.keep(presenter.subscribe());
        // Held for the whole test, as the list screen holds it: a fresh subscription can miss an
        // update that comes while it starts (the presenter's throttle subscribes twice).
        final BehaviorSubject<List<BaseAdapterItem>> rows = BehaviorSubject.create();
        app.keep(presenter.dataObservable().subscribe(rows));
        // Connecting only after both subscriptions exist means the rows subject is already
        // listening when the cold sync and the websocket start filling the list.
        app.connect();

        // Blocks until some emitted list holds a SingleConversationItem; ofType skips rows of
        // other types, and after 20 seconds timeout() fails the test with an error instead of
        // hanging.
        final ChatsBasePresenter.SingleConversationItem item = rows
                .flatMapIterable(items -> items)
                .ofType(ChatsBasePresenter.SingleConversationItem.class)
                .timeout(20, TimeUnit.SECONDS)
                .toBlocking()
                .first();

        // The row's conversation id is used to read back what the server holds for that
        // conversation, so the checks compare against server data rather than fixed values.
        final ByteString conversationId = item.conversationMessage().getRemoteId();
        final List<CreateMessageServerMessage> messages = ChatRoutes.messages(conversationId);
        assertEquals(2, messages.size());
        // The row's last-message time must be that of messages.get(1), the second of the two
        // messages.
        assertEquals(messages.get(1).getCreatedAtMillis(), (long) first(item.lastMessageTimestampInMillisObservable()));
        // Empty names are filtered out, so the assertion waits for the first non-empty name
        // instead of failing on an empty one emitted earlier.
        assertEquals(ChatRoutes.partner().get("name").getAsString(),
                first(item.conversationNameObservable().filter(name -> !name.isEmpty())));
        // The unread count arrives as text, here "1".
        assertEquals("1", first(item.roundUnreadMessagesCountObservable()));

        // A new message of the partner comes over the websocket into the row.
        final long said = ChatRoutes.say(ChatRoutes.partner(), conversationId, "See you on Sunday!").getCreatedAtMillis();
        // Waits for a list whose conversation row reports the new message's time; each row's
        // timestamp is read inside the filter with first(), so a row without a timestamp blocks
        // there for up to 20 seconds.
        final ChatsBasePresenter.SingleConversationItem updated = first(rows
                .flatMapIterable(items -> items)
                .ofType(ChatsBasePresenter.SingleConversationItem.class)
                .filter(row -> first(row.lastMessageTimestampInMillisObservable()) == said));
        // Skips any "1" still emitted for the old state, then expects "2", one more unread message
        // than before.
        assertEquals("2", first(updated.roundUnreadMessagesCountObservable().filter(count -> !count.equals("1"))));
    }

    /**
     * Blocks for the first item and fails with a timeout after 20 seconds; toBlocking().first()
     * throws if the observable completes without an item.
     */
    private static <T> T first(@Nonnull Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    /**
     * The chat app's preview of a last message: its text.
     */
    private static class TextPreview implements LastMessageHelper {
        @Nonnull
        @Override
        public Observable<String> getMessagePreview(com.qualarel.chat.model.CommunicationMessage message, boolean addUserName) {
            // addUserName is ignored; a null message gives an empty preview.
            return Observable.just(message == null ? "" : message.getBody().getText().getBody());
        }
    }

    /**
     * The chat app's "is typing" texts.
     */
    private static class Kinging implements KingingProvider {
        @Nonnull
        @Override
        public String provideKingingForPeople(int peopleCount) {
            // For example, 3 gives "3 people are typing".
            return peopleCount + " people are typing";
        }

        @Nonnull
        @Override
        public String provideKingingForPerson(@Nonnull String personName) {
            return personName + " is typing";
        }

        @Nonnull
        @Override
        public String provideKinging() {
            return "typing";
        }

        @Nonnull
        @Override
        public String provideKingingForUnknown() {
            return "someone is typing";
        }
    }
}
