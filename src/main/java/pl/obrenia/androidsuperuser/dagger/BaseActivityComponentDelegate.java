/*
 * Implements BaseActivity.BaseActivityComponent by drawing on two sources. The activity-side
 * accessors read providers that the constructor builds once, one ActivityModule factory each.
 * Every other accessor forwards call by call to the application component and adds no logic of its
 * own. Only the PermissionsGrant provider caches, so repeated calls to the other activity-side
 * accessors rebuild their value each time. The forwarded accessors return whatever the application
 * component's own scoping yields, one shared object or a fresh one.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.garririx.api.Server;
import com.garririx.api.retrofit.KarolService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.superUser.dao.SuperUsersDao;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.CommentsDao;
import com.garririx.api.timeline.dao.DraftDao;
import com.garririx.api.timeline.dao.HiddenUsersDao;
import com.garririx.api.timeline.dao.InsightsDao;
import com.garririx.api.timeline.dao.SubscribedSuperUsersDao;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.AuthTokenDao;
import com.garririx.model.ContactsDao;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.PhoneContactsDao;
import com.garririx.model.PostCountDao;
import com.garririx.model.UsersDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.gson.Gson;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.squareup.picasso.Picasso;

import dagger.internal.ScopedProvider;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

import rx.Scheduler;

/**
 * The part every Dagger*Activity_Component shares: BaseActivityComponent's bindings, taken from
 * the application component and from ActivityModule (the PermissionsGrant once per component, as
 * its @ActivitySingleton scope asks). A screen's component extends this and adds its own.
 * The activity-module providers are open to subclasses for wiring their factories.
 */
public abstract class BaseActivityComponentDelegate implements BaseActivity.BaseActivityComponent {
  /**
   * Target of every forwarding accessor below. It is held for the component's whole life, so all
   * of those calls reach the one application graph passed to the constructor.
   */
  @Nonnull
  protected final MainApplication.ApplicationComponent applicationComponent;
  /**
   * Each Provider field holds one ActivityModule factory, and only permissionsGrantProvider is
   * wrapped in a scope. Because they are protected, a subclass can feed these same providers into
   * its own factories, so its screen bindings read the same module and the same PermissionsGrant.
   */
  protected final Provider<Context> activityContextProvider;
  protected final Provider<Resources> resourcesProvider;
  protected final Provider<LayoutInflater> layoutInflaterProvider;
  protected final Provider<PermissionsGrant> permissionsGrantProvider;
  protected final Provider<Typeface> robotoLightProvider;
  protected final Provider<Typeface> robotoRegularProvider;
  protected final Provider<Typeface> robotoMediumProvider;
  protected final Provider<Typeface> robotoBoldProvider;
  protected final Provider<InputMethodManager> inputMethodManagerProvider;

  protected BaseActivityComponentDelegate(@Nonnull MainApplication.ApplicationComponent applicationComponent, @Nonnull ActivityModule activityModule) {  
    if (applicationComponent == null) {
      throw new IllegalStateException("applicationComponent must be set");
    }
    if (activityModule == null) {
      throw new IllegalStateException("activityModule must be set");
    }
    this.applicationComponent = applicationComponent;
    // All nine factories wrap the same ActivityModule, so every activity-side binding reads the
    // one BaseActivity given to that module.
    this.activityContextProvider = ActivityModule_ProvideActivityContextFactory.create(activityModule);
    this.resourcesProvider = ActivityModule_ProvideResourcesFactory.create(activityModule);
    this.layoutInflaterProvider = ActivityModule_ProvideLayoutInflaterFactory.create(activityModule);
    // ScopedProvider calls the factory on the first get() and returns that stored instance from
    // then on. The PermissionsGrant that receives the results BaseActivity forwards is therefore
    // the same one screens obtained. The other factories stay bare and build a fresh value on
    // every get().
    this.permissionsGrantProvider = ScopedProvider.create(ActivityModule_ProvidePermissionsGrantFactory.create(activityModule));
    this.robotoLightProvider = ActivityModule_ProvideRobotoLightFactory.create(activityModule);
    this.robotoRegularProvider = ActivityModule_ProvideRobotoRegularFactory.create(activityModule);
    this.robotoMediumProvider = ActivityModule_ProvideRobotoMediumFactory.create(activityModule);
    this.robotoBoldProvider = ActivityModule_ProvideRobotoBoldFactory.create(activityModule);
    this.inputMethodManagerProvider = ActivityModule_ProvideInputMethodManagerFactory.create(activityModule);
  }

