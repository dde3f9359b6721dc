/*
 * Each screen subclass supplies inject, which builds its component from the application component
 * and an ActivityModule for this activity; the result is kept for the screen's lifetime and serves
 * permission results. Lifecycle events go into one BehaviorSubject from the overridden callbacks.
 */
package pl.obrenia.androidsuperuser;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.garririx.api.Server;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.presenter.MyselfAsOwnerFactory;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.gson.Gson;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.dagger.KcBaseComponent;
import pl.obrenia.androidsuperuser.dagger.KcDaoComponent;
import pl.obrenia.androidsuperuser.dagger.PresentersComponent;
import pl.obrenia.androidsuperuser.dagger.RobotoBold;
import pl.obrenia.androidsuperuser.dagger.RobotoLight;
import pl.obrenia.androidsuperuser.dagger.RobotoMedium;
import pl.obrenia.androidsuperuser.dagger.RobotoRegular;
import pl.obrenia.androidsuperuser.dagger.SuperUserDaoComponent;
import pl.obrenia.androidsuperuser.permissions.PermissionsGrantImpl;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.subjects.BehaviorSubject;

/**
 * Base of every screen: builds the screen's component from the application's one before anything
 * else runs (restored fragments reach it in super.onCreate), publishes the lifecycle for
 * lifecycleMainObservable() and hands permission results to the screen's PermissionsGrant.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to a new subscriber, so an observable made after
     * onResume still starts from RESUME.
     */
    @Nonnull
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Null until onCreate runs; onRequestPermissionsResult reads it, so it relies on onCreate
     * having run first.
     */
    private BaseActivityComponent activityComponent;

    @Nonnull
    public abstract BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                                 @Nonnull ActivityModule activityModule);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each onCreate, including one after a configuration change, builds a fresh component for
        // the new activity instance.
        activityComponent = inject(MainApplication.get(this).getApplicationComponent(), new ActivityModule(this));
        super.onCreate(savedInstanceState);
        // Creation, start and resume are published after super returns, while pause, stop and
        // destroy are published before super runs, so subscribers tied to an ending event stop
        // while the activity is still in its earlier state.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {
        // super is called first, so the framework's own handling happens before the screen's
        // PermissionsGrant sees the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final PermissionsGrant permissionsGrant = activityComponent.permissionsGrant();
        // Only the PermissionsGrantImpl binding receives results; any other PermissionsGrant the
        // component returns gets none.
        if (permissionsGrant instanceof PermissionsGrantImpl) {
            ((PermissionsGrantImpl) permissionsGrant).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Nonnull
    public LifecycleMainObservable lifecycleMainObservable() {
        // Each call wraps the same subject in a new LifecycleMainObservable, so all wrappers see
        // the same events.
        return new LifecycleMainObservable(new LifecycleMainObservable.LifecycleProviderActivity(lifecycleSubject));
    }

    /**
     * What every screen's component gives the components of its fragments.
     */
    public interface BaseActivityComponent extends KcDaoComponent, KcBaseComponent, SuperUserDaoComponent, PresentersComponent {
        /**
         * The ForActivity and ForApplication qualifiers tell apart two bindings of the same type,
         * the activity's context or resources and the application's.
         */
        @ForActivity
        Context activityContext();

        @ForApplication
        Context context();

        Resources resources();

        @ForApplication
        Resources applicationResources();

        LayoutInflater layoutInflater();

        PermissionsGrant permissionsGrant();

        /**
         * The four Roboto qualifiers tell apart four Typeface bindings.
         */
        @RobotoLight
        Typeface robotoLight();

        @RobotoRegular
        Typeface robotoRegular();

        @RobotoMedium
        Typeface robotoMedium();

        @RobotoBold
        Typeface robotoBold();

        InputMethodManager inputMethodManager();

        ContentResolver contentResolver();

        Picasso picasso();

        Gson gson();

        Server server();

        KingschatService kingschatService();

        SuperUserPreferences superUserPreferences();

        KCPreferences kcPreferences();

        ApiService apiService();

        PermissionTest permissionTest();

        UsersAndContactsDao usersAndContactDao();

        FileUploadTaskManager.BitmapManager providesBitmapManager();

        MyselfAsOwnerFactory myselfAsOwnerFactory();

        /**
         * The Named qualifier selects which File binding this is; the string must match the one
         * used where the File is bound.
         */
        @Named("internalFolder")
        File internalFolder();
    }
}
