/*
 * Builds a ChatPresenter by hand from a ChatAppGraph connected as the user of StandIn.fresh()'s
 * server, and runs two screen flows against it. setUp waits for a conversation that has a remote
 * id. It then passes that conversation's local id to the presenter, together with the graph's chat
 * DAOs, schedulers and REST DAOs, and hands the presenter's subscription to app.keep; tearDown
 * closes the app after each test. Collaborators the flows do not reach come from unused, which
 * throws on any call. Nested classes supply empty, never-emitting or fixed answers. One test sends
 * text and checks both the shown list and the messages ChatRoutes holds for the conversation; the
 * other checks the attachment menu's sequence of visibility values.
 */
package com.qualarel.garririx.chat;

import android.app.Application;

import com.garririx.api.PresenceEncapsulator;
import com.garririx.api.notifications.NotificationsDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.PhoneContactsDao;
import com.google.protobuf.ByteString;
import com.qualarel.chat.model.ConversationMessage;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.provider.WebsocketComponent;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.garririx.chats.LastMessageHelper;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.dagger.ChatAppGraph;
import com.qualarel.garririx.dagger.RestClients;
import com.qualarel.garririx.groups.GroupMembersHelperImpl;
import com.qualarel.garririx.helper.PresenceHelper;
import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.android.NetworkObservableProviderImpl;
import com.qualarel.rx.android.adapter.BaseAdapterItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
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
import rx.Observer;
import rx.observers.Observers;
import rx.observers.TestSubscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import standin.ChatRoutes;
import standin.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;

