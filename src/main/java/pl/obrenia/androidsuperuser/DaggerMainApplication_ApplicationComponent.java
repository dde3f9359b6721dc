/*
 * Builds and holds the application-wide object graph, in which each field is a javax.inject
 * Provider that makes one dependency from the modules and other providers passed to it. The
 * constructor wires every provider once, in dependency order, and creates no object while doing
 * so. Objects are made only when an interface method calls get(). Providers wrapped in
 * ScopedProvider keep the first object they produce, so the component hands out one instance of
 * those for its lifetime, while bare factories go back to their module on every request. The
 * Builder collects the modules and the ServerComponent, and the initialize methods read them from
 * it.
 */
package pl.obrenia.androidsuperuser;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;

import com.qualarel.files.FilesHelper;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.chat.task.FileUploadTaskManager_Factory;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.RetrofitModule;
import com.garririx.api.RetrofitModule_ProvideRetrofitFactory;
import com.garririx.api.RetrofitModule_ProvideRpcFactory;
import com.garririx.api.Server;
import com.garririx.api.ServerComponent;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.retrofit.KarolService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.SuperUserService;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.superUser.dao.SuperUsersDao_Factory;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.BlockedDao_Factory;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.CommentsDao_Factory;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.DraftDao_Factory;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.HiddenUsersDao_Factory;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.InsightsDao_Factory;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao_Factory;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao_Factory;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.dao.TimelineDao_Factory;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;
import com.garririx.model.AmazonDao;
import com.garririx.model.AmazonDao_Factory;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.AuthTokenDao_Factory;
import com.garririx.model.ContactsDao;
import com.garririx.model.ContactsDao_Factory;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.CurrentUserDao_Factory;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.PostCountDao_Factory;
import com.garririx.model.UsersDao;
import com.garririx.model.UsersDao_Factory;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.api.TransactionService;
import com.qualarel.garririx.api.BaseSuperUserService;
import com.qualarel.garririx.api.SuperUserServiceImpl;
import com.qualarel.garririx.api.SuperUserServiceImpl_Factory;
import pl.obrenia.androidsuperuser.content.AppPreferences;
import pl.obrenia.androidsuperuser.content.AppPreferences_Factory;
import pl.obrenia.androidsuperuser.content.DraftDatabaseImpl;
import pl.obrenia.androidsuperuser.content.DraftDatabaseImpl_Factory;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.KCPreferences_Factory;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences_Factory;
import pl.obrenia.androidsuperuser.dagger.BaseModule;
import pl.obrenia.androidsuperuser.dagger.BaseModule_GetCacheProviderFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_InternalFolderFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideAmazonHelperFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideApiServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideAudioManagerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideAvatarServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideCacheOrNullFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideContentResolverFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideDraftDaoFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideFeedNotificationhelperFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideFileObservableFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideFilesHelperFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideGalleryScannerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideGsonFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideHandlerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideKingschatServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideNetworkObservableProviderFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideNetworkSchedulerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideNotificationManagerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideOkHttpClientFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvidePackageManagerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvidePicassoFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvidePicassoOkHttpClientFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideResourceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideRetrofitFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideRpcFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideSUKingschatServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideSuperUserServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideTransactionServiceFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideTranscodeManagerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvideUiSchedulerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvidesBitmapManagerFactory;
import pl.obrenia.androidsuperuser.dagger.BaseModule_ProvidesOkHttpClientFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_LoggingInterceptorFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideAmazonOkHttpClientFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideAuthTokenDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideBlockedUsersDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideCommentsDaoFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideContactsDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideCurrentUserDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideGsonFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideHiddenUsersDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideInsightsDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideKarolRetrofitFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideKarolServiceFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideLocalContactNameProviderFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideOwnerFactoryFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvidePhoneContactsDaoFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideSubscribedSuperUsersDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideTimelineCountHelperFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideUserAgentFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvideUsersAndContactsDaoFactory;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule_ProvidesPermissionTestFactory;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.AccountDao_Factory;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.dao.BillingDao_Factory;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao_Factory;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao_Factory;
import pl.obrenia.androidsuperuser.helper.FeedNotificationHelperImpl;
import pl.obrenia.androidsuperuser.helper.FeedNotificationHelperImpl_Factory;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.FileHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsRpcService;
import pl.obrenia.androidsuperuser.presenter.blast.model.BlastsDatabase;
import pl.obrenia.androidsuperuser.presenter.blast.model.BlastsDatabase_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.CommentsDaoImpl;
import pl.obrenia.androidsuperuser.presenter.timeline.CommentsDaoImpl_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.TimelineCountHelperImpl_Factory;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AmazonHelperImpl_Factory;
import pl.obrenia.androidsuperuser.rx.FileObservableProviderImpl_Factory;
import pl.obrenia.androidsuperuser.stripe.CardsDao;
import pl.obrenia.androidsuperuser.stripe.CardsDao_Factory;
import pl.obrenia.androidsuperuser.stripe.CustomerFactory_Factory;

import retrofit2.Retrofit;

import rx.Scheduler;

/**
 * Implements each MainApplication.ApplicationComponent method by calling get() on one provider
 * field. Instances can only be obtained through Builder.build(), since the constructor is private.
 */
