/*
 * Builds, for each test, the objects the chat presenters need, all signed in with the token from
 * the given user JSON. These are a chat WebsocketComponent from ChatProvider, a Retrofit
 * KingschatService joined through NetworkModule's providers, and the current-user, contacts and
 * users DAOs over that service, backed by in-memory stores. Callers build the graph, pass
 * long-lived subscriptions to keep() or open the socket with connect(), and call close() last.
 * close() unsubscribes them in the order they were added and then stops the UI thread. Every DAO
 * gets the same networkScheduler and uiScheduler.
 */
package com.qualarel.garririx.dagger;

import android.content.Context;

import com.garririx.api.Server;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.UsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.gson.JsonObject;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.provider.ChatProvider;
import com.qualarel.chat.provider.WebsocketComponent;
import com.qualarel.garririx.model.Contact;
import com.qualarel.rx.android.NetworkObservableProviderImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Test helper: what the chat app joins for its presenters, signed in as a user of the stand-in
 * server that the server setting names: the chat graph of ChatProvider, the REST DAOs that
 * DaoComponent names (over NetworkModule's Retrofit), and in-memory stores where the app hands in
 * its own. The UI scheduler is one thread, like a main thread.
 */
public class ChatAppGraph {

    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * Owned by this graph and shut down in close(); with one thread, tasks posted to uiScheduler
     * run in the order posted and never in parallel.
     */
    private final ExecutorService uiThread = Executors.newSingleThreadExecutor();
    public final Scheduler uiScheduler = Schedulers.from(uiThread);
    /**
     * The shared RxJava io pool; close() does not stop it.
     */
    public final Scheduler networkScheduler = Schedulers.io();
    /**
     * Read once from the settings when the graph is built; the chat component and the Retrofit
     * client both use this value.
     */
    public final Server server = Server.fromSettings();
    public final WebsocketComponent chat;
    public final KingschatService kingschatService;
    public final CurrentUserDao userDao;
    public final ContactsDao contactsDao;
    public final UsersAndContactsDao usersAndContactsDao;
    /**
     * Everything passed to keep() or opened by connect(); close() unsubscribes them in this order.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    public ChatAppGraph(@Nonnull JsonObject user) throws IOException {
        // Gson's get returns null for a missing key, so a user JSON without "token" fails here
        // with a NullPointerException.
        final String token = user.get("token").getAsString();
        // The first argument passes each request on unchanged. The token source hands out a new
        // BehaviorSubject already holding the token, so every subscriber gets it at once. No task
        // managers are registered.
        chat = ChatProvider.provideComponent(chain -> chain.proceed(chain.request()), context,
                () -> BehaviorSubject.create(token), server, Collections.<MessagesTasksDao.TasksManager>emptyList());

        final NetworkModule module = new NetworkModule();
        // Always answers with the user's token and ignores writes, so the token the REST client
        // reads cannot change during the test.
        final AuthTokenDao authTokenDao = new AuthTokenDao(new AuthTokenDao.AuthTokenDatabase() {
            @Nullable
            @Override
            public String getAuthToken() {
                return token;
            }

            @Override
            public void setAuthToken(@Nullable String authToken) {
            }
        });
        // Joined as NetworkModule's providers join them: a response cache in a new temporary
        // directory, the "Android/test" user agent, the token DAO above, and the logging
        // interceptor built with false.
        final Retrofit retrofit = module.provideRetrofit(module.provideGson(), server,
                module.provideOkHttpClient(module.provideCache(Files.createTempDirectory("http").toFile()),
                        "Android/test", authTokenDao, server, module.loggingInterceptor(false)));
        kingschatService = module.provideKingschatService(retrofit);
        // MemoryCurrentUserDatabase starts with no current user; one is held only after
        // CurrentUserDao stores it through setCurrentUser.
        userDao = new CurrentUserDao(kingschatService, networkScheduler, uiScheduler, new MemoryCurrentUserDatabase());
        contactsDao = new ContactsDao(new ContactsDao.ContactsDatabase() {
            // The methods are synchronized because the DAO is given both schedulers. getContacts
            // returns a copy, so a caller iterating it is not disturbed by a later addContacts or
            // deleteAll.
            private final List<Contact> contacts = new ArrayList<>();

            @Nonnull
            @Override
            public synchronized List<Contact> getContacts() {
                return new ArrayList<>(contacts);
            }

            @Override
            public synchronized void addContacts(@Nonnull List<Contact> added) {
                contacts.addAll(added);
            }

            @Override
            public synchronized void deleteAll() {
                contacts.clear();
            }
        }, networkScheduler, uiScheduler, kingschatService);
        // UsersDao gets NoCacheProvider, so every user read goes to the server;
        // UsersAndContactsDao combines it with the contacts and current-user DAOs built above.
        usersAndContactsDao = new UsersAndContactsDao(new UsersDao(networkScheduler, uiScheduler,
                new NetworkObservableProviderImpl(context), kingschatService, new RestClients.NoCacheProvider()),
                contactsDao, userDao);
    }

    /**
     * Holds the chat's websocket open (after its cold sync) until close().
     */
    public void connect() {
        subscriptions.add(chat.provideWebSocket().connection().subscribe());
    }

    public void keep(@Nonnull Subscription subscription) {
        // close() unsubscribes only what was added before it was called.
        subscriptions.add(subscription);
    }

    public void close() throws InterruptedException {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Shutdown lets tasks already queued on the UI thread finish; the wait is capped at 5
        // seconds, after which close() returns even if a task is still running.
        uiThread.shutdown();
        uiThread.awaitTermination(5, TimeUnit.SECONDS);
    }

    /**
     * The app's settings store, in memory; the user is fetched from the server.
     */
    private static class MemoryCurrentUserDatabase implements CurrentUserDao.CurrentUserDatabase {
        /**
         * Null until setCurrentUser is called.
         */
        private CurrentUserDao.CurrentUser currentUser;
        private CurrentUserDao.PhoneNumberSpec phoneNumberSpec = new CurrentUserDao.PhoneNumberSpec("", "", "");
        private CurrentUserDao.ChatBackground chatBackground = CurrentUserDao.ChatBackgroundPredefined.BG_1;
        /**
         * The call counts start at 0, and only the increase methods change them; for example,
         * increaseVoiceCallCount(2) takes 0 to 2.
         */
        private int voiceCalls;
        private int videoCalls;
        private boolean enterAsSend;
        private boolean autoSaveMedia;
        private int messageTextSize = 16;
        /**
         * 30 days is 30 × 86,400,000 = 2,592,000,000 ms.
         */
        private long archiveTimeInMillis = TimeUnit.DAYS.toMillis(30);

        /**
         * Every accessor is synchronized on this store, so a value written from the network
         * scheduler is visible on the UI thread.
         */
        @Override
        public synchronized int currentVoiceCallCount() {
            return voiceCalls;
        }

        @Override
        public synchronized int currentVideoCallCount() {
            return videoCalls;
        }

        @Nullable
        @Override
        public synchronized CurrentUserDao.CurrentUser getCurrentUser() {
            return currentUser;
        }

        /**
         * The avatar URL is dropped, and the stored CurrentUser is left unchanged.
         */
        @Override
        public synchronized void setCurrentUserAvatar(@Nullable String avatarUrl) {
        }

        @Override
        public synchronized void setCurrentUser(@Nullable CurrentUserDao.CurrentUser currentUser) {
            this.currentUser = currentUser;
        }

        @Override
        public synchronized void increaseVoiceCallCount(int count) {
            voiceCalls += count;
        }

        @Override
        public synchronized void increaseVideoCallCount(int count) {
            videoCalls += count;
        }

        @Nonnull
        @Override
        public synchronized CurrentUserDao.PhoneNumberSpec getPhoneNumberSpec() {
            return phoneNumberSpec;
        }

        @Override
        public synchronized void setPhoneNumberSpec(@Nonnull CurrentUserDao.PhoneNumberSpec phoneNumberSpec) {
            this.phoneNumberSpec = phoneNumberSpec;
        }

        @Nonnull
        @Override
        public synchronized CurrentUserDao.ChatBackground chatBackground() {
            return chatBackground;
        }

        @Override
        public synchronized void setChatBackground(@Nonnull CurrentUserDao.ChatBackground chatBackground) {
            this.chatBackground = chatBackground;
        }

        @Override
        public synchronized boolean enterAsSend() {
            return enterAsSend;
        }

        @Override
        public synchronized void changeEnterAsSend(boolean enterAsSend) {
            this.enterAsSend = enterAsSend;
        }

        @Override
        public synchronized boolean autoSaveMedia() {
            return autoSaveMedia;
        }

        @Override
        public synchronized void changeAutoSaveMedia(boolean autoSaveMedia) {
            this.autoSaveMedia = autoSaveMedia;
        }

        @Override
        public synchronized int messageTextSize() {
            return messageTextSize;
        }

        @Override
        public synchronized void changeMessageTextSize(int messageTextSize) {
            this.messageTextSize = messageTextSize;
        }

        @Override
        public synchronized long archiveTimeInMillis() {
            return archiveTimeInMillis;
        }

        @Override
        public synchronized void changeArchiveTime(long archiveTimeInMillis) {
            this.archiveTimeInMillis = archiveTimeInMillis;
        }
    }
}
