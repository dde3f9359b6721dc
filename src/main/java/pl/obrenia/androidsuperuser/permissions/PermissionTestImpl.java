/*
 * Checks current permission grants against the application context and publishes grant results.
 * The results stream is one static PublishSubject shared by all instances. PermissionsGrantImpl
 * pushes into it through the package-level observer. Subscribers to the observable see only the
 * lists emitted after they subscribed.
 */
package pl.obrenia.androidsuperuser.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

@Singleton
public class PermissionTestImpl implements PermissionTest {

    @Nonnull
    final private Context context;
    @Nonnull
    private final static PublishSubject<List<PermissionGrantResult>> permissionGrantResultSubject = PublishSubject
            .create();

    @Inject
    public PermissionTestImpl(@Nonnull @ForApplication Context context) {
        this.context = context;
    }


    @Override
    public boolean checkHasPermission(@Nonnull Permission permission) {
        // Converts through PermissionConverter, which throws for a Permission missing from its
        // map.
        return ContextCompat.checkSelfPermission(context,
                PermissionConverter.permission(permission)) == PackageManager.PERMISSION_GRANTED;
    }

    @Nonnull
    @Override
    public Observable<List<PermissionGrantResult>> permissionGrantResultObservable() {
        return permissionGrantResultSubject;
    }

    @Nonnull
    static Observer<List<PermissionGrantResult>> permissionGrantResultObserver() {
        return permissionGrantResultSubject;
    }
}