  /**
   * The activity itself; context() further down returns the application Context instead.
   */
  @Override
  public Context activityContext() {  
    return activityContextProvider.get();
  }

  /**
   * The activity's Resources, fetched again on each call; applicationResources() is the
   * application-side counterpart.
   */
  @Override
  public Resources resources() {  
    return resourcesProvider.get();
  }

  @Override
  public LayoutInflater layoutInflater() {  
    return layoutInflaterProvider.get();
  }

  /**
   * Returns the same instance on every call for the life of this component, through the
   * ScopedProvider.
   */
  @Override
  public PermissionsGrant permissionsGrant() {  
    return permissionsGrantProvider.get();
  }

  /**
   * The four typeface accessors reach Typeface.create on every call, because their factories are
   * unscoped.
   */
  @Override
  public Typeface robotoLight() {  
    return robotoLightProvider.get();
  }

  @Override
  public Typeface robotoRegular() {  
    return robotoRegularProvider.get();
  }

  @Override
  public Typeface robotoMedium() {  
    return robotoMediumProvider.get();
  }

  @Override
  public Typeface robotoBold() {  
    return robotoBoldProvider.get();
  }

  /**
   * Delegates to the activity's getSystemService; a null service surfaces as the factory's
   * NullPointerException.
   */
  @Override
  public InputMethodManager inputMethodManager() {  
    return inputMethodManagerProvider.get();
  }

  /**
   * From here to the end, each accessor only forwards to applicationComponent. Whether a call
   * yields a shared singleton or a new object is decided by the application graph, not by this
   * class.
   */
  @Override
  public KarolService karolService() {  
    return applicationComponent.karolService();
  }

  @Override
  public DraftDao asyncDraftDao() {  
    return applicationComponent.asyncDraftDao();
  }

  @Override
  public SuperUsersDao superUsersDao() {  
    return applicationComponent.superUsersDao();
  }

  @Override
  public AuthTokenDao authTokenDao() {  
    return applicationComponent.authTokenDao();
  }

  @Override
  public BlockedDao blockedDao() {  
    return applicationComponent.blockedDao();
  }

  @Override
  public UsersDao usersDao() {  
    return applicationComponent.usersDao();
  }

  @Override
  public ContactsDao contactsDao() {  
    return applicationComponent.contactsDao();
  }

  @Override
  public CurrentUserDao currentUserDao() {  
    return applicationComponent.currentUserDao();
  }

  @Override
  public SubscribedSuperUsersDao subscribedSuperUsersDao() {  
    return applicationComponent.subscribedSuperUsersDao();
  }

  @Override
  public HiddenUsersDao hiddenUsersDao() {  
    return applicationComponent.hiddenUsersDao();
  }

  @Override
  public InsightsDao insightsDao() {  
    return applicationComponent.insightsDao();
  }

  @Override
  public PostCountDao postCountDao() {  
    return applicationComponent.postCountDao();
  }

  /**
   * The nested storage interfaces of the DAOs are exposed here directly, next to the DAOs
   * themselves.
   */
  @Override
  public BlockedDao.BlockedUsersDatabase blockedUsersDatabase() {  
    return applicationComponent.blockedUsersDatabase();
  }

  @Override
  public CommentsDao.CommentsDatabase commentsDatabase() {  
    return applicationComponent.commentsDatabase();
  }

  @Override
  public InsightsDao.InsightsDatabase insightsDatabase() {  
    return applicationComponent.insightsDatabase();
  }

  @Override
  public TimelineDao.LocalContactNameProvider localContactNameProvider() {  
    return applicationComponent.localContactNameProvider();
  }

  @Override
  public TimelineDao.TimelineCountHelper provideTimelineCountHelper() {  
    return applicationComponent.provideTimelineCountHelper();
  }

  @Override
  public AuthTokenDao.AuthTokenDatabase provideAuthTokenDatabase() {  
    return applicationComponent.provideAuthTokenDatabase();
  }

