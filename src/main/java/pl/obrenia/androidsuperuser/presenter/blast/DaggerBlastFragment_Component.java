/*
 * Builds the object graph that fills a BlastFragment's injected members. App-wide objects come
 * from a MainActivity.Component, and local ones come from a FragmentModule and a BlastsModule. A
 * caller gets a Builder and supplies the fragment module and the parent component; the blasts
 * module is optional. build() then runs initialize once, which assigns every field. Anonymous
 * Factory instances forward requests to the parent component, while module and class factories are
 * chained onto providers assigned earlier. inject hands the fragment to one members injector,
 * which draws holder managers, the intent helper, the presenter and preferences from this graph.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.content.ContentResolver;
import android.content.Context;

import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.bumptech.glide.RequestManager;
import com.garririx.api.Server;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.PhoneContactsDao;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.dagger.BlastsModule;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_AudioPlayerFactory;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_GetCacheProviderFactory;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_ProvideAudioRecorderFactory;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_ProvidesInternetConnectionFactory;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_ProvidesPhoneContactsDaoFactory;
import pl.obrenia.androidsuperuser.dagger.BlastsModule_ProvidesPhoneContactsDatabaseFactory;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentModule_ProvideGlideFactory;
import pl.obrenia.androidsuperuser.helper.FileHelper;
import pl.obrenia.androidsuperuser.helper.FileHelper_Factory;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper;
import pl.obrenia.androidsuperuser.helper.ImageCaptureHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ContactHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FakeBlastHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FakeBlastHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FileHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FileHolderManager$MimeTypeNameHelper_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.FileHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ImageHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.ImageHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LoadMoreHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LocationHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.LocationHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.TextHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.TextHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VideoHolderManager;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VideoHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.adapterManagers.VoiceHolderManager_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter_Factory;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.presenter.blast.helper.InternetConnection;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

import rx.Scheduler;

/**
 * Holds one Provider per dependency. The fields are written only in initialize, which the
 * constructor calls, so they stay fixed for the life of the component.
 */
public final class DaggerBlastFragment_Component implements BlastFragment.Component {
  private Provider<Gson> gsonProvider;

  /**
   * Reads the parent's context() method. It is kept apart from activityContextProvider, which
   * reads activityContext(). It feeds the MIME-type helper, file helper, intent helper, internet
   * connection, contacts database, cache provider and audio recorder.
   */
  private Provider<Context> contextProvider;

  private Provider<ImageCaptureHelper> imageCaptureHelperProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<FileHelper> fileHelperProvider;

  /**
   * Fills the image capture and file helper fields of an IntentHelper. It is handed to
   * IntentHelper_Factory together with the context provider.
   */
  private MembersInjector<IntentHelper> intentHelperMembersInjector;

  private Provider<IntentHelper> intentHelperProvider;

  private Provider<Scheduler> networkSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<SuperUserPreferences> superUserPreferencesProvider;

  /**
   * This is the only binding here wrapped in ScopedProvider. The first get() creates the
   * InternetConnection, and every later get() on this component returns that same instance.
   */
  private Provider<InternetConnection> providesInternetConnectionProvider;

  private Provider<Server> serverProvider;

  private Provider<BlastsDao> blastsDaoProvider;

  private Provider<PhoneContactsDao.PhoneContactsDatabase>
      providesPhoneContactsDatabaseProvider;

  private Provider<CacheProvider> getCacheProvider;

  private Provider<KingschatService> kingschatServiceProvider;

  private Provider<PermissionTest> permissionTestProvider;

  private Provider<PhoneContactsDao> providesPhoneContactsDaoProvider;

  private Provider<AudioRecorderImpl> audioRecorderImplProvider;

  private Provider<BlastsPresenter.AudioRecorder> provideAudioRecorderProvider;

  private Provider<AudioPlayerImpl> audioPlayerImplProvider;

  private Provider<BlastsPresenter.AudioPlayer> audioPlayerProvider;

  private Provider<NetworkObservableProvider> networkObservableProvider;

  private Provider<PermissionsGrant> permissionsGrantProvider;

  private Provider<BlastsPresenter> blastsPresenterProvider;

  /**
   * The single entry point used by inject. It is assigned last because it needs the presenter and
   * every holder-manager provider.
   */
  private MembersInjector<BlastFragment> blastFragmentMembersInjector;

  private Provider<RequestManager> provideGlideProvider;

  /**
   * Reads the parent's activityContext() method. Only the text and fake-blast holder managers and
   * the image capture helper use it.
   */
  private Provider<Context> activityContextProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ImageHolderManager> imageHolderManagerProvider;

  private Provider<FakeBlastHolderManager> fakeBlastHolderManagerProvider;

  private Provider<FileHolderManager.MimeTypeNameHelper> mimeTypeNameHelperProvider;

  private Provider<FileHolderManager> fileHolderManagerProvider;

  private Provider<VideoHolderManager> videoHolderManagerProvider;

