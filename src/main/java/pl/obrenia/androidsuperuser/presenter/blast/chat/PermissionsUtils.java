/*
 * Turns permission checks into RxJava streams for the chat screens. notSatisfiedPermissions
 * filters a permission list synchronously through PermissionTest.checkHasPermission.
 * applyForPermission reacts to each apply event by checking every permission and asks
 * PermissionsGrant for the whole set when any is missing. It then releases the event either at
 * once or after the next grant results arrive, via the private applyWhenPermissionWillBeGranted.
 * applyWhenPermissionWillBeDenied listens to the same grant results stream and fires when one of
 * the watched permissions comes back denied.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.functions.Functions1;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class PermissionsUtils {

    /**
     * Return set of permissions that are not satisfied
     */
    @Nonnull
    public static ImmutableList<Permission> notSatisfiedPermissions(@Nonnull PermissionTest permissionTest,
                                                             @Nonnull Permission ...permissions) {
        // Input order is kept, and a permission passed twice is added twice, since each element is
        // tested on its own; an empty varargs array gives an empty list.
        ImmutableList.Builder<Permission> builder = ImmutableList.builder();
        for (Permission permission : permissions) {
            if (!permissionTest.checkHasPermission(permission)) {
                builder.add(permission);
            }
        }
        return builder.build();
    }

    /**
     * Subscribe observer when any permission will be denied
     * @param permissionTest observable to check states
     * @param permissions list of permissions to check
     * @return observable that emit value when any permission will be denied
     */
    @Nonnull
    public static Observable<Object> applyWhenPermissionWillBeDenied(
            @Nonnull PermissionTest permissionTest,
            @Nonnull final Permission ...permissions) {
        return permissionTest
                .permissionGrantResultObservable()
                .flatMap(new Func1<List<PermissionTest.PermissionGrantResult>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<PermissionTest.PermissionGrantResult> permissionGrantResults) {
                        // Each emitted list is handled on its own: the first filter keeps only
                        // results for the watched permissions, and the second keeps only DENIED
                        // ones. firstOrDefault(false) then collapses them to one flag, and the
                        // isTrue filter drops false, so each list yields at most one item.
                        // Example: watching A, a list with A DENIED and B DENIED emits once; a
                        // list with only B DENIED emits nothing.
                        return Observable
                                .from(permissionGrantResults)
                                .filter(new Func1<PermissionTest.PermissionGrantResult, Boolean>() {
                                    @Override
                                    public Boolean call(PermissionTest.PermissionGrantResult permissionGrantResult) {
                                        for (Permission permission : permissions) {
                                            if (permissionGrantResult.permission().equals(permission)) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .filter(new Func1<PermissionTest.PermissionGrantResult, Boolean>() {
                                    @Override
                                    public Boolean call(PermissionTest.PermissionGrantResult permissionGrantResult) {
                                        return permissionGrantResult.status().equals(PermissionTest.PermissionGrantStatus.DENIED);
                                    }
                                })
                                .map(Functions1.returnJust(true))
                                .firstOrDefault(false)
                                .filter(Functions1.isTrue());
                    }
                });
    }

    /**
     * Apply observable when all granted, if not send request, and retrieve result
     * @param permissionTest observable to check states
     * @param permissionsGrant callback when we do not have permissions
     * @param apply click event
     * @param permissions list of perrmissions to get
     * @return observable that when we are ready to click
     */
    @Nonnull
    public static Observable<Object> applyForPermission(
            @Nonnull final PermissionTest permissionTest,
            @Nonnull final PermissionsGrant permissionsGrant,
            @Nonnull Observable<Object> apply,
            @Nonnull final Permission... permissions) {

        // An empty permission set is rejected with IllegalArgumentException before any stream is
        // built.
        Preconditions.checkArgument(permissions.length > 0);

        // For every apply event the permissions are checked in order. The first missing one ends
        // the check with false; if none is missing, firstOrDefault yields true.
        // publish().refCount() shares one subscription to apply between the request branch and the
        // returned stream, so each event is checked once for both.
        final Observable<Boolean> hasPermissions = apply
                .flatMap(new Func1<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Object o) {
                        return Observable
                                .from(permissions)
                                .map(new Func1<Permission, Boolean>() {
                                    @Override
                                    public Boolean call(Permission permission) {
                                        return permissionTest.checkHasPermission(
                                                permission);
                                    }
                                })
                                .filter(Functions1.isFalse())
                                .firstOrDefault(true);
                    }
                })
                .publish()
                .refCount();

        // This subscription is made as soon as the method runs, so the shared stream connects to
        // apply at that moment, not when the caller subscribes. Events emitted before the caller
        // subscribes still trigger a permission request but do not reach the caller.
        final Subscription requestSubscription = hasPermissions
                .filter(Functions1.isFalse())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The whole requested set is passed, including permissions that are
                        // already granted.
                        permissionsGrant.requestPermission(Arrays.asList(permissions));
                    }
                });

        // Unsubscribing from the returned stream also ends the request subscription. This lets
        // refCount drop to zero and release apply.
        return hasPermissions
                .flatMap(new Func1<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> call(Boolean hasPermission) {
                        // Observable.just(null) emits one null item at once. Otherwise the event
                        // waits for the next grant results list and then emits only if every
                        // permission is granted by then.
                        return hasPermission ?
                                Observable.just(null) :
                                applyWhenPermissionWillBeGranted(permissionTest, permissions);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        requestSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Subcribe when we get all permissions
     * @param permissionTest observable to check states of permissions
     * @param permissions list of permissions
     * @return observable that when all permissions are granted
     */
    @Nonnull
    private static Observable<Object> applyWhenPermissionWillBeGranted(
            @Nonnull final PermissionTest permissionTest,
            @Nonnull final Permission... permissions) {

        Preconditions.checkArgument(permissions.length > 0);

        // Only the first grant results list is taken, and its contents are not read. It serves as
        // a signal, after which every permission is checked again through checkHasPermission.
        // Example: with A granted and B missing, the checks give true, false; the isFalse filter
        // keeps false, firstOrDefault yields false and the isTrue filter drops it, so the stream
        // completes without emitting.
        return permissionTest
                .permissionGrantResultObservable()
                .first()
                .flatMap(new Func1<List<PermissionTest.PermissionGrantResult>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<PermissionTest.PermissionGrantResult> permissionGrantResults) {
                        return Observable
                                .from(permissions)
                                .map(new Func1<Permission, Boolean>() {
                                    @Override
                                    public Boolean call(Permission permission) {
                                        return permissionTest.checkHasPermission(
                                                permission);
                                    }
                                })
                                .filter(Functions1.isFalse())
                                .firstOrDefault(true)
                                .filter(Functions1.isTrue())
                                .map(Functions1.<Boolean>toObject());
                    }
                });
    }
}
