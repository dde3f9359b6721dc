/*
 * Checks two things every BaseActivity subclass gets, using ScreenActivity, which builds its
 * component from BaseActivityComponentDelegate and keeps it for the test. A permission result fed
 * to onRequestPermissionsResult is read back from the component's PermissionTest. A PublishSubject
 * bound to the activity's lifecycle stops delivering and loses its subscriber once the activity is
 * destroyed.
 */
package pl.obrenia.androidsuperuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.dagger.BaseActivityComponentDelegate;

import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

/**
 * What every screen gets from BaseActivity: its component, permission results, lifecycle binding.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The tests read component right after create(), so inject has run by then; it returns the
     * same object it stores.
     */
    public static class ScreenActivity extends BaseActivity {
        BaseActivityComponent component;

        @Nonnull
        @Override
        public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                            @Nonnull ActivityModule activityModule) {
            component = new BaseActivityComponentDelegate(applicationComponent, activityModule) {
            };
            return component;
        }
    }

    @Test
    public void permissionResultsReachThePermissionTest() {
        final ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).create().get();
        final TestSubscriber<List<PermissionTest.PermissionGrantResult>> results = new TestSubscriber<>();
        // The subscription is made before the result is delivered, so the one recorded item is the
        // result passed below.
        activity.component.permissionTest().permissionGrantResultObservable().subscribe(results);

        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        results.assertValueCount(1);
        // The item is a list with an entry per requested permission; CAMERA with
        // PERMISSION_GRANTED maps to Permission.CAMERA and GRANTED.
        final PermissionTest.PermissionGrantResult result = results.getOnNextEvents().get(0).get(0);
        assertEquals(Permission.CAMERA, result.permission());
        assertEquals(PermissionTest.PermissionGrantStatus.GRANTED, result.status());
    }

    @Test
    public void boundStreamsEndWhenTheScreenIsDestroyed() {
        final ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).create().start().resume();
        final PublishSubject<String> source = PublishSubject.create();
        final TestSubscriber<String> subscriber = new TestSubscriber<>();
        source.compose(controller.get().<String>lifecycleMainObservable().<String>bindLifecycle()).subscribe(subscriber);

        source.onNext("shown");
        controller.pause().stop().destroy();
        source.onNext("after destroy");

        subscriber.assertValue("shown");
        // No observers left on the source shows the binding unsubscribed upstream, not merely
        // stopped forwarding.
        assertTrue(!source.hasObservers());
    }
}
