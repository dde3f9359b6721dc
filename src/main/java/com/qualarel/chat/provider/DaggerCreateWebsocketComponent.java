/*
 * Builds the chat object graph as a chain of providers. The constructor makes a package proxy,
 * then initialize creates one Provider per binding, each receiving the providers it depends on, so
 * the assignments must follow dependency order. Providers wrapped in ScopedProvider build their
 * object on the first get and return that same instance afterward for this component; plain
 * factories build anew on every get. The four outside values come from the SourceComponent through
 * adapters that reject null, and the public accessors only call get on scoped providers.
 */
package com.qualarel.chat.provider;

import android.content.Context;
import android.os.PowerManager;

import com.qualarel.chat.AuthTokenFactory;
import com.qualarel.chat.android.SchedulersModule;
import com.qualarel.chat.android.SchedulersModule_ProvideNetworkSchedulerFactory;
import com.qualarel.chat.android.SchedulersModule_ThreadSchedulerFactory;
import com.qualarel.chat.dao.ConversationsDao;
import com.qualarel.chat.dao.ConversationsDao_Factory;
import com.qualarel.chat.dao.CurrentUserDao;
import com.qualarel.chat.dao.CurrentUserDao_Factory;
import com.qualarel.chat.dao.CurrentUserPresenceDao;
import com.qualarel.chat.dao.CurrentUserPresenceDao_Factory;
import com.qualarel.chat.dao.FileDownloadsDao;
import com.qualarel.chat.dao.FileDownloadsDao_Factory;
import com.qualarel.chat.dao.LastInputsDao;
import com.qualarel.chat.dao.LastInputsDao_Factory;
import com.qualarel.chat.dao.MessagesDao;
import com.qualarel.chat.dao.MessagesDao_Factory;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.dao.MessagesTasksDao_Factory;
import com.qualarel.chat.dao.PingDao;
import com.qualarel.chat.dao.PingDao_Factory;
import com.qualarel.chat.dao.PresencesDao;
import com.qualarel.chat.dao.PresencesDao_Factory;
import com.qualarel.chat.dao.ReadMessagesDaos;
import com.qualarel.chat.dao.ReadMessagesDaos_Factory;
import com.qualarel.chat.dao.ReceiptStatusDaos;
import com.qualarel.chat.dao.ReceiptStatusDaos_Factory;
import com.qualarel.chat.dao.TypingDaos;
import com.qualarel.chat.dao.TypingDaos_Factory;
import com.qualarel.chat.dao.UnreadMessagesDaos;
import com.qualarel.chat.dao.UnreadMessagesDaos_Factory;
import com.qualarel.chat.database.ConversationsDatabase;
import com.qualarel.chat.database.ConversationsDatabase_Factory;
import com.qualarel.chat.database.CurrentUserDatabase;
import com.qualarel.chat.database.CurrentUserDatabase_Factory;
import com.qualarel.chat.database.DatabaseModule;
import com.qualarel.chat.database.DatabaseModule_ProvideKeyValueFactory;
import com.qualarel.chat.database.DatabaseModule_ProvideKeyValueSnappyFactory;
import com.qualarel.chat.database.FileDownloadDatabase;
import com.qualarel.chat.database.FileDownloadDatabase_Factory;
import com.qualarel.chat.database.LastInputDatabase;
import com.qualarel.chat.database.LastInputDatabase_Factory;
import com.qualarel.chat.database.MessageLoadMoreTokenDatabase;
import com.qualarel.chat.database.MessageLoadMoreTokenDatabase_Factory;
import com.qualarel.chat.database.MessagesDatabase;
import com.qualarel.chat.database.MessagesDatabase_Factory;
import com.qualarel.chat.database.MessagesTasksDatabase;
import com.qualarel.chat.database.MessagesTasksDatabase_Factory;
import com.qualarel.chat.database.NextTokenDatabase;
import com.qualarel.chat.database.NextTokenDatabase_Factory;
import com.qualarel.chat.database.PresenceDatabase;
import com.qualarel.chat.database.PresenceDatabase_Factory;
import com.qualarel.chat.database.ReadMessagesDatabase;
import com.qualarel.chat.database.ReadMessagesDatabase_Factory;
import com.qualarel.chat.database.ReceiptStatusDatabase;
import com.qualarel.chat.database.ReceiptStatusDatabase_Factory;
import com.qualarel.chat.database.UnreadMessagesDatabase;
import com.qualarel.chat.database.UnreadMessagesDatabase_Factory;
import com.qualarel.chat.rest.Rpc;
import com.qualarel.chat.rest.RpcModule;
import com.qualarel.chat.rest.RpcModule_ProvideRetrofitFactory;
import com.qualarel.chat.rest.RpcModule_ProvideRpcFactory;
import com.qualarel.chat.rest.Server;
import com.qualarel.chat.websocket.ConnectionProvider;
import com.qualarel.chat.websocket.ConnectionProviderImpl;
import com.qualarel.chat.websocket.ConnectionProviderImpl_Factory;
import com.qualarel.chat.websocket.DaggerCreateWebsocketComponent_PackageProxy;
import com.qualarel.chat.websocket.WakeLockImpl_Factory;
import com.qualarel.chat.websocket.WebSocket;
import com.qualarel.chat.websocket.WebSocketModule;
import com.qualarel.chat.websocket.WebSocketModule_ConnectionProviderFactory;
import com.qualarel.chat.websocket.WebSocketModule_NetworkObservableProviderFactory;
import com.qualarel.chat.websocket.WebSocketModule_NetworkObservableProviderImplFactory;
import com.qualarel.chat.websocket.WebSocketModule_PowerManagerFactory;
import com.qualarel.chat.websocket.WebSocketModule_ProvideWakeLockFactory;
import com.qualarel.chat.websocket.WebSocket_Factory;
import com.qualarel.chat.websocket.connection.ConnectionNetworkModule;
import com.qualarel.chat.websocket.connection.ConnectionNetworkModule_Factory;
import com.qualarel.chat.websocket.connection.NetworkModule;
import com.qualarel.chat.websocket.connection.NetworkModule_ProvideOkHttpClientFactory;
import com.qualarel.keyvalue.IdGenerator_Factory;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;
import com.qualarel.rx.android.NetworkObservableProviderImpl;
import com.qualarel.rx.observables.NetworkObservableProvider;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Scheduler;

