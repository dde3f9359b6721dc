/*
 * Tracks whether a set of permissions is held and turns grant-button clicks into either a
 * permission request or a jump to the app settings. hasPermissionsObservable rechecks the
 * permissions after each grant result. subscribe pairs each click pushed into grantClickObserver
 * with the latest denied-for-good flag, which is recomputed whenever a permission is denied.
 * Clicks only take effect while the Subscription returned by subscribe is active.
 */
package com.qualarel.garririx;

import com.qualarel.garririx.chat.PermissionsUtils;
import com.qualarel.permissions.ApplicationSettingsOpener;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The part of a screen that cannot work without some permissions: it tells whether they are all
 * held, asks for the missing ones on a click and, once one was denied for good (the system would
 * no longer show the request), opens the application's settings on a click instead.
 */
public class RequiredPermissionsHalfPresenter {

    /**
     * Shared by grantClickObserver, which feeds it, and subscribe, which consumes it; a
     * PublishSubject keeps no history, so clicks sent before subscribe or after unsubscribing are
     * lost.
     */
    @Nonnull
    private final PublishSubject<Object> grantClickSubject = PublishSubject.create();
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final PermissionsGrant permissionsGrant;
    @Nonnull
    private final ApplicationSettingsOpener applicationSettingsOpener;
    @Nonnull
    private final Scheduler uiScheduler;

    @Inject
    public RequiredPermissionsHalfPresenter(@Nonnull PermissionTest permissionTest,
                                            @Nonnull PermissionsGrant permissionsGrant,
                                            @Nonnull ApplicationSettingsOpener applicationSettingsOpener,
                                            @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.permissionTest = permissionTest;
        this.permissionsGrant = permissionsGrant;
        this.applicationSettingsOpener = applicationSettingsOpener;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Whether every given permission is held: at once, then after each answered request.
     */
    @Nonnull
    public Observable<Boolean> hasPermissionsObservable(@Nonnull final Permission... permissions) {
        // Each grant result only triggers a recheck and its value is discarded; startWith(null)
        // makes one check run at subscription, and distinctUntilChanged passes on only changes of
        // the answer.
        return permissionTest.permissionGrantResultObservable()
                .map(Functions1.toObject())
                .startWith((Object) null)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return PermissionsUtils.notSatisfiedPermissions(permissionTest, permissions).isEmpty();
                    }
                })
                .distinctUntilChanged()
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observer<Object> grantClickObserver() {
        return grantClickSubject;
    }

    /**
     * Handles the clicks until unsubscribed.
     */
    @Nonnull
    public Subscription subscribe(@Nonnull final Permission... permissions) {
        // withLatestFrom drops clicks until this stream has emitted, so startWith(false) lets a
        // click before any denial still request the permissions.
        final Observable<Boolean> deniedForGoodObservable = PermissionsUtils
                .applyWhenPermissionWillBeDenied(permissionTest, permissions)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        for (Permission permission : PermissionsUtils.notSatisfiedPermissions(permissionTest, permissions)) {
                            // One still-missing permission for which no rationale would be shown
                            // is enough: with camera and microphone missing, camera rationale true
                            // and microphone false, the flag becomes true.
                            if (!permissionsGrant.shouldShowRequestPermissionRationale(permission)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .startWith(false);
        return grantClickSubject
                .withLatestFrom(deniedForGoodObservable, Functions2.<Boolean>secondParam())
                .observeOn(uiScheduler)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean deniedForGood) {
                        // Missing permissions are read again at click time, since they may have
                        // been granted after the flag was computed; with none missing the click
                        // does nothing.
                        final ImmutableList<Permission> missing = PermissionsUtils.notSatisfiedPermissions(permissionTest, permissions);
                        if (missing.isEmpty()) {
                            return;
                        }
                        // Only the still-missing permissions are requested, so for camera granted
                        // and microphone missing, requestPermission gets just the microphone.
                        if (deniedForGood) {
                            applicationSettingsOpener.openApplicationSettings();
                        } else {
                            permissionsGrant.requestPermission(missing);
                        }
                    }
                });
    }
}