public final class DaggerMainApplication_ApplicationComponent implements MainApplication.ApplicationComponent {
  /**
   * Assigned first and scoped, so ApplicationModule is asked for the Context once, and every
   * provider below that takes a Context shares that instance.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  /**
   * Gson from BaseModule, returned by gson(). A second Gson from KcBaseModule lives in
   * provideGsonProvider1 and is returned only by provideGson(). Each scoped provider caches its
   * own instance. The preferences, draft database, cache provider, current-user database, upload
   * manager and all three Retrofit builders receive this one.
   */
  private Provider<Gson> provideGsonProvider;
  private Provider<DraftDatabaseImpl> draftDatabaseImplProvider;
  private Provider<DraftDao.DraftDatabase> provideDraftDaoProvider;
  private Provider<Scheduler> provideNetworkSchedulerProvider;
  private Provider<Scheduler> provideUiSchedulerProvider;
  private Provider<DraftDao> draftDaoProvider;
  /**
   * Not scoped: every get() asks the ServerComponent again. Scoped consumers keep whatever Server
   * they received when they were first built.
   */
  private Provider<Server> serverProvider;
  private Provider<Cache> provideCacheOrNullProvider;
  private Provider<KCPreferences> kCPreferencesProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  /**
   * Main client, built from the shared Cache, the Server and both preference stores. It backs the
   * BaseModule Retrofit and AvatarsService. Three other OkHttpClient providers feed different
   * consumers: provideAmazonOkHttpClientProvider, providesOkHttpClientProvider and
   * providePicassoOkHttpClientProvider.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Retrofit over the main client. KingschatService, ApiService, BaseSuperUserService and
   * TransactionService are all created from it.
   */
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<KingschatService> provideKingschatServiceProvider;
  private Provider<SubscribedSuperUsersDao.SubscribedSuperUsersDatabase> provideSubscribedSuperUsersDatabaseProvider;
  private Provider<SubscribedSuperUsersDao> subscribedSuperUsersDaoProvider;
  private Provider<CacheProvider> getCacheProvider;
  private Provider<SuperUsersDao> superUsersDaoProvider;
  private Provider<PostCountDao> postCountDaoProvider;
  private Provider<HiddenUsersDao.HiddenUsersDatabase> provideHiddenUsersDatabaseProvider;
  private Provider<HiddenUsersDao> hiddenUsersDaoProvider;
  private Provider<ContactsDao.ContactsDatabase> provideContactsDatabaseProvider;
  private Provider<ContactsDao> contactsDaoProvider;
  private Provider<NetworkObservableProvider> provideNetworkObservableProvider;
  private Provider<UsersDao> usersDaoProvider;
  private Provider<CurrentUserDao.CurrentUserDatabase> provideCurrentUserDatabaseProvider;
  private Provider<CurrentUserDao> currentUserDaoProvider;
  private Provider<AuthTokenDao.AuthTokenDatabase> provideAuthTokenDatabaseProvider;
  private Provider<AuthTokenDao> authTokenDaoProvider;
  private Provider<BlockedDao.BlockedUsersDatabase> provideBlockedUsersDatabaseProvider;
  private Provider<BlockedDao> blockedDaoProvider;
  private Provider<InsightsDao.InsightsDatabase> provideInsightsDatabaseProvider;
  private Provider<InsightsDao> insightsDaoProvider;
  private Provider<String> provideUserAgentProvider;
  private Provider<Interceptor> loggingInterceptorProvider;
  /**
   * Client built from Context, the user-agent string, Server and the logging interceptor. It backs
   * both provideKarolRetrofitProvider and provideRetrofitProvider1.
   */
  private Provider<OkHttpClient> provideAmazonOkHttpClientProvider;
  /**
   * Retrofit over provideAmazonOkHttpClientProvider. It is used only to make KarolService.
   */
  private Provider<Retrofit> provideKarolRetrofitProvider;
  private Provider<KarolService> provideKarolServiceProvider;
  private Provider<TimelineDao.TimelineCountHelper> provideTimelineCountHelperProvider;
  private Provider<MyselfAsOwnerFactory> provideOwnerFactoryProvider;
  private Provider<CommentsDaoImpl> commentsDaoImplProvider;
  private Provider<CommentsDao.CommentsDatabase> provideCommentsDaoProvider;
  private Provider<TimelineDao.LocalContactNameProvider> provideLocalContactNameProvider;
  /**
   * KcBaseModule's Gson. No other provider reads it, so it is only reachable through
   * provideGson().
   */
  private Provider<Gson> provideGsonProvider1;
  private Provider<PhoneContactsDao> providePhoneContactsDaoProvider;
  private Provider<ApiService> provideApiServiceProvider;
  private Provider<AdminsDao> adminsDaoProvider;
  private Provider<BillingDao> billingDaoProvider;
  private Provider<AccountDao> accountDaoProvider;
  private Provider<SuperUserAccountsDao> superUserAccountsDaoProvider;
  private Provider<CardsDao> cardsDaoProvider;
  private Provider<SuperUserInsightsDao> superUserInsightsDaoProvider;
  private Provider<BaseSuperUserService> provideSUKingschatServiceProvider;
  private Provider<SuperUserServiceImpl> superUserServiceImplProvider;
  private Provider<SuperUserService> provideSuperUserServiceProvider;
  /**
   * RetrofitModule's Retrofit, also over the Amazon client rather than the main one. AmazonService
   * (provideRpcProvider) is made from it.
   */
  private Provider<Retrofit> provideRetrofitProvider1;
  private Provider<AmazonService> provideRpcProvider;
  private Provider<FileHelper> fileHelperProvider;
  private Provider<AmazonHelperImpl> amazonHelperImplProvider;
  private Provider<TimelineDao.AmazonHelper> provideAmazonHelperProvider;
  private Provider<FileUploadTaskManager.BitmapManager> providesBitmapManagerProvider;
  private Provider<TimelineDao> timelineDaoProvider;
  private Provider<CommentsDao> commentsDaoProvider;
  private Provider<TimelineActiveUsersDao> timelineActiveUsersDaoProvider;
  /**
   * Unscoped, no-argument client consumed only by the BlastsRpcService provider. That provider is
   * scoped, so this client is requested when that service is first built.
   */
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  /**
   * BlastsRpcService, shared by BlastsDao and blastsRpcService().
   */
  private Provider<BlastsRpcService> provideRpcProvider1;
  private Provider<KeyValueSnappy> provideKeyValueSnappyProvider;
  private Provider<KeyValue> provideKeyValueProvider;
  private Provider<BlastsDatabase> blastsDatabaseProvider;
  private Provider<LocationTaskManager> locationTaskManagerProvider;
  private Provider<FilesHelper> provideFilesHelperProvider;
  private Provider<FileUploadTaskManager.TranscodeManager> provideTranscodeManagerProvider;
  private Provider<AmazonDao> amazonDaoProvider;
  private Provider<FileUploadTaskManager.AudioManager> provideAudioManagerProvider;
  private Provider<FileUploadTaskManager> fileUploadTaskManagerProvider;
  private Provider<BlastsDao> blastsDaoProvider;
  /**
   * Client used only by Picasso, built over the same scoped Cache as the main client.
   */
  private Provider<OkHttpClient> providePicassoOkHttpClientProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<Resources> provideResourceProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<TransactionService> provideTransactionServiceProvider;
  private Provider<PermissionTest> providesPermissionTestProvider;
  private Provider<AvatarsService> provideAvatarServiceProvider;
  private Provider<UsersAndContactsDao> provideUsersAndContactsDaoProvider;
  private Provider<Handler> provideHandlerProvider;
  private Provider<TimelineGalleryPresenter.GalleryScanner> provideGalleryScannerProvider;
  private Provider<TimelineGalleryPresenter.FileObservableProvider> provideFileObservableProvider;
  private Provider<NotificationManager> provideNotificationManagerProvider;
  private Provider<FeedNotificationHelperImpl> feedNotificationHelperImplProvider;
  private Provider<TimelineBasePresenter.TimelinePostNotificationHelper> provideFeedNotificationhelperProvider;
  private Provider<PackageManager> providePackageManagerProvider;
  private Provider<File> internalFolderProvider;

