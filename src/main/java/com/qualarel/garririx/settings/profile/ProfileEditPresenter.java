/*
 * Drives a profile-editing screen with RxJava subjects: the view pushes clicks, field edits,
 * picked and cropped avatar files and profile updates into observers, and reads display values,
 * dialogs, progress and navigation signals from observables. The constructor only builds the
 * avatar pipeline, which takes one picked file, asks for a crop, uploads the cropped file or
 * removes the avatar, updates the stored user and then queues a timeline post for a new image.
 * Nothing flows until subscribe() is called, and its Subscription wires the progress counter,
 * form-change detection, profile updates and navigation. Stored user data from
 * CurrentUserDao.userDataObservable() is compared with the latest form values to decide between
 * closing the screen and asking for confirmation.
 */
package com.qualarel.garririx.settings.profile;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.PermissionsUtils;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;
import com.qualarel.garririx.groups.ProgressHelper;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.login.AvatarUploadHelper;
import com.garririx.api.model.CurrentUserType;
import com.garririx.api.retrofit.model.LocalPostRequest;
import com.garririx.api.retrofit.model.PostRequest;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.AmazonDao;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * All state lives in the subjects below, and the accessor methods hand out these same instances,
 * so every caller of an observer pushes into the one shared stream.
 */
public class ProfileEditPresenter {

    /**
     * Profile updates pushed by the view; subscribe() runs each through
     * currentUserDao.updateUserObservable and forwards the outcome into updateResult.
     */
    @Nonnull
    private final PublishSubject<CurrentUserDao.Update> updateProfileSubject = PublishSubject.create();
    /**
     * Outcome of each profile update; only its errors leave the presenter, through
     * updateErrorObservable.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<CurrentUserType>> updateResult = PublishSubject.create();
    @Nonnull
    private final CurrentUserDao currentUserDao;
    /**
     * Starts false so late subscribers get a value at once; set true when an update stream is
     * subscribed and false when it is unsubscribed, and every later false is also fed back as a
     * navigation click.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> progressVisibleSubject = BehaviorSubject.create(false);
    /**
     * Navigation presses from the view plus the ones fed back after an update; each is routed to
     * showDialogSubject or closeActivitySubject by the latest dataModifiedSubject value.
     */
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> closeActivitySubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> showDialogSubject = PublishSubject.create();
    /**
     * Birth date in milliseconds, starting at 0, which birthDateObservable treats as no date. Both
     * the stored user and the view write here, so the latest write wins.
     */
    @Nonnull
    private final BehaviorSubject<Long> dateInMillisSubject = BehaviorSubject.create((long) 0);
    /**
     * Has no start value, so currentUseDataObservable emits nothing until the stored gender or a
     * view choice arrives.
     */
    @Nonnull
    private final BehaviorSubject<String> genderSubject = BehaviorSubject.create();
    /**
     * Name and email are publish subjects, so the form comparison starts only after the view has
     * pushed at least one value into each, because combineLatest waits for every source.
     */
    @Nonnull
    private final PublishSubject<String> nameSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> emailSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> avatarClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clickOnCaptureImageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> removeAvatarImageSubject = PublishSubject.create();
    /**
     * Each item is a not-yet-run stream yielding the cropped file; the pipeline subscribes to it
     * on the network scheduler.
     */
    @Nonnull
    private final PublishSubject<Observable<FileResult>> avatarAfterCropSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> enlargeAvatarClickSubject = PublishSubject.create();


    /**
     * Each item is a stream yielding the picked files, and exactly one file is accepted per pick.
     */
    @Nonnull
    private final PublishSubject<Observable<List<FileResult>>> avatarBeforeCropSubject = PublishSubject.create();

    /**
     * Receives +1 and -1 deltas from subscribe(); ProgressHelper composes them into the boolean
     * avatar progress stream.
     */
    @Nonnull
    private final PublishSubject<Integer> progressCounter = PublishSubject.create();