public final class DaggerCreateWebsocketComponent implements CreateWebsocketComponent {
  /**
   * Unscoped, so every get calls DatabaseModule again; it is fed the single store held by
   * provideKeyValueSnappyProvider.
   */
  private Provider<KeyValue> provideKeyValueProvider;

  /**
   * Scoped: the one KeyValueSnappy store behind every database binding of this component.
   */
  private Provider<KeyValueSnappy> provideKeyValueSnappyProvider;

  /**
   * Adapter over SourceComponent.context(); feeds the store, network observer and PowerManager
   * bindings.
   */
  private Provider<Context> contextProvider;

  private Provider<ConversationsDatabase> conversationsDatabaseProvider;

  private Provider<MessagesDatabase> messagesDatabaseProvider;

  private Provider<MessageLoadMoreTokenDatabase> messageLoadMoreTokenDatabaseProvider;

  private Provider<CurrentUserDatabase> currentUserDatabaseProvider;

  private Provider<AuthTokenFactory> authTokenFactoryProvider;

  private Provider<Server> serverProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Scheduler> provideNetworkSchedulerProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Rpc> provideRpcProvider;

  private Provider<NetworkObservableProviderImpl> networkObservableProviderImplProvider;

  private Provider<NetworkObservableProvider> networkObservableProvider;

  private Provider<PresenceDatabase> presenceDatabaseProvider;

  private Provider<ConnectionNetworkModule> connectionNetworkModuleProvider;

  private Provider<Scheduler> threadSchedulerProvider;

  private Provider<ConnectionProviderImpl> connectionProviderImplProvider;

  private Provider<ConnectionProvider> connectionProvider;

  private Provider<UnreadMessagesDatabase> unreadMessagesDatabaseProvider;

  private Provider<ReadMessagesDatabase> readMessagesDatabaseProvider;

  private Provider<ReceiptStatusDatabase> receiptStatusDatabaseProvider;

  private Provider<TypingDaos> typingDaosProvider;

  /**
   * Adapter returning the caller's list as given; only the message tasks DAO binding reads it.
   */
  private Provider<List<MessagesTasksDao.TasksManager>> tasksManagersProvider;

  private Provider<MessagesDao> messagesDaoProvider;

  private Provider<MessagesTasksDatabase> messagesTasksDatabaseProvider;

