/*
 * Builds CreateFeedFragment's dependency graph on top of a CreateFeedActivity.Component, a
 * FragmentModule and a CreateFeedFragment.Module. initialize() wraps each needed parent binding in
 * a Factory that asks the parent on every get(). It then chains those factories into the helpers,
 * the attachments adapter and the video presenter, and finally into one members injector that
 * inject() runs against the fragment. The many other interface methods return the parent's value
 * directly. All wiring happens once, during construction, so the Builder must supply all three
 * inputs before build().
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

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
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import java.io.File;
import javax.annotation.Nonnull;
import javax.inject.Provider;
import pl.obrenia.androidsuperuser.AdminsDao;
import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_LifecycleMainObservableFactory;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.FileHelper_Factory;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.IntentHelper;
import pl.obrenia.androidsuperuser.presenter.blast.IntentHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.IntentHelper_MembersInjector;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;
import pl.obrenia.androidsuperuser.stripe.CardsDao;
import pl.obrenia.androidsuperuser.view.ProfileAvatar$Builder_Factory;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;
import rx.Scheduler;

/**
 * CreateFeedFragment's graph, built on CreateFeedActivity.Component: the composer's presenter,
 * attachments adapter and pickers, with the listeners and the post limit from
 * CreateFeedFragment.Module. The BaseActivityComponent bindings are handed on from the parent.
 */
public final class DaggerCreateFeedFragment_Component implements CreateFeedFragment.Component {
  /**
   * The parent graph. Every Factory below reads this field when get() is called, not when the
   * wiring is set up.
   */
  private CreateFeedActivity.Component component;
  /**
   * Activity context, kept apart from contextProvider: ImageCaptureHelper and the fragment's
   * injector take this one, while FileHelper, IntentHelper and the video presenter take
   * contextProvider.
   */
  private Provider<Context> activityContextProvider;
  private Provider<Context> contextProvider;
  /**
   * resourcesProvider goes to the fragment and applicationResourcesProvider to the avatar builder.
   * Both provide Resources, so the compiler cannot catch a swap.
   */
  private Provider<Resources> resourcesProvider;
  private Provider<Resources> applicationResourcesProvider;
  private Provider<LayoutInflater> layoutInflaterProvider;
  private Provider<Picasso> picassoProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<SuperUserPreferences> superUserPreferencesProvider;
  /**
   * Two providers of the same Scheduler type. The video presenter and the fragment injector take
   * them by position, network first and then UI.
   */
  private Provider<Scheduler> networkSchedulerProvider;
  private Provider<Scheduler> uiSchedulerProvider;
  private Provider<PermissionTest> permissionTestProvider;
  private Provider<PermissionsGrant> permissionsGrantProvider;
  private Provider<DraftDao> asyncDraftDaoProvider;
  private Provider<TimelineDao> asyncTimelineDaoProvider;
  private Provider<CurrentUserDao> currentUserDaoProvider;
  private Provider<FileUploadTaskManager.BitmapManager> providesBitmapManagerProvider;
  private Provider<TimelineDao.AmazonHelper> amazonHelperProvider;
  private Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
  private Provider<FileHelper> fileHelperProvider;
  private Provider<ImageCaptureHelper> imageCaptureHelperProvider;
  private Provider<IntentHelper> intentHelperProvider;
  private Provider<ProfileAvatar.Builder> profileAvatarBuilderProvider;
  private Provider<AttachmentsAdapter> attachmentsAdapterProvider;
  private Provider<CreateFeedVideoPresenter> createFeedVideoPresenterProvider;
  /**
   * Built last in initialize(), after every provider the fragment receives has been assigned.
   */
  private MembersInjector<CreateFeedFragment> createFeedFragmentMembersInjector;

