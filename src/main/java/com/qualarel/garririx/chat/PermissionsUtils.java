/*
 * Ties runtime permission checks and requests to Rx streams through PermissionTest, which checks a
 * permission and emits batches of grant results, and PermissionsGrant, which asks for permissions.
 * applyForPermission is the main path: each click checks the permissions, asks for any missing
 * ones, and emits when all are held, either at once or after the next batch of grant results
 * through applyWhenPermissionWillBeGranted. notSatisfiedPermissions and
 * applyWhenPermissionWillBeDenied are standalone checks over the same types.
 */
package com.qualarel.garririx.chat;

import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.qualarel.permissions.PermissionTest.PermissionGrantStatus.DENIED;
import static com.qualarel.rx.functions.Functions1.isFalse;
import static com.qualarel.rx.functions.Functions1.isTrue;
import static com.qualarel.rx.functions.Functions1.returnJust;
import static com.qualarel.rx.functions.Functions1.toObject;
import static com.google.common.base.Preconditions.checkArgument;

public class PermissionsUtils {

    /**
     * Returns the permissions the check reports as missing, in argument order and with duplicates
     * kept; no arguments give an empty list.
     */
    public static @Nonnull
    ImmutableList<Permission> notSatisfiedPermissions(@Nonnull PermissionTest permissionTest,
                                                      @Nonnull Permission... permissions) {
        final ImmutableList.Builder<Permission> builder = ImmutableList.builder();
        for (Permission permission : permissions) {
            if (!permissionTest.checkHasPermission(permission)) {
                builder.add(permission);
            }
        }
        return builder.build();
    }

    public static @Nonnull
    Observable<Object> applyWhenPermissionWillBeDenied(@Nonnull final PermissionTest permissionTest,
                                                       @Nonnull final Permission... permissions) {
        return permissionTest.permissionGrantResultObservable()
                .flatMap(new Func1<List<PermissionTest.PermissionGrantResult>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<PermissionTest.PermissionGrantResult> permissionGrantResults) {
                        // Emits once if any of the given permissions was denied in this result batch
                        return Observable.from(permissionGrantResults)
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
                                        return permissionGrantResult.status().equals(DENIED);
                                    }
                                })
                                .map(returnJust(true))
                                .firstOrDefault(false)
                                .filter(isTrue());
                    }
                });
    }

    public static @Nonnull
    Observable<Object> applyForPermission(@Nonnull final PermissionTest permissionTest,
                                          @Nonnull final PermissionsGrant permissionsGrant,
                                          @Nonnull Observable<Object> clickObservable,
                                          @Nonnull final Permission... permissions) {
        // At least one permission is required; checkArgument throws IllegalArgumentException
        // otherwise.
        checkArgument(permissions.length > 0);
        // Per click, emits false as soon as one permission is missing and true only if all are
        // held. Example: camera held and microphone missing map to true, false; the false passes
        // the filter and firstOrDefault emits it. publish().refCount() shares this per-click check
        // between the request subscription below and the returned stream, so one click is checked
        // once for both.
        final Observable<Boolean> hasPermissions = clickObservable
                .flatMap(new Func1<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Object o) {
                        return Observable.from(permissions)
                                .map(new Func1<Permission, Boolean>() {
                                    @Override
                                    public Boolean call(Permission permission) {
                                        return permissionTest.checkHasPermission(permission);
                                    }
                                })
                                .filter(isFalse())
                                .firstOrDefault(true);
                    }
                })
                .publish()
                .refCount();
        // Made as soon as this method runs, before anyone subscribes to the result; it asks for
        // every listed permission, granted or not, whenever a click finds one missing, and stays
        // active until the returned stream is unsubscribed.
        final Subscription requestSubscription = hasPermissions
                .filter(isFalse())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        permissionsGrant.requestPermission(Arrays.asList(permissions));
                    }
                });
        return hasPermissions
                .flatMap(new Func1<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> call(Boolean hasPermission) {
                        // Held permissions give an immediate null item; otherwise the stream waits
                        // for the next grant-result batch.
                        return hasPermission
                                ? Observable.just(null)
                                : applyWhenPermissionWillBeGranted(permissionTest, permissions);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        requestSubscription.unsubscribe();
                    }
                });
    }

    private static @Nonnull
    Observable<Object> applyWhenPermissionWillBeGranted(@Nonnull final PermissionTest permissionTest,
                                                        final @Nonnull Permission... permissions) {
        checkArgument(permissions.length > 0);
        // Waits for only the first grant-result batch after subscription and ignores its contents,
        // then re-checks every permission directly: one item if all are now held, none if any is
        // still missing, and an error from first if the result stream completes without a batch.
        return permissionTest.permissionGrantResultObservable()
                .first()
                .flatMap(new Func1<List<PermissionTest.PermissionGrantResult>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<PermissionTest.PermissionGrantResult> permissionGrantResults) {
                        return Observable.from(permissions)
                                .map(new Func1<Permission, Boolean>() {
                                    @Override
                                    public Boolean call(Permission permission) {
                                        return permissionTest.checkHasPermission(permission);
                                    }
                                })
                                .filter(isFalse())
                                .firstOrDefault(true)
                                .filter(isTrue())
                                .map(toObject());
                    }
                });
    }
}