  private Provider<NextTokenDatabase> nextTokenDatabaseProvider;

  private Provider<PowerManager> powerManagerProvider;

  private Provider<WebSocket.WakeLock> provideWakeLockProvider;

  private Provider<MessagesTasksDao> messagesTasksDaoProvider;

  private Provider<ConversationsDao> conversationsDaoProvider;

  private Provider<PresencesDao> presencesDaoProvider;

  private Provider<UnreadMessagesDaos> unreadMessagesDaosProvider;

  private Provider<ReadMessagesDaos> readMessagesDaosProvider;

  private Provider<ReceiptStatusDaos> receiptStatusDaosProvider;

  private Provider<CurrentUserDao> currentUserDaoProvider;

  private Provider<CurrentUserPresenceDao> currentUserPresenceDaoProvider;

  private Provider<PingDao> pingDaoProvider;

  private Provider<WebSocket> webSocketProvider;

  private Provider<LastInputDatabase> lastInputDatabaseProvider;

  private Provider<LastInputsDao> lastInputsDaoProvider;

  private Provider<FileDownloadDatabase> fileDownloadDatabaseProvider;

  private Provider<FileDownloadsDao> fileDownloadsDaoProvider;

  // Holds providers for types that are only visible inside the websocket package
  private DaggerCreateWebsocketComponent_PackageProxy websocketPackageProxy;

  /**
   * The proxy has to exist before initialize runs, because initialize stores the wake lock
   * provider on it and reads it back on the following line.
   */
  private DaggerCreateWebsocketComponent(Builder builder) {  
    // Checked only when the JVM runs with assertions enabled; build always passes its own Builder
    // here.
    assert builder != null;
    websocketPackageProxy = new DaggerCreateWebsocketComponent_PackageProxy();
    initialize(builder);
  }

