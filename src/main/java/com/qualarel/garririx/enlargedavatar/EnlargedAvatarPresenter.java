/*
 * Turns save-to-gallery taps into a download of the avatar image into the gallery, gated by the
 * write-storage permission. Taps enter through the subject returned by saveToGalleryObserver, pass
 * PermissionsUtils.applyForPermission, become the avatar URL, and start a download on the network
 * scheduler. Results are delivered on the UI scheduler as ResponseOrError items, split by the
 * success and error getters. Observers should subscribe before pushing taps, because a
 * PublishSubject drops items that arrive with no subscriber.
 */
package com.qualarel.garririx.enlargedavatar;

import com.qualarel.files.FilesManager;
import com.qualarel.garririx.chat.PermissionsUtils;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class EnlargedAvatarPresenter {

    @Nonnull
    private final Observable<ResponseOrError<Object>> fileSavedToGalleryObservable;
    @Nonnull
    private final PermissionTest permissionTest;
    /**
     * Entry point for user actions; only the Observer side is exposed, through
     * saveToGalleryObserver.
     */
    @Nonnull
    private final PublishSubject<Object> saveToGalleryActionSubject = PublishSubject.create();

    @Inject
    public EnlargedAvatarPresenter(@Nonnull @Named("avatarUrl") final String avatarUrl,
                                   @UiScheduler @Nonnull final Scheduler uiScheduler,
                                   @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                   @Nonnull PermissionTest permissionTest,
                                   @Nonnull final FilesManager filesManager,
                                   @Nonnull PermissionsGrant permissionsGrant) {
        this.permissionTest = permissionTest;

        // Every event that gets through the permission step is replaced by the fixed avatarUrl;
        // since that value never changes, the null filter either passes every event or none.
        fileSavedToGalleryObservable = PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, saveToGalleryActionSubject, Permission.WRITE_EXTERNAL_STORAGE)
                .map(Functions1.returnJust(avatarUrl))
                .filter(Functions1.isNotNull())
                .flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(String url) {
                        // Each download's outcome is wrapped as a ResponseOrError so the two
                        // public getters can split success from error.
                        return filesManager.downloadFileAndAddToGallery(url)
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();
    }

    @Nonnull
    public Observable<Object> showMessageThatSaveToGalleryNeedWriteSotragePermission() {
        // Separate stream, built from permissionTest alone, that emits when the write-storage
        // permission is denied, so the view can show its explanation.
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Nonnull
    public Observable<Object> fileSavedToGalleryObservable() {
        // Keeps only successful downloads from the shared stream.
        return fileSavedToGalleryObservable.compose(ResponseOrError.<Object>onlySuccess());
    }

    @Nonnull
    public Observable<Throwable> showErrorDownloadingFileSnackbarObservable() {
        // Keeps only failed downloads, exposing their Throwable.
        return fileSavedToGalleryObservable.compose(ResponseOrError.onlyError());
    }

    @Nonnull
    public Observer<Object> saveToGalleryObserver() {
        return saveToGalleryActionSubject;
    }
}