  /**
   * initialize must run before initialize1, because initialize1 reads
   * provideApplicationContextProvider, which initialize assigns.
   */
  private DaggerMainApplication_ApplicationComponent(Builder builder) {  
    // This only fires when the runtime has assertions enabled. Otherwise a null builder fails with
    // a NullPointerException inside initialize.
    assert builder != null;
    initialize(builder);
    initialize1(builder);
  }

  /**
   * Callers must set applicationModule and serverComponent on the returned Builder; the other
   * three modules are optional. They then call build().
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each create() call stores references to providers assigned earlier, so the order matters. A
   * field passed here before its own assignment would be captured as null, and the failure would
   * only show at the first get() that reaches it. No module method runs during wiring.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ScopedProvider.create(MainApplication$ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // Unscoped: each consumer's get() asks BaseModule again for a ContentResolver derived from the
    // shared Context.
    this.provideContentResolverProvider = BaseModule_ProvideContentResolverFactory.create(builder.baseModule, provideApplicationContextProvider);
    this.provideGsonProvider = ScopedProvider.create(BaseModule_ProvideGsonFactory.create(builder.baseModule));
    // The draft chain: a scoped DraftDatabaseImpl over the resolver and Gson, then a BaseModule
    // adapter exposing it as DraftDao.DraftDatabase, then a scoped DraftDao that also takes both
    // schedulers.
    this.draftDatabaseImplProvider = ScopedProvider.create(DraftDatabaseImpl_Factory.create(provideContentResolverProvider, provideGsonProvider));
    this.provideDraftDaoProvider = BaseModule_ProvideDraftDaoFactory.create(builder.baseModule, draftDatabaseImplProvider);
    // Both schedulers are unscoped, so every get() calls BaseModule, including the calls from
    // uiScheduler() and networkScheduler(). The scoped DAOs keep the schedulers they received at
    // their first build.
    this.provideNetworkSchedulerProvider = BaseModule_ProvideNetworkSchedulerFactory.create(builder.baseModule);
    this.provideUiSchedulerProvider = BaseModule_ProvideUiSchedulerFactory.create(builder.baseModule);
    this.draftDaoProvider = ScopedProvider.create(DraftDao_Factory.create(provideDraftDaoProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    // Inline Factory in place of a module factory. It captures builder.serverComponent when wired,
    // so setting a different component on the Builder afterwards does not affect this graph.
    this.serverProvider = new Factory<Server>(){
      private final ServerComponent serverComponent = builder.serverComponent;
      @Override
      public Server get() {  
        // This runs on every get() and is not cached. A null result becomes a NullPointerException
        // with a message, rather than a null reaching a consumer.
        Server provided = serverComponent.server();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Scoped, so the main OkHttpClient and the Picasso client receive the same Cache instance from
    // one BaseModule call.
    this.provideCacheOrNullProvider = ScopedProvider.create(BaseModule_ProvideCacheOrNullFactory.create(builder.baseModule, provideApplicationContextProvider));
    this.kCPreferencesProvider = ScopedProvider.create(KCPreferences_Factory.create(provideApplicationContextProvider, provideGsonProvider));
    this.superUserPreferencesProvider = ScopedProvider.create(SuperUserPreferences_Factory.create(provideApplicationContextProvider, provideGsonProvider));
    // Scoped, so the Server and both preference stores are read once, at the client's first use.
    // The client keeps those instances from then on.
    this.provideOkHttpClientProvider = ScopedProvider.create(BaseModule_ProvideOkHttpClientFactory.create(builder.baseModule, provideCacheOrNullProvider, serverProvider, kCPreferencesProvider, superUserPreferencesProvider));
    // Worked trace: the first kingschatService() call runs provideKingschatServiceProvider.get(),
    // then provideRetrofitProvider.get(), then provideOkHttpClientProvider.get(), which builds the
    // Cache, Server, KCPreferences and SuperUserPreferences. Every later call returns the cached
    // KingschatService without touching those providers again.
    this.provideRetrofitProvider = ScopedProvider.create(BaseModule_ProvideRetrofitFactory.create(builder.baseModule, provideGsonProvider, serverProvider, provideOkHttpClientProvider));
    this.provideKingschatServiceProvider = ScopedProvider.create(BaseModule_ProvideKingschatServiceFactory.create(builder.baseModule, provideRetrofitProvider));
    // Unlike the other KcBaseModule databases below, this one is scoped. subscribedSuperUsersDao()
    // and provideSubscribedSuperUsersDatabase() therefore share one instance.
    this.provideSubscribedSuperUsersDatabaseProvider = ScopedProvider.create(KcBaseModule_ProvideSubscribedSuperUsersDatabaseFactory.create(builder.kcBaseModule));
    this.subscribedSuperUsersDaoProvider = ScopedProvider.create(SubscribedSuperUsersDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider, provideSubscribedSuperUsersDatabaseProvider));
    // Unscoped. SuperUsersDao, UsersDao, TimelineDao, CommentsDao and PhoneContactsDao each
    // trigger a separate BaseModule call when they are built.
    this.getCacheProvider = BaseModule_GetCacheProviderFactory.create(builder.baseModule, provideApplicationContextProvider, provideGsonProvider);
    this.superUsersDaoProvider = ScopedProvider.create(SuperUsersDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider, getCacheProvider));
    this.postCountDaoProvider = ScopedProvider.create(PostCountDao_Factory.create(provideKingschatServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    // The database is unscoped but the DAO is scoped. HiddenUsersDao keeps the database it got at
    // first build, while provideHiddenUsersDatabase() goes back to KcBaseModule on each call
    // instead of reusing that value.
    this.provideHiddenUsersDatabaseProvider = KcBaseModule_ProvideHiddenUsersDatabaseFactory.create(builder.kcBaseModule);
    this.hiddenUsersDaoProvider = ScopedProvider.create(HiddenUsersDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider, provideHiddenUsersDatabaseProvider));
    // Same split for contacts: contactsDao() always returns the cached DAO, but
    // provideContactsDatabase() calls the module each time.
    this.provideContactsDatabaseProvider = KcBaseModule_ProvideContactsDatabaseFactory.create(builder.kcBaseModule);
    this.contactsDaoProvider = ScopedProvider.create(ContactsDao_Factory.create(provideContactsDatabaseProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider));
    this.provideNetworkObservableProvider = ScopedProvider.create(BaseModule_ProvideNetworkObservableProviderFactory.create(builder.baseModule, provideApplicationContextProvider));
    this.usersDaoProvider = ScopedProvider.create(UsersDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideNetworkObservableProvider, provideKingschatServiceProvider, getCacheProvider));
    // Built from KCPreferences and the BaseModule Gson, both scoped. It therefore sits on the same
    // preference store used by the main client and the auth-token database.
    this.provideCurrentUserDatabaseProvider = KcBaseModule_ProvideCurrentUserDatabaseFactory.create(builder.kcBaseModule, kCPreferencesProvider, provideGsonProvider);
    this.currentUserDaoProvider = ScopedProvider.create(CurrentUserDao_Factory.create(provideKingschatServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideCurrentUserDatabaseProvider));
    // Reads only KCPreferences. The scoped AuthTokenDao wrapping it is also the one AmazonDao
    // receives.
    this.provideAuthTokenDatabaseProvider = KcBaseModule_ProvideAuthTokenDatabaseFactory.create(builder.kcBaseModule, kCPreferencesProvider);
    this.authTokenDaoProvider = ScopedProvider.create(AuthTokenDao_Factory.create(provideAuthTokenDatabaseProvider));
    // Blocked users follow the same unscoped-database, scoped-DAO pattern, so each
    // blockedUsersDatabase() call reaches KcBaseModule.
    this.provideBlockedUsersDatabaseProvider = KcBaseModule_ProvideBlockedUsersDatabaseFactory.create(builder.kcBaseModule);
    this.blockedDaoProvider = ScopedProvider.create(BlockedDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider, provideBlockedUsersDatabaseProvider));
    this.provideInsightsDatabaseProvider = KcBaseModule_ProvideInsightsDatabaseFactory.create(builder.kcBaseModule);
    // InsightsDao takes only the network scheduler, not the UI scheduler, unlike most DAOs here.
    this.insightsDaoProvider = ScopedProvider.create(InsightsDao_Factory.create(provideNetworkSchedulerProvider, provideKingschatServiceProvider, provideInsightsDatabaseProvider));
    // Scoped user-agent string derived from Context. Its only consumer is the Amazon client below.
    this.provideUserAgentProvider = ScopedProvider.create(KcBaseModule_ProvideUserAgentFactory.create(builder.kcBaseModule, provideApplicationContextProvider));
    this.loggingInterceptorProvider = ScopedProvider.create(KcBaseModule_LoggingInterceptorFactory.create(builder.kcBaseModule));
    this.provideAmazonOkHttpClientProvider = ScopedProvider.create(KcBaseModule_ProvideAmazonOkHttpClientFactory.create(builder.kcBaseModule, provideApplicationContextProvider, provideUserAgentProvider, serverProvider, loggingInterceptorProvider));
    this.provideKarolRetrofitProvider = ScopedProvider.create(KcBaseModule_ProvideKarolRetrofitFactory.create(builder.kcBaseModule, provideGsonProvider, serverProvider, provideAmazonOkHttpClientProvider));
    this.provideKarolServiceProvider = ScopedProvider.create(KcBaseModule_ProvideKarolServiceFactory.create(builder.kcBaseModule, provideKarolRetrofitProvider));
    // TimelineCountHelperImpl_Factory.create() takes no providers. The count helper is unscoped,
    // so TimelineDao and provideTimelineCountHelper() each ask KcBaseModule separately.
    this.provideTimelineCountHelperProvider = KcBaseModule_ProvideTimelineCountHelperFactory.create(builder.kcBaseModule, TimelineCountHelperImpl_Factory.create());
    // Unscoped owner factory built from both preference stores. CommentsDaoImpl, CommentsDao and
    // myselfAsOwnerFactory() each obtain it through their own module call.
    this.provideOwnerFactoryProvider = KcBaseModule_ProvideOwnerFactoryFactory.create(builder.kcBaseModule, kCPreferencesProvider, superUserPreferencesProvider);
    // CommentsDaoImpl is unscoped and sits under an unscoped adapter, so each commentsDatabase()
    // call asks its factory again. The scoped CommentsDao keeps the one it got first.
    this.commentsDaoImplProvider = CommentsDaoImpl_Factory.create(provideContentResolverProvider, provideOwnerFactoryProvider);
    this.provideCommentsDaoProvider = KcBaseModule_ProvideCommentsDaoFactory.create(builder.kcBaseModule, commentsDaoImplProvider);
    this.provideLocalContactNameProvider = KcBaseModule_ProvideLocalContactNameProviderFactory.create(builder.kcBaseModule);
    this.provideGsonProvider1 = ScopedProvider.create(KcBaseModule_ProvideGsonFactory.create(builder.kcBaseModule));
    // Scoped ApiService over the main Retrofit. AdminsDao, BillingDao, AccountDao,
    // SuperUserAccountsDao and SuperUserInsightsDao all share this instance, together with the two
    // schedulers.
    this.provideApiServiceProvider = ScopedProvider.create(BaseModule_ProvideApiServiceFactory.create(builder.baseModule, provideRetrofitProvider));
    this.adminsDaoProvider = ScopedProvider.create(AdminsDao_Factory.create(provideApiServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    this.billingDaoProvider = ScopedProvider.create(BillingDao_Factory.create(provideApiServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    this.accountDaoProvider = ScopedProvider.create(AccountDao_Factory.create(provideApiServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    this.superUserAccountsDaoProvider = ScopedProvider.create(SuperUserAccountsDao_Factory.create(provideApiServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider));
    // CardsDao does not use ApiService. It takes KCPreferences, a no-argument CustomerFactory
    // factory and the schedulers, with the UI scheduler passed before the network scheduler, the
    // reverse of its neighbours.
    this.cardsDaoProvider = ScopedProvider.create(CardsDao_Factory.create(kCPreferencesProvider, CustomerFactory_Factory.create(), provideUiSchedulerProvider, provideNetworkSchedulerProvider));
    // Same inputs as the other ApiService DAOs, plus SuperUserPreferences.
    this.superUserInsightsDaoProvider = ScopedProvider.create(SuperUserInsightsDao_Factory.create(provideApiServiceProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider, superUserPreferencesProvider));
    // Three-step chain: a scoped BaseSuperUserService over the main Retrofit, then an unscoped
    // SuperUserServiceImpl, then a scoped SuperUserService. Because the outer provider is scoped,
    // the impl is built once, when TimelineDao or CommentsDao first needs it.
    this.provideSUKingschatServiceProvider = ScopedProvider.create(BaseModule_ProvideSUKingschatServiceFactory.create(builder.baseModule, provideRetrofitProvider));
    this.superUserServiceImplProvider = SuperUserServiceImpl_Factory.create(provideSUKingschatServiceProvider);
    this.provideSuperUserServiceProvider = ScopedProvider.create(BaseModule_ProvideSuperUserServiceFactory.create(builder.baseModule, superUserServiceImplProvider));
    // RetrofitModule's Retrofit is scoped, but AmazonService on top of it is not. Each
    // amazonService() call therefore invokes RetrofitModule again while reusing the same Retrofit.
    this.provideRetrofitProvider1 = ScopedProvider.create(RetrofitModule_ProvideRetrofitFactory.create(builder.retrofitModule, provideGsonProvider, serverProvider, provideAmazonOkHttpClientProvider));
    this.provideRpcProvider = RetrofitModule_ProvideRpcFactory.create(builder.retrofitModule, provideRetrofitProvider1);
    // FileHelper and AmazonHelperImpl are unscoped. The AmazonHelper injected into TimelineDao and
    // the one returned by amazonHelper() come from separate module calls.
    this.fileHelperProvider = FileHelper_Factory.create(provideApplicationContextProvider, provideContentResolverProvider);
    this.amazonHelperImplProvider = AmazonHelperImpl_Factory.create(fileHelperProvider);
    this.provideAmazonHelperProvider = BaseModule_ProvideAmazonHelperFactory.create(builder.baseModule, amazonHelperImplProvider);
    // Unscoped and without inputs. TimelineDao, FileUploadTaskManager and providesBitmapManager()
    // each request their own bitmap manager from BaseModule.
    this.providesBitmapManagerProvider = BaseModule_ProvidesBitmapManagerFactory.create(builder.baseModule);
    // TimelineDao is the widest consumer here. The first asyncTimelineDao() call resolves
    // KingschatService over the main Retrofit, SuperUserService through BaseSuperUserService, and
    // AmazonService through RetrofitModule's Retrofit and the Amazon client, then asks for fresh
    // unscoped helpers. Later calls return the cached DAO.
    this.timelineDaoProvider = ScopedProvider.create(TimelineDao_Factory.create(provideKingschatServiceProvider, provideSuperUserServiceProvider, provideUiSchedulerProvider, provideNetworkSchedulerProvider, provideRpcProvider, getCacheProvider, provideLocalContactNameProvider, provideTimelineCountHelperProvider, provideAmazonHelperProvider, providesBitmapManagerProvider));
    // Takes the scoped TimelineDao, so CommentsDao and asyncTimelineDao() share one TimelineDao.
    // Building CommentsDao first also builds that TimelineDao.
    this.commentsDaoProvider = ScopedProvider.create(CommentsDao_Factory.create(provideKingschatServiceProvider, provideSuperUserServiceProvider, timelineDaoProvider, provideCommentsDaoProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider, getCacheProvider, provideLocalContactNameProvider, provideOwnerFactoryProvider));
    this.timelineActiveUsersDaoProvider = ScopedProvider.create(TimelineActiveUsersDao_Factory.create(provideNetworkSchedulerProvider, provideUiSchedulerProvider, provideKingschatServiceProvider));
    this.providesOkHttpClientProvider = BaseModule_ProvidesOkHttpClientFactory.create(builder.baseModule);
    // Scoped over the Server and the unscoped no-argument client, so both are requested once, at
    // the first use of BlastsRpcService.
    this.provideRpcProvider1 = ScopedProvider.create(BaseModule_ProvideRpcFactory.create(builder.baseModule, serverProvider, providesOkHttpClientProvider));
    // KeyValueSnappy and KeyValue come from ApplicationModule and are both scoped. The KeyValue
    // returned by keyValue() is the same one BlastsDatabase reads.
    this.provideKeyValueSnappyProvider = ScopedProvider.create(MainApplication$ApplicationModule_ProvideKeyValueSnappyFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideKeyValueProvider = ScopedProvider.create(MainApplication$ApplicationModule_ProvideKeyValueFactory.create(builder.applicationModule, provideKeyValueSnappyProvider));
    // BlastsDatabase and LocationTaskManager are unscoped. Their only consumer is the scoped
    // BlastsDao, so each is built once, with that DAO.
    this.blastsDatabaseProvider = BlastsDatabase_Factory.create(provideKeyValueProvider);
    this.locationTaskManagerProvider = LocationTaskManager_Factory.create(provideApplicationContextProvider);
    // FilesHelper is unscoped, and the unscoped transcode manager is created from it on each
    // request.
    this.provideFilesHelperProvider = BaseModule_ProvideFilesHelperFactory.create(builder.baseModule, provideApplicationContextProvider);
    this.provideTranscodeManagerProvider = BaseModule_ProvideTranscodeManagerFactory.create(builder.baseModule, provideFilesHelperProvider);
    // Scoped AmazonDao over the network scheduler, the auth-token DAO and KarolService.
    // amazonDao() and FileUploadTaskManager share it.
    this.amazonDaoProvider = ScopedProvider.create(AmazonDao_Factory.create(provideNetworkSchedulerProvider, authTokenDaoProvider, provideKarolServiceProvider));
    // Audio manager is unscoped and takes both schedulers along with the Context.
    this.provideAudioManagerProvider = BaseModule_ProvideAudioManagerFactory.create(builder.baseModule, provideApplicationContextProvider, provideNetworkSchedulerProvider, provideUiSchedulerProvider);
    // Unscoped. BlastsDao is its only consumer, and that DAO is scoped, so one upload manager
    // exists once blastsDao() has been called.
    this.fileUploadTaskManagerProvider = FileUploadTaskManager_Factory.create(providesBitmapManagerProvider, provideTranscodeManagerProvider, provideGsonProvider, amazonDaoProvider, provideNetworkSchedulerProvider, provideAudioManagerProvider);
    // The first blastsDao() call builds the whole blast chain: RPC service, KeyValue-backed
    // database, both preference stores, location task manager and upload manager, the last of
    // which reaches KarolService through AmazonDao.
    this.blastsDaoProvider = ScopedProvider.create(BlastsDao_Factory.create(provideNetworkSchedulerProvider, provideRpcProvider1, provideUiSchedulerProvider, blastsDatabaseProvider, superUserPreferencesProvider, locationTaskManagerProvider, fileUploadTaskManagerProvider, kCPreferencesProvider));
    this.providePicassoOkHttpClientProvider = ScopedProvider.create(BaseModule_ProvidePicassoOkHttpClientFactory.create(builder.baseModule, provideCacheOrNullProvider));
    // Picasso is scoped over the Context and its own client, so picasso() returns one instance.
    this.providePicassoProvider = ScopedProvider.create(BaseModule_ProvidePicassoFactory.create(builder.baseModule, provideApplicationContextProvider, providePicassoOkHttpClientProvider));
    this.provideResourceProvider = ScopedProvider.create(BaseModule_ProvideResourceFactory.create(builder.baseModule, provideApplicationContextProvider));
    this.appPreferencesProvider = ScopedProvider.create(AppPreferences_Factory.create(provideApplicationContextProvider));
    this.provideTransactionServiceProvider = ScopedProvider.create(BaseModule_ProvideTransactionServiceFactory.create(builder.baseModule, provideRetrofitProvider));
    // The permission test is unscoped. PhoneContactsDao receives it once at its build, while
    // permissionTest() asks KcBaseModule on every call.
    this.providesPermissionTestProvider = KcBaseModule_ProvidesPermissionTestFactory.create(builder.kcBaseModule, provideApplicationContextProvider);
    // Assigned after providesPermissionTestProvider because it reads that field. Placed earlier,
    // it would capture null.
    this.providePhoneContactsDaoProvider = ScopedProvider.create(KcBaseModule_ProvidePhoneContactsDaoFactory.create(builder.kcBaseModule,
        provideApplicationContextProvider, provideContentResolverProvider, provideNetworkSchedulerProvider,
        provideUiSchedulerProvider, getCacheProvider, provideKingschatServiceProvider, providesPermissionTestProvider));
    // AvatarsService is built directly from the Server and the main client, not through the main
    // Retrofit.
    this.provideAvatarServiceProvider = ScopedProvider.create(BaseModule_ProvideAvatarServiceFactory.create(builder.baseModule, serverProvider, provideOkHttpClientProvider));
    // Combines the three scoped user DAOs, so it shares their instances with currentUserDao(),
    // contactsDao() and usersDao().
    this.provideUsersAndContactsDaoProvider = ScopedProvider.create(KcBaseModule_ProvideUsersAndContactsDaoFactory.create(builder.kcBaseModule, currentUserDaoProvider, contactsDaoProvider, usersDaoProvider));
    // Unscoped, so each handler() call goes to BaseModule.
    this.provideHandlerProvider = BaseModule_ProvideHandlerFactory.create(builder.baseModule);
    this.provideGalleryScannerProvider = BaseModule_ProvideGalleryScannerFactory.create(builder.baseModule, provideApplicationContextProvider);
    // FileObservableProviderImpl_Factory.create() takes no providers, and the adapter around it is
    // unscoped.
    this.provideFileObservableProvider = BaseModule_ProvideFileObservableFactory.create(builder.baseModule, FileObservableProviderImpl_Factory.create());
    this.provideNotificationManagerProvider = ScopedProvider.create(BaseModule_ProvideNotificationManagerFactory.create(builder.baseModule, provideApplicationContextProvider));
    // The notification helper impl is unscoped but built over the scoped NotificationManager and
    // Resources. Each notificationHelper() call therefore reuses those two.
    this.feedNotificationHelperImplProvider = FeedNotificationHelperImpl_Factory.create(provideNotificationManagerProvider, provideResourceProvider, provideApplicationContextProvider);
    this.provideFeedNotificationhelperProvider = BaseModule_ProvideFeedNotificationhelperFactory.create(builder.baseModule, feedNotificationHelperImplProvider);
    this.providePackageManagerProvider = BaseModule_ProvidePackageManagerFactory.create(builder.baseModule, provideApplicationContextProvider);
  }

  private void initialize1(final Builder builder) {  
    // Only the internal folder is set here. It needs provideApplicationContextProvider, which
    // initialize has already assigned. It is unscoped, so internalFolder() calls BaseModule every
    // time.
    this.internalFolderProvider = BaseModule_InternalFolderFactory.create(builder.baseModule, provideApplicationContextProvider);
  }

  /**
   * Each interface method below is a single get(). Whether repeated calls return the same object
   * depends only on whether the field was wrapped in ScopedProvider; DraftDao was, so this always
   * returns one instance.
   */
  @Override
  public DraftDao asyncDraftDao() {  
    return draftDaoProvider.get();
  }