  /**
   * Starts an empty Builder; build supplies default modules for everything except the network
   * module and the source component.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider is created once here and captures references to providers assigned earlier, so a
   * binding moved above one of its dependencies would capture a null field. Nothing is
   * instantiated until an accessor calls get.
   */
  private void initialize(final Builder builder) {  
      // Copies the source reference now but calls context() on every get, so nothing is cached
      // here; a null result throws at the point of use rather than at build time.
      this.contextProvider = new Factory<Context>(){
              private final SourceComponent sourceComponent = builder.sourceComponent;
              @Override
              public Context get() {
                Context provided = sourceComponent.context();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

      // Scoped, so only the first get opens the store, using the context fetched at that moment;
      // later gets return the same KeyValueSnappy.
      this.provideKeyValueSnappyProvider = 
          ScopedProvider.create(DatabaseModule_ProvideKeyValueSnappyFactory.create(builder.databaseModule, contextProvider));

      this.provideKeyValueProvider = 
          DatabaseModule_ProvideKeyValueFactory.create(builder.databaseModule, provideKeyValueSnappyProvider);

      // Database wrappers are unscoped, so a new ConversationsDatabase is made each time its
      // factory runs. That happens once per component, because its only consumer, the scoped
      // ConversationsDao, is built once.
      this.conversationsDatabaseProvider = 
          ConversationsDatabase_Factory.create(provideKeyValueProvider);

      // Unscoped: each dependant asks SchedulersModule for the network scheduler when that
      // dependant is constructed.
      this.provideNetworkSchedulerProvider = 
          SchedulersModule_ProvideNetworkSchedulerFactory.create(builder.schedulersModule);

      // Scoped: the later DAOs and the WebSocket that take this provider all share one
      // ConversationsDao. Each create call in this method makes a fresh IdGenerator factory.
      this.conversationsDaoProvider = 
          ScopedProvider.create(ConversationsDao_Factory.create(conversationsDatabaseProvider, IdGenerator_Factory.create(), provideNetworkSchedulerProvider));

      this.messagesDatabaseProvider = 
          MessagesDatabase_Factory.create(provideKeyValueProvider);

      this.messageLoadMoreTokenDatabaseProvider = 
          MessageLoadMoreTokenDatabase_Factory.create(provideKeyValueProvider);

      this.currentUserDatabaseProvider = 
          CurrentUserDatabase_Factory.create(provideKeyValueProvider);

      // Scoped, so the messages, unread and read bindings and the WebSocket share one
      // CurrentUserDao.
      this.currentUserDaoProvider = 
          ScopedProvider.create(CurrentUserDao_Factory.create(currentUserDatabaseProvider));

      // The same null-rejecting adapter as the context one, for the caller's auth token factory.
      this.authTokenFactoryProvider = new Factory<AuthTokenFactory>(){
              private final SourceComponent sourceComponent = builder.sourceComponent;
              @Override
              public AuthTokenFactory get() {
                AuthTokenFactory provided = sourceComponent.authTokenFactory();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

      // Server adapter; read when Retrofit is built and by the websocket connection module.
      this.serverProvider = new Factory<Server>(){
              private final SourceComponent sourceComponent = builder.sourceComponent;
              @Override
              public Server get() {
                Server provided = sourceComponent.server();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

      // Scoped: one OkHttpClient, built from the NetworkModule given to the builder, serves both
      // Retrofit and ConnectionNetworkModule.
      this.provideOkHttpClientProvider = ScopedProvider.create(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule));

      // Retrofit and Rpc are unscoped, so each get builds new ones from the current server value
      // and the shared client. Both messagesDao and the WebSocket take the Rpc provider.
      this.provideRetrofitProvider = 
          RpcModule_ProvideRetrofitFactory.create(builder.rpcModule, serverProvider, provideOkHttpClientProvider);

      this.provideRpcProvider = 
          RpcModule_ProvideRpcFactory.create(builder.rpcModule, provideRetrofitProvider);

      // Scoped implementation; the binding below passes this single instance to WebSocketModule
      // whenever a NetworkObservableProvider is requested.
      this.networkObservableProviderImplProvider = ScopedProvider.create(WebSocketModule_NetworkObservableProviderImplFactory.create(builder.webSocketModule, contextProvider));

      this.networkObservableProvider = 
          WebSocketModule_NetworkObservableProviderFactory.create(builder.webSocketModule, networkObservableProviderImplProvider);

      // MessagesDao captures nine providers, so each of them, including conversationsDao,
      // currentUserDao, Rpc and the network observable, must be assigned above this line.
      this.messagesDaoProvider = 
          ScopedProvider.create(MessagesDao_Factory.create(IdGenerator_Factory.create(), provideNetworkSchedulerProvider, messagesDatabaseProvider, messageLoadMoreTokenDatabaseProvider, conversationsDaoProvider, currentUserDaoProvider, authTokenFactoryProvider, provideRpcProvider, networkObservableProvider));

      this.presenceDatabaseProvider = 
          PresenceDatabase_Factory.create(provideKeyValueProvider);

      this.presencesDaoProvider = 
          ScopedProvider.create(PresencesDao_Factory.create(provideNetworkSchedulerProvider, presenceDatabaseProvider));

      this.threadSchedulerProvider = 
          SchedulersModule_ThreadSchedulerFactory.create(builder.schedulersModule);

      // Scoped, so the connection layer holds one ConnectionNetworkModule built from the network
      // observable, the thread scheduler, the server and the shared OkHttpClient.
      this.connectionNetworkModuleProvider = 
          ScopedProvider.create(ConnectionNetworkModule_Factory.create(networkObservableProvider, threadSchedulerProvider, serverProvider, provideOkHttpClientProvider));

      // Unscoped: each ConnectionProvider request makes a new ConnectionProviderImpl around the
      // single ConnectionNetworkModule, and here only the scoped WebSocket asks for one.
      this.connectionProviderImplProvider = 
          ConnectionProviderImpl_Factory.create(connectionNetworkModuleProvider);

      this.connectionProvider = 
          WebSocketModule_ConnectionProviderFactory.create(builder.webSocketModule, connectionProviderImplProvider);

      this.unreadMessagesDatabaseProvider = 
          UnreadMessagesDatabase_Factory.create(provideKeyValueProvider);

      // The unread, read and receipt DAOs all reuse the scoped ConversationsDao; the unread and
      // read ones also take the CurrentUserDao.
      this.unreadMessagesDaosProvider = 
          ScopedProvider.create(UnreadMessagesDaos_Factory.create(unreadMessagesDatabaseProvider, conversationsDaoProvider, currentUserDaoProvider));

      this.readMessagesDatabaseProvider = 
          ReadMessagesDatabase_Factory.create(provideKeyValueProvider);

      this.readMessagesDaosProvider = 
          ScopedProvider.create(ReadMessagesDaos_Factory.create(readMessagesDatabaseProvider, conversationsDaoProvider, currentUserDaoProvider, provideNetworkSchedulerProvider));

      this.receiptStatusDatabaseProvider = 
          ReceiptStatusDatabase_Factory.create(provideKeyValueProvider);

      this.receiptStatusDaosProvider = 
          ScopedProvider.create(ReceiptStatusDaos_Factory.create(receiptStatusDatabaseProvider, conversationsDaoProvider));

      this.typingDaosProvider = 
          ScopedProvider.create(TypingDaos_Factory.create(provideNetworkSchedulerProvider, conversationsDaoProvider));

      this.currentUserPresenceDaoProvider = 
          ScopedProvider.create(CurrentUserPresenceDao_Factory.create(provideNetworkSchedulerProvider));

      this.pingDaoProvider = 
          ScopedProvider.create(PingDao_Factory.create(provideNetworkSchedulerProvider));

      // Tasks-manager adapter; the list is returned exactly as the source gives it.
      this.tasksManagersProvider = new Factory<List<MessagesTasksDao.TasksManager>>(){
              private final SourceComponent sourceComponent = builder.sourceComponent;
              @Override
              public List<MessagesTasksDao.TasksManager> get() {
                List<MessagesTasksDao.TasksManager> provided = sourceComponent.tasksManagers();
                if (provided == null) {
                  throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
              }
            };

      this.messagesTasksDatabaseProvider = 
          MessagesTasksDatabase_Factory.create(provideKeyValueProvider);

      // Must follow messagesDaoProvider, which it captures; scoped, so the WebSocket and the
      // accessor share one MessagesTasksDao.
      this.messagesTasksDaoProvider = 
          ScopedProvider.create(MessagesTasksDao_Factory.create(tasksManagersProvider, messagesDaoProvider, messagesTasksDatabaseProvider, provideNetworkSchedulerProvider));

      // Unscoped, and consumed only by the WebSocket binding.
      this.nextTokenDatabaseProvider = 
          NextTokenDatabase_Factory.create(provideKeyValueProvider);

      // Scoped PowerManager, looked up from the context on the first get.
      this.powerManagerProvider = ScopedProvider.create(WebSocketModule_PowerManagerFactory.create(builder.webSocketModule, contextProvider));

      // Assigned on the proxy before the next line reads it from there; both the implementation
      // and the WakeLock binding built from it are scoped.
      websocketPackageProxy.wakeLockImplProvider = ScopedProvider.create(WakeLockImpl_Factory.create(powerManagerProvider));

      this.provideWakeLockProvider = ScopedProvider.create(WebSocketModule_ProvideWakeLockFactory.create(builder.webSocketModule, websocketPackageProxy.wakeLockImplProvider));

      // Scoped WebSocket built from nineteen providers, so this line must come after all of them.
      // There is one WebSocket per component, created on the first provideWebSocket call.
      this.webSocketProvider = 
          ScopedProvider.create(WebSocket_Factory.create(provideNetworkSchedulerProvider, threadSchedulerProvider, connectionProvider, authTokenFactoryProvider, conversationsDaoProvider, messagesDaoProvider, presencesDaoProvider, unreadMessagesDaosProvider, readMessagesDaosProvider, receiptStatusDaosProvider, currentUserDaoProvider, typingDaosProvider, currentUserPresenceDaoProvider, pingDaoProvider, messagesTasksDaoProvider, networkObservableProvider, provideRpcProvider, nextTokenDatabaseProvider, provideWakeLockProvider));

      // The last-input and file-download bindings depend only on the shared store, so their place
      // after the WebSocket does not matter.
      this.lastInputDatabaseProvider = 
          LastInputDatabase_Factory.create(provideKeyValueProvider);

      this.lastInputsDaoProvider = 
          ScopedProvider.create(LastInputsDao_Factory.create(lastInputDatabaseProvider));

      this.fileDownloadDatabaseProvider = 
          FileDownloadDatabase_Factory.create(provideKeyValueProvider);

      this.fileDownloadsDaoProvider = 
          ScopedProvider.create(FileDownloadsDao_Factory.create(fileDownloadDatabaseProvider));
  }

  /**
   * Each accessor calls get on a scoped provider: the first call builds the object and any
   * dependencies not yet built, and later calls return the same instance.
   */
  @Override
  public ConversationsDao provideConversationsDao() {  
    return conversationsDaoProvider.get();
  }

  @Override
  public MessagesDao provideMessagesDao() {  
    return messagesDaoProvider.get();
  }

  @Override
  public PresencesDao providePresencesDao() {  
    return presencesDaoProvider.get();
  }

  /**
   * The first call here builds most of the graph, because the WebSocket depends on most of the
   * DAOs.
   */
  @Override
  public WebSocket provideWebSocket() {  
    return webSocketProvider.get();
  }

  @Override
  public UnreadMessagesDaos provideUnreadMessagesDaos() {  
    return unreadMessagesDaosProvider.get();
  }

  @Override
  public ReadMessagesDaos provideReadMessagesDaos() {  
    return readMessagesDaosProvider.get();
  }

  @Override
  public CurrentUserDao provideCurrentUserDao() {  
    return currentUserDaoProvider.get();
  }

  @Override
  public ReceiptStatusDaos provideReceiptStatusDaos() {  
    return receiptStatusDaosProvider.get();
  }

  @Override
  public TypingDaos provideTypingDaos() {  
    return typingDaosProvider.get();
  }

  @Override
  public CurrentUserPresenceDao provideCurrentUserPresenceDao() {  
    return currentUserPresenceDaoProvider.get();
  }

  @Override
  public MessagesTasksDao provideMessagesTasksDao() {  
    return messagesTasksDaoProvider.get();
  }

  @Override
  public LastInputsDao provideLastInputsDao() {  
    return lastInputsDaoProvider.get();
  }

  /**
   * The method name differs from the type: it returns the scoped FileDownloadsDao.
   */
  @Override
  public FileDownloadsDao provideDownloadFileDao() {  
    return fileDownloadsDaoProvider.get();
  }

  /**
   * Collects the modules and the source before build. Fields stay null until set.
   */
  public static final class Builder {
    private DatabaseModule databaseModule;
    private SchedulersModule schedulersModule;
    private WebSocketModule webSocketModule;
    private NetworkModule networkModule;
    private RpcModule rpcModule;
    private SourceComponent sourceComponent;
  
    private Builder() {  
    }
    
    /**
     * Fills in default instances for the database, schedulers, websocket and RPC modules; only the
     * network module and the source have no default. Example: builder().sourceComponent(s).build()
     * throws IllegalStateException because networkModule was never set.
     */
    public CreateWebsocketComponent build() {  
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (schedulersModule == null) {
        this.schedulersModule = new SchedulersModule();
      }
      if (webSocketModule == null) {
        this.webSocketModule = new WebSocketModule();
      }
      if (networkModule == null) {
        throw new IllegalStateException("networkModule must be set");
      }
      if (rpcModule == null) {
        this.rpcModule = new RpcModule();
      }
      if (sourceComponent == null) {
        throw new IllegalStateException("sourceComponent must be set");
      }
      // Each call makes a separate component, so building twice from one Builder yields two
      // stores, two OkHttpClients and two WebSockets that share only the modules and the source.
      return new DaggerCreateWebsocketComponent(this);
    }
    
    /**
     * The setters reject null with a NullPointerException naming the argument, and a later call
     * replaces an earlier value.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {  
      if (databaseModule == null) {
        throw new NullPointerException("databaseModule");
      }
      this.databaseModule = databaseModule;
      return this;
    }
    
    public Builder schedulersModule(SchedulersModule schedulersModule) {  
      if (schedulersModule == null) {
        throw new NullPointerException("schedulersModule");
      }
      this.schedulersModule = schedulersModule;
      return this;
    }
    
    public Builder webSocketModule(WebSocketModule webSocketModule) {  
      if (webSocketModule == null) {
        throw new NullPointerException("webSocketModule");
      }
      this.webSocketModule = webSocketModule;
      return this;
    }
    
    public Builder networkModule(NetworkModule networkModule) {  
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }
    
    public Builder rpcModule(RpcModule rpcModule) {  
      if (rpcModule == null) {
        throw new NullPointerException("rpcModule");
      }
      this.rpcModule = rpcModule;
      return this;
    }
    
    public Builder sourceComponent(SourceComponent sourceComponent) {  
      if (sourceComponent == null) {
        throw new NullPointerException("sourceComponent");
      }
      this.sourceComponent = sourceComponent;
      return this;
    }
  }
}