/**
 * The chat screen's presenter, merged from its pieces, built as its factory builds it on the chat
 * graph and the REST DAOs, against the stand-in server's seeded conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPresenterTest {

    /**
     * Replaced before every test. Its user's "id" field must equal the actor of the sent message.
     */
    private StandInServer server;
    private ChatAppGraph app;
    /**
     * Key for reading this conversation's messages from ChatRoutes after a send.
     */
    private ByteString remoteId;
    private ChatPresenter presenter;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; setUp still calls StandIn.fresh() before each test.
        StandIn.server();
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh();
        app = new ChatAppGraph(server.user());
        app.connect();
        final WebsocketComponent chat = app.chat;
        // Flattens each emitted list of conversations and takes the first one that has a remote
        // id. toBlocking().first() blocks setUp until it arrives. If none arrives within 20
        // seconds, the timeout fails setUp with a TimeoutException.
        final ConversationMessage conversation = chat.provideConversationsDao().conversations()
                .flatMapIterable(conversations -> conversations)
                .filter(ConversationMessage::hasRemoteId)
                .timeout(20, TimeUnit.SECONDS)
                .toBlocking()
                .first();
        remoteId = conversation.getRemoteId();

        // One NoPermissions is shared by the phone contacts DAO and the presenter, so both see
        // every permission as not granted.
        final PermissionTest permissionTest = new NoPermissions();
        // The same encapsulator feeds both the presenter and GroupMembersHelperImpl further down.
        final PresenceEncapsulator presenceEncapsulator = new PresenceEncapsulator(chat.providePresencesDao());
        // TimelineDao gets the real service and schedulers. Its other collaborators come from
        // unused, so any use of them fails the test with that type's name.
        final TimelineDao timelineDao = new TimelineDao(app.kingschatService, unused(com.garririx.api.retrofit.SuperUserService.class),
                app.uiScheduler, app.networkScheduler, unused(com.garririx.api.retrofit.AmazonService.class),
                new RestClients.NoCacheProvider(), unused(TimelineDao.LocalContactNameProvider.class),
                unused(TimelineDao.TimelineCountHelper.class), unused(TimelineDao.AmazonHelper.class),
                unused(FileUploadTaskManager.BitmapManager.class));
        // Arguments follow ChatPresenter's constructor order. The millisecond value is 5 minutes,
        // or 300000. The one-method collaborators are lambdas: the text consumer ignores every
        // value, the PresenceHelper returns an empty CharSequence for every presence, the
        // background mapper returns "", and the last one returns false for any data.
        presenter = new ChatPresenter(conversation.getLocalId(),
                chat.provideMessagesDao(),
                chat.provideConversationsDao(),
                new PhoneContactsDao(new NoPhoneContacts(), app.kingschatService, app.networkScheduler, app.uiScheduler,
                        new RestClients.NoCacheProvider(), permissionTest),
                app.uiScheduler,
                app.networkScheduler,
                app.usersAndContactsDao,
                new ChatActivityPresenter(),
                chat.provideWebSocket(),
                false,
                chat.provideCurrentUserDao(),
                TimeUnit.MINUTES.toMillis(5),
                chat.provideReceiptStatusDaos(),
                timelineDao,
                chat.provideMessagesTasksDao(),
                permissionTest,
                unused(PermissionsGrant.class),
                chat.provideUnreadMessagesDaos(),
                chat.provideReadMessagesDaos(),
                chat.provideTypingDaos(),
                app.server,
                new ActionModeHelper<ChatPresenter.AdapterClickData>(),
                new Texts(),
                text -> {
                },
                unused(LastMessageHelper.class),
                chat.provideLastInputsDao(),
                presenceEncapsulator,
                (PresenceHelper) (presence, shortStatus) -> Observable.<CharSequence>just(""),
                unused(KingingProvider.class),
                unused(ChatPresenter.AudioRecorder.class),
                new SilentPlayer(),
                new NetworkObservableProviderImpl(app.context),
                new GroupMembersHelperImpl(presenceEncapsulator, chat.provideCurrentUserDao()),
                app.userDao,
                background -> "",
                new BlockedDao(app.networkScheduler, app.uiScheduler, app.kingschatService, new NoBlockedUsers()),
                app.contactsDao,
                unused(FileUploadTaskManager.AudioManager.class),
                new NoDownloads(),
                new NotificationsDao(app.networkScheduler, new QuietNotifications(), app.kingschatService, app.userDao,
                        unused(NotificationsDao.NotificationIdsProvider.class), unused(NotificationsDao.GcmSaver.class)),
                data -> false);
        // The presenter's subscription goes to app.keep, and tearDown's app.close() runs after
        // every test.
        app.keep(presenter.subscribe());
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void sentTextIsConfirmedByTheServerAndShownAsSent() {
        // The screen shows the list from the start.
        final BehaviorSubject<List<BaseAdapterItem>> shown = BehaviorSubject.create();
        app.keep(presenter.itemsObservable().subscribe(shown));

        // The text has spaces on both sides. Both assertions below expect it without them, on
        // screen and on the server.
        presenter.chatInputMessageTextObserver().onNext("  Open from 8 to 12.  ");
        // The click observer takes null as its event value.
        presenter.chatInputSendMessageClickObserver().onNext(null);

        // The newest message is the sent text, and its status follows the server's confirmation.
        shown.filter(list -> text(list).indexOf("Open from 8 to 12.") == 0
                && status(list) == ChatPresenter.BaseStatusItem.Status.SENT)
                .timeout(20, TimeUnit.SECONDS)
                .toBlocking()
                .first();

        final List<CreateMessageServerMessage> onServer = ChatRoutes.messages(remoteId);
        // The last recorded message is taken as the one sent. With no messages, get(-1) throws and
        // the test fails.
        final CreateMessageServerMessage sent = onServer.get(onServer.size() - 1);
        assertEquals("Open from 8 to 12.", sent.getBody().getText().getBody());
        assertEquals(server.user().get("id").getAsString(), sent.getActorId());
    }

    @Test
    public void attachmentMenuTogglesAndTypingClosesIt() {
        final TestSubscriber<Boolean> visible = new TestSubscriber<>();
        // Subscribed before any click, so the TestSubscriber records every value the clicks cause.
        presenter.attachmentDropdownVisibleObservable().subscribe(visible);

        // Three clicks then one typed character should give the values true, false, true, and then
        // false.
        presenter.menuAttachmentClickObserver().onNext(null);
        presenter.menuAttachmentClickObserver().onNext(null);
        presenter.menuAttachmentClickObserver().onNext(null);
        presenter.chatInputMessageTextObserver().onNext("h");

        final List<Boolean> values = visible.getOnNextEvents();
        // Only the last four values are compared, because values emitted before the clicks, such
        // as a starting state, are ignored.
        assertEquals(List.of(true, false, true, false), values.subList(values.size() - 4, values.size()));
    }

    @Nonnull
    private static List<String> text(@Nonnull List<BaseAdapterItem> items) {
        // Collects the text of each TextItem in list order and skips other items. toString is used
        // so that indexOf compares plain Strings by equals.
        final List<String> texts = new ArrayList<>();
        for (BaseAdapterItem item : items) {
            if (item instanceof ChatPresenter.TextItem) {
                texts.add(((ChatPresenter.TextItem) item).text().toString());
            }
        }
        return texts;
    }

    private static ChatPresenter.BaseStatusItem.Status status(@Nonnull List<BaseAdapterItem> items) {
        // Returns the status of the first StatusItem that is not received, or null when there is
        // none. null never equals SENT, so the wait keeps going.
        for (BaseAdapterItem item : items) {
            if (item instanceof ChatPresenter.StatusItem && !((ChatPresenter.StatusItem) item).received()) {
                return ((ChatPresenter.StatusItem) item).status();
            }
        }
        return null;
    }

    /**
     * A part of the chat app that these tests never reach: any call fails the test.
     */
    @SuppressWarnings("unchecked")
    private static <T> T unused(@Nonnull Class<T> type) {
        // Methods declared by Object are run on the type's name, so toString, hashCode and equals
        // behave as that String does. Any other method throws, for example
        // "AudioRecorder.<method>" for ChatPresenter.AudioRecorder.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(type.getName(), args);
            }
            throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
        });
    }

    private static class NoPermissions implements PermissionTest {
        @Override
        public boolean checkHasPermission(@Nonnull Permission permission) {
            return false;
        }

        @Nonnull
        @Override
        public Observable<List<PermissionGrantResult>> permissionGrantResultObservable() {
            // No grant result is ever emitted, so nothing ever changes the answer of false.
            return Observable.never();
        }
    }

    private static class NoPhoneContacts implements PhoneContactsDao.PhoneContactsDatabase {
        @Nonnull
        @Override
        public Observable<Object> phoneContactsChangedObservable() {
            return Observable.never();
        }

        @Nonnull
        @Override
        public List<PhoneContact> getAllPhoneContacts() {
            return Collections.emptyList();
        }

        @Override
        public PhoneContactsDao.PhoneContactToShare getPhoneContactForUri(@Nonnull String uri) {
            // No contact is found for any uri.
            return null;
        }
    }

    private static class NoBlockedUsers implements BlockedDao.BlockedUsersDatabase {
        @Nonnull
        @Override
        public List<String> listBlockedUsers() {
            // The blocked list is always empty, and the block, unblock and delete calls below
            // change nothing.
            return Collections.emptyList();
        }

        @Override
        public void blockUser(@Nonnull String id) {
        }

        @Override
        public void unblockUser(@Nonnull String id) {
        }

        @Override
        public void deleteAll() {
        }
    }

    /**
     * Tones off, so sending plays no sound.
     */
    private static class QuietNotifications implements NotificationsDao.NotificationsDatabase {
        private final NotificationsDao.BaseSoundNotificationSettings sound =
                new NotificationsDao.BaseSoundNotificationSettings(null, false, false);

        @Nonnull
        @Override
        public NotificationsDao.CallNotificationSettings callNotificationSettings() {
            return new NotificationsDao.CallNotificationSettings(sound);
        }

        @Nonnull
        @Override
        public NotificationsDao.GroupNotificationSettings groupNotificationSettings() {
            return new NotificationsDao.GroupNotificationSettings(sound);
        }

        @Override
        public void setCallNotificationSettings(@Nonnull NotificationsDao.CallNotificationSettings settings) {
        }

        @Override
        public void setGroupNotificationSettings(@Nonnull NotificationsDao.GroupNotificationSettings settings) {
        }

        @Override
        public void setMessageNotificationSettings(@Nonnull NotificationsDao.MessageNotificationSettings settings) {
        }

        @Override
        public void setTimelineNotificationSettings(@Nonnull NotificationsDao.TimelineNotificationSettings settings) {
        }

        @Override
        public void setUserNotificationSettings(@Nonnull NotificationsDao.UserNotificationSettings settings) {
        }

        @Nonnull
        @Override
        public NotificationsDao.MessageNotificationSettings messageNotificationSettings() {
            return new NotificationsDao.MessageNotificationSettings(sound, null, null, null, false);
        }

        @Nonnull
        @Override
        public NotificationsDao.TimelineNotificationSettings timelineNotificationSettings() {
            return new NotificationsDao.TimelineNotificationSettings(false, false, false);
        }

        @Nonnull
        @Override
        public NotificationsDao.UserNotificationSettings userNotificationSettings() {
            return new NotificationsDao.UserNotificationSettings(false, false);
        }
    }

    private static class Texts implements ChatPresenter.ChatResourceProvider {
        @Override
        public int provideBubbleColorForMessage(boolean itsMe, boolean contact) {
            // One fixed value for the user's own messages and another for everyone else; contact
            // has no effect.
            return itsMe ? 0xff2196f3 : 0xffeeeeee;
        }

        @Nonnull
        @Override
        public String provideGroupMembersResource(int members, int contacts) {
            // For example, 5 and 2 give "5 members, 2 online".
            return members + " members, " + contacts + " online";
        }

        @Nonnull
        @Override
        public CharSequence provideGroupEventChatCreated(@Nonnull CharSequence otherName) {
            return otherName + " created the group";
        }

        @Nonnull
        @Override
        public CharSequence provideGroupEventUserLeft(@Nonnull CharSequence userName) {
            return userName + " left";
        }

        @Nonnull
        @Override
        public CharSequence provideGroupEventUserAdded(@Nonnull CharSequence otherName, @Nonnull CharSequence added) {
            // The second argument comes first in the text, so ("x", "y") gives "y added x". The
            // removed event below follows the same order.
            return added + " added " + otherName;
        }

        @Nonnull
        @Override
        public CharSequence provideGroupEventUserRemoved(@Nonnull CharSequence otherName, @Nonnull CharSequence added) {
            return added + " removed " + otherName;
        }
    }

    private static class SilentPlayer implements ChatPresenter.AudioPlayer {
        @Nonnull
        @Override
        public PublishSubject<AudioData> startPlayingObserver() {
            // Each call returns a new subject, and nothing here reads from it.
            return PublishSubject.create();
        }

        @Nonnull
        @Override
        public Observable<ChatPresenter.AudioVoiceState> currentAudioStateObservable() {
            // No audio state is ever emitted, and no player errors are emitted below either.
            return Observable.never();
        }

        @Nonnull
        @Override
        public Observer<Integer> seekPlayerTo() {
            return Observers.empty();
        }

        @Nonnull
        @Override
        public Observable<Throwable> playerErrorObservable() {
            return Observable.never();
        }

        @Override
        public void release() {
        }
    }

    private static class NoDownloads implements ChatPresenter.DownloadFileHelper {
        @Nonnull
        @Override
        public Observer<ChatPresenter.SaveFileData> updateDownloadFileObserver() {
            return Observers.empty();
        }

        @Nonnull
        @Override
        public Observable<FileDownloadStatus> downloadStatusObservable(@Nonnull String url) {
            // Every url reports NOT_DOWNLOADED. Lookups by url give a null id, and lookups by id
            // complete without a uri.
            return Observable.just(FileDownloadStatus.NOT_DOWNLOADED);
        }

        @Override
        public Long getDownloadedIdFromUrl(@Nonnull String url) {
            return null;
        }

        @Nonnull
        @Override
        public Observable<String> getDownloadedUriFromId(@Nonnull String fileUrl) {
            return Observable.empty();
        }
    }
}
