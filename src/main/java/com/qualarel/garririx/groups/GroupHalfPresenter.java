/*
 * Drives a group avatar editor through RxJava subjects. The view pushes clicks, picked-file
 * observables, cropped-file observables, removals and the server-side URL into the observers, and
 * reads dialog, crop, progress, URL and error streams back. A picked list is reduced to one file
 * and sent out for cropping. A cropped file is uploaded through AmazonDao, and its finished URL
 * (or null on removal) becomes the user's choice. The avatar URL follows avatarFromApiSubject
 * until the user chooses, and loads and uploads share one progress counter.
 */
package com.qualarel.garririx.groups;

import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.PermissionsUtils;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.model.AmazonDao;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GroupHalfPresenter {

    /**
     * Prepended to avatarObservable and compared with == in its switchMap to select
     * avatarFromApiSubject; a fresh Object is never identical to any String the user stream emits.
     */
    public static final Object FAKE_OBJECT = new Object();

    /**
     * Clicks are read only by showAvatarChangeDialog, which pairs each one with the latest avatar
     * URL.
     */
    @Nonnull
    private final PublishSubject<Object> avatarClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Observable<List<FileResult>>> avatarBeforeCropSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Observable<FileResult>> avatarAfterCropSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> removeAvatarSubject = PublishSubject.create();
    /**
     * Starts with null so a subscriber has a value before the server URL arrives; afterwards it
     * replays the latest URL to each new subscriber.
     */
    @Nonnull
    private final BehaviorSubject<String> avatarFromApiSubject = BehaviorSubject.create((String) null);
    /**
     * Capture clicks go through PermissionsUtils.applyForPermission with Permission.CAMERA, and
     * the result is exposed as requestCaptureImageObservable.
     */
    @Nonnull
    private final PublishSubject<Object> clickOnCaptureImageSubject = PublishSubject.create();

    @Nonnull
    private final Observable<Boolean> progressObservable;
    @Nonnull
    private final Observable<Object> hasCameraPermissionObservable;
    @Nonnull
    private final Observable<FileResult> requestCropImageObservable;
    @Nonnull
    private final Observable<String> userChangeAvatarUrlObservable;
    @Nonnull
    private final Observable<String> avatarObservable;
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final Observable<Throwable> showMessageThatGroupAvatarChoosingFailedObservable;

    @Inject
    public GroupHalfPresenter(@UiScheduler @Nonnull final Scheduler uiScheduler,
                              @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                              @Nonnull final AmazonDao amazonDao,
                              @Nonnull final PermissionTest permissionTest,
                              @Nonnull final PermissionsGrant permissionsGrant) {

        this.permissionTest = permissionTest;

        // countProgress pushes +1 on each subscription and -1 on each unsubscription here, and
        // ProgressHelper sums them. For example, a pick load and an upload running together give
        // 2; when one ends the sum is 1, and progress stays true.
        final PublishSubject<Integer> progressCounter = PublishSubject.create();
        progressObservable = progressCounter.compose(ProgressHelper.progressObservable(uiScheduler));

        hasCameraPermissionObservable = PermissionsUtils.applyForPermission(permissionTest,
                permissionsGrant, clickOnCaptureImageSubject, Permission.CAMERA);

        // flatMap lets several picks run at once, each subscribed on the network scheduler.
        // publish().refCount() shares one upstream subscription between requestCropImageObservable
        // and the error merge, so a pick isn't loaded twice.
        final Observable<ResponseOrError<FileResult>> avatarBeforeCropObservable = avatarBeforeCropSubject
                .flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable.subscribeOn(networkScheduler)
                                .compose(ProgressHelper.<List<FileResult>>countProgress(progressCounter))
                                .map(new Func1<List<FileResult>, FileResult>() {
                                    @Override
                                    public FileResult call(List<FileResult> fileResults) {
                                        // An empty or multi-file list throws IllegalStateException
                                        // inside the inner chain, ahead of the ResponseOrError
                                        // wrapping, so the pick fails instead of quietly taking
                                        // the first file.
                                        Preconditions.checkState(fileResults.size() == 1, "User need to specify only one file");
                                        return fileResults.get(0);
                                    }
                                })
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        requestCropImageObservable = avatarBeforeCropObservable
                .compose(ResponseOrError.<FileResult>onlySuccess());

        // Cropped files skip the single-file check but get the same scheduling, progress counting
        // and sharing; this stream feeds both the upload and the error merge.
        final Observable<ResponseOrError<FileResult>> avatarAfterCropObservable = avatarAfterCropSubject
                .flatMap(new Func1<Observable<FileResult>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<FileResult> avatarFile) {
                        return avatarFile.subscribeOn(networkScheduler)
                                .compose(ProgressHelper.<FileResult>countProgress(progressCounter))
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        // Only successful crops are uploaded, and the request body takes its media type from the
        // file's MIME string.
        final Observable<ResponseOrError<String>> avatarUrlResponseOrErrorObservable = avatarAfterCropObservable
                .compose(ResponseOrError.<FileResult>onlySuccess())
                .flatMap(new Func1<FileResult, Observable<ResponseOrError<String>>>() {

                    @Override
                    public Observable<ResponseOrError<String>> call(FileResult fileResult) {
                        final RequestBody body = RequestBody.create(MediaType.parse(fileResult.mimeType()), fileResult.file());
                        return amazonDao.upload(body)
                                .flatMap(new Func1<AmazonDao.UploadResult, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(AmazonDao.UploadResult uploadResult) {
                                        // Intermediate upload results produce no item; only an
                                        // UploadResultFinished yields a URL.
                                        if (uploadResult instanceof AmazonDao.UploadResultFinished) {
                                            return Observable.just(((AmazonDao.UploadResultFinished)uploadResult).url());
                                        }
                                        return Observable.empty();
                                    }
                                })
                                .compose(ProgressHelper.<String>countProgress(progressCounter))
                                .compose(ResponseOrError.<String>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        // Successful upload URLs are merged with removals, each removal becoming null, so a null
        // item means the user cleared the avatar.
        userChangeAvatarUrlObservable = Observable.merge(avatarUrlResponseOrErrorObservable
                .compose(ResponseOrError.<String>onlySuccess()), removeAvatarSubject.map(Functions1.<String>returnJust(null)))
                .compose(ObservableExtensions.<String>behaviorRefCount());

        // The URLs are widened to Object so the token can be prepended. Until the user chooses,
        // switchMap follows avatarFromApiSubject; each user choice replaces that subscription with
        // the chosen URL. Example: the API sends a, then b; the user uploads c; a later API value
        // d is ignored.
        avatarObservable = userChangeAvatarUrlObservable
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        return s;
                    }
                })
                .startWith(FAKE_OBJECT)
                .switchMap(new Func1<Object, Observable<String>>() {
                    @Override
                    public Observable<String> call(Object o) {
                        return o == FAKE_OBJECT
                                ? avatarFromApiSubject
                                : Observable.just((String) o);
                    }
                });

        // Errors from picking, cropping and uploading land in one stream, so the view shows one
        // failure message.
        showMessageThatGroupAvatarChoosingFailedObservable = Observable.merge(avatarBeforeCropObservable
                .compose(ResponseOrError.<FileResult>onlyError()), avatarAfterCropObservable
                .compose(ResponseOrError.<FileResult>onlyError()), avatarUrlResponseOrErrorObservable
                .compose(ResponseOrError.<String>onlyError()));

    }

    @Nonnull
    public Observer<Object> removeAvatarObserver() {
        return removeAvatarSubject;
    }

    @Nonnull
    public Observer<String> avatarFromApiObserver() {
        return avatarFromApiSubject;
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> avatarBeforeCropObserver() {
        // Picks pushed while no one subscribes to the crop or error streams are lost, since a
        // PublishSubject keeps no backlog.
        return avatarBeforeCropSubject;
    }

    @Nonnull
    public Observer<Observable<FileResult>> avatarAfterCropObserver() {
        return avatarAfterCropSubject;
    }

    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return avatarClickSubject;
    }

    @Nonnull
    public Observable<File> requestCropImageObservable() {
        // Each call builds a new mapped view over the shared stream, extracting only the File.
        return requestCropImageObservable
                .map(new Func1<FileResult, File>() {
                    @Override
                    public File call(FileResult fileResult) {
                        return fileResult.file();
                    }
                });
    }

    /**
     * Show this message when user clicked on avatar and have no camera permission to able to
     * change avatar.
     */
    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.CAMERA);
    }

    /**
     * This observable shows that should show dialog that user can change avatar
     */
    @Nonnull
    public Observable<Boolean> showAvatarChangeDialog() {
        // Each click is paired with the latest URL (secondParam keeps it) and mapped through
        // Functions1.neg of isNullOrEmpty. Because avatarObservable replays the subject's current
        // value on subscription, each click has a URL to pair with.
        return avatarClickSubject.withLatestFrom(avatarObservable, Functions2.secondParam())
                .map(Functions1.neg(Functions1.isNullOrEmpty()));
    }

    /**
     * This observable shows that should show progress at avatar
     */
    @Nonnull
    public Observable<Boolean> avatarProgressObservable() {
        return progressObservable;
    }

    /**
     * Observable that emits new avatar url.
     * It emits all changes from api and values set in observers
     */
    @Nonnull
    public Observable<String> avatarUrlObservable() {
        return avatarObservable;
    }

    /**
     * Observable that emits avatar url set by user.
     * Subscribing this will cause start request to amazon with image
     */
    @Nonnull
    public Observable<String> userChangeAvatarUrlObservable() {
        return userChangeAvatarUrlObservable;
    }

    @Nonnull
    public Observable<Throwable> showMessageThatGroupAvatarChoosingFailedObservable() {
        return showMessageThatGroupAvatarChoosingFailedObservable;
    }

    @Nonnull
    public Observer<Object> clickOnCaptureImageObserver() {
        return clickOnCaptureImageSubject;
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return hasCameraPermissionObservable;
    }
}