  /**
   * provideGson() and gson() both forward to the application component; whether they yield the
   * same Gson depends on its bindings.
   */
  @Override
  public Gson provideGson() {  
    return applicationComponent.provideGson();
  }

  @Override
  public HiddenUsersDao.HiddenUsersDatabase provideHiddenUsersDatabase() {  
    return applicationComponent.provideHiddenUsersDatabase();
  }

  @Override
  public ContactsDao.ContactsDatabase provideContactsDatabase() {  
    return applicationComponent.provideContactsDatabase();
  }

  @Override
  public SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provideSubscribedSuperUsersDatabase() {  
    return applicationComponent.provideSubscribedSuperUsersDatabase();
  }

  @Override
  public PhoneContactsDao providePhoneContactsDao() {  
    return applicationComponent.providePhoneContactsDao();
  }

  @Override
  public SuperUserAccountsDao superUserAccountsDao() {  
    return applicationComponent.superUserAccountsDao();
  }

  @Override
  public SuperUserInsightsDao superUserInsightsDao() {  
    return applicationComponent.superUserInsightsDao();
  }

  @Override
  public AccountDao accountDao() {  
    return applicationComponent.accountDao();
  }

  @Override
  public CardsDao cardsDao() {  
    return applicationComponent.cardsDao();
  }

  @Override
  public BillingDao billingDao() {  
    return applicationComponent.billingDao();
  }

  @Override
  public TimelineDao asyncTimelineDao() {  
    return applicationComponent.asyncTimelineDao();
  }

  @Override
  public CommentsDao asyncCommentsDao() {  
    return applicationComponent.asyncCommentsDao();
  }

  @Override
  public TimelineActiveUsersDao timelineActiveUsersDao() {  
    return applicationComponent.timelineActiveUsersDao();
  }

  @Override
  public AdminsDao adminsDao() {  
    return applicationComponent.adminsDao();
  }

  @Override
  public BlastsDao blastsDao() {  
    return applicationComponent.blastsDao();
  }

  /**
   * The two Scheduler accessors differ here only by name; the application component's bindings
   * decide which threads each one returns.
   */
  @Override
  public Scheduler networkScheduler() {  
    return applicationComponent.networkScheduler();
  }

  @Override
  public Scheduler uiScheduler() {  
    return applicationComponent.uiScheduler();
  }

  @Override
  public NetworkObservableProvider networkObservableProvider() {  
    return applicationComponent.networkObservableProvider();
  }

  /**
   * Application Context, distinct from activityContext().
   */
  @Override
  public Context context() {  
    return applicationComponent.context();
  }

  @Override
  public Resources applicationResources() {  
    return applicationComponent.applicationResources();
  }

  /**
   * The application-side ContentResolver, the kind BaseModule derives from the application Context
   * and DraftDatabaseImpl queries drafts through.
   */
  @Override
  public ContentResolver contentResolver() {  
    return applicationComponent.contentResolver();
  }

  @Override
  public Picasso picasso() {  
    return applicationComponent.picasso();
  }

  @Override
  public Gson gson() {  
    return applicationComponent.gson();
  }

  @Override
  public Server server() {  
    return applicationComponent.server();
  }

  @Override
  public KingschatService kingschatService() {  
    return applicationComponent.kingschatService();
  }

  @Override
  public SuperUserPreferences superUserPreferences() {  
    return applicationComponent.superUserPreferences();
  }

  @Override
  public KCPreferences kcPreferences() {  
    return applicationComponent.kcPreferences();
  }

  @Override
  public ApiService apiService() {  
    return applicationComponent.apiService();
  }

  @Override
  public PermissionTest permissionTest() {  
    return applicationComponent.permissionTest();
  }

  @Override
  public UsersAndContactsDao usersAndContactDao() {  
    return applicationComponent.usersAndContactDao();
  }

  @Override
  public FileUploadTaskManager.BitmapManager providesBitmapManager() {  
    return applicationComponent.providesBitmapManager();
  }

  @Override
  public MyselfAsOwnerFactory myselfAsOwnerFactory() {  
    return applicationComponent.myselfAsOwnerFactory();
  }

  /**
   * The app's internal files directory; BaseModule binds such a File from getFilesDir() under the
   * name internalFolder.
   */
  @Override
  public File internalFolder() {  
    return applicationComponent.internalFolder();
  }
}