  @Override
  public SubscribedSuperUsersDao subscribedSuperUsersDao() {  
    return subscribedSuperUsersDaoProvider.get();
  }

  @Override
  public SuperUsersDao superUsersDao() {  
    return superUsersDaoProvider.get();
  }

  @Override
  public PostCountDao postCountDao() {  
    return postCountDaoProvider.get();
  }

  @Override
  public HiddenUsersDao hiddenUsersDao() {  
    return hiddenUsersDaoProvider.get();
  }

  @Override
  public ContactsDao contactsDao() {  
    return contactsDaoProvider.get();
  }

  @Override
  public UsersDao usersDao() {  
    return usersDaoProvider.get();
  }

  @Override
  public CurrentUserDao currentUserDao() {  
    return currentUserDaoProvider.get();
  }

  @Override
  public AuthTokenDao authTokenDao() {  
    return authTokenDaoProvider.get();
  }

  @Override
  public BlockedDao blockedDao() {  
    return blockedDaoProvider.get();
  }

  @Override
  public InsightsDao insightsDao() {  
    return insightsDaoProvider.get();
  }

  @Override
  public KarolService karolService() {  
    return provideKarolServiceProvider.get();
  }

  @Override
  public TimelineDao.TimelineCountHelper provideTimelineCountHelper() {  
    return provideTimelineCountHelperProvider.get();
  }