    @Nonnull
    private final Observable<Boolean> progressObservable;
    /**
     * Capture clicks routed through PermissionsUtils.applyForPermission for CAMERA; exposed as
     * requestCaptureImageObservable.
     */
    @Nonnull
    private final Observable<Object> hasCameraPermissionObservable;
    @Nonnull
    private final Observable<FileResult> requestCropImageObservable;
    /**
     * Timeline post requests for a newly uploaded avatar image; removing the avatar never produces
     * one.
     */
    @Nonnull
    private final Observable<LocalPostRequest> updateAvatarRequestObservable;
    @Nonnull
    private final Observable<Object> avatarChangeFinishedObservable;
    @Nonnull
    private final Observable<Throwable> showMessageThatAvatarChoosingFailedObservable;
    /**
     * True while any form value differs from the stored user. It starts false, so a navigation
     * click before the first comparison closes the screen.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> dataModifiedSubject;
    /**
     * Date-only format used to show the birth date.
     */
    @Nonnull
    private final DateFormat dateFormat;
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final TimelineDao timelineDao;
    /**
     * Latest form snapshot combining name, email, birth date and gender, rebuilt each time any of
     * the four changes.
     */
    @Nonnull
    private final Observable<CurrentUserData> currentUseDataObservable;

    /**
     * Builds the avatar streams but subscribes to nothing. Results of file, crop and progress
     * streams are observed on uiScheduler, while file and crop streams are subscribed on
     * networkScheduler.
     */
    @Inject
    public ProfileEditPresenter(@Nonnull CurrentUserDao currentUserDao,
                                @Nonnull final PermissionTest permissionTest,
                                @Nonnull final PermissionsGrant permissionsGrant,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @UiScheduler @Nonnull final Scheduler uiScheduler,
                                @Nonnull final AmazonDao amazonDao,
                                @Nonnull final FileUploadTaskManager.BitmapManager bitmapManager,
                                @Nonnull final TimelineDao timelineDao, @Nonnull final AvatarUpdateBodyProvider avatarUpdateBodyProvider) {
        this.currentUserDao = currentUserDao;
        this.permissionTest = permissionTest;
        this.timelineDao = timelineDao;

        this.progressObservable = progressCounter.compose(ProgressHelper.progressObservable(uiScheduler));
        this.hasCameraPermissionObservable = PermissionsUtils.applyForPermission(permissionTest,
                permissionsGrant, clickOnCaptureImageSubject, Permission.CAMERA);

        // publish().refCount() shares one run of each picked-file stream among the crop request,
        // the failure message and the progress end, so the file stream is not subscribed once per
        // consumer.
        final Observable<ResponseOrError<FileResult>> avatarBeforeCropObservable = avatarBeforeCropSubject
                .flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable
                                .subscribeOn(networkScheduler)
                                .map(new Func1<List<FileResult>, FileResult>() {
                                    @Override
                                    public FileResult call(List<FileResult> fileResults) {
                                        // A list of zero or several files throws
                                        // IllegalStateException inside map, which errors that
                                        // inner stream before it reaches
                                        // toResponseOrErrorObservable.
                                        Preconditions.checkState(fileResults.size() == 1,
                                                "User need to specify only one file");
                                        return fileResults.get(0);
                                    }
                                })
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        // Successful picks only; each becomes a crop request for the view through
        // requestCropImageObservable().
        this.requestCropImageObservable = avatarBeforeCropObservable.compose(ResponseOrError.<FileResult>onlySuccess());

        // Shared the same way as the picked files: upload, post building, failure message and
        // progress end all read one run of each cropped-file stream.
        final Observable<ResponseOrError<FileResult>> avatarAfterCropObservable = avatarAfterCropSubject
                .flatMap(new Func1<Observable<FileResult>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<FileResult> avatarFile) {
                        return avatarFile
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish()
                .refCount();

        // a null file means the avatar is removed
        Observable<ResponseOrError<Object>> uploadResult = Observable.merge(avatarAfterCropObservable
                        .compose(ResponseOrError.<FileResult>onlySuccess()),
                removeAvatarImageSubject.map(Functions1.returnJust((FileResult) null)))
                .flatMap(new Func1<FileResult, Observable<ResponseOrError<String>>>() {
                    @Override
                    public Observable<ResponseOrError<String>> call(FileResult file) {
                        // Handles both inputs of the merge, a cropped file or the null of a
                        // removal; the string it yields, a URL or empty, picks the profile change
                        // below.
                        return AvatarUploadHelper.uploadFileAndGetAvatarUrlOrEmpty(amazonDao, file);
                    }
                })
                .compose(ResponseOrError.flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                    @Override
                    public Observable<ResponseOrError<Object>> call(String avatarUrlOrEmpty) {
                        final Observable<ResponseOrError<Object>> updateObserver;
                        // Empty or null means removal and calls removeAvatarObservable; otherwise
                        // the user is updated with an Update whose first five arguments are null
                        // and whose last is the URL.
                        if (Strings.isNullOrEmpty(avatarUrlOrEmpty)) {
                            updateObserver = currentUserDao.removeAvatarObservable();
                        } else {
                            updateObserver = currentUserDao.updateUserObservable(new CurrentUserDao.Update(null,
                                    null, null, null, null, avatarUrlOrEmpty))
                                    .compose(ResponseOrError.map(new Func1<CurrentUserType, Object>() {
                                        // Widens CurrentUserType to Object so both branches return
                                        // the same stream type.
                                        @Override
                                        public Object call(CurrentUserType o) {
                                            return o;
                                        }
                                    }));
                        }
                        return updateObserver;
                    }
                }))
                .publish()
                .refCount();