  private Provider<TextHolderManager> textHolderManagerProvider;

  private Provider<LocationHolderManager> locationHolderManagerProvider;

  private DaggerBlastFragment_Component(Builder builder) {
    // This check runs only when the JVM has assertions enabled. Otherwise a null builder fails on
    // the first builder.component read inside initialize.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so this is the only way for callers to start building a
   * component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wiring order matters here. Each create() call receives the current value of the provider
   * fields it depends on, so a field must be assigned before any line that passes it on, or the
   * dependent factory would receive null. For example, textHolderManagerProvider is created only
   * after activityContextProvider, and blastsPresenterProvider only after all twelve of its
   * inputs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each anonymous Factory like this one copies builder.component into a final field when it is
    // created, which ties the binding to the component given at build time. get() calls the parent
    // method on every request and turns a null result into a NullPointerException rather than
    // passing null on.
    this.activityContextProvider =
        new Factory<Context>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Context get() {
            Context provided = component.activityContext();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.textHolderManagerProvider = TextHolderManager_Factory.create(activityContextProvider);

    this.picassoProvider =
        new Factory<Picasso>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Picasso get() {
            Picasso provided = component.picasso();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The location holder manager takes Picasso from the parent, while the image and video
    // managers below share the Glide RequestManager from the fragment module.
    this.locationHolderManagerProvider = LocationHolderManager_Factory.create(picassoProvider);

    this.provideGlideProvider = FragmentModule_ProvideGlideFactory.create(builder.fragmentModule);

    this.imageHolderManagerProvider = ImageHolderManager_Factory.create(provideGlideProvider);

    this.videoHolderManagerProvider = VideoHolderManager_Factory.create(provideGlideProvider);

    this.contextProvider =
        new Factory<Context>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Context get() {
            Context provided = component.context();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The file holder manager reaches the context only indirectly, through this MIME-type name
    // helper.
    this.mimeTypeNameHelperProvider = FileHolderManager$MimeTypeNameHelper_Factory.create(contextProvider);

    this.fileHolderManagerProvider = FileHolderManager_Factory.create(mimeTypeNameHelperProvider);

    this.fakeBlastHolderManagerProvider = FakeBlastHolderManager_Factory.create(activityContextProvider);

    // The image capture helper uses the activity context, unlike the file helper below, which uses
    // context() plus the content resolver.
    this.imageCaptureHelperProvider = ImageCaptureHelper_Factory.create(activityContextProvider);

    this.contentResolverProvider =
        new Factory<ContentResolver>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public ContentResolver get() {
            ContentResolver provided = component.contentResolver();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.fileHelperProvider = FileHelper_Factory.create(contextProvider, contentResolverProvider);

    this.intentHelperMembersInjector =
        IntentHelper_MembersInjector.create(imageCaptureHelperProvider, fileHelperProvider);

    // The members injector is passed alongside the context provider, so this factory can both
    // construct an IntentHelper and fill its injected fields. That is why the image capture and
    // file helper providers are set just above.
    this.intentHelperProvider = IntentHelper_Factory.create(intentHelperMembersInjector, contextProvider);

    this.networkSchedulerProvider =
        new Factory<Scheduler>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Scheduler get() {
            Scheduler provided = component.networkScheduler();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.uiSchedulerProvider =
        new Factory<Scheduler>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Scheduler get() {
            Scheduler provided = component.uiScheduler();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.superUserPreferencesProvider =
        new Factory<SuperUserPreferences>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public SuperUserPreferences get() {
            SuperUserPreferences provided = component.superUserPreferences();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // builder.blastsModule is never null here or in later module calls, because build() replaces a
    // missing module with a new BlastsModule.
    this.providesInternetConnectionProvider =
        ScopedProvider.create(
            BlastsModule_ProvidesInternetConnectionFactory.create(
                builder.blastsModule, contextProvider));

    this.serverProvider =
        new Factory<Server>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Server get() {
            Server provided = component.server();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.blastsDaoProvider =
        new Factory<BlastsDao>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public BlastsDao get() {
            BlastsDao provided = component.blastsDao();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The contacts database is built from the context and content resolver providers, both
    // assigned earlier.
    this.providesPhoneContactsDatabaseProvider =
        BlastsModule_ProvidesPhoneContactsDatabaseFactory.create(
            builder.blastsModule, contextProvider, contentResolverProvider);

    this.gsonProvider =
        new Factory<Gson>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public Gson get() {
            Gson provided = component.gson();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The cache provider combines the context with the parent's Gson instance, so gsonProvider
    // must be assigned just above.
    this.getCacheProvider =
        BlastsModule_GetCacheProviderFactory.create(
            builder.blastsModule, contextProvider, gsonProvider);

    this.kingschatServiceProvider =
        new Factory<KingschatService>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public KingschatService get() {
            KingschatService provided = component.kingschatService();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.permissionTestProvider =
        new Factory<PermissionTest>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public PermissionTest get() {
            PermissionTest provided = component.permissionTest();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The phone contacts DAO has the longest chain in this method. It consumes the contacts
    // database, both schedulers, the cache provider, the service and the permission test, so this
    // statement must stay after all six are assigned.
    this.providesPhoneContactsDaoProvider =
        BlastsModule_ProvidesPhoneContactsDaoFactory.create(
            builder.blastsModule,
            providesPhoneContactsDatabaseProvider,
            networkSchedulerProvider,
            uiSchedulerProvider,
            getCacheProvider,
            kingschatServiceProvider,
            permissionTestProvider);

    // The recorder and the player follow the same two-step pattern. A concrete Impl factory comes
    // first, then a BlastsModule method exposes it as the BlastsPresenter interface type the
    // presenter asks for.
    this.audioRecorderImplProvider = AudioRecorderImpl_Factory.create(contextProvider);

    this.provideAudioRecorderProvider =
        BlastsModule_ProvideAudioRecorderFactory.create(
            builder.blastsModule, audioRecorderImplProvider);

    // The player needs only the UI scheduler, not a context.
    this.audioPlayerImplProvider = AudioPlayerImpl_Factory.create(uiSchedulerProvider);

    this.audioPlayerProvider =
        BlastsModule_AudioPlayerFactory.create(builder.blastsModule, audioPlayerImplProvider);

    this.networkObservableProvider =
        new Factory<NetworkObservableProvider>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public NetworkObservableProvider get() {
            NetworkObservableProvider provided = component.networkObservableProvider();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.permissionsGrantProvider =
        new Factory<PermissionsGrant>() {
          private final MainActivity.Component component = builder.component;

          @Override
          public PermissionsGrant get() {
            PermissionsGrant provided = component.permissionsGrant();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The arguments are passed positionally. The schedulers, preferences, server, DAO and
    // permission objects come from the parent, while the internet connection, contacts DAO,
    // recorder and player are built in this component.
    this.blastsPresenterProvider =
        BlastsPresenter_Factory.create(
            networkSchedulerProvider,
            uiSchedulerProvider,
            superUserPreferencesProvider,
            providesInternetConnectionProvider,
            serverProvider,
            blastsDaoProvider,
            providesPhoneContactsDaoProvider,
            provideAudioRecorderProvider,
            audioPlayerProvider,
            networkObservableProvider,
            permissionTestProvider,
            permissionsGrantProvider);

    // The first argument injects nothing for the BaseNavigationFragment part of the fragment. The
    // LoadMore, Contact and Voice holder manager factories take no dependencies, so they are
    // created inline here rather than kept in fields.
    this.blastFragmentMembersInjector =
        BlastFragment_MembersInjector.create(
            MembersInjectors.<BaseNavigationFragment>noOp(),
            textHolderManagerProvider,
            locationHolderManagerProvider,
            LoadMoreHolderManager_Factory.create(),
            imageHolderManagerProvider,
            videoHolderManagerProvider,
            ContactHolderManager_Factory.create(),
            fileHolderManagerProvider,
            fakeBlastHolderManagerProvider,
            VoiceHolderManager_Factory.create(),
            intentHelperProvider,
            blastsPresenterProvider,
            superUserPreferencesProvider);
  }

  /**
   * Delegates to the members injector built in initialize. Across repeated calls, the internet
   * connection is the only binding this component caches itself.
   */
  @Override
  public void inject(BlastFragment fragment) {
    blastFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the three inputs. Setters may be called in any order and more than once, and the last
   * value wins.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private BlastsModule blastsModule;

    private MainActivity.Component component;

    private Builder() {}

    /**
     * Validation runs in a fixed order: fragmentModule is checked first, then a missing
     * blastsModule is replaced with a default, then component is checked. So a builder given only
     * component fails with "fragmentModule must be set", while one given fragmentModule and
     * component builds. The default module is stored in the builder, so a second build() reuses
     * it.
     */
    public BlastFragment.Component build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (blastsModule == null) {
        this.blastsModule = new BlastsModule();
      }
      if (component == null) {
        throw new IllegalStateException("component must be set");
      }
      return new DaggerBlastFragment_Component(this);
    }

    /**
     * A null argument is rejected at once, with the parameter name as the message. So build() only
     * sees a null field when the matching setter was never called.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    /**
     * Optional: if this is never called, build() supplies a new BlastsModule.
     */
    public Builder blastsModule(BlastsModule blastsModule) {
      if (blastsModule == null) {
        throw new NullPointerException("blastsModule");
      }
      this.blastsModule = blastsModule;
      return this;
    }

    /**
     * The parent component backs every anonymous Factory binding in initialize, so build() refuses
     * to run without it.
     */
    public Builder component(MainActivity.Component component) {
      if (component == null) {
        throw new NullPointerException("component");
      }
      this.component = component;
      return this;
    }
  }
}