  @Override
  public BlockedDao.BlockedUsersDatabase blockedUsersDatabase() {  
    return provideBlockedUsersDatabaseProvider.get();
  }

  /**
   * Returns the CommentsDao.CommentsDatabase adapter, not the CommentsDao itself. It is unscoped,
   * so each call asks KcBaseModule again.
   */
  @Override
  public CommentsDao.CommentsDatabase commentsDatabase() {  
    return provideCommentsDaoProvider.get();
  }

  @Override
  public InsightsDao.InsightsDatabase insightsDatabase() {  
    return provideInsightsDatabaseProvider.get();
  }

  @Override
  public TimelineDao.LocalContactNameProvider localContactNameProvider() {  
    return provideLocalContactNameProvider.get();
  }

  @Override
  public SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provideSubscribedSuperUsersDatabase() {  
    return provideSubscribedSuperUsersDatabaseProvider.get();
  }

  @Override
  public HiddenUsersDao.HiddenUsersDatabase provideHiddenUsersDatabase() {  
    return provideHiddenUsersDatabaseProvider.get();
  }

  @Override
  public AuthTokenDao.AuthTokenDatabase provideAuthTokenDatabase() {  
    return provideAuthTokenDatabaseProvider.get();
  }

  /**
   * Returns KcBaseModule's Gson, which is a separate provider from the one gson() uses.
   */
  @Override
  public Gson provideGson() {  
    return provideGsonProvider1.get();
  }