        // uploadResult is shared through publish().refCount(), so this chain, the failure message
        // and the progress end see one upload and one profile change per input instead of one
        // each. withLatestFrom pairs each success with the latest cropped file or removal null,
        // and the null is filtered out, so only a new image becomes a post.
        updateAvatarRequestObservable =
                uploadResult.compose(ResponseOrError.<Object>onlySuccess())
                        .withLatestFrom(Observable.merge(avatarAfterCropObservable.compose(ResponseOrError.<FileResult>onlySuccess()),
                                removeAvatarImageSubject.map(Functions1.returnJust((FileResult) null))), Functions2.<FileResult>secondParam())
                        .filter(Functions1.isNotNull())
                        .flatMap(new Func1<FileResult, Observable<LocalPostRequest>>() {
                            @Override
                            public Observable<LocalPostRequest> call(final FileResult fileResult) {
                                Observable<LocalPostRequest> observable;
                                try {
                                    // Reads the image dimensions for the post; if reading the file
                                    // throws IOException, Observable.empty() ends this item with
                                    // no post.
                                    final Size bitmapSize = bitmapManager.getBitmapSize(fileResult.file());
                                    final PostRequest.ImageSize imageSize = new PostRequest.ImageSize(bitmapSize.width(), bitmapSize.height());


                                    // first() takes only the current stored user, so later user
                                    // changes do not send the post again; the user's gender
                                    // selects the post body text.
                                    observable = currentUserDao.userDataObservable()
                                            .first()
                                            .map(new Func1<CurrentUserDao.CurrentUser, LocalPostRequest>() {
                                    @Override
                                    public LocalPostRequest call(CurrentUserDao.CurrentUser currentUser) {
                                        final PostRequest postRequest = new PostRequest(PostRequest.Post
                                                .createPostWithImages(avatarUpdateBodyProvider.bodyForAvatarUpdate(currentUser.gender()),
                                                        "avatar",
                                                        ImmutableList.of(imageSize)));
                                        // The request names the cropped file by its absolute local
                                        // path.
                                        return new LocalPostRequest(postRequest,
                                                ImmutableList.of(fileResult.file().getAbsolutePath()),
                                                        false);
                                    }
                                });
                                } catch (IOException e) {
                                    observable = Observable.empty();
                                }
                                return observable;
                            }
                        });

        // Failures at any of the three stages: picking, cropping, or upload with profile change.
        showMessageThatAvatarChoosingFailedObservable = Observable.merge(uploadResult
                        .compose(ResponseOrError.<Object>onlyError()),
                avatarBeforeCropObservable.compose(ResponseOrError.<FileResult>onlyError()),
                avatarAfterCropObservable.compose(ResponseOrError.<FileResult>onlyError()));

        // Ends one avatar change: an upload or profile update result, or a failed pick or crop.
        avatarChangeFinishedObservable = Observable.<Object>merge(uploadResult,
                avatarBeforeCropObservable.compose(ResponseOrError.<FileResult>onlyError()),
                avatarAfterCropObservable.compose(ResponseOrError.<FileResult>onlyError()));

        dataModifiedSubject = BehaviorSubject.create(false);

        // getDateInstance is the static DateFormat factory, so this is the default date style for
        // the default locale.
        dateFormat = SimpleDateFormat.getDateInstance();