  private DaggerCreateFeedFragment_Component(Builder builder) {
    // Only checked when assertions are enabled; build() is the sole caller and always passes
    // itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Must be assigned before any get() call, because each anonymous Factory below reads this
    // field when invoked rather than holding its own copy of the value.
    this.component = builder.component;
    this.activityContextProvider = new Factory<Context>() {
      @Override public Context get() {
        // checkProvided turns a null from the parent into an immediate NullPointerException at
        // injection time.
        return checkProvided(component.activityContext());
      }
    };
    this.contextProvider = new Factory<Context>() {
      @Override public Context get() {
        return checkProvided(component.context());
      }
    };
    this.resourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.resources());
      }
    };
    this.applicationResourcesProvider = new Factory<Resources>() {
      @Override public Resources get() {
        return checkProvided(component.applicationResources());
      }
    };
    // Only the attachments adapter takes this inflater.
    this.layoutInflaterProvider = new Factory<LayoutInflater>() {
      @Override public LayoutInflater get() {
        return checkProvided(component.layoutInflater());
      }
    };
    // Picasso is shared by the avatar builder and the attachments adapter.
    this.picassoProvider = new Factory<Picasso>() {
      @Override public Picasso get() {
        return checkProvided(component.picasso());
      }
    };
    this.contentResolverProvider = new Factory<ContentResolver>() {
      @Override public ContentResolver get() {
        return checkProvided(component.contentResolver());
      }
    };
    // Only the fragment's injector uses this preferences provider.
    this.superUserPreferencesProvider = new Factory<SuperUserPreferences>() {
      @Override public SuperUserPreferences get() {
        return checkProvided(component.superUserPreferences());
      }
    };
    this.networkSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.networkScheduler());
      }
    };
    this.uiSchedulerProvider = new Factory<Scheduler>() {
      @Override public Scheduler get() {
        return checkProvided(component.uiScheduler());
      }
    };
    // Permission test and grant go only to the video presenter, not to the fragment.
    this.permissionTestProvider = new Factory<PermissionTest>() {
      @Override public PermissionTest get() {
        return checkProvided(component.permissionTest());
      }
    };
    this.permissionsGrantProvider = new Factory<PermissionsGrant>() {
      @Override public PermissionsGrant get() {
        return checkProvided(component.permissionsGrant());
      }
    };
    // The draft and timeline DAOs wrapped here feed only the video presenter's constructor.
    this.asyncDraftDaoProvider = new Factory<DraftDao>() {
      @Override public DraftDao get() {
        return checkProvided(component.asyncDraftDao());
      }
    };
    this.asyncTimelineDaoProvider = new Factory<TimelineDao>() {
      @Override public TimelineDao get() {
        return checkProvided(component.asyncTimelineDao());
      }
    };
    this.currentUserDaoProvider = new Factory<CurrentUserDao>() {
      @Override public CurrentUserDao get() {
        return checkProvided(component.currentUserDao());
      }
    };
    // Used only by the video presenter; the fragment itself gets no bitmap manager from this
    // graph.
    this.providesBitmapManagerProvider = new Factory<FileUploadTaskManager.BitmapManager>() {
      @Override public FileUploadTaskManager.BitmapManager get() {
        return checkProvided(component.providesBitmapManager());
      }
    };
    // When the parent is DaggerCreateFeedActivity_Component, its amazonHelper() already rejects
    // null, so on that path the check here never fires.
    this.amazonHelperProvider = new Factory<TimelineDao.AmazonHelper>() {
      @Override public TimelineDao.AmazonHelper get() {
        return checkProvided(component.amazonHelper());
      }
    };
    // Unlike the Factories above, this comes from the FragmentModule passed to the Builder, not
    // from the parent.
    this.lifecycleMainObservableProvider = FragmentModule_LifecycleMainObservableFactory.create(builder.fragmentModule);
    // create() takes the provider references as they stand now, so contextProvider and
    // contentResolverProvider must already be assigned. The same holds for every create() call
    // below, which is why all the parent-backed Factories are set up first.
    this.fileHelperProvider = FileHelper_Factory.create(contextProvider, contentResolverProvider);
    this.imageCaptureHelperProvider = ImageCaptureHelper_Factory.create(activityContextProvider);
    // IntentHelper's constructor gets contextProvider, and its injected members get the image
    // capture and file helpers through the members injector.
    this.intentHelperProvider = IntentHelper_Factory.create(
        IntentHelper_MembersInjector.create(imageCaptureHelperProvider, fileHelperProvider), contextProvider);
    this.profileAvatarBuilderProvider = ProfileAvatar$Builder_Factory.create(picassoProvider, applicationResourcesProvider);
    // The no-op injector means the adapter gets nothing beyond its constructor arguments. Its
    // removal listener is taken from CreateFeedFragment.Module.
    this.attachmentsAdapterProvider = AttachmentsAdapter_Factory.create(
        MembersInjectors.<AttachmentsAdapter>noOp(), picassoProvider, layoutInflaterProvider,
        CreateFeedFragment$Module_AttachmentRemovalListenerFactory.create(builder.module));
    // Arguments are positional and must match CreateFeedVideoPresenter_Factory.create. Swapping
    // the two Scheduler providers would still compile but hand each scheduler to the other's
    // parameter. The post limit comes from CreateFeedFragment.Module rather than the parent.
    this.createFeedVideoPresenterProvider = CreateFeedVideoPresenter_Factory.create(
        CreateFeedVideoPresenter_MembersInjector.create(fileHelperProvider),
        networkSchedulerProvider,
        uiSchedulerProvider,
        permissionTestProvider,
        permissionsGrantProvider,
        asyncDraftDaoProvider,
        asyncTimelineDaoProvider,
        CreateFeedFragment$Module_TimelinePostLimitFactory.create(builder.module),
        currentUserDaoProvider,
        providesBitmapManagerProvider,
        contextProvider);
    // Thirteen providers after the no-op injector, in the order
    // CreateFeedFragment_MembersInjector.create expects. fileHelperProvider and the Scheduler
    // providers are shared with the presenter's wiring. No provider here is wrapped for caching,
    // so each inject() asks every one of them afresh.
    this.createFeedFragmentMembersInjector = CreateFeedFragment_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(),
        activityContextProvider,
        profileAvatarBuilderProvider,
        lifecycleMainObservableProvider,
        createFeedVideoPresenterProvider,
        intentHelperProvider,
        amazonHelperProvider,
        resourcesProvider,
        imageCaptureHelperProvider,
        attachmentsAdapterProvider,
        superUserPreferencesProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        fileHelperProvider);
  }

  /**
   * Shared by every parent-backed Factory. For example, if component.picasso() returns null, the
   * first get() on picassoProvider throws here, during inject() or when a downstream factory runs.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return provided;
  }

  @Override
  public void inject(@Nonnull CreateFeedFragment fragment) {
    createFeedFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public Context activityContext() {
    return component.activityContext();
  }

  @Override
  public Resources resources() {
    return component.resources();
  }

  @Override
  public LayoutInflater layoutInflater() {
    return component.layoutInflater();
  }

  @Override
  public PermissionsGrant permissionsGrant() {
    return component.permissionsGrant();
  }

  /**
   * None of the four Typeface methods is used by any provider wired in this graph; they serve only
   * callers of this component.
   */
  @Override
  public Typeface robotoLight() {
    return component.robotoLight();
  }

  @Override
  public Typeface robotoRegular() {
    return component.robotoRegular();
  }

  @Override
  public Typeface robotoMedium() {
    return component.robotoMedium();
  }

  @Override
  public Typeface robotoBold() {
    return component.robotoBold();
  }

  @Override
  public InputMethodManager inputMethodManager() {
    return component.inputMethodManager();
  }

  @Override
  public KarolService karolService() {
    return component.karolService();
  }

  /**
   * Returns the same parent value that asyncDraftDaoProvider wraps, but this path skips the null
   * check.
   */
  @Override
  public DraftDao asyncDraftDao() {
    return component.asyncDraftDao();
  }

  /**
   * DAO accessors such as this one have no provider in this graph and exist only as pass-throughs.
   */
  @Override
  public SuperUsersDao superUsersDao() {
    return component.superUsersDao();
  }

  @Override
  public AuthTokenDao authTokenDao() {
    return component.authTokenDao();
  }

  @Override
  public BlockedDao blockedDao() {
    return component.blockedDao();
  }

  @Override
  public UsersDao usersDao() {
    return component.usersDao();
  }

  @Override
  public ContactsDao contactsDao() {
    return component.contactsDao();
  }

  @Override
  public CurrentUserDao currentUserDao() {
    return component.currentUserDao();
  }

  @Override
  public SubscribedSuperUsersDao subscribedSuperUsersDao() {
    return component.subscribedSuperUsersDao();
  }

  @Override
  public HiddenUsersDao hiddenUsersDao() {
    return component.hiddenUsersDao();
  }

  @Override
  public InsightsDao insightsDao() {
    return component.insightsDao();
  }

  @Override
  public PostCountDao postCountDao() {
    return component.postCountDao();
  }

  @Override
  public BlockedDao.BlockedUsersDatabase blockedUsersDatabase() {
    return component.blockedUsersDatabase();
  }

  @Override
  public CommentsDao.CommentsDatabase commentsDatabase() {
    return component.commentsDatabase();
  }

  @Override
  public InsightsDao.InsightsDatabase insightsDatabase() {
    return component.insightsDatabase();
  }

  @Override
  public TimelineDao.LocalContactNameProvider localContactNameProvider() {
    return component.localContactNameProvider();
  }

  @Override
  public TimelineDao.TimelineCountHelper provideTimelineCountHelper() {
    return component.provideTimelineCountHelper();
  }

  @Override
  public AuthTokenDao.AuthTokenDatabase provideAuthTokenDatabase() {
    return component.provideAuthTokenDatabase();
  }

  /**
   * provideGson() and gson() are separate parent methods, and each is forwarded unchanged.
   */
  @Override
  public Gson provideGson() {
    return component.provideGson();
  }

  @Override
  public HiddenUsersDao.HiddenUsersDatabase provideHiddenUsersDatabase() {
    return component.provideHiddenUsersDatabase();
  }

  @Override
  public ContactsDao.ContactsDatabase provideContactsDatabase() {
    return component.provideContactsDatabase();
  }

  @Override
  public SubscribedSuperUsersDao.SubscribedSuperUsersDatabase provideSubscribedSuperUsersDatabase() {
    return component.provideSubscribedSuperUsersDatabase();
  }

  @Override
  public PhoneContactsDao providePhoneContactsDao() {
    return component.providePhoneContactsDao();
  }

  @Override
  public SuperUserAccountsDao superUserAccountsDao() {
    return component.superUserAccountsDao();
  }

  @Override
  public SuperUserInsightsDao superUserInsightsDao() {
    return component.superUserInsightsDao();
  }

  @Override
  public AccountDao accountDao() {
    return component.accountDao();
  }

  @Override
  public CardsDao cardsDao() {
    return component.cardsDao();
  }

  @Override
  public BillingDao billingDao() {
    return component.billingDao();
  }

  @Override
  public TimelineDao asyncTimelineDao() {
    return component.asyncTimelineDao();
  }

  @Override
  public CommentsDao asyncCommentsDao() {
    return component.asyncCommentsDao();
  }

  @Override
  public TimelineActiveUsersDao timelineActiveUsersDao() {
    return component.timelineActiveUsersDao();
  }

  @Override
  public AdminsDao adminsDao() {
    return component.adminsDao();
  }

  @Override
  public BlastsDao blastsDao() {
    return component.blastsDao();
  }

  /**
   * The same parent schedulers the video presenter and the fragment receive through their
   * providers.
   */
  @Override
  public Scheduler networkScheduler() {
    return component.networkScheduler();
  }

  @Override
  public Scheduler uiScheduler() {
    return component.uiScheduler();
  }

  @Override
  public NetworkObservableProvider networkObservableProvider() {
    return component.networkObservableProvider();
  }

  /**
   * context() and applicationResources() feed FileHelper and the avatar builder through their
   * providers; here they are returned unwrapped.
   */
  @Override
  public Context context() {
    return component.context();
  }

  @Override
  public Resources applicationResources() {
    return component.applicationResources();
  }

  @Override
  public ContentResolver contentResolver() {
    return component.contentResolver();
  }

  @Override
  public Picasso picasso() {
    return component.picasso();
  }

  @Override
  public Gson gson() {
    return component.gson();
  }

  @Override
  public Server server() {
    return component.server();
  }

  @Override
  public KingschatService kingschatService() {
    return component.kingschatService();
  }

  @Override
  public SuperUserPreferences superUserPreferences() {
    return component.superUserPreferences();
  }

  @Override
  public KCPreferences kcPreferences() {
    return component.kcPreferences();
  }

  @Override
  public ApiService apiService() {
    return component.apiService();
  }

  @Override
  public PermissionTest permissionTest() {
    return component.permissionTest();
  }

  @Override
  public UsersAndContactsDao usersAndContactDao() {
    return component.usersAndContactDao();
  }

  /**
   * Also wrapped by providesBitmapManagerProvider for the video presenter.
   */
  @Override
  public FileUploadTaskManager.BitmapManager providesBitmapManager() {
    return component.providesBitmapManager();
  }

  @Override
  public MyselfAsOwnerFactory myselfAsOwnerFactory() {
    return component.myselfAsOwnerFactory();
  }

  /**
   * The last pass-through; this graph adds no binding of its own for internalFolder.
   */
  @Override
  public File internalFolder() {
    return component.internalFolder();
  }

  /**
   * Collects the three inputs. Each setter rejects null at once, so build() only fails for a
   * setter that was never called.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;
    private CreateFeedFragment.Module module;
    private CreateFeedActivity.Component component;

    private Builder() {
    }

    /**
     * For example, builder().fragmentModule(f).module(m).build() throws IllegalStateException with
     * "component must be set". The checks run in field order, so fragmentModule is reported first
     * when all three are missing.
     */
    public CreateFeedFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (module == null) {
        throw new IllegalStateException("module must be set");
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerCreateFeedFragment_Component(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder module(CreateFeedFragment.Module module) {
      if (module == null) {
        throw new NullPointerException("module");
      }
      this.module = module;
      return this;
    }

    public Builder component(CreateFeedActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