  @Override
  public PhoneContactsDao providePhoneContactsDao() {  
    return providePhoneContactsDaoProvider.get();
  }

  @Override
  public ContactsDao.ContactsDatabase provideContactsDatabase() {  
    return provideContactsDatabaseProvider.get();
  }

  @Override
  public AdminsDao adminsDao() {  
    return adminsDaoProvider.get();
  }

  @Override
  public BillingDao billingDao() {  
    return billingDaoProvider.get();
  }

  @Override
  public AccountDao accountDao() {  
    return accountDaoProvider.get();
  }

  @Override
  public SuperUserAccountsDao superUserAccountsDao() {  
    return superUserAccountsDaoProvider.get();
  }

  @Override
  public CardsDao cardsDao() {  
    return cardsDaoProvider.get();
  }

  @Override
  public SuperUserInsightsDao superUserInsightsDao() {  
    return superUserInsightsDaoProvider.get();
  }

  @Override
  public TimelineDao asyncTimelineDao() {  
    return timelineDaoProvider.get();
  }

  @Override
  public CommentsDao asyncCommentsDao() {  
    return commentsDaoProvider.get();
  }

  @Override
  public TimelineActiveUsersDao timelineActiveUsersDao() {  
    return timelineActiveUsersDaoProvider.get();
  }