        currentUseDataObservable = Observable.combineLatest(nameSubject, emailSubject,
                dateInMillisSubject, genderSubject,
                new Func4<String, String, Long, String, CurrentUserData>() {
                    @Override
                    public CurrentUserData call(String name, String email, Long birthDateInMillis, String gender) {
                        return new CurrentUserData(name, email, birthDateInMillis, gender);
                    }
                });
    }

    /**
     * Must be called before the view expects output, because showDialogObservable,
     * closeActivityObservable and the progress streams are fed only while the returned
     * Subscription is live. Example: picking one file sends +1, count 1; the crop request follows,
     * and the cropped file's upload result sends -1, count 0. A failed pick or crop also sends -1.
     */
    @Nonnull
    public Subscription subscribe() {
        // Wires every internal stream; unsubscribing the returned Subscription stops all of them.
        // The progress counter gets +1 when a file list arrives or the avatar is removed and -1
        // when that change finishes or fails.
        return Subscriptions.from(
                Observable.<Object>merge(avatarBeforeCropSubject, removeAvatarImageSubject)
                        .map(Functions1.returnJust(1))
                        .subscribe(progressCounter),
                avatarChangeFinishedObservable
                        .map(Functions1.returnJust(-1))
                        .subscribe(progressCounter),
                updateAvatarRequestObservable.subscribe(timelineDao.createPostObserver()),
                currentUserDao.userDataObservable()
                        .map(new Func1<CurrentUserDao.CurrentUser, Long>() {
                            // Copies every stored birth date into the form's date subject, so a
                            // new stored value overwrites a date the view pushed.
                            @Override
                            public Long call(CurrentUserDao.CurrentUser currentUser) {
                                return currentUser.birthDateInMillis();
                            }
                        })
                        .subscribe(dateInMillisSubject),

                navigationClickSubject
                        .withLatestFrom(dataModifiedSubject, new Func2<Object, Boolean, Boolean>() {
                            // Dialog branch: a navigation click while the data is modified emits
                            // true into showDialogSubject.
                            @Override
                            public Boolean call(Object o, Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .subscribe(showDialogSubject),

                navigationClickSubject
                        .withLatestFrom(dataModifiedSubject, new Func2<Object, Boolean, Boolean>() {
                            // Close branch: with no modification the same click emits false into
                            // closeActivitySubject. Because dataModifiedSubject always holds a
                            // value, exactly one of the two branches fires per click.
                            @Override
                            public Boolean call(Object o, Boolean aBoolean) {
                                return aBoolean;
                            }
                        })
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return !aBoolean;
                            }
                        })
                        .subscribe(closeActivitySubject),

                Observable.combineLatest(currentUseDataObservable,
                        currentUserDao.userDataObservable(), new Func2<CurrentUserData, CurrentUserDao.CurrentUser, Boolean>() {
                            // Recomputed whenever the form snapshot or the stored user changes.
                            // Email and gender treat null and empty as equal, but name does not.
                            @Override
                            public Boolean call(CurrentUserData currentUserData, CurrentUserDao.CurrentUser currentUser) {
                                // Example: form name "Ann" against stored "Anna" makes
                                // nameEquality false, so the result is true and the next
                                // navigation click shows the dialog even if every other field
                                // matches.
                                final boolean nameEquality = Objects.equal(currentUserData.name, currentUser.name());
                                // nullToEmpty lets a stored null email match an empty form field,
                                // so an empty field over a missing email does not count as a
                                // change.
                                final boolean emailEquality = Objects.equal(Strings.nullToEmpty(currentUserData.email),
                                        Strings.nullToEmpty(currentUser.email()));
                                // Birth dates compare by numeric value, so 0 on both sides counts
                                // as equal.
                                final boolean birthDateEquality = Objects.equal(currentUserData.birthDateInMillis, currentUser
                                        .birthDateInMillis());
                                final boolean genderEquality = Objects.equal(Strings.nullToEmpty(currentUserData.gender),
                                        Strings.nullToEmpty(currentUser.gender()));


                                // A single differing field is enough to mark the form modified.
                                return !nameEquality
                                        ||
                                        !emailEquality
                                        ||
                                        !birthDateEquality
                                        ||
                                        !genderEquality;
                            }
                        })
                        .subscribe(dataModifiedSubject),
                updateProfileSubject
                        .flatMap(new Func1<CurrentUserDao.Update, Observable<ResponseOrError<CurrentUserType>>>() {
                            // Each update turns the progress flag on when subscribed and off when
                            // unsubscribed; success or error goes to updateResult.
                            @Override
                            public Observable<ResponseOrError<CurrentUserType>> call(CurrentUserDao.Update update) {
                                return currentUserDao.updateUserObservable(update)
                                        .doOnSubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                progressVisibleSubject.onNext(true);
                                            }
                                        })
                                        .doOnUnsubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                // This false is what the last subscription below
                                                // turns into a navigation click.
                                                progressVisibleSubject.onNext(false);
                                            }
                                        });
                            }
                        })
                        .subscribe(updateResult),
                currentUserDao.userDataObservable()
                        .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                            // Stored gender seeds genderSubject, which has no start value, so the
                            // form snapshot can start emitting.
                            @Override
                            public String call(CurrentUserDao.CurrentUser currentUser) {
                                return currentUser.gender();
                            }
                        })
                        .subscribe(genderSubject),
                progressVisibleSubject
                        .skip(1)
                        .filter(new Func1<Boolean, Boolean>() {
                            // skip(1) drops the false replayed at subscribe time. Every later
                            // false, sent when an update stream is unsubscribed, becomes a
                            // navigation click, so a finished update either closes the screen or
                            // shows the dialog, depending on dataModifiedSubject at that moment.
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return !aBoolean;
                            }
                        })
                        .subscribe(navigationClickSubject));
    }

    /**
     * Stored name, emitted again whenever the stored user changes.
     */
    @Nonnull
    public Observable<String> nameObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.name();
                    }
                });
    }

    @Nonnull
    public Observable<String> emailObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.email();
                    }
                });
    }

    /**
     * Formats the stored phone number for display, once per emitted phone number spec.
     */
    @Nonnull
    public Observable<String> phoneObservable() {
        return currentUserDao.phoneNumberSpecObservable()
                .map(new Func1<CurrentUserDao.PhoneNumberSpec, String>() {
                    @Override
                    public String call(CurrentUserDao.PhoneNumberSpec phoneNumberSpec) {
                        // parse uses countryPrefix as the default region for numbers written
                        // without a leading plus; on success the number is shown in international
                        // format.
                        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                        String phoneNumberFormatted;
                        try {
                            final Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(phoneNumberSpec.phoneNumber(),
                                    phoneNumberSpec.countryPrefix());
                            phoneNumberFormatted = phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat
                                    .INTERNATIONAL);
                        } catch (NumberParseException e) {
                            // If parsing fails, falls back to the country code and raw number
                            // joined by a space; for example "48" and "600100200" give "48
                            // 600100200".
                            phoneNumberFormatted = String.format("%s %s", phoneNumberSpec.countryCode(),
                                    phoneNumberSpec.phoneNumber());
                        }
                        return phoneNumberFormatted;
                    }
                });

    }

    @Nonnull
    public Observable<String> birthDateObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        // 0 means no birth date and yields an empty string; any other value is
                        // formatted with dateFormat.
                        final long birthInMillis = currentUser.birthDateInMillis();
                        return birthInMillis == 0 ? "" : dateFormat.format(birthInMillis);
                    }
                });
    }

    @Nonnull
    public Observable<Long> birthDateInMillisObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, Long>() {
                    @Override
                    public Long call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.birthDateInMillis();
                    }
                });
    }

    /**
     * Emits a signal each time the stored gender is exactly "male"; any other value, including
     * null, emits nothing.
     */
    @Nonnull
    public Observable<Object> genderMaleObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.gender();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String gender) {
                        return "male".equals(gender);
                    }
                })
                .map(Functions1.toObject());
    }

    /**
     * Same as the male stream, but matches exactly "female".
     */
    @Nonnull
    public Observable<Object> genderFemaleObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.gender();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String gender) {
                        return "female".equals(gender);
                    }
                })
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observable<UserAvatarHolder> userAvatarObservable() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, UserAvatarHolder>() {
                    @Override
                    public UserAvatarHolder call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.avatarHolder();
                    }
                });
    }


    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return closeActivitySubject;
    }

    @Nonnull
    public Observable<Object> showDialogObservable() {
        return showDialogSubject;
    }

    /**
     * Replays the latest flag, which is false before any update.
     */
    @Nonnull
    public Observable<Boolean> progressVisibleObservable() {
        return progressVisibleSubject;
    }

    /**
     * Only failures of profile updates, cast to Exception; successful updates emit nothing here.
     */
    @Nonnull
    public Observable<Exception> updateErrorObservable() {
        return updateResult
                .compose(ResponseOrError.<CurrentUserType>onlyError())
                .map(new Func1<Throwable, Exception>() {
                    @Override
                    public Exception call(Throwable throwable) {
                        return (Exception) throwable;
                    }
                });
    }

    @CheckReturnValue
    @Nonnull
    public Observer<CurrentUserDao.Update> updateProfileObserver() {
        return updateProfileSubject;
    }

    /**
     * Wrapped with RxMoreObservers.ignoreCompleted, as are the date, gender, name and email
     * observers; the avatar and update observers return their subjects directly.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Long> dateInMilisObserver() {
        return RxMoreObservers.ignoreCompleted(dateInMillisSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> genderObserver() {
        return RxMoreObservers.ignoreCompleted(genderSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> nameObserver() {
        return RxMoreObservers.ignoreCompleted(nameSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> emailObserver() {
        return RxMoreObservers.ignoreCompleted(emailSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return avatarClickSubject;
    }

    /**
     * Emits on each avatar click: true when the stored user has an avatar URL, false when it is
     * null. Clicks before the first stored user arrives are dropped by withLatestFrom.
     */
    @Nonnull
    public Observable<Boolean> showAvatarChangeDialog() {
        final Observable<String> avatarUrl = avatarUrl();
        return avatarClickSubject
                .withLatestFrom(avatarUrl, Functions2.<String>secondParam())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null;
                    }
                });
    }

    /**
     * A null user yields a null URL instead of failing.
     */
    @Nonnull
    private Observable<String> avatarUrl() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser == null ? null : currentUser.avatarUrl();
                    }
                });
    }

    @Nonnull
    public Observer<Object> clickOnCaptureImageObserver() {
        return clickOnCaptureImageSubject;
    }

    @Nonnull
    public Observer<Object> removeAvatarImageObserver() {
        // Each item starts a removal: +1 on the progress counter and a pass through the upload
        // step with a null file.
        return removeAvatarImageSubject;
    }

    @Nonnull
    public Observable<Boolean> avatarProgressObservable() {
        return progressObservable;
    }

    /**
     * Inverse of the avatar progress flag, so it is true only while no avatar change is counted as
     * running.
     */
    @Nonnull
    public Observable<Boolean> doneActionStateObservable() {
        return progressObservable
                .map(Functions1.neg());
    }

    @Nonnull
    public Observer<Object> enlargeAvatarClickObserver() {
        return enlargeAvatarClickSubject;
    }

    @Nonnull
    public Observer<Observable<List<FileResult>>> avatarBeforeCropObserver() {
        return avatarBeforeCropSubject;
    }

    @Nonnull
    public Observer<Observable<FileResult>> avatarAfterCropObserver() {
        return avatarAfterCropSubject;
    }

    /**
     * Hands the picked file to the view as a plain File to crop.
     */
    @Nonnull
    public Observable<File> requestCropImageObservable() {
        return requestCropImageObservable
                .map(new Func1<FileResult, File>() {
                    @Override
                    public File call(FileResult fileResult) {
                        return fileResult.file();
                    }
                });
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return hasCameraPermissionObservable;
    }

    @Nonnull
    public Observable<Throwable> showMessageThatAvatarChoosingFailedObservable() {
        return showMessageThatAvatarChoosingFailedObservable;
    }

    /**
     * Builds a new stream on each call from the CAMERA permission-denied signal; unlike the
     * capture request, it is not kept in a field.
     */
    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.CAMERA);
    }

    /**
     * Emits the stored avatar URL on each enlarge click and skips clicks when the URL is null.
     */
    @Nonnull
    public Observable<String> enlargeAvatarClickObservable() {
        return enlargeAvatarClickSubject
                .withLatestFrom(avatarUrl(), Functions2.<String>secondParam())
                .filter(Functions1.isNotNull());
    }

    /**
     * Immutable snapshot of the form values; the comparison in subscribe() reads its private
     * fields directly.
     */
    public static class CurrentUserData {

        @Nullable
        private final String name;
        @Nullable
        private final String email;
        /**
         * A primitive long cannot be null, so 0 marks a missing date.
         */
        private final long birthDateInMillis;
        @Nullable
        private final String gender;

        public CurrentUserData(@Nullable String name, @Nullable String email, long birthDateInMillis,
                               @Nullable String gender) {
            this.name = name;
            this.email = email;
            this.birthDateInMillis = birthDateInMillis;
            this.gender = gender;
        }

        @Override
        public String toString() {
            return "CurrentUserData{" +
                    "name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", birthDateInMillis=" + birthDateInMillis +
                    ", gender='" + gender + '\'' +
                    '}';
        }
    }

    /**
     * Supplies the text of the timeline post created for a new avatar; gender may be null when the
     * stored user has none.
     */
    public interface AvatarUpdateBodyProvider {
        @Nonnull
        String bodyForAvatarUpdate(@Nullable String gender);
    }
}
