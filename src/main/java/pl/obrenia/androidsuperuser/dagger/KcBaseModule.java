/*
 * Dagger module that binds the app's storage, identity and networking interfaces. Many storage
 * bindings answer with empty collections or fixed values and keep nothing written to them, while
 * the current user and the auth token are read from KCPreferences. The network chain runs from
 * provideUserAgent and loggingInterceptor into the amazonIsSlowAndSucks OkHttpClient, which backs
 * the karolRetrofit Retrofit, from which KarolService is created. Providers marked @Singleton are
 * built once per component; unscoped ones build a new object on every injection.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.qualarel.garririx.gson.GsonFactory;
import com.qualarel.garririx.model.Contact;
import com.qualarel.garririx.model.SuperUser;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.garririx.api.Server;
import com.garririx.api.model.StatisticsRequest;
import com.garririx.api.parser.AndroidUnderscoreNamingStrategy;
import com.garririx.api.retrofit.KarolService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.model.BasePerson;
import com.garririx.api.retrofit.model.CommentUser;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.JidRemover;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.UsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moczul.ok2curl.logger.Loggable;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.helper.VersionHelper;
import pl.obrenia.androidsuperuser.permissions.PermissionTestImpl;
import pl.obrenia.androidsuperuser.presenter.blast.phoneContacts.PhoneContactsDatabaseImpl;
import pl.obrenia.androidsuperuser.presenter.timeline.CommentsDaoImpl;
import pl.obrenia.androidsuperuser.presenter.timeline.TimelineCountHelperImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Scheduler;

@dagger.Module
public class KcBaseModule {
    /**
     * Binds the interface to TimelineCountHelperImpl, which Dagger builds itself, so consumers
     * asking for TimelineCountHelper receive that implementation.
     */
    @Provides
    @Nonnull
    TimelineDao.TimelineCountHelper provideTimelineCountHelper(@Nonnull TimelineCountHelperImpl impl) {
        return impl;
    }

    /**
     * Blocking is not persisted here: block, unblock and deleteAll calls are accepted and change
     * nothing.
     */
    @Provides
    @Nonnull
    BlockedDao.BlockedUsersDatabase provideBlockedUsersDatabase() {
        return new BlockedDao.BlockedUsersDatabase() {
            @Nonnull
            @Override
            public List<String> listBlockedUsers() {
                return null;
            }

            @Override
            public void blockUser(@Nonnull String userId) {
            }

            @Override
            public void unblockUser(@Nonnull String userId) {
            }

            @Override
            public void deleteAll() {
            }
        };
    }

    /**
     * Same binding pattern as the timeline helper: anyone injecting CommentsDatabase receives the
     * CommentsDaoImpl instance Dagger constructs.
     */
    @Provides
    @Nonnull
    CommentsDao.CommentsDatabase provideCommentsDao(@Nonnull CommentsDaoImpl commentsDao) {
        return commentsDao;
    }

    /**
     * Builds the signed-in user as a CommentUser from two preference stores: profile fields from
     * SuperUserPreferences, JID and avatar from KCPreferences.
     */
    @Provides
    @Nonnull
    MyselfAsOwnerFactory provideOwnerFactory(@Nonnull final KCPreferences kcPreferences, @Nonnull final SuperUserPreferences superUserPreferences) {
        return new MyselfAsOwnerFactory() {
            @Nonnull
            @Override
            public Observable<CommentUser> createMyselfAsOwnerObservable() {
                // Observable.just takes an already computed value, so createMyselfAsOwner runs
                // when this method is called, not at subscription, and subscribers see the
                // preferences as they were at that moment.
                return Observable.just(createMyselfAsOwner());
            }

            @Nonnull
            public CommentUser createMyselfAsOwner() {
                // The result is dereferenced with no null check, so super user data must already
                // be stored before this runs.
                SuperUserData data = superUserPreferences.getSuperUserData();
                // String.valueOf would turn a null avatar into the text "null", so the explicit
                // check keeps a missing avatar as a real null URL.
                String url = kcPreferences.getAvatar() == null ? null : String.valueOf(kcPreferences.getAvatar());

                SuperUser superUser = new SuperUser(data.getId(), data.getLocation(), data.getName(), data.getWebsite(),
                        data.getBio(), data.getAccountType(), 0, data.getFollowersCount(), data.getWebsite(),
                        true, data.getAvatarUrl(), data.getCoverUrl());

                BasePerson.PersonAvatar avatar = new BasePerson.PersonAvatar(0, 0, url);
                // The comment user's id is the JID from KCPreferences, while its name comes from
                // the super user record built above.
                return CommentUser.personSuperUser(kcPreferences.getUserJid(), superUser.name(), superUser, avatar);
            }
        };
    }


    /**
     * Calls go through the amazonIsSlowAndSucks client and so share its disk cache, 60 s timeouts
     * and User-Agent header; RxJavaCallAdapterFactory lets service methods return Observables, and
     * bodies are converted with the unqualified Gson, not the websocket Gson provided below.
     */
    @Provides
    @Nonnull
    @Named("karolRetrofit")
    @Singleton
    Retrofit provideKarolRetrofit(@Nonnull Gson gson, @Nonnull Server server, @Nonnull @Named("amazonIsSlowAndSucks") OkHttpClient okHttpClient){
        return new Retrofit.Builder()
                .baseUrl(server.getRpcBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new GsonFactory(gson))
                .build();
    }

    /**
     * Retrofit builds the KarolService implementation from the interface's annotations; as a
     * singleton, one instance is shared by every consumer.
     */
    @Provides
    @Nonnull
    @Singleton
    KarolService provideKarolService(@Nonnull @Named("karolRetrofit") Retrofit retrofit){
        return retrofit.create(KarolService.class);
    }


    /**
     * Singleton, so every consumer shares one UsersAndContactsDao over the same three DAOs; note
     * that the constructor takes them in the order users, contacts, current user.
     */
    @Provides
    @Nonnull
    @Singleton
    UsersAndContactsDao provideUsersAndContactsDao(@Nonnull CurrentUserDao currentUserDao, @Nonnull ContactsDao contactsDao, @Nonnull UsersDao usersDao){
        return new UsersAndContactsDao(usersDao, contactsDao, currentUserDao);
    }

    /**
     * PermissionTestImpl receives the application context, so it is never tied to an activity's
     * lifetime.
     */
    @Provides
    @Nonnull
    PermissionTest providesPermissionTest(@Nonnull @ForApplication Context context) {
        return new PermissionTestImpl(context);
    }

    /**
     * No insights are kept: getInsights returns Guava's immutable empty list, so a caller that
     * tries to add to it gets UnsupportedOperationException.
     */
    @Provides
    @Nonnull
    InsightsDao.InsightsDatabase provideInsightsDatabase() {
        return new InsightsDao.InsightsDatabase() {
            @Override
            public List<StatisticsRequest.Insight> getInsights() {
                return ImmutableList.of();
            }

            @Override
            public void saveNewInsight(StatisticsRequest.Insight insights) {

            }

            @Override
            public void deleteAll() {

            }
        };
    }
    /**
     * Resolves no local names: every owner is emitted back unchanged and every author is reported
     * as a friend.
     */
    @Provides
    @Nonnull
    TimelineDao.LocalContactNameProvider provideLocalContactNameProvider() {
        return new TimelineDao.LocalContactNameProvider() {
            @Nonnull
            @Override
            public Observable<BasePerson> getLocalNameOrRemoteIfAbsent(@Nonnull BasePerson owner) {
                return Observable.just(owner);
            }

            @Nonnull
            @Override
            public Observable<Boolean> checkIfAuthorIfFriend(@Nonnull BasePerson owner) {
                return Observable.just(true);
            }
        };
    }

    /**
     * Only the current user itself is persisted, as JSON in KCPreferences through the unqualified
     * Gson; the other settings read back fixed values.
     */
    @Provides
    @Nonnull
    CurrentUserDao.CurrentUserDatabase provideCurrentUserDatabase(final KCPreferences kcPreferences, final Gson gson) {
        return new CurrentUserDao.CurrentUserDatabase() {
            @Override
            public void setCurrentUser(@Nullable CurrentUserDao.CurrentUser currentUser) {
                CurrentUserDao.CurrentUser currentUserL = currentUser;
                // Store the plain id instead of a full JID
                if (currentUser != null && currentUser.userId().contains("@")) {
                    // For example, an id such as "abc@host" is stored after passing through
                    // JidRemover.toId, while an id without "@" is stored as given; every other
                    // field is copied unchanged.
                    currentUserL = new CurrentUserDao.CurrentUser(JidRemover.toId(currentUser.userId()),
                            currentUser.name(), currentUser.avatarUrl(), currentUser.privateAccount(), currentUser.rawContactId(),
                            currentUser.email(), currentUser.gender(), currentUser.birthDateInMillis(), currentUser.barcodeId(),
                            currentUser.barcodeColor(), currentUser.apiSendsSms(), currentUser.currency() , currentUser.stripToken());
                }
                // Gson serializes a null current user as the JSON text "null", so clearing the
                // user still writes an entry.
                kcPreferences.edit().setCurrentUserJson(gson.toJson(currentUserL)).commit();
            }

            @Nullable
            @Override
            public CurrentUserDao.CurrentUser getCurrentUser() {
                CurrentUserDao.CurrentUser currentUser = kcPreferences.getCurrentUser();
                // With nothing stored, callers get a user built from the stored JID with every
                // other field null, false or 0; unlike a stored user, whose id setCurrentUser
                // reduced to a plain id, this one carries the JID as is.
                if (currentUser == null) {
                    return new CurrentUserDao.CurrentUser(kcPreferences.getUserJid(), null, null,
                            false, null, null, null, 0L, null, null, false , null, null);
                } else {
                    return currentUser;
                }
            }

            @Override
            public void setPhoneNumberSpec(@Nonnull CurrentUserDao.PhoneNumberSpec countryPrefix) {

            }

            @Nonnull
            @Override
            public CurrentUserDao.PhoneNumberSpec getPhoneNumberSpec() {
                return null;
            }

            @Override
            public void setCurrentUserAvatar(@Nullable String avatarUrl) {

            }

            // Call counters always read 0, and the increase methods below leave them unchanged.
            @Override
            public int currentVoiceCallCount() {
                return 0;
            }

            @Override
            public int currentVideoCallCount() {
                return 0;
            }

            @Override
            public void increaseVoiceCallCount(int count) {

            }

            @Override
            public void increaseVideoCallCount(int count) {

            }

            @Override
            public void changeEnterAsSend(boolean isSet) {

            }

            @Override
            public void changeAutoSaveMedia(boolean autoSaveMedia) {

            }

            @Override
            public void changeMessageTextSize(int sizeIndex) {

            }

            // Chat preferences are fixed: enter-as-send and auto-save are off, text size index and
            // archive time are 0, and the change methods store nothing.
            @Override
            public boolean enterAsSend() {
                return false;
            }

            @Override
            public boolean autoSaveMedia() {
                return false;
            }

            @Override
            public int messageTextSize() {
                return 0;
            }

            @Nonnull
            @Override
            public CurrentUserDao.ChatBackground chatBackground() {
                return null;
            }

            @Override
            public void setChatBackground(@Nonnull CurrentUserDao.ChatBackground chatBackground) {

            }

            @Override
            public void changeArchiveTime(long archiveTime) {

            }

            @Override
            public long archiveTimeInMillis() {
                return 0;
            }
        };
    }

    /**
     * Although scoped as a singleton, it returns a fresh empty HashSet on each call, so changes a
     * caller makes to the returned set are not seen by later calls.
     */
    @Provides
    @Nonnull
    @Singleton
    SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provideSubscribedSuperUsersDatabase() {
        return new SubscribedSuperUsersDao.SubscribedSuperUsersDatabase() {
            @Nonnull
            @Override
            public Set<String> subscribedSuperUsers() {
                return new HashSet<>();
            }

            @Override
            public void subscribeSuperUser(@Nonnull String companyId) {

            }

            @Override
            public void unsubscribeSuperUser(@Nonnull String companyId) {

            }

            @Override
            public void deleteAll() {

            }
        };
    }

    /**
     * Hides no one: hiddenUsers is always an empty immutable list and hide or unhide calls change
     * nothing.
     */
    @Provides
    @Nonnull
    HiddenUsersDao.HiddenUsersDatabase provideHiddenUsersDatabase() {
        return new HiddenUsersDao.HiddenUsersDatabase() {
            @Nonnull
            @Override
            public List<String> hiddenUsers() {
                return ImmutableList.of();
            }

            @Override
            public void hideUser(@Nonnull String userJid) {
            }

            @Override
            public void unhideUser(@Nonnull String userJid) {
            }

            @Override
            public void deleteAll() {
            }
        };
    }

    /**
     * The token is read-only here: it always comes from KCPreferences.getKCToken, and setAuthToken
     * does not change it.
     */
    @Provides
    @Nonnull
    AuthTokenDao.AuthTokenDatabase provideAuthTokenDatabase(final KCPreferences kcPreferences) {
        return new AuthTokenDao.AuthTokenDatabase() {
            @Override
            public void setAuthToken(@Nullable String authToken) {
            }

            @Nullable
            @Override
            public String getAuthToken() {
                return kcPreferences.getKCToken();
            }
        };
    }

    /**
     * Qualified as "websocket" so it stays separate from the unqualified Gson injected into the
     * Retrofit and current-user providers; AndroidUnderscoreNamingStrategy decides how Java field
     * names map to JSON keys.
     */
    @Provides
    @Singleton
    @Named("websocket")
    Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingStrategy(new AndroidUnderscoreNamingStrategy())
                .create();
    }

    /**
     * Singleton, so one PhoneContactsDao wraps a single PhoneContactsDatabaseImpl over the app
     * context and content resolver; work is split between the network and UI schedulers it
     * receives.
     */
    @Provides
    @Singleton
    PhoneContactsDao providePhoneContactsDao(@Nonnull @ForApplication Context context,
                                             @Nonnull ContentResolver contentResolver,
                                             @Nonnull @NetworkScheduler Scheduler networkScheduler,
                                             @Nonnull @UiScheduler Scheduler uiScheduler,
                                             @Nonnull CacheProvider cacheProvider,
                                             @Nonnull KingschatService kingschatService,
                                             @Nonnull PermissionTest permissionTest) {
        return new PhoneContactsDao(new PhoneContactsDatabaseImpl(context, contentResolver), kingschatService,
                networkScheduler, uiScheduler, cacheProvider, permissionTest);
    }

    /**
     * Unscoped, and each getContacts call returns a new empty mutable list, so contacts added
     * through addContacts are not returned later.
     */
    @Provides
    ContactsDao.ContactsDatabase provideContactsDatabase() {
        return new ContactsDao.ContactsDatabase() {
            @Nonnull
            @Override
            public List<Contact> getContacts() {
                return Lists.newArrayList();
            }

            @Override
            public void addContacts(@Nonnull List<Contact> contacts) {

            }

            @Override
            public void deleteAll() {

            }

        };
    }

    @Provides
    @Nonnull
    CurrentUserDao.ChatBackgroundHelper chatBackgroundHelper() {
        return new CurrentUserDao.ChatBackgroundHelper() {
            @Nonnull
            @Override
            public String getBackgroundUri(@Nonnull CurrentUserDao.ChatBackground chatBackground) {
                return String.valueOf(Uri.parse(String.format("android.resource://%s/%s", "com.newmedia.androidsuperuser",
                        R.drawable.bg01)));
            }
        };
    }

    /**
     * Interceptors run in the order added, so the User-Agent interceptor runs first and the
     * logging interceptor sees requests that already carry the header; connect, read and write
     * each time out after 60 seconds.
     */
    @Provides
    @Named("amazonIsSlowAndSucks")
    @Nonnull
    @Singleton
    public OkHttpClient provideAmazonOkHttpClient(@Nonnull @ForApplication Context context, @Nonnull @Named("userAgent") final String userAgent, @Nonnull Server server, @Named("loggingInterceptor") @Nonnull Interceptor loggingInterceptor) {
        // Responses are cached on disk in a "cache_amazon" folder inside the app's cache
        // directory.
        final File httpCacheDir = new File(context.getCacheDir(), "cache_amazon");
        // Cache limit: 150 * 1024 * 1024 = 157,286,400 bytes, that is 150 MiB.
        final Cache cache = new Cache(httpCacheDir, 150 * 1024 * 1024);
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends rather than replaces, so a request that already has a
                        // User-Agent ends up with both values.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("User-Agent", userAgent)
                                .build());
                    }
                })
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    @Named("userAgent")
    @Singleton
    public String provideUserAgent(@Nonnull @ForApplication Context context) {
        // For example, a raw version name of 2.3.1 yields the header value "Android/2.3.1"; as a
        // singleton, it is computed once.
        return String.format("Android/%s", VersionHelper.getRawAppVersionName(context));
    }

    /**
     * Singleton shared with the OkHttpClient above, where it runs after the User-Agent
     * interceptor.
     */
    @Provides
    @Named("loggingInterceptor")
    @Nonnull
    @Singleton
    Interceptor loggingInterceptor() {
        // Pass-through: requests are forwarded without logging
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }

    /**
     * Forwards each message to the java.util.logging logger "Curl" at FINE, so messages appear
     * only when that logger's level admits FINE.
     */
    private static class CurlLoggerLoggable implements Loggable {
        private static final Logger LOGGER = Logger.getLogger("Curl");

        @Override
        public void log(String message) {
            LOGGER.log(Level.FINE, message);
        }
    }
}