  @Override
  public BlastsDao blastsDao() {  
    return blastsDaoProvider.get();
  }

  /**
   * Unscoped: each call runs the BaseModule provider method again.
   */
  @Override
  public Scheduler uiScheduler() {  
    return provideUiSchedulerProvider.get();
  }

  @Override
  public Scheduler networkScheduler() {  
    return provideNetworkSchedulerProvider.get();
  }

  @Override
  public NetworkObservableProvider networkObservableProvider() {  
    return provideNetworkObservableProvider.get();
  }

  /**
   * Uses a no-op MembersInjector, so passing a MainApplication here leaves it unchanged.
   */
  @Override
  public void inject(MainApplication mainApplication) {  
    MembersInjectors.<MainApplication>noOp().injectMembers(mainApplication);
  }

  @Override
  public Picasso picasso() {  
    return providePicassoProvider.get();
  }

  @Override
  public Context context() {  
    return provideApplicationContextProvider.get();
  }

  @Override
  public Resources applicationResources() {  
    return provideResourceProvider.get();
  }

  @Override
  public AppPreferences appPreferences() {  
    return appPreferencesProvider.get();
  }

  @Override
  public KCPreferences kcPreferences() {  
    return kCPreferencesProvider.get();
  }

  @Override
  public AmazonDao amazonDao() {  
    return amazonDaoProvider.get();
  }

