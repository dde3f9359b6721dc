/*
 * Builds and holds the application's single dependency-injection component when the process
 * starts. onCreate reads the server once, wraps it in a ServerComponent and combines it with
 * ApplicationModule and the listed modules. The result is kept in a field that screens reach
 * through get(context).getApplicationComponent(). ApplicationModule binds the application as the
 * @ForApplication Context, builds a KeyValueSnappy store from it and exposes that same store as
 * KeyValue.
 */
package pl.obrenia.androidsuperuser;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;

import com.garririx.api.RetrofitModule;
import com.garririx.api.Server;
import com.garririx.api.ServerComponent;
import com.garririx.api.retrofit.AmazonService;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;
import com.garririx.model.AmazonDao;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.gson.Gson;
import com.qualarel.garririx.api.BaseSuperUserService;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;
import com.qualarel.permissions.PermissionTest;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Named;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.AvatarsService;
import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.content.AppPreferences;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.BaseModule;
import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.dagger.KcBaseComponent;
import pl.obrenia.androidsuperuser.dagger.KcBaseModule;
import pl.obrenia.androidsuperuser.dagger.KcDaoComponent;
import pl.obrenia.androidsuperuser.dagger.PresentersComponent;
import pl.obrenia.androidsuperuser.dagger.SuperUserDaoComponent;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsRpcService;

/**
 * Builds the application's object graph once, over the server the settings name (see
 * {@link Server#fromSettings()}); every screen is injected from it.
 */
public class MainApplication extends Application {

    /**
     * Null until onCreate assigns it; no other line writes it.
     */
    private ApplicationComponent applicationComponent;

    @Nonnull
    public static MainApplication get(@Nonnull Context context) {
        // Works from any Context because it goes through getApplicationContext; the cast throws
        // ClassCastException if the process's application object is not a MainApplication.
        return (MainApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once here and captured by the anonymous ServerComponent below, so every binding
        // that needs the server gets this one instance for the component's lifetime.
        final Server server = Server.fromSettings();
        applicationComponent = DaggerMainApplication_ApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .serverComponent(new ServerComponent() {
                    @Override
                    public Server server() {
                        return server;
                    }
                })
                .build();
        // Runs member injection on the application itself, after build, when every binding is
        // available.
        applicationComponent.inject(this);
    }

    @Nonnull
    public ApplicationComponent getApplicationComponent() {
        // Only meaningful after onCreate, which is where the field gets assigned.
        return applicationComponent;
    }

    @Singleton
    @dagger.Component(
            modules = {
                    ApplicationModule.class,
                    BaseModule.class,
                    KcBaseModule.class,
                    RetrofitModule.class,
            },
            dependencies = ServerComponent.class
    )
    public interface ApplicationComponent extends KcDaoComponent, KcBaseComponent, SuperUserDaoComponent, PresentersComponent {
        void inject(MainApplication mainApplication);

        Picasso picasso();

        @ForApplication
        Context context();

        @ForApplication
        Resources applicationResources();

        AppPreferences appPreferences();

        KCPreferences kcPreferences();

        AmazonDao amazonDao();

        SuperUserPreferences superUserPreferences();

        ApiService apiService();

        BlastsRpcService blastsRpcService();

        TransactionService transactionService();

        BaseSuperUserService baseSuperUserService();

        PermissionTest permissionTest();

        KingschatService kingschatService();

        AmazonService amazonService();

        AvatarsService avatarsService();

        Server server();

        Gson gson();

        ContentResolver contentResolver();

        UsersAndContactsDao usersAndContactDao();

        Handler handler();

        MyselfAsOwnerFactory myselfAsOwnerFactory();

        TimelineDao.AmazonHelper amazonHelper();

        TimelineGalleryPresenter.GalleryScanner galleryScanner();

        TimelineGalleryPresenter.FileObservableProvider fileObservableProvider();

        TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper();

        PackageManager packageManager();

        FileUploadTaskManager.BitmapManager providesBitmapManager();

        @Named("internalFolder")
        File internalFolder();

        // Yields the same object as the KeyValueSnappy binding, because provideKeyValue returns
        // its argument unchanged.
        KeyValue keyValue();
    }

    /**
     * Supplies the bindings tied to the Application instance it was constructed with.
     */
    @dagger.Module
    public static class ApplicationModule {
        @Nonnull
        private final MainApplication application;

        public ApplicationModule(@Nonnull MainApplication application) {
            this.application = application;
        }

        @Provides
        @Singleton
        @ForApplication
        Context provideApplicationContext() {
            // The Application itself is a Context that lives as long as the process, which is why
            // it serves as the @ForApplication binding.
            return application;
        }

        @Provides
        @Singleton
        KeyValueSnappy provideKeyValueSnappy(@ForApplication Context context) {
            // Takes the @ForApplication Context, so the store holds the application rather than
            // any single screen.
            return new KeyValueSnappy(context, "superuser");
        }

        @Provides
        @Singleton
        KeyValue provideKeyValue(KeyValueSnappy keyValueSnappy) {
            // Exposes the store under its KeyValue interface. Both bindings are @Singleton over
            // the same argument, so they resolve to one object.
            return keyValueSnappy;
        }
    }
}
