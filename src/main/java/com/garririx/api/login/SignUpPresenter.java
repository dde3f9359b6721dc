/*
 * Drives a two-screen sign-up form as reactive streams: the view pushes text, clicks and picked
 * avatar files into subjects through the Observer getters, and reads derived state back through
 * the Observable getters. Name and email feed validation, menu visibility and error texts, while
 * name, email, birthday, gender and avatar are combined into one snapshot that each finish click
 * samples. A valid snapshot starts an avatar upload followed by a user update on the network
 * scheduler. The single shared result is then split into success, referral-code error and
 * other-error streams. Back and next events drive a small scan-based state machine that decides
 * which layout is shown and when to close.
 */
package com.garririx.api.login;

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
import com.garririx.api.model.CurrentUserType;
import com.garririx.api.retrofit.exceptions.IncorrectRefferalCodeException;
import com.garririx.model.AmazonDao;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func5;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class SignUpPresenter {

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    @Nonnull
    private final BehaviorSubject<CharSequence> nameTextSubject = BehaviorSubject.create("");
    @Nonnull
    private final BehaviorSubject<CharSequence> emailTextSubject = BehaviorSubject.create("");
    @Nonnull
    private final BehaviorSubject<Long> birthdayInMillisSubject = BehaviorSubject.create((Long) null);
    @Nonnull
    private final PublishSubject<Object> sexMaleClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> sexFemaleClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> finishClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> backActionSubject = PublishSubject.create();
    @Nonnull
    private final BehaviorSubject<Boolean> progressVisibilitySubject = BehaviorSubject.create(false);
    @Nonnull
    private final PublishSubject<Object> imeActionNextSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> showAdditionalInfoLayoutSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clickOnCaptureImageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> avatarClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> enlargeAvatarClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> removeAvatarImageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Observable<List<FileResult>>> avatarBeforeCropSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Observable<FileResult>> avatarAfterCropSubject = PublishSubject.create();
    @Nonnull
    private final SignUpResourceProvider resourceProvider;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final PermissionTest permissionTest;
    @Nonnull
    private final Observable<Object> hasCameraPermissionObservable;
    @Nonnull
    private final Observable<FileResult> requestCropImageObservable;
    @Nonnull
    private final Observable<FileResult> avatarObservable;
    @Nonnull
    private final Observable<Throwable> showMessageThatAvatarChoosingFailedObservable;
    @Nonnull
    private final Observable<String> selectedGenderObservable;
    @Nonnull
    private final Observable<Object> showIncorrectDataSnackbarObservable;
    @Nonnull
    private final Observable<ResponseOrError<CurrentUserType>> updateResult;
    @Nonnull
    private final Observable<Boolean> basicInfoLayoutVisibilityObservable;
    @Nonnull
    private final Observable<Void> finishActivityObservable;

    /**
     * Wires every stream once; the getters only hand out these shared streams or thin maps over
     * them. Order matters: avatarObservable and selectedGenderObservable must exist before
     * dataObservable combines them. updateResult is connected here, so the finish-click pipeline
     * is live from construction.
     */
    @Inject
    public SignUpPresenter(@Nonnull CurrentUserDao currentUserDao,
                           @Nonnull SignUpResourceProvider resourceProvider,
                           @Nonnull AmazonDao amazonDao,
                           @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                           @UiScheduler @Nonnull final Scheduler uiScheduler,
                           @Nonnull PermissionTest permissionTest,
                           @Nonnull PermissionsGrant permissionsGrant) {
        this.resourceProvider = resourceProvider;
        this.uiScheduler = uiScheduler;
        this.permissionTest = permissionTest;
        // Capture clicks pass through the camera-permission helper; requestCaptureImageObservable
        // hands this stream out unchanged.
        hasCameraPermissionObservable = PermissionsUtils.applyForPermission(permissionTest,
                permissionsGrant,
                clickOnCaptureImageSubject, Permission.CAMERA);

        // Each picked-files source is read on the network scheduler, reduced to its single file
        // and wrapped as a ResponseOrError, and results come back on the UI scheduler.
        // publish().refCount() shares one subscription between the crop-request and
        // failure-message consumers, so the files are not loaded twice.
        final Observable<ResponseOrError<FileResult>> avatarBeforeCropObservable = avatarBeforeCropSubject
                .flatMap(new Func1<Observable<List<FileResult>>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<List<FileResult>> listObservable) {
                        return listObservable
                                .subscribeOn(networkScheduler)
                                .map(new Func1<List<FileResult>, FileResult>() {
                                    @Override
                                    public FileResult call(List<FileResult> fileResults) {
                                        // Zero or several files throw IllegalStateException inside
                                        // the inner stream, which then goes through the
                                        // ResponseOrError step below instead of becoming a crop
                                        // request.
                                        Preconditions.checkState(fileResults.size() == 1, "User need to specify only one file");
                                        return fileResults.get(0);
                                    }
                                })
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .publish().refCount();

        // Successful picks become crop requests; the cropped result comes back later through
        // avatarAfterCropSubject.
        requestCropImageObservable = avatarBeforeCropObservable
                .compose(ResponseOrError.<FileResult>onlySuccess());

        // Same shape as the before-crop stream but without the single-file check; its successes
        // become the avatar.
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
                .publish().refCount();

        // startWith(null) is needed: combineLatest below emits nothing until every source has a
        // value. Null means no avatar, and removal maps back to null. This stream is shared, so
        // every new subscriber first gets the latest avatar.
        avatarObservable = Observable.<FileResult>merge(
                avatarAfterCropObservable
                        .compose(ResponseOrError.<FileResult>onlySuccess()),
                removeAvatarImageSubject
                        .map(Functions1.<FileResult>returnJust(null))
        ).startWith((FileResult) null)
                .compose(ObservableExtensions.<FileResult>behaviorRefCount());

        // Failures from either stage, picking or cropping, end up in this one message stream.
        showMessageThatAvatarChoosingFailedObservable = Observable.merge(
                avatarBeforeCropObservable
                        .compose(ResponseOrError.<FileResult>onlyError()),
                avatarAfterCropObservable
                        .compose(ResponseOrError.<FileResult>onlyError())
        );

        // Null until the first sex click. Each click re-emits its constant, even if it is the same
        // choice, and late subscribers get the current choice through behaviorRefCount.
        selectedGenderObservable = Observable.merge(
                sexMaleClickSubject.map(Functions1.returnJust("male")),
                sexFemaleClickSubject.map(Functions1.returnJust("female")))
                .startWith((String) null)
                .compose(ObservableExtensions.<String>behaviorRefCount());

        // Every source has an initial value (the two text subjects, the null birthday, and gender
        // and avatar through startWith null), so this emits a Data at once and again whenever any
        // field changes.
        final Observable<Data> dataObservable = Observable.combineLatest(nameTextSubject
                        .map(Functions1.toStringFunction()),
                emailTextSubject
                        .map(Functions1.toStringFunction()),
                birthdayInMillisSubject,
                selectedGenderObservable,
                avatarObservable,
                new Func5<String, String, Long, String, FileResult, Data>() {
                    @Override
                    public Data call(String name, String email, Long birthdayInMillis, String selectedGender, FileResult
                            avatar) {
                        return new Data(name, email, birthdayInMillis, selectedGender, avatar);
                    }
                });
        // Each finish click is replaced by the latest snapshot; secondParam drops the click value
        // itself.
        final Observable<Data> dataClickObservable = finishClickSubject
                .withLatestFrom(dataObservable,
                        Functions2.<Data>secondParam());

        // Invalid snapshots only raise the snackbar and valid ones go to the update below, so each
        // click takes exactly one of the two paths.
        showIncorrectDataSnackbarObservable = dataClickObservable
                .filter(Functions1.neg(dataIsCorrect()))
                .map(Functions1.toObject());

        // publish() plus the connect() call below makes this hot: it subscribes to finish clicks
        // right away and keeps running whether or not any getter is observed. A subscriber that
        // arrives later misses results emitted before it.
        final ConnectableObservable<ResponseOrError<CurrentUserType>> updateResult = dataClickObservable
                .filter(dataIsCorrect())
                .flatMap(new Func1<Data, Observable<ResponseOrError<CurrentUserType>>>() {
                    @Override
                    public Observable<ResponseOrError<CurrentUserType>> call(final Data data) {

                        // Uploads the avatar first, maps the returned URL into an Update, then
                        // flatMaps into the user update call, all on the network scheduler.
                        return AvatarUploadHelper.uploadFileAndGetAvatarUrlOrEmpty(amazonDao, data.avatar())
                                .compose(ResponseOrError.<String, CurrentUserDao.Update>map(new Func1<String, CurrentUserDao.Update>() {
                                    @Override
                                    public CurrentUserDao.Update call(String avatarUrl) {

                                        final Long birthDateInMillis = data.birthdayInMillis();
                                        // A null birthday becomes -1L, the fifth argument is
                                        // always null here, and nullToEmpty keeps the avatar URL
                                        // non-null. For example, no birthday and no avatar URL
                                        // give (name, email, -1, gender, null, "").
                                        return new CurrentUserDao.Update(data.name(),
                                                data.email(),
                                                birthDateInMillis == null ? -1L : birthDateInMillis.longValue(),
                                                data.gender(),
                                                null,
                                                Strings.nullToEmpty(avatarUrl));
                                    }
                                }))
                                .compose(ResponseOrError.flatMap(new Func1<CurrentUserDao.Update, Observable<ResponseOrError<CurrentUserType>>>() {
                                    @Override
                                    public Observable<ResponseOrError<CurrentUserType>> call(CurrentUserDao.Update update) {
                                        return currentUserDao.updateUserObservable(update);
                                    }
                                }))
                                .subscribeOn(networkScheduler)
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        progressVisibilitySubject.onNext(true);
                                    }
                                })
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        progressVisibilitySubject.onNext(false);
                                    }
                                });
                    }
                })
                .publish();
        updateResult.connect();
        this.updateResult = updateResult;


        // Continue and IME-next both ask for the second screen, but only while the current name is
        // valid; with an invalid name the request is silently dropped.
        Observable<Event> nextStep = Observable.<Object>merge(showAdditionalInfoLayoutSubject, imeActionNextSubject)
                .withLatestFrom(nameTextSubject, Functions2.<CharSequence>secondParam())
                .map(Functions1.toStringFunction())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return isNameValid(s);
                    }
                })
                .map(Functions1.returnJust(Event.NEXT_STEP));

        // Back presses and validated next steps form the single input of the state machine below.
        Observable<Event> events = Observable.merge(
                backActionSubject
                        .map(Functions1.returnJust(Event.BACK_BUTTON)),
                nextStep);
        // Going back from the first screen closes the screen; from the second it returns to the first
        Observable<EventState> eventState = events
                .scan(new EventState(true, false), new Func2<EventState, Event, EventState>() {
                    @Override
                    public EventState call(EventState state, Event event) {
                        EventState nextState;
                        // scan emits its seed (first screen, not closing) before any event. Trace:
                        // NEXT_STEP gives (false, false); BACK_BUTTON then gives (true, false)
                        // because the previous state was not the first screen; a second
                        // BACK_BUTTON gives (true, true), which closes.
                        switch (event) {
                            case BACK_BUTTON:
                                // close becomes true only when back is pressed while the first
                                // screen is already showing.
                                nextState = new EventState(true, state.isFirstScreen());
                                break;
                            case NEXT_STEP:
                                // Next always lands on the second screen and never closes, even
                                // when the second screen is already showing.
                                nextState = new EventState(false, false);
                                break;
                            default:
                                // Only reachable if an Event constant is added without a matching
                                // case here.
                                throw new RuntimeException("Unknown event: " + event);
                        }
                        return nextState;
                    }
                })
                .compose(ObservableExtensions.<EventState>behaviorRefCount());

        // The basic layout is visible exactly when the state says first screen; the additional
        // layout uses the negation.
        basicInfoLayoutVisibilityObservable = eventState.map(new Func1<EventState, Boolean>() {
            @Override
            public Boolean call(EventState eventState) {
                return eventState.isFirstScreen();
            }
        });
        // Emits only for the closing state, that is, after back is pressed on the first screen.
        finishActivityObservable = eventState.map(new Func1<EventState, Boolean>() {
            @Override
            public Boolean call(EventState eventState) {
                return eventState.isClose();
            }
        }).filter(Functions1.isTrue()).map(Functions1.toVoid());
    }

    /**
     * Submittable data needs a name of 2–40 characters and an email that is empty or matches the
     * pattern; birthday, gender and avatar are optional. It is protected, so a subclass can change
     * what counts as valid.
     */
    @Nonnull
    protected Func1<Data, Boolean> dataIsCorrect() {
        return new Func1<Data, Boolean>() {
            @Override
            public Boolean call(Data data) {
                return isNameValid(data.name()) && isEmailValid(data.email());
            }
        };
    }

    @Nonnull
    public Observable<Object> showIncorrectDataSnackbarObservable() {
        return showIncorrectDataSnackbarObservable;
    }

    /**
     * On each enlarge click, takes the current avatar and hands its file to the view.
     */
    @Nonnull
    public Observable<File> enlargeAvatarClickObservable() {
        return enlargeAvatarClickSubject
                .withLatestFrom(avatarObservable, Functions2.<FileResult>secondParam())
                .map(new Func1<FileResult, File>() {
                    @Override
                    public File call(FileResult fileResult) {
                        return fileResult.file();
                    }
                });
    }

    @Nonnull
    public Observer<Object> enlargeAvatarClickObserver() {
        return enlargeAvatarClickSubject;
    }

    /**
     * A removal click resets the avatar to null, so avatarUrlObservable emits null and the next
     * submission carries no avatar.
     */
    @Nonnull
    public Observer<Object> removeAvatarImageObserver() {
        return removeAvatarImageSubject;
    }


    @Nonnull
    public Observable<String> selectedGenderObservable() {
        return selectedGenderObservable;
    }


    @Nonnull
    public Observer<Object> backPressedObserver() {
        return backActionSubject;
    }


    @Nonnull
    public Observable<Long> birthdayInMillisObservable() {
        return birthdayInMillisSubject;
    }


    /**
     * A null value clears the birthday; any other value reaches the update unchanged as
     * milliseconds.
     */
    @Nonnull
    public Observer<Long> birthdayInMillisObserver() {
        return birthdayInMillisSubject;
    }


    @Nonnull
    public Observer<CharSequence> emailTextObserver() {
        return emailTextSubject;
    }


    /**
     * Every finish click hides the keyboard, whether or not the data turns out to be valid.
     */
    @Nonnull
    public Observable<Object> hideKeyboardObservable() {
        return finishClickSubject;
    }


    @Nonnull
    public Observer<Object> finishClickObserver() {
        return finishClickSubject;
    }


    /**
     * Shares the back subject with backPressedObserver, so navigation clicks and back presses
     * drive the state machine in the same way.
     */
    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return backActionSubject;
    }


    @Nonnull
    public Observable<Void> finishActivityObservable() {
        return finishActivityObservable;
    }


    @Nonnull
    public Observable<Boolean> basicInfoLayoutVisibilityObservable() {
        return basicInfoLayoutVisibilityObservable;
    }


    @Nonnull
    public Observable<Boolean> additionalInfoLayoutVisibilityObservable() {
        return basicInfoLayoutVisibilityObservable()
                .map(Functions1.neg());
    }


    /**
     * distinctUntilChanged gives the name field focus on the initial first screen and on each
     * return to it. It does not do so again for a repeated first-screen state, such as the closing
     * state that follows back.
     */
    @Nonnull
    public Observable<Void> nameRequestFocusObservable() {
        return basicInfoLayoutVisibilityObservable
                .distinctUntilChanged()
                .filter(Functions1.isTrue())
                .map(Functions1.<Boolean>toVoid());
    }


    /**
     * This stream is not deduplicated, so every second-screen state requests email focus,
     * including a repeated next step while that screen is already showing.
     */
    @Nonnull
    public Observable<Void> emailRequestFocusObservable() {
        return additionalInfoLayoutVisibilityObservable()
                .filter(Functions1.isTrue())
                .map(Functions1.<Boolean>toVoid());
    }


    @Nonnull
    public Observer<Object> imeActionNextObserver() {
        return imeActionNextSubject;
    }


    @Nonnull
    public Observer<Object> sexMaleClickObserver() {
        return sexMaleClickSubject;
    }


    @Nonnull
    public Observer<Object> sexFemaleClickObserver() {
        return sexFemaleClickSubject;
    }


    @Nonnull
    public Observer<Object> continueClickObserver() {
        return showAdditionalInfoLayoutSubject;
    }


    @Nonnull
    public Observer<CharSequence> nameTextObserver() {
        return nameTextSubject;
    }


    /**
     * On the first screen only Continue can show, and only when the name is valid; on the second
     * screen only Finish can show, when the email is valid. For example, the second screen with
     * email "x@" gives (false, false).
     */
    @Nonnull
    public Observable<MenuData> menuItemsVisibilityObservable() {
        return Observable.combineLatest(basicInfoLayoutVisibilityObservable,
                nameTextSubject.map(Functions1.toStringFunction()),
                emailTextSubject.map(Functions1.toStringFunction()),
                new Func3<Boolean, String, String, MenuData>() {
                    @Override
                    public MenuData call(Boolean basicInfoLayoutVisibility, String name, String email) {
                        return basicInfoLayoutVisibility
                                ? new MenuData(isNameValid(name), false)
                                : new MenuData(false, isEmailValid(email));
                    }
                });
    }


    /**
     * Emits null when the name is valid, and otherwise the error for the bound it breaks; the
     * initial "" already yields the no-name error.
     */
    @Nonnull
    public Observable<CharSequence> nameErrorObservable() {
        return nameTextSubject
                .map(Functions1.toStringFunction())
                .map(new Func1<String, CharSequence>() {
                    @Override
                    public CharSequence call(String name) {
                        CharSequence error = null;
                        if (!isNameValid(name)) {
                            // These checks repeat the bounds of isNameValid: a length of 1 gives
                            // the no-name text and a length of 41 gives the too-long text.
                            if (name.length() < 2) {
                                error = resourceProvider.provideNoNameError();
                            } else if (name.length() > 40) {
                                error = resourceProvider.provideNameTooLongError();
                            }
                        }
                        return error;
                    }
                });
    }

    /**
     * Both bounds are inclusive and counted in chars: "Al" (2 chars) and a 40-character name pass,
     * while "A" and a 41-character name fail.
     */
    private boolean isNameValid(@Nonnull String name) {
        return name.length() >= 2 && name.length() <= 40;
    }

    private boolean isEmailValid(@Nullable String email) {
        final String trim = Strings.nullToEmpty(email).trim();
        return Strings.isNullOrEmpty(trim) || EMAIL_ADDRESS_PATTERN.matcher(trim).matches();
    }


    /**
     * Emits null for a valid email and the invalid-email text otherwise; the initial "" emits
     * null.
     */
    @Nonnull
    public Observable<CharSequence> emailInvalidObservable() {
        return emailTextSubject
                .map(Functions1.toStringFunction())
                .map(new Func1<String, CharSequence>() {
                    @Override
                    public CharSequence call(String email) {
                        return (isEmailValid(email)) ? null : resourceProvider.provideInvalidEmailError();
                    }
                });
    }


    /**
     * Re-observed on the UI scheduler because the on/off values are pushed from the upload chain.
     */
    @Nonnull
    public Observable<Boolean> progressVisibilityObservable() {
        return progressVisibilitySubject.observeOn(uiScheduler);
    }


    /**
     * Each successful pick is handed to the view as the file to crop.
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


    /**
     * The view submits the crop result here as an observable that has not run yet; it is
     * subscribed on the network scheduler.
     */
    @Nonnull
    public Observer<Observable<FileResult>> avatarAfterCropObserver() {
        return avatarAfterCropSubject;
    }


    @Nonnull
    public Observer<Observable<List<FileResult>>> avatarBeforeCropObserver() {
        return avatarBeforeCropSubject;
    }


    @Nonnull
    public Observer<Object> avatarClickObserver() {
        return avatarClickSubject;
    }


    /**
     * Maps the current avatar to its file, or to null before any pick or after a removal.
     */
    @Nonnull
    public Observable<File> avatarUrlObservable() {
        return avatarObservable
                .map(new Func1<FileResult, File>() {
                    @Override
                    public File call(FileResult fileResult) {
                        return fileResult != null ? fileResult.file() : null;
                    }
                });
    }


    /**
     * Each avatar click emits whether an avatar is currently set; because of the null seed, a
     * click before any pick yields false.
     */
    @Nonnull
    public Observable<Boolean> showAvatarChangeDialog() {
        return avatarClickSubject
                .withLatestFrom(avatarObservable, Functions2.<FileResult>secondParam())
                .map(new Func1<FileResult, Boolean>() {
                    @Override
                    public Boolean call(FileResult s) {
                        return s != null;
                    }
                });
    }


    /**
     * Built afresh on each call from the permission test alone, independent of the capture-click
     * stream.
     */
    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToChangeAvatar() {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, Permission.CAMERA);
    }


    @Nonnull
    public Observable<Throwable> showMessageThatAvatarChoosingFailedObservable() {
        return showMessageThatAvatarChoosingFailedObservable;
    }


    /**
     * Capture clicks only reach requestCaptureImageObservable through the camera-permission
     * handling set up in the constructor.
     */
    @Nonnull
    public Observer<Object> clickOnCaptureImageObserver() {
        return clickOnCaptureImageSubject;
    }


    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return hasCameraPermissionObservable;
    }


    /**
     * Successful updates from the hot updateResult; results emitted before subscribing are not
     * replayed.
     */
    @Nonnull
    public Observable<CurrentUserType> successSignUpObservable() {
        return updateResult
                .compose(ResponseOrError.<CurrentUserType>onlySuccess());
    }


    /**
     * Works together with the next getter to split failures: the incorrect-referral exception goes
     * here, and every other failure goes to the unknown-error dialog.
     */
    @Nonnull
    public Observable<Object> showIncorrectReferralCodeSnackbarObservable() {
        return updateResult
                .compose(ResponseOrError.<CurrentUserType>onlyError())
                .filter(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable instanceof IncorrectRefferalCodeException;
                    }
                })
                .map(Functions1.toObject());
    }


    @Nonnull
    public Observable<Exception> showUnknownErrorDialogObservable() {
        return updateResult
                .compose(ResponseOrError.<CurrentUserType>onlyError())
                .filter(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return !(throwable instanceof IncorrectRefferalCodeException);
                    }
                })
                .map(new Func1<Throwable, Exception>() {
                    @Override
                    public Exception call(Throwable throwable) {
                        return (Exception) throwable;
                    }
                });
    }


    /**
     * Toolbar item visibility: continueVisible applies to the first screen and finishVisible to
     * the second, and the combining code never sets both to true.
     */
    public static class MenuData {
        private final boolean continueVisible;
        private final boolean finishVisible;

        public MenuData(boolean continueVisible, boolean finishVisible) {
            this.continueVisible = continueVisible;
            this.finishVisible = finishVisible;
        }

        public boolean continueVisible() {
            return continueVisible;
        }

        public boolean finishVisible() {
            return finishVisible;
        }
    }

    /**
     * Immutable state of the screen flow; close is true only after back is pressed on the first
     * screen.
     */
    static class EventState {
        final boolean firstScreen;
        final boolean close;

        public EventState(boolean firstScreen, boolean close) {
            this.firstScreen = firstScreen;
            this.close = close;
        }

        public boolean isFirstScreen() {
            return firstScreen;
        }

        public boolean isClose() {
            return close;
        }
    }

    /**
     * Inputs of the state machine: back presses and next-step requests that passed the name check.
     */
    enum Event {
        BACK_BUTTON,
        NEXT_STEP
    }

    /**
     * Snapshot of the form at one moment, built by combineLatest and sampled by finish clicks;
     * birthday, gender and avatar stay null until the user sets them.
     */
    private class Data {

        @Nullable
        private final String name;
        @Nullable
        private final String email;
        @Nullable
        private final Long birthdayInMillis;
        @Nullable
        private final String gender;
        @Nullable
        private final FileResult avatar;

        public Data(@Nullable String name,
                    @Nullable String email,
                    @Nullable Long birthdayInMillis,
                    @Nullable String gender,
                    @Nullable FileResult avatar) {
            this.name = name;
            this.email = email;
            this.birthdayInMillis = birthdayInMillis;
            this.gender = gender;
            this.avatar = avatar;
        }

        @Nullable
        public String name() {
            return name;
        }

        @Nullable
        public String email() {
            return email;
        }

        @Nullable
        public Long birthdayInMillis() {
            return birthdayInMillis;
        }

        @Nullable
        public String gender() {
            return gender;
        }

        @Nullable
        public FileResult avatar() {
            return avatar;
        }
    }

    /**
     * Supplies the texts shown by the name and email error streams; each method must return
     * non-null.
     */
    public interface SignUpResourceProvider {
        @Nonnull
        CharSequence provideNoNameError();

        @Nonnull
        CharSequence provideNameTooLongError();

        @Nonnull
        CharSequence provideInvalidEmailError();

    }
}