  @Override
  public SuperUserPreferences superUserPreferences() {  
    return superUserPreferencesProvider.get();
  }

  @Override
  public ApiService apiService() {  
    return provideApiServiceProvider.get();
  }

  /**
   * Same cached BlastsRpcService that BlastsDao receives.
   */
  @Override
  public BlastsRpcService blastsRpcService() {  
    return provideRpcProvider1.get();
  }

  @Override
  public TransactionService transactionService() {  
    return provideTransactionServiceProvider.get();
  }

  @Override
  public BaseSuperUserService baseSuperUserService() {  
    return provideSUKingschatServiceProvider.get();
  }

  @Override
  public PermissionTest permissionTest() {  
    return providesPermissionTestProvider.get();
  }

  @Override
  public KingschatService kingschatService() {  
    return provideKingschatServiceProvider.get();
  }

  /**
   * Unscoped: RetrofitModule is asked on every call, over the single cached Retrofit.
   */
  @Override
  public AmazonService amazonService() {  
    return provideRpcProvider.get();
  }

  @Override
  public AvatarsService avatarsService() {  
    return provideAvatarServiceProvider.get();
  }

  /**
   * Each call reaches ServerComponent.server() through the inline factory and throws
   * NullPointerException if that returns null.
   */
  @Override
  public Server server() {  
    return serverProvider.get();
  }

  /**
   * BaseModule's Gson, the instance shared with the preferences and Retrofit builders.
   */
  @Override
  public Gson gson() {  
    return provideGsonProvider.get();
  }

  @Override
  public ContentResolver contentResolver() {  
    return provideContentResolverProvider.get();
  }

  @Override
  public UsersAndContactsDao usersAndContactDao() {  
    return provideUsersAndContactsDaoProvider.get();
  }

  @Override
  public Handler handler() {  
    return provideHandlerProvider.get();
  }

  @Override
  public MyselfAsOwnerFactory myselfAsOwnerFactory() {  
    return provideOwnerFactoryProvider.get();
  }

  @Override
  public TimelineDao.AmazonHelper amazonHelper() {  
    return provideAmazonHelperProvider.get();
  }

  @Override
  public TimelineGalleryPresenter.GalleryScanner galleryScanner() {  
    return provideGalleryScannerProvider.get();
  }

  @Override
  public TimelineGalleryPresenter.FileObservableProvider fileObservableProvider() {  
    return provideFileObservableProvider.get();
  }

  @Override
  public TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper() {  
    return provideFeedNotificationhelperProvider.get();
  }

  @Override
  public PackageManager packageManager() {  
    return providePackageManagerProvider.get();
  }

  @Override
  public FileUploadTaskManager.BitmapManager providesBitmapManager() {  
    return providesBitmapManagerProvider.get();
  }

  @Override
  public File internalFolder() {  
    return internalFolderProvider.get();
  }

  @Override
  public KeyValue keyValue() {  
    return provideKeyValueProvider.get();
  }

  /**
   * Collects the three modules and the ServerComponent that initialize reads. build() checks them
   * and fills in defaults.
   */
  public static final class Builder {
    /**
     * The three module fields are optional; build() replaces a null with a new instance from the
     * no-argument constructor.
     */
    private BaseModule baseModule;
    private KcBaseModule kcBaseModule;
    private RetrofitModule retrofitModule;
    /**
     * Required. build() has no default for this or serverComponent and throws
     * IllegalStateException if either is missing.
     */
    private MainApplication.ApplicationModule applicationModule;
    private ServerComponent serverComponent;
  
    private Builder() {  
    }
  
    /**
     * Default modules are stored back into the Builder, so a second build() reuses the same module
     * objects. Each call still returns a new component whose scoped providers keep their own
     * instances.
     */
    public MainApplication.ApplicationComponent build() {  
      if (baseModule == null) {
        this.baseModule = new BaseModule();
      }
      if (kcBaseModule == null) {
        this.kcBaseModule = new KcBaseModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (serverComponent == null) {
        throw new IllegalStateException("serverComponent must be set");
      }
      return new DaggerMainApplication_ApplicationComponent(this);
    }
  
    /**
     * Rejects null at once with NullPointerException naming the argument, so a null is caught at
     * the call site rather than silently replaced by build()'s default.
     */
    public Builder baseModule(BaseModule baseModule) {  
      if (baseModule == null) {
        throw new NullPointerException("baseModule");
      }
      this.baseModule = baseModule;
      return this;
    }
  
    public Builder kcBaseModule(KcBaseModule kcBaseModule) {  
      if (kcBaseModule == null) {
        throw new NullPointerException("kcBaseModule");
      }
      this.kcBaseModule = kcBaseModule;
      return this;
    }
  
    public Builder retrofitModule(RetrofitModule retrofitModule) {  
      if (retrofitModule == null) {
        throw new NullPointerException("retrofitModule");
      }
      this.retrofitModule = retrofitModule;
      return this;
    }
  
    /**
     * ApplicationModule supplies the Context, KeyValueSnappy and KeyValue providers. A null is
     * rejected here, and never setting it fails in build().
     */
    public Builder applicationModule(MainApplication.ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    /**
     * Read only by the inline Server factory, which captures it when the component is wired.
     */
    public Builder serverComponent(ServerComponent serverComponent) {  
      if (serverComponent == null) {
        throw new NullPointerException("serverComponent");
      }
      this.serverComponent = serverComponent;
      return this;
    }
  }
}
