/*
 * Turns chat-screen input into outgoing blasts and exposes the streams a view binds to, such as
 * adapter items, keyboard and dropdown state, the recording timer, credit banners and permission
 * prompts. The constructor builds every pipeline. Each sending path reads the latest SuperUserData
 * for available blasts before pushing text, a contact, a location or a file into the BlastsDao
 * subjects. All long-lived subscriptions go into one CompositeSubscription that subscribe() hands
 * back, and unsubscribing it stops all sending. The nested item classes wrap each Blast by body
 * case and route row clicks back into the presenter's subjects. RecordState and AudioState drive
 * press-and-hold voice recording.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat;

import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.model.blast.Blast;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.garririx.chat.FileResult;
import com.qualarel.garririx.chat.task.LocationTask;
import com.qualarel.garririx.chats.ActionModeHelper;
import com.qualarel.garririx.timeline.ByteSizeFormatter;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.garririx.api.Server;
import com.garririx.model.PhoneContactsDao;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.presenter.blast.dao.BlastsDao;
import pl.obrenia.androidsuperuser.presenter.blast.helper.InternetConnection;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class BlastsPresenter {

    /**
     * Seeded with null, so each subscriber of the keyboard stream gets a back-press event at once.
     * That event maps to Keyboard.NONE before the follower gate is applied.
     */
    @Nonnull
    private final BehaviorSubject<Void> onBackPressedSubject = BehaviorSubject.create((Void) null);
    @Nonnull
    private final PublishSubject<Void> chatInputShowSoftKeyboardClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> chatInputShowEmoticonKeyboardClickSubject = PublishSubject.create();
    /**
     * Send-button clicks. Four pipelines read this subject: text sending,
     * setInputMessageTextObservable, the not-enough-credits dialog and nothing else, so a click
     * can send text and also open the dialog only when their credit checks disagree.
     */
    @Nonnull
    private final PublishSubject<Object> chatInputSendMessageClickSubject = PublishSubject.create();
    /**
     * Latest typed text. Send clicks pair with it through withLatestFrom, so a click before any
     * text event produces nothing.
     */
    @Nonnull
    private final PublishSubject<CharSequence> chatInputMessageTextSubject = PublishSubject.create();
    /**
     * Contact URIs picked by the view; each is resolved through PhoneContactsDao and sent as a
     * contact body.
     */
    @Nonnull
    private final PublishSubject<String> contactUriSubject = PublishSubject.create();
    /**
     * Row clicks from every BlastItem, forwarded to the ActionModeHelper in the constructor.
     */
    @Nonnull
    private final PublishSubject<AdapterClickData> clickSubject = PublishSubject.create();
    /**
     * Details clicks from every BlastItem except the pending one whose id is TEMP_ID.
     */
    @Nonnull
    private final PublishSubject<AdapterClickData> detailsClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> rechargeCreditsClickSubject = PublishSubject.create();
    private final PublishSubject<Object> menuAttachmentClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentVideoClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentCameraClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentLocationClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentGalleryClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentFileClickSubject = PublishSubject.create();
    private final PublishSubject<Object> attachmentContactClickSubject = PublishSubject.create();
    private final PublishSubject<Object> recyclerViewTouchSubject = PublishSubject.create();
    private final PublishSubject<Object> toolbarClickSubject = PublishSubject.create();
    /**
     * Receives the SuperUserData that blocked a send, so the view can show the credits dialog.
     */
    private final PublishSubject<Object> showDialogNotEnoughCreditsSubject = PublishSubject.create();
    /**
     * Each element is a not-yet-subscribed Observable of picked files; the presenter subscribes to
     * it on the network scheduler.
     */
    private final PublishSubject<Observable<FileResult>> pickFileResultSubject = PublishSubject.create();
    /**
     * No seed, but each new subscriber gets the last gesture state; both the recording pipelines
     * and the slide-to-cancel translation read it.
     */
    private final BehaviorSubject<RecordState> recordStateSubject = BehaviorSubject.create();

    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final InternetConnection internetConnection;
    @Nonnull
    private final Server server;
    @Nonnull
    private final BlastsDao blastsDao;
    @Nonnull
    private final AudioPlayer audioPlayer;
    @Nonnull
    private final NetworkObservableProvider networkObservableProvider;
    @Nonnull
    private final PermissionsGrant permissionsGrant;
    @Nonnull
    private final PermissionTest permissionTest;
    /**
     * Source of credits (blastsAvailable, blastPrice), follower count and the active flag; every
     * send gate and banner reads it.
     */
    private final Observable<SuperUserData> superUserDataObservable;

    /**
     * Keyboard state derived from back presses and the two keyboard buttons, shared by all
     * keyboard getters.
     */
    @Nonnull
    private final Observable<Keyboard> chatInputKeyboardVisibilityObservable;

    private final Observable<Object> requestCaptureImageObservable;

    private final Observable<Object> requestCaptureVideoObservable;

    @Nonnull
    private final Observable<Object> showRequestPickContactObservable;

    /**
     * Adapter rows newest first, built from stored blasts plus at most one pending blast.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> itemsObservable;

    @Nonnull
    private final Observable<Boolean> emptyViewObservable;

    /**
     * Record actions, passed through only while RECORD_AUDIO is granted at the moment each gesture
     * arrives.
     */
    private final Observable<RecordState.Action> recordingAnimationActions;
    private final Observable<Long> recordingElapsedTimeObservable;
    /**
     * Emits null once for each picked file source that failed.
     */
    private final Observable<Object> showCouldNotOpenSelectedFileObservable;
    /**
     * Gallery opens for image or video rows chosen through the ActionModeHelper.
     */
    private final Observable<GalleryActionHolder> galleryActionObservable;

    /**
     * Send failures from BlastsDao, subscribed once in the constructor and also exposed through
     * this field.
     */
    @Nonnull
    private final Observable<Throwable> sendingBlastError;

    /**
     * Holds every subscription made in the constructor; unsubscribing it stops sending and
     * recording.
     */
    @Nonnull
    private final CompositeSubscription subscription;

    /**
     * Used as both blast id and superuser id of the pending blast. detailsClickObserver skips rows
     * with this id, and the row's adapter id is this string's hashCode.
     */
    public static final String TEMP_ID = "tempID";

    /**
     * All subjects are field initializers, so they exist before this body wires them together.
     * Every pipeline that sends is subscribed here, not in subscribe().
     */
    @Inject
    public BlastsPresenter(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                           @UiScheduler @Nonnull final Scheduler uiScheduler,
                           @Nonnull final SuperUserPreferences superUserPreferences,
                           @Nonnull final InternetConnection internetConnection,
                           @Nonnull final Server server,
                           @Nonnull final BlastsDao blastsDao,
                           @Nonnull final PhoneContactsDao phoneContactsDao,
                           @Nonnull final AudioRecorder audioRecorder,
                           @Nonnull final AudioPlayer audioPlayer,
                           @Nonnull final NetworkObservableProvider networkObservableProvider,
                           @Nonnull final PermissionTest permissionTest,
                           @Nonnull final PermissionsGrant permissionsGrant) {
        this.uiScheduler = uiScheduler;
        this.internetConnection = internetConnection;
        this.server = server;
        this.blastsDao = blastsDao;
        this.audioPlayer = audioPlayer;
        this.networkObservableProvider = networkObservableProvider;
        this.permissionsGrant = permissionsGrant;
        this.permissionTest = permissionTest;

        // Kept local: rows reach it only through clickSubject, and its output is read only by
        // galleryActionObservable.
        final ActionModeHelper<AdapterClickData> actionModeHelper = new ActionModeHelper<>();

        // Composed once and stored, so every gate below reads the same stream instance.
        this.superUserDataObservable = superUserPreferences.getSuperUserDataObservable()

                .compose(ObservableExtensions.behaviorRefCount());

        // Each input maps to a Keyboard value. Falses are filtered before withLatestFrom, so the
        // gate opens only after a follower count above zero is seen and stays open if that count
        // later falls to zero. publish().refCount() shares one chain among the getters.
        this.chatInputKeyboardVisibilityObservable = Observable.merge(
                onBackPressedSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.NONE;
                    }
                }),
                chatInputShowSoftKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.SOFT;
                    }
                }),
                chatInputShowEmoticonKeyboardClickSubject.map(new Func1<Void, Keyboard>() {
                    @Override
                    public Keyboard call(Void aVoid) {
                        return Keyboard.EMOTICONS;
                    }
                }))
                .withLatestFrom(isAnySubscriberObservable().filter(Functions1.isTrue()), Functions2.<Keyboard>firstParam())
                .publish()
                .refCount();

        // Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE; the same pair guards video
        // capture below.
        requestCaptureImageObservable = applyForPermissions(
                attachmentCameraClickSubject,
                Permission.CAMERA,
                Permission.WRITE_EXTERNAL_STORAGE);

        requestCaptureVideoObservable = applyForPermissions(
                attachmentVideoClickSubject,
                Permission.CAMERA,
                Permission.WRITE_EXTERNAL_STORAGE);

        // Contact picking is requested only through the READ_CONTACTS permission wrapper.
        showRequestPickContactObservable = applyForPermission(attachmentContactClickSubject, Permission.READ_CONTACTS);

        final Observable<Object> requestGetLocationObservable = applyForPermission(
                attachmentLocationClickSubject,
                Permission.ACCESS_FINE_LOCATION);

        // A location click first passes the permission wrapper and is then checked against the
        // latest SuperUserData. If the check passes, a new BlastsDao.Location is pushed to the
        // send-location subject.
        final Subscription locationSubscription = requestGetLocationObservable.withLatestFrom(superUserDataObservable, Functions2.<SuperUserData>secondParam())
                .filter(isEnoughCredits())
                .map(new Func1<Object, MessagesTasksDao.TasksManager.TaskParams>() {
                    @Override
                    public MessagesTasksDao.TasksManager.TaskParams call(Object o) {
                        return LocationTask.create();
                    }
                })
                .doOnNext(new Action1<MessagesTasksDao.TasksManager.TaskParams>() {
                    @Override
                    public void call(MessagesTasksDao.TasksManager.TaskParams taskParams) {
                        blastsDao.getSendLocationBlast().onNext(new BlastsDao.Location());
                    }
                })
                .subscribe();

        // Pipeline for send clicks. A click first needs the latest SuperUserData to have credits.
        // It is then paired with the latest typed text, and a click before any text was typed is
        // dropped. Null or blank text is skipped, and the rest is trimmed before sending.
        final Subscription sendingTextSubscription = chatInputSendMessageClickSubject.withLatestFrom(superUserDataObservable, Functions2.<SuperUserData>secondParam())
                .filter(isEnoughCredits())
                .withLatestFrom(chatInputMessageTextSubject, Functions2.<CharSequence>secondParam())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return String.valueOf(charSequence);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !Strings.isNullOrEmpty(s.trim());
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        BodyTypes bodyTypes = BodyTypes.newBuilder()
                                .setText(BodyTypes.Text.newBuilder()
                                        .setBody(s.trim()))
                                .build();
                        blastsDao.getSendBodyTypesBlast().onNext(bodyTypes);
                    }
                }).subscribe();

        // The credit filter sits inside withLatestFrom. A URI passes once any SuperUserData with
        // blasts available has arrived, and a later value without credits does not close the gate.
        // The same pattern guards picked and recorded files.
        final Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>> phoneContactToShareObservable = contactUriSubject
                .withLatestFrom(superUserDataObservable.filter(isEnoughCredits()), Functions2.<String>firstParam())
                .flatMap(new Func1<String, Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>>>() {
                    @Override
                    public Observable<ResponseOrError<PhoneContactsDao.PhoneContactToShare>> call(final String uri) {
                        return phoneContactsDao.phoneContactForUri(uri);
                    }
                })
                .publish()
                .refCount();


        // Failed lookups are dropped here. Each successful one becomes a Contact body with name
        // and phone number, sent through the body-types subject.
        final Subscription sendingContactSubscription = phoneContactToShareObservable
                .compose(ResponseOrError.<PhoneContactsDao.PhoneContactToShare>onlySuccess())
                .doOnNext(new Action1<PhoneContactsDao.PhoneContactToShare>() {
                    @Override
                    public void call(PhoneContactsDao.PhoneContactToShare phoneContact) {
                        blastsDao.getSendBodyTypesBlast().onNext(BodyTypes.newBuilder()
                                .setContact(BodyTypes.Contact.newBuilder()
                                        .setContactName(phoneContact.name())
                                        .setPhoneNumber(phoneContact.phone())).build());
                    }
                })
                .subscribe();

        // combineLatest needs a value from both sides. The empty-list seed lets rows appear before
        // the database emits. The null seed covers the case with no pending blast. The temp stream
        // is debounced 50 ms on the UI scheduler, and so is the whole result, which merges bursts
        // of updates.
        this.itemsObservable = Observable.combineLatest(blastsDao.getBlastsFromDb().startWith(Lists.<Blast>newArrayList()),
                blastsDao.getTempBlastSubject().
                        startWith((BodyTypes) null).debounce(50, TimeUnit.MILLISECONDS, uiScheduler),
                new Func2<List<Blast>, BodyTypes, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<Blast> blasts, BodyTypes bodyTypes) {
                        final List<BaseAdapterItem> result = Lists.newArrayList();

                        // Rows whose body case has no item class yield null from
                        // getAdapterItemByBodyType and are left out.
                        for (Blast blast : blasts) {
                            final BlastItem blastItem = getAdapterItemByBodyType(blast);
                            if (blastItem != null) result.add(blastItem);
                        }

                        // The pending body becomes a Blast stamped with the current time and
                        // TEMP_ID, so it renders with the same item classes as stored blasts.
                        if (bodyTypes != null) {
                            final Blast fakeBlast = Blast.newBuilder()
                                    .setBody(bodyTypes)
                                    .setCreatedAtMillis(System.currentTimeMillis())
                                    .setBlastId(TEMP_ID)
                                    .setSuperuserId(TEMP_ID)
                                    .build();
                            result.add(getAdapterItemByBodyType(fakeBlast));
                        }

                        // Pending goes last before the reversal, so it ends up first. For example,
                        // stored [A, B] with pending P gives [A, B, P], which is reversed to [P,
                        // B, A].
                        Collections.reverse(result);

                        return result;
                    }
                }
        ).debounce(50, TimeUnit.MILLISECONDS, uiScheduler);

        // The 250 ms debounce means a database list that arrives soon after the seeded empty list
        // replaces it before the empty view is shown.
        this.emptyViewObservable = itemsObservable.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                return baseAdapterItems.isEmpty();
            }
        }).debounce(250, TimeUnit.MILLISECONDS, uiScheduler);

        // Permission is checked per event, so a gesture made before the grant is dropped, while
        // the same gesture after the grant goes through.
        this.recordingAnimationActions = recordStateSubject
                .filter(new Func1<RecordState, Boolean>() {
                    @Override
                    public Boolean call(RecordState recordState) {
                        return permissionTest.checkHasPermission(Permission.RECORD_AUDIO);
                    }
                })
                .map(new Func1<RecordState, RecordState.Action>() {
                    @Override
                    public RecordState.Action call(RecordState recordState) {
                        return recordState.action();
                    }
                });

        // Handles the opposite case of the filter above: a START_RECORDING without permission only
        // triggers the permission request, and the user has to press again after granting.
        final Subscription recordSubscription = recordStateSubject
                .map(new Func1<RecordState, RecordState.Action>() {
                    @Override
                    public RecordState.Action call(RecordState recordState) {
                        return recordState.action();
                    }
                })
                .filter(new Func1<RecordState.Action, Boolean>() {
                    @Override
                    public Boolean call(RecordState.Action action) {
                        return RecordState.Action.START_RECORDING.equals(action);
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return !permissionTest.checkHasPermission(Permission.RECORD_AUDIO);
                    }
                })
                .subscribe(new Action1<RecordState.Action>() {
                    @Override
                    public void call(RecordState.Action action) {
                        permissionsGrant.requestPermission(Collections.singletonList(Permission.RECORD_AUDIO));
                    }
                });

        // START maps to true and STOP or CANCEL map to false. NONE from moves emits nothing.
        // distinctUntilChanged and the false seed mean only real transitions are emitted.
        final Observable<Boolean> isRecording = this.recordingAnimationActions
                .flatMap(new Func1<RecordState.Action, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(RecordState.Action action) {
                        return RecordState.Action.START_RECORDING.equals(action) ? Observable.just(true) :
                                RecordState.Action.STOP_RECORODING.equals(action) ? Observable.just(false) :
                                        RecordState.Action.CANCEL_RECORDING.equals(action) ? Observable.just(false) :
                                                Observable.<Boolean>empty();
                    }
                })
                .distinctUntilChanged()
                .startWith(false)
                .compose(ObservableExtensions.<Boolean>behaviorRefCount());

        // switchMap drops the old timer whenever the recording state changes, so each recording
        // counts from zero. While idle it emits -1.
        this.recordingElapsedTimeObservable = isRecording.switchMap(new Func1<Boolean, Observable<Long>>() {
            @Override
            public Observable<Long> call(Boolean isRecording) {
                return isRecording ? Observable.interval(1, TimeUnit.SECONDS, uiScheduler)
                        .startWith(-1L)
                        .map(new Func1<Long, Long>() {
                            @Override
                            public Long call(Long durationInSecondsMinusOne) {
                                // The startWith(-1) value becomes 0 ms, and interval ticks 0, 1, 2
                                // become 1000, 2000 and 3000 ms, so the display shows 0 at once
                                // instead of waiting one second.
                                return TimeUnit.MILLISECONDS.convert(durationInSecondsMinusOne + 1, TimeUnit.SECONDS);
                            }
                        }) : Observable.just(-1L);
            }
        });

        // Turns recording actions into recorder calls. A START while already recording does not
        // restart the recorder. An IOException from startRecording leaves the state as not
        // recording. STOP yields a file only if recording was active and something was recorded.
        // CANCEL discards a running recording. NONE returns the previous state unchanged.
        final Observable<FileResult> audioFileObservable = this.recordingAnimationActions
                .scan(new AudioState(false, null),
                        new Func2<AudioState, RecordState.Action, AudioState>() {

                            @Override
                            public AudioState call(AudioState state, RecordState.Action action) {
                                if (RecordState.Action.START_RECORDING.equals(action)) {
                                    if (state.isRecording()) {
                                        // already recording just update ui buttons
                                        return new AudioState(true, null);
                                    } else {
                                        // start recording and update ui buttons
                                        try {
                                            audioRecorder.startRecording();
                                            return new AudioState(true, null);
                                        } catch (IOException e) {
                                            return new AudioState(false, null);
                                        }
                                    }
                                } else if (RecordState.Action.STOP_RECORODING.equals(action)) {
                                    if (state.isRecording()) {
                                        // stopRecordingAndGetFile may return null, and then the
                                        // flatMap below emits nothing for this stop.
                                        return new AudioState(false, audioRecorder.stopRecordingAndGetFile());
                                    } else {
                                        return new AudioState(false, null);
                                    }

                                } else if (RecordState.Action.CANCEL_RECORDING.equals(action)) {
                                    if (state.isRecording()) {
                                        audioRecorder.cancelRecording();
                                    }
                                    return new AudioState(false, null);
                                }
                                return state;
                            }
                        })
                .flatMap(new Func1<AudioState, Observable<FileResult>>() {
                    @Override
                    public Observable<FileResult> call(AudioState audioState) {
                        final FileResult file = audioState.file();
                        return file != null ? Observable.just(file) : Observable.<FileResult>empty();
                    }
                })
                .publish()
                .refCount();

        // Each picked source is subscribed on the network scheduler and observed on the UI thread.
        // Every file it yields is pushed to the send-file subject. Errors are wrapped as
        // ResponseOrError, so one failing source does not end the outer stream.
        final Observable<ResponseOrError<FileResult>> pickFileResult = pickFileResultSubject
                .withLatestFrom(superUserDataObservable.filter(isEnoughCredits()), Functions2.<Observable<FileResult>>firstParam())
                .flatMap(new Func1<Observable<FileResult>, Observable<ResponseOrError<FileResult>>>() {
                    @Override
                    public Observable<ResponseOrError<FileResult>> call(Observable<FileResult> listObservable) {
                        return listObservable
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .doOnNext(new Action1<FileResult>() {
                                    @Override
                                    public void call(FileResult fileResult) {
                                        blastsDao.getSendFileBlast().onNext(fileResult);
                                    }
                                })
                                .compose(ResponseOrError.<FileResult>toResponseOrErrorObservable());
                    }
                })
                .publish()
                .refCount();

        // Recorded audio files are sent only when data with available blasts has been seen.
        // publish/refCount followed by subscribe starts this at once.
        final Subscription auidioSendingSubscription = audioFileObservable
                .withLatestFrom(superUserDataObservable.filter(isEnoughCredits()), Functions2.<FileResult>firstParam())
                .doOnNext(new Action1<FileResult>() {
                    @Override
                    public void call(FileResult fileResult) {
                        blastsDao.getSendFileBlast().onNext(fileResult);
                    }
                })
                .publish()
                .refCount()
                .subscribe();

        // Only the error side is kept, and each error is reduced to a null signal for the view's
        // message.
        this.showCouldNotOpenSelectedFileObservable = pickFileResult.compose(ResponseOrError.<FileResult>onlyError())
                .map(Functions1.<Object>returnJust(null));

        // Connects the shared pipeline right away. Picked files are then sent even
        // when nobody listens for the error output.
        final Subscription pickFileSubscription = pickFileResult.subscribe();

        // Only image and video rows produce a gallery action keyed by blast id. A click with a
        // null ViewKeeper makes checkNotNull throw inside flatMap, which errors this stream.
        galleryActionObservable = actionModeHelper.actionObservable()
                .flatMap(new Func1<AdapterClickData, Observable<GalleryActionHolder>>() {
                    @Override
                    public Observable<GalleryActionHolder> call(AdapterClickData adapterClickData) {
                        final BaseAdapterItem baseAdapterItem = adapterClickData.baseAdapterItem;
                        final ViewKeeper viewKeeper = Preconditions.checkNotNull(adapterClickData.viewKeeper);

                        final Observable<GalleryActionHolder> result;
                        if (baseAdapterItem instanceof BlastImageItem) {
                            final BlastImageItem imageItem = (BlastImageItem) baseAdapterItem;
                            result = Observable.just(new GalleryActionHolder(imageItem.getBlast().getBlastId(), viewKeeper));
                        } else if (baseAdapterItem instanceof BlastVideoItem) {
                            final BlastVideoItem videoItem = (BlastVideoItem) baseAdapterItem;
                            result = Observable.just(new GalleryActionHolder(videoItem.getBlast().getBlastId(), viewKeeper));
                        } else {
                            result = Observable.<GalleryActionHolder>empty();
                        }
                        return result;
                    }
                });

        // Bridges every row click into the action-mode helper; the helper decides which clicks
        // become actions.
        final Subscription clickSubscription = clickSubject.subscribe(actionModeHelper.clickObserver());

        // Watches the same triggers as the send pipelines but uses the latest unfiltered
        // SuperUserData with the negated check. For example, blastsAvailable 0 turns a send click
        // into a dialog event, while 3 lets it through to sending instead.
        final Subscription dialogNotEnoughCreditsSubscription = Observable.merge(
                audioFileObservable,
                pickFileResultSubject,
                contactUriSubject,
                chatInputSendMessageClickSubject,
                attachmentLocationClickSubject)
                .withLatestFrom(superUserDataObservable, Functions2.<SuperUserData>secondParam())
                .filter(Functions1.neg(isEnoughCredits()))
                .subscribe(showDialogNotEnoughCreditsSubject);

        // The error stream is kept in a field so the view can read the same observable whose side
        // effects run here.
        this.sendingBlastError = blastsDao.getSendBlastErrorObservable();
        // Subscribed with no handler and kept in the composite, so they are released with the rest.
        // Their side effects free the send queue after each send, whether it succeeded or failed.
        final Subscription sendingBlastSuccessSubscription = blastsDao.getSendBlastSuccessObservable().subscribe();
        final Subscription sendingBlastErrorSubscription = sendingBlastError.subscribe();


        // Ten subscriptions, all created above; anything new that sends or records must be added
        // here to be torn down with the rest.
        this.subscription = new CompositeSubscription(
                sendingBlastSuccessSubscription,
                sendingBlastErrorSubscription,
                clickSubscription,
                sendingContactSubscription,
                sendingTextSubscription,
                auidioSendingSubscription,
                recordSubscription,
                dialogNotEnoughCreditsSubscription,
                locationSubscription,
                pickFileSubscription);
    }

    /**
     * Picks the item class from the body case and gives every row the shared click and details
     * subjects. Location rows also get the maps key from Server, and audio rows get the player
     * streams and network status.
     */
    @Nullable
    private BlastItem getAdapterItemByBodyType(@Nonnull Blast blast) {
        final BodyTypes bodyType = blast.getBody();

        final BlastItem item;
        switch (bodyType.getBodyCase()) {
            case TEXT:
                item = new BlastTextItem(blast, clickSubject, detailsClickSubject);
                break;
            case IMAGE:
                item = new BlastImageItem(blast, clickSubject, detailsClickSubject);
                break;
            case VIDEO:
                item = new BlastVideoItem(blast, clickSubject, detailsClickSubject);
                break;
            case ATTACHMENT:
                item = new BlastFileItem(blast, clickSubject, detailsClickSubject);
                break;
            case CONTACT:
                item = new BlastContactItem(blast, clickSubject, detailsClickSubject);
                break;
            case LOCATION:
                item = new BlastLocationItem(blast, clickSubject, detailsClickSubject, server.getGoogleMapsKey());
                break;
            case AUDIO:
                item = new BlastAudioItem(blast, clickSubject, detailsClickSubject,
                        audioPlayer.currentAudioStateObservable(),
                        audioPlayer.startPlayingObserver(),
                        audioPlayer.seekPlayerTo(), networkObservableProvider.networkObservable());
                break;
            // Any other body case, including an unset body, gives null, which callers have to
            // handle.
            default:
                item = null;
        }

        return item;
    }

    /**
     * Emits the offline message when not online and an empty string otherwise, once per
     * connectivity value.
     */
    @Nonnull
    public Observable<String> chatStatusTextObservable() {
        return internetConnection.isOnline()
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean isOnline) {
                        return !isOnline ? Observable.just("No Internet Connection") :
                                Observable.just("");
                    }
                });
    }

    /**
     * True while offline, the inverse of the online stream.
     */
    @Nonnull
    public Observable<Boolean> chatStatusVisibilityObservable() {
        return internetConnection.isOnline().map(Functions1.neg());
    }

    /**
     * Asks the view to hide the keyboard when the attachment dropdown opens or the keyboard state
     * turns NONE. distinctUntilChanged keeps repeated NONE values from hiding it again.
     */
    @Nonnull
    public Observable<Void> onHideKeyboardObservable() {
        return Observable.merge(
                attachmentDropdownVisibleObservable()
                        .filter(Functions1.isTrue()),
                chatInputKeyboardVisibilityObservable
                        .distinctUntilChanged()
                        .filter(Functions1.isEqualTo(Keyboard.NONE)))
                .map(Functions1.toVoid());
    }

    @Nonnull
    public Observer<Void> chatInputShowEmoticonKeyboardClickObserver() {
        return chatInputShowEmoticonKeyboardClickSubject;
    }

    /**
     * Fires each time the emoticon keyboard is chosen after the follower gate.
     */
    @Nonnull
    public Observable<Void> chatInputShowEmoticonKeyboardClickObservable() {
        return chatInputKeyboardVisibilityObservable
                .filter(Functions1.isEqualTo(Keyboard.EMOTICONS))
                .map(Functions1.toVoid());
    }

    /**
     * The soft-keyboard button is shown only while emoticons are active, and the emoticon button
     * shows for SOFT or NONE, so exactly one of the two is visible.
     */
    @Nonnull
    public Observable<Boolean> chatInputShowSoftKeyboardVisibilityObservable() {
        return chatInputKeyboardVisibilityObservable.map(Functions1.isEqualTo(Keyboard.EMOTICONS));
    }

    @Nonnull
    public Observable<Void> chatInputShowSoftKeyboardClickObservable() {
        return chatInputKeyboardVisibilityObservable
                .filter(Functions1.isEqualTo(Keyboard.SOFT))
                .map(Functions1.toVoid());
    }

    @Nonnull
    public Observable<Boolean> chatInputShowEmoticonKeyboardVisibilityObservable() {
        return chatInputKeyboardVisibilityObservable.map(Functions1.isEqualTo(Keyboard.SOFT, Keyboard.NONE));
    }

    /**
     * The send button is the inverse of the ping button. With text "  ", send shows but the send
     * pipeline trims the text to empty and drops it.
     */
    @Nonnull
    public Observable<Boolean> chatInputSendMessageVisibilityObservable() {
        return chatInputSendPingVisibilityObservable().map(Functions1.neg());
    }

    /**
     * True for null or empty text; whitespace counts as text here.
     */
    @Nonnull
    public Observable<Boolean> chatInputSendPingVisibilityObservable() {
        return chatInputMessageTextSubject.map(Functions1.isNullOrEmpty());
    }

    /**
     * Typing, switching keyboards and touching the list all close the dropdown.
     */
    @Nonnull
    private Observable<ClickEvent> dropdownCommonHideObservable() {
        return Observable.merge(
                chatInputMessageTextSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                chatInputShowSoftKeyboardClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                chatInputShowEmoticonKeyboardClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                recyclerViewTouchSubject.map(Functions1.returnJust(ClickEvent.OFF))
        );
    }

    /**
     * Every call builds a new chain with its own scan state; separate subscribers agree only
     * because they see the same subject events.
     */
    @Nonnull
    public Observable<Boolean> attachmentDropdownVisibleObservable() {

        final List<Observable<ClickEvent>> observables = new ArrayList<>(
                Arrays.asList(
                        menuAttachmentClickSubject.map(Functions1.returnJust(ClickEvent.TOGGLE)),
                        attachmentContactClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        attachmentVideoClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        attachmentCameraClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        attachmentFileClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        attachmentGalleryClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        attachmentLocationClickSubject.map(Functions1.returnJust(ClickEvent.OFF)),
                        dropdownCommonHideObservable()));

        // Both gates filter before withLatestFrom. The dropdown reacts only after followers above
        // zero and an active page have been seen.
        return Observable.merge(observables)
                .withLatestFrom(isAnySubscriberObservable().filter(Functions1.isTrue()), Functions2.<ClickEvent>firstParam())
                .withLatestFrom(showInactivePageMessageObservable().filter(Functions1.isFalse()), Functions2.<ClickEvent>firstParam())
                .scan(false, new Func2<Boolean, ClickEvent, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, ClickEvent o) {
                        return o.doAction(aBoolean);
                    }
                })
                .skip(1)
                .distinctUntilChanged()
                .startWith(false);
    }

    @Nonnull
    public Observable<Boolean> emptyViewVisibleObservable() {
        return emptyViewObservable;
    }

    @Nonnull
    public Observable<GalleryActionHolder> galleryActionObservable() {
        return galleryActionObservable;
    }

    @Nonnull
    public Observable<Throwable> voiceNoteErrorToastObservable() {
        return this.audioPlayer.playerErrorObservable();
    }

    @Nonnull
    public Observer<Void> onBackPressedObserver() {
        return onBackPressedSubject;
    }

    /**
     * Single-permission form of the helper below; both delegate to PermissionsUtils with this
     * presenter's test and grant objects.
     */
    @Nonnull
    private Observable<Object> applyForPermission(@Nonnull Observable<Object> clickObservable, @Nonnull Permission permission) {
        return PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, clickObservable, permission);
    }

    @Nonnull
    private Observable<Object> applyForPermissions(@Nonnull Observable<Object> clickObservable,
                                                   @Nonnull Permission... permissions) {
        return PermissionsUtils.applyForPermission(permissionTest, permissionsGrant, clickObservable, permissions);
    }

    @Nonnull
    public Observer<Object> menuAttachmentClickObserver() {
        return menuAttachmentClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentVideoClickObserver() {
        return attachmentVideoClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentCameraClickObserver() {
        return attachmentCameraClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentLocationClickObserver() {
        return attachmentLocationClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentGalleryClickObserver() {
        return attachmentGalleryClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentFileClickObserver() {
        return attachmentFileClickSubject;
    }

    @Nonnull
    public Observer<Object> attachmentContactClickObserver() {
        return attachmentContactClickSubject;
    }

    @Nonnull
    public Observer<Void> chatInputShowSoftKeyboardClickObserver() {
        return chatInputShowSoftKeyboardClickSubject;
    }

    @Nonnull
    public Observer<CharSequence> chatInputMessageTextObserver() {
        return chatInputMessageTextSubject;
    }

    /**
     * Emits once per send click that passes the credit check, whatever the text is, so it fires
     * even when the text pipeline drops blank input.
     */
    @Nonnull
    public Observable<Object> setInputMessageTextObservable() {
        return this.chatInputSendMessageClickSubject.withLatestFrom(superUserDataObservable, Functions2.<SuperUserData>secondParam())
                .filter(isEnoughCredits())
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observer<Object> recyclerViewTouchObserver() {
        return recyclerViewTouchSubject;
    }

    @Nonnull
    public Observer<Object> chatInputSendMessageClickObserver() {
        return chatInputSendMessageClickSubject;
    }

    @Nonnull
    public Observer<Object> rechargeCreditsClickObserver() {
        return rechargeCreditsClickSubject;
    }

    @Nonnull
    public Observable<Object> rechargeCreditsClickObservable() {
        return rechargeCreditsClickSubject;
    }

    /**
     * Load-more events go straight to the DAO's subject and are not buffered here.
     */
    @Nonnull
    public Observer<Object> loadMoreObserver() {
        return blastsDao.getLoadMoreSubject();
    }

    @Nonnull
    public Observer<Object> toolbarClickObserver() {
        return toolbarClickSubject;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> itemsObservable() {
        return itemsObservable;
    }

    @Nonnull
    public Observable<String> requestPickFileObservable() {
        return Observable.merge(
                attachmentFileClickSubject.map(Functions1.returnJust("*/*")),
                attachmentGalleryClickSubject.map(Functions1.returnJust("image/* video/*"))
        );
    }

    /**
     * The view sends the source Observable without subscribing to it; the pick pipeline
     * subscribes, so the file is read off the UI thread.
     */
    @Nonnull
    public Observer<Observable<FileResult>> pickFileResultObserver() {
        return pickFileResultSubject;
    }

    @Nonnull
    public Observable<Object> showCouldNotOpenSelectedFileObservable() {
        return showCouldNotOpenSelectedFileObservable;
    }

    @Nonnull
    public Observable<Object> requestCaptureImageObservable() {
        return requestCaptureImageObservable;
    }

    @Nonnull
    public Observable<Object> requestCaptureVideoObservable() {
        return requestCaptureVideoObservable;
    }

    /**
     * Keyboard changes, a new pending blast and the first items list all request a scroll. Only
     * the first list counts, and the 100 ms debounce merges bursts into one scroll.
     */
    @Nonnull
    public Observable<Object> scrollToNewestObservable() {
        return Observable.merge(
                chatInputKeyboardVisibilityObservable,
                blastsDao.getTempBlastSubject().debounce(50, TimeUnit.MILLISECONDS, uiScheduler),
                itemsObservable.first()
        )
                .debounce(100, TimeUnit.MILLISECONDS, uiScheduler);
    }

    /**
     * Returns the composite built in the constructor. The pipelines are already running, and the
     * caller owns this subscription and must unsubscribe it to stop them.
     */
    @Nonnull
    public Subscription subscribe() {
        return this.subscription;
    }

    @Nonnull
    public Observable<Object> showRequestPickContactObservable() {
        return showRequestPickContactObservable;
    }

    @Nonnull
    public Observer<String> contactUriObserver() {
        return contactUriSubject;
    }

    /**
     * Used by the four permission-message getters below, each with a different permission.
     */
    @Nonnull
    private Observable<Object> applyWhenPermissionWillBeDenied(@Nonnull Permission permission) {
        return PermissionsUtils.applyWhenPermissionWillBeDenied(permissionTest, permission);
    }

    @Nonnull
    public Observable<Object> showMessageThatLocationPermissionNeedToBeGrantedToSendLocation() {
        return applyWhenPermissionWillBeDenied(Permission.ACCESS_FINE_LOCATION);
    }

    @Nonnull
    public Observable<Object> showMessageThatMicrophonePermissionNeedToBeGrantedToSendAudio() {
        return applyWhenPermissionWillBeDenied(Permission.RECORD_AUDIO);
    }

    @Nonnull
    public Observable<Object> showMessageThatContactPermissionNeedToBeGrantedToSendContact() {
        return applyWhenPermissionWillBeDenied(Permission.READ_CONTACTS);
    }

    @Nonnull
    public Observable<Object> showMessageThatCameraPermissionNeedToBeGrantedToUserCamera() {
        return applyWhenPermissionWillBeDenied(Permission.CAMERA);
    }

    /**
     * Emits (blastPrice, blastsAvailable) for each SuperUserData with credits, for the normal
     * banner.
     */
    @Nonnull
    public Observable<BothParams<Integer, Integer>> showCreditsInfoBlueObservable() {
        return superUserDataObservable.filter(isEnoughCredits())
                .map(new Func1<SuperUserData, BothParams<Integer, Integer>>() {
                    @Override
                    public BothParams<Integer, Integer> call(SuperUserData superUserData) {
                        return BothParams.<Integer, Integer>of(superUserData.blastPrice(), superUserData.blastsAvailable());
                    }
                });
    }

    @Nonnull
    public Observable<Object> showCreditsInfoRedObservable() {
        // Emits for each SuperUserData without credits, for the warning banner, so one of the two
        // banners fires per value.
        return superUserDataObservable.filter(Functions1.neg(isEnoughCredits()))
                .map(Functions1.toObject());
    }

    /**
     * True only when blastsAvailable is above zero: 0 gives false and 1 gives true. Each call
     * returns a new function instance.
     */
    private Func1<SuperUserData, Boolean> isEnoughCredits() {
        return new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return (superUserData.blastsAvailable() > 0) && (superUserData.blastsAvailable() > 0);
            }
        };
    }

    /**
     * Maps each SuperUserData to whether its follower count is above zero; the keyboard and
     * dropdown streams use it as a gate.
     */
    @Nonnull
    public Observable<Boolean> isAnySubscriberObservable() {
        return superUserDataObservable.map(new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return superUserData.getFollowersCount() > 0;
            }
        });
    }

    @Nonnull
    public Observable<Object> showDialogNotEnoughCreditsObservable() {
        return showDialogNotEnoughCreditsSubject;
    }

    /**
     * True when the page is not active; the dropdown opens only after a false has been seen.
     */
    @Nonnull
    public Observable<Boolean> showInactivePageMessageObservable() {
        return superUserDataObservable.map(new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return !superUserData.isActive();
            }
        });
    }

    /**
     * Each details click becomes the row's adapter id paired with the clicked ViewKeeper, which
     * may be null.
     */
    @Nonnull
    public Observable<BothParams<BlastsItemDetailsData, ViewKeeper>> openBlastDetailsObservable() {
        return detailsClickSubject.flatMap(new Func1<AdapterClickData, Observable<BothParams<BlastsItemDetailsData, ViewKeeper>>>() {
            @Override
            public Observable<BothParams<BlastsItemDetailsData, ViewKeeper>> call(AdapterClickData adapterClickData) {
                BlastItem item = adapterClickData.baseAdapterItem;

                //FIXME: get real data
                return Observable.just(BothParams.<BlastsItemDetailsData, ViewKeeper>of(
                        new BlastsItemDetailsData(item.adapterId(), 10000, 1000, 100, 1000), adapterClickData.viewKeeper));
            }
        });
    }


    @Nonnull
    public Observer<RecordState> recordStateObserver() {
        return this.recordStateSubject;
    }

    /**
     * Horizontal drag since the press; down, up and cancel reset both positions, so the
     * translation returns to 0.
     */
    @Nonnull
    public Observable<Float> recordingSlideToCancelTranslationXObservable() {
        return this.recordStateSubject.map(new Func1<RecordState, Float>() {
            @Override
            public Float call(RecordState action) {
                return action.move();
            }
        });
    }

    @Nonnull
    public Observable<Long> recordingElapsedTimeObservable() {
        return this.recordingElapsedTimeObservable;
    }

    /**
     * NONE is removed, so the view animates only on start, stop and cancel; permission filtering
     * has already been applied.
     */
    @Nonnull
    public Observable<RecordState.Action> recordingAnimationActions() {
        return this.recordingAnimationActions
                .filter(Functions1.isEqualTo(
                        RecordState.Action.START_RECORDING,
                        RecordState.Action.STOP_RECORODING,
                        RecordState.Action.CANCEL_RECORDING));
    }

    /**
     * Returns an action that releases the audio player whenever it is called, ignoring its
     * argument.
     */
    @Nonnull
    public Action1<Object> pauseAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                audioPlayer.release();
            }
        };
    }

    /**
     * Carries the clicked row and the ViewKeeper it was clicked from.
     */
    public static class AdapterClickData {
        @Nonnull
        private final BlastItem baseAdapterItem;
        @Nullable
        private final ViewKeeper viewKeeper;

        public AdapterClickData(@Nonnull BlastItem baseAdapterItem, @Nullable ViewKeeper viewKeeper) {
            this.baseAdapterItem = baseAdapterItem;
            this.viewKeeper = viewKeeper;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof AdapterClickData)) return false;

            AdapterClickData that = (AdapterClickData) o;

            // Equality uses only the row; two clicks on the same row from different views are
            // equal.
            return Objects.equal(this.baseAdapterItem, that.baseAdapterItem);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(baseAdapterItem);
        }

        @Override
        public String toString() {
            return "AdapterClickData{" +
                    "baseAdapterItem=" + baseAdapterItem +
                    ", viewKeeper=" + viewKeeper +
                    '}';
        }
    }

    /**
     * State carried by the recording scan. The file is non-null only on the step where a recording
     * stopped and produced one.
     */
    static class AudioState {
        private final boolean recording;
        @Nullable
        private final FileResult file;

        public AudioState(boolean recording, @Nullable FileResult file) {
            this.recording = recording;
            this.file = file;
        }

        public boolean isRecording() {
            return recording;
        }

        @Nullable
        public FileResult file() {
            return file;
        }
    }

    /**
     * Base row for every body type. It holds the Blast and the two shared click observers that
     * feed the presenter.
     */
    public static abstract class BlastItem implements BaseAdapterItem {
        @Nonnull
        private final Blast blast;
        @Nonnull
        private final Observer<AdapterClickData> click;
        @Nonnull
        private final Observer<AdapterClickData> detailsClick;

        public BlastItem(@Nonnull Blast blast, @Nonnull final Observer<AdapterClickData> click,
                         @Nonnull final Observer<AdapterClickData> detailsClick) {
            this.blast = blast;
            this.click = click;
            this.detailsClick = detailsClick;
        }

        @Nonnull
        public Blast getBlast() {
            return blast;
        }

        /**
         * Each call creates a new Observer that pairs this row with the ViewKeeper it receives.
         */
        @Nonnull
        public Observer<ViewKeeper> clickObserver() {
            return Observers.create(new Action1<ViewKeeper>() {
                @Override
                public void call(ViewKeeper viewKeeper) {
                    click.onNext(new AdapterClickData(BlastItem.this, viewKeeper));
                }
            });
        }

        /**
         * Rows for the pending blast (id TEMP_ID) ignore details clicks because they have no
         * stored blast yet.
         */
        @Nonnull
        public Observer<ViewKeeper> detailsClickObserver() {
            return Observers.create(new Action1<ViewKeeper>() {
                @Override
                public void call(ViewKeeper viewKeeper) {
                    if (!blast.getBlastId().equals(TEMP_ID)) {
                        detailsClick.onNext(new AdapterClickData(BlastItem.this, viewKeeper));
                    }
                }
            });
        }

        /**
         * The blast id doubles as the transition name, so shared-element transitions line up per
         * blast.
         */
        public String transitionName() {
            return blast.getBlastId();
        }

        /**
         * String hashCode of the id, so two different ids can map to the same long.
         */
        @Override
        public long adapterId() {
            return blast.getBlastId().hashCode();
        }

        /**
         * Same row means same subclass and same id; a text row and an image row with equal ids do
         * not match.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item.getClass() == this.getClass() &&
                    Objects.equal(((BlastItem) item).blast.getBlastId(), blast.getBlastId());
        }

        /**
         * Content check using Blast equality; a row whose upload progress changed matches its old
         * row but is not the same.
         */
        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof BlastItem &&
                    blast.equals(((BlastItem) item).blast);
        }
    }

    public static class BlastTextItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Text text;

        public BlastTextItem(@Nonnull Blast blast,
                             @Nonnull Observer<AdapterClickData> click,
                             @Nonnull Observer<AdapterClickData> detailsClick) {
            super(blast, click, detailsClick);

            // The text body is read once at construction; a changed blast arrives as a new row.
            this.text = blast.getBody().getText();
        }

        @Nonnull
        public CharSequence text() {
            return this.text.getBody();
        }
    }

    public static class BlastImageItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Image image;

        public BlastImageItem(@Nonnull Blast blast, @Nonnull Observer<AdapterClickData> click,
                              @Nonnull Observer<AdapterClickData> detailsClick) {
            super(blast, click, detailsClick);

            this.image = blast.getBody().getImage();
        }

        /**
         * Null while the image field is unset; progressVisible is the inverse of that field.
         */
        @Nullable
        public String imageUrl() {
            return image.hasImageUrl() ? image.getImageUrl() : null;
        }

        /**
         * Falls back to 0 with no progress value, and isInifinte is true in that case.
         */
        public float floatProgress() {
            return image.hasProgress() ? image.getProgress() : 0;
        }

        public boolean isInifinte() {
            return !image.hasProgress();
        }

        public int getColor() {
            return image.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return this.image.getImageData();
        }

        /**
         * Width over height as floats; 1280 x 720 gives about 1.78. A zero height gives Infinity,
         * or NaN when both are zero.
         */
        public float imageProportions() {
            return (float) image.getImageWidth() / image.getImageHeight();
        }

        /**
         * The progress overlay stays until the image URL is set.
         */
        public boolean progressVisible() {
            return !image.hasImageUrl();
        }
    }

    public static class BlastVideoItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Video video;

        public BlastVideoItem(@Nonnull Blast blast, @Nonnull Observer<AdapterClickData> click, @Nonnull Observer<AdapterClickData> detailsClick) {
            super(blast, click, detailsClick);

            this.video = blast.getBody().getVideo();
        }

        /**
         * Null while unset; the progress overlay stays until this URL is set, even if the
         * thumbnail URL exists.
         */
        @Nullable
        public String videoUrl() {
            return video.hasVideoUrl() ? video.getVideoUrl() : null;
        }

        @Nullable
        public String imageUrl() {
            return video.hasImageUrl() ? video.getImageUrl() : null;
        }

        /**
         * Progress is widened to float, with 0 and the infinite flag when no progress is set.
         */
        public float floatProgress() {
            return video.hasProgress() ? (float) video.getProgress() : 0F;
        }

        public boolean isInifinte() {
            return !video.hasProgress();
        }

        public int getColor() {
            return video.getImageColor();
        }

        @Nonnull
        public ByteString getImageData() {
            return this.video.getImageData();
        }

        public float imageProportions() {
            return (float) video.getImageWidth() / video.getImageHeight();
        }

        /**
         * Tied to the video URL, not to the thumbnail URL.
         */
        public boolean progressVisible() {
            return !video.hasVideoUrl();
        }


    }

    public static class BlastFileItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Attachment attachment;

        public BlastFileItem(@Nonnull Blast blast, @Nonnull Observer<AdapterClickData> click, @Nonnull Observer<AdapterClickData> detailsClick) {
            super(blast, click, detailsClick);

            this.attachment = blast.getBody().getAttachment();
        }

        @Nonnull
        public String mimeType() {
            return this.attachment.getMimeType();
        }

        /**
         * Formats the size with ByteSizeFormatter in the device locale, or returns an empty string
         * when no size is set, which matches fileSizeVisible.
         */
        @Nonnull
        public String fileSize() {
            return attachment.hasFileSize() ?
                    ByteSizeFormatter.humanReadableByteCount(Locale.getDefault(),
                            attachment.getFileSize(), true) : "";
        }

        public boolean fileSizeVisible() {
            return this.attachment.hasFileSize();
        }

        /**
         * 0 once the file URL exists, otherwise the stored progress, and 0.5 when neither is set.
         */
        public float progress() {
            return this.attachment.hasFileUrl() ? 0f :
                    this.attachment.hasProgress() ? this.attachment.getProgress() :
                            0.5f;
        }

        public boolean progressVisible() {
            return !this.attachment.hasFileUrl();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof BlastFileItem)) return false;
            if (!super.equals(o)) return false;

            BlastFileItem blastFileItem = (BlastFileItem) o;

            return this.attachment.equals(blastFileItem.attachment);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), attachment);
        }
    }

    public static class BlastContactItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Contact contact;

        public BlastContactItem(@Nonnull Blast blast, @Nonnull Observer<AdapterClickData> click, @Nonnull Observer<AdapterClickData> detailsClick) {
            super(blast, click, detailsClick);

            this.contact = blast.getBody().getContact();
        }

        @Nonnull
        public String name() {
            return contact.getContactName();
        }

        @Nonnull
        public String phone() {
            return contact.getPhoneNumber();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof BlastFileItem)) return false;
            if (!super.equals(o)) return false;

            BlastContactItem blastContactItem = (BlastContactItem) o;

            return this.contact.equals(blastContactItem.contact);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), contact);
        }
    }

    public static class BlastLocationItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Location location;

        @Nonnull
        private final String googleMapsKey;

        public BlastLocationItem(@Nonnull Blast blast, @Nonnull Observer<AdapterClickData> click, @Nonnull Observer<AdapterClickData> detailsClick, @Nonnull String googleMapsKey) {
            super(blast, click, detailsClick);

            this.location = blast.getBody().getLocation();
            this.googleMapsKey = googleMapsKey;
        }

        /**
         * Builds a static map URL of 400x300 at scale 2, centred on the location with a blue
         * marker. Locale.US keeps the decimal point a dot on every device, for example latitude
         * 52.2297 becomes "52.229700".
         */
        @Nonnull
        public String mapUrl() {
            return String.format(Locale.US,
                    "https://maps.googleapis.com/maps/api/staticmap?" +
                            "center=%.6f,%.6f&" + // center
                            "zoom=15&" +            // zoom
                            "size=400x300&scale=2&" +   // size&scale
                            "key=%s&" +             // key
                            "sensor=true&" +        // sensor
                            "markers=color:blue|%.6f,%.6f",
                    location.getLatitude(), location.getLongitude(), googleMapsKey,  // center
                    location.getLatitude(), location.getLongitude()     // markers

            );

        }

        /**
         * 400 / 300, about 1.33, the same size as requested in mapUrl.
         */
        public float mapProportions() {
            return 400f / 300;
        }
    }

    public static class BlastAudioItem extends BlastItem {
        @Nonnull
        private final BodyTypes.Audio audio;
        @Nonnull
        private final Observable<AudioVoiceState> audioVoiceStateObservable;
        @Nonnull
        private final PublishSubject<AudioPlayer.AudioData> voicePlaySubject;
        @Nonnull
        private final Observer<Integer> seekPlayerToSubject;
        @Nonnull
        private final Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable;

        public BlastAudioItem(@Nonnull final Blast blast,
                              @Nonnull Observer<AdapterClickData> click,
                              @Nonnull Observer<AdapterClickData> detailsClick,
                              @Nonnull Observable<AudioVoiceState> currentAudioState,
                              @Nonnull PublishSubject<AudioPlayer.AudioData> voicePlaySubject,
                              @Nonnull Observer<Integer> seekPlayerToSubject,
                              @Nonnull Observable<NetworkObservableProvider.NetworkStatus> networkStatusObservable) {
            super(blast, click, detailsClick);

            this.audio = blast.getBody().getAudio();
            // Player states for other messages collapse to start(), so only the row whose blast id
            // matches the playing message shows progress. distinctUntilChanged keeps repeated
            // resets from reaching the view.
            this.audioVoiceStateObservable = currentAudioState
                    .map(new Func1<AudioVoiceState, AudioVoiceState>() {

                        @Override
                        public AudioVoiceState call(AudioVoiceState audioVoiceState) {
                            return !Objects.equal(blast.getBlastId(), audioVoiceState.messageId) ?
                                    AudioVoiceState.start() :
                                    audioVoiceState;
                        }
                    })
                    .startWith(AudioVoiceState.start())
                    .distinctUntilChanged();

            this.voicePlaySubject = voicePlaySubject;
            this.seekPlayerToSubject = seekPlayerToSubject;
            this.networkStatusObservable = networkStatusObservable;

        }

        @Nonnull
        public Observable<Boolean> playingObservable() {
            return this.audioVoiceStateObservable.map(new Func1<AudioVoiceState, Boolean>() {
                @Override
                public Boolean call(AudioVoiceState audioVoiceState) {
                    return audioVoiceState.playing;
                }
            }).distinctUntilChanged();
        }

        /**
         * Shows the elapsed position while playing; at zero it shows the full length rounded to
         * whole seconds. For example, 12400 ms gives 12000 ms idle and 5000 ms at second five.
         */
        @Nonnull
        public Observable<Long> currentTimeInMillisObservable() {
            return this.audioVoiceStateObservable.map(new Func1<AudioVoiceState, Long>() {
                @Override
                public Long call(AudioVoiceState audioVoiceState) {
                    long rounded = Math.round(audio.getDurationInMillis() / 1000.0);
                    long currentDuration = audioVoiceState.currentDurationInSeconds() * 1000L;
                    if (currentDuration == 0) {
                        currentDuration = rounded * 1000;
                    }
                    return currentDuration;
                }
            });
        }

        /**
         * Elapsed seconds in milliseconds over the full duration; 5 s of a 12400 ms clip gives
         * about 0.40. A zero duration gives Infinity, or NaN at position zero.
         */
        @Nonnull
        public Observable<Float> currentSeekbarProgressObservable() {

            return this.audioVoiceStateObservable
                    .map(new Func1<AudioVoiceState, Float>() {
                        @Override
                        public Float call(AudioVoiceState audioVoiceState) {
                            final float clampedTimeInMillis = audioVoiceState.currentDurationInSeconds() * 1000f;
                            return clampedTimeInMillis / durationInMillis();
                        }
                    });
        }

        /**
         * Each event pushes this blast's id and audio URL to the player's play subject; AudioData
         * rejects a null id.
         */
        @Nonnull
        public Observer<Object> playStateObserver() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    voicePlaySubject.onNext(new AudioPlayer.AudioData(getBlast().getBlastId(),
                            audio.getAudioUrl()));
                }
            });
        }

        @Nonnull
        public Observer<Integer> seekTo() {
            return this.seekPlayerToSubject;
        }

        /**
         * Same rule as file rows: 0 once uploaded, the stored progress while uploading, and 0.5
         * when no progress is set.
         */
        public float progress() {
            return audio.hasAudioUrl() ? 0f :
                    audio.hasProgress() ? audio.getProgress() :
                            0.5f;
        }

        public boolean progressVisible() {
            return !audio.hasAudioUrl();
        }

        private long durationInMillis() {
            return audio.getDurationInMillis();
        }

        /**
         * Play and pause show only with a network and an uploaded URL.
         */
        @Nonnull
        public Observable<Boolean> playPauseVisible() {
            return networkStatusObservable.map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                @Override
                public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                    return networkStatus != NetworkObservableProvider.NetworkStatus.NO_NETWORK && audio.hasAudioUrl();
                }
            });
        }

        /**
         * The offline marker shows only for uploaded clips while there is no network, and it
         * starts hidden until the first status arrives.
         */
        @Nonnull
        public Observable<Boolean> noNetworkVisibility() {
            return networkStatusObservable.map(new Func1<NetworkObservableProvider.NetworkStatus, Boolean>() {
                @Override
                public Boolean call(NetworkObservableProvider.NetworkStatus networkStatus) {
                    return networkStatus == NetworkObservableProvider.NetworkStatus.NO_NETWORK && !progressVisible();
                }
            })
                    .startWith(false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof BlastAudioItem)) return false;
            if (!super.equals(o)) return false;

            BlastAudioItem voiceItem = (BlastAudioItem) o;

            return Objects.equal(this.audio, voiceItem.audio) &&
                    Objects.equal(this.audioVoiceStateObservable, voiceItem.audioVoiceStateObservable) &&
                    Objects.equal(this.voicePlaySubject, voiceItem.voicePlaySubject);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(super.hashCode(), audio, audioVoiceStateObservable, voicePlaySubject);
        }
    }

    /**
     * Snapshot of the shared player: which message is playing, its URL, the whole seconds elapsed
     * and whether it plays. start() is the idle state with no message.
     */
    public static class AudioVoiceState {
        @Nullable
        private final String messageId;
        @Nullable
        private final String voiceUrl;
        private final int currentDurationInSeconds;
        private final boolean playing;

        public AudioVoiceState(@Nullable String messageId, @Nullable String voiceUrl,
                               int currentDurationInSeconds, boolean playing) {
            this.messageId = messageId;
            this.voiceUrl = voiceUrl;
            this.currentDurationInSeconds = currentDurationInSeconds;
            this.playing = playing;
        }

        @Nonnull
        public static AudioVoiceState start() {
            return new AudioVoiceState(null,
                    null, 0, false);
        }

        @Nullable
        public String messageId() {
            return messageId;
        }

        @Nullable
        public String voiceUrl() {
            return voiceUrl;
        }

        public int currentDurationInSeconds() {
            return currentDurationInSeconds;
        }

        public boolean playing() {
            return playing;
        }

        /**
         * Value equality over all four fields, which lets distinctUntilChanged in audio rows drop
         * repeated ticks.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioVoiceState)) return false;

            AudioVoiceState that = (AudioVoiceState) o;

            return currentDurationInSeconds == that.currentDurationInSeconds
                    && playing == that.playing
                    && Objects.equal(this.messageId, that.messageId)
                    && Objects.equal(this.voiceUrl, that.voiceUrl);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(messageId, voiceUrl, currentDurationInSeconds, playing);
        }

        @Override
        public String toString() {
            return "AudioVoiceState{" +
                    "messageId=" + messageId +
                    ", voiceUrl='" + voiceUrl + '\'' +
                    ", currentDurationInSeconds=" + currentDurationInSeconds +
                    ", playing=" + playing +
                    '}';
        }
    }

    /**
     * Gallery target: the blast id plus the view that was clicked. Both are checked for null at
     * construction.
     */
    public static class GalleryActionHolder {
        @Nonnull
        private final String messageId;
        @Nonnull
        private final ViewKeeper viewKeeper;

        public GalleryActionHolder(@Nonnull String messageId, @Nonnull ViewKeeper viewKeeper) {
            this.messageId = Preconditions.checkNotNull(messageId);
            this.viewKeeper = Preconditions.checkNotNull(viewKeeper);
        }

        @Nonnull
        public String messageId() {
            return messageId;
        }

        @Nonnull
        public ViewKeeper viewKeeper() {
            return viewKeeper;
        }

        @Override
        public String toString() {
            return "GalleryActionHolder{" +
                    ", messageId=" + messageId +
                    ", viewKeeper=" + viewKeeper +
                    '}';
        }
    }

    /**
     * Every footer has adapter id -1, and any footer matches and is the same as any other.
     */
    public static class LoadMoreFooterItem implements BaseAdapterItem {
        @Override
        public long adapterId() {
            return -1L;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return item instanceof LoadMoreFooterItem;
        }
    }

    /**
     * Wraps a raw body as an adapter item with id -1; matches and same both defer to equals.
     */
    public static class FakeBlastItem implements BaseAdapterItem {
        @Nonnull
        private final BodyTypes bodyTypes;

        public FakeBlastItem(@Nonnull BodyTypes bodyTypes) {
            this.bodyTypes = bodyTypes;
        }

        @Nonnull
        public BodyTypes getBodyTypes() {
            return bodyTypes;
        }

        @Override
        public long adapterId() {
            return -1L;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
            return equals(baseAdapterItem);
        }
    }

    /**
     * Which input panel is open: none, the system keyboard or the emoticon panel.
     */
    public enum Keyboard {
        NONE,
        SOFT,
        EMOTICONS
    }

    /**
     * Dropdown events: TOGGLE flips the previous state and OFF forces it closed.
     */
    private enum ClickEvent {
        TOGGLE, OFF;

        public boolean doAction(boolean previous) {
            boolean result = false;
            switch (this) {
                case TOGGLE: {
                    result = !previous;
                    break;
                }
                case OFF: {
                    result = false;
                    break;
                }
                default: throw new RuntimeException("Unknown");
            }
            return result;
        }
    }

    /**
     * Per-blast delivery counters for the details screen, keyed by the row's adapter id and
     * compared by value.
     */
    public static final class BlastsItemDetailsData implements Serializable {

        private final long blastId;

        private final int sending;
        private final int sent;
        private final int delivered;
        private final int seen;

        public BlastsItemDetailsData(long blastId, int sending,
                                     int sent, int delivered, int seen) {
            this.blastId = blastId;
            this.sending = sending;
            this.sent = sent;
            this.delivered = delivered;
            this.seen = seen;
        }

        public long blastId() {
            return blastId;
        }

        public int sending() {
            return sending;
        }

        public int sent() {
            return sent;
        }

        public int delivered() {
            return delivered;
        }

        public int seen() {
            return seen;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof BlastsItemDetailsData)) return false;

            BlastsItemDetailsData that = (BlastsItemDetailsData) o;

            return Objects.equal(this.blastId, that.blastId) &&
                    this.sending == that.sending &&
                    this.sent == that.sent &&
                    this.delivered == that.delivered &&
                    this.seen == that.seen;

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(blastId, sending, sent, delivered, seen);
        }

        @Override
        public String toString() {
            return "BlastsItemDetailsData{" +
                    ", blastId=" + blastId +
                    ", sending=" + sending +
                    ", sent=" + sent +
                    ", delivered=" + delivered +
                    ", seen=" + seen +
                    '}';
        }
    }

    /**
     * One record-button gesture: the action to perform, the x where the press began and the latest
     * x.
     */
    public static class RecordState {

        /**
         * Two seconds, or 2000 ms; a shorter hold cancels instead of sending.
         */
        private static final long MIN_RECORDING_LIMIT_IN_MILIS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS);
        @Nonnull
        private final Action action;
        private final float startX;
        private final float currentX;

        public RecordState(@Nonnull Action action, float startX, float currentX) {
            this.action = action;
            this.startX = startX;
            this.currentX = currentX;
        }

        @Nonnull
        public static RecordState empty() {
            return new RecordState(Action.NONE, 0, 0);
        }

        /**
         * Keeps startX and uses NONE, so drags only update the slide translation and never change
         * the recording.
         */
        @Nonnull
        public RecordState mutateMove(float x) {
            return new RecordState(Action.NONE, this.startX, x);
        }

        /**
         * Starts at the press point with both positions equal, so the translation is 0.
         */
        @Nonnull
        public RecordState mutateDown(float x) {
            return new RecordState(Action.START_RECORDING, x, x);
        }

        /**
         * Cancel resets both positions, which also snaps the translation back to 0.
         */
        @Nonnull
        public RecordState mutateCancel() {
            return new RecordState(Action.CANCEL_RECORDING, 0, 0);
        }

        /**
         * Cancels if held under 2000 ms or dragged past a third of the width. For a width of 900
         * the limit is 300, so a press at 800 released at 450 (350) cancels, while a 3000 ms hold
         * dragged by 100 stops and sends.
         */
        @Nonnull
        public RecordState mutateUp(long downTimeMillis, long eventTimeMillis, int viewWidth) {
            final boolean tooShort = (eventTimeMillis - downTimeMillis) < MIN_RECORDING_LIMIT_IN_MILIS;

            final boolean canceled = Math.abs(startX - currentX) > viewWidth / 3f;
            final boolean cancel = canceled || tooShort;

            return new RecordState(
                    cancel ? Action.CANCEL_RECORDING : Action.STOP_RECORODING,
                    0, 0);
        }

        @Nonnull
        public Action action() {
            return this.action;
        }

        /**
         * Negative when the finger moved left of the press point.
         */
        @Nonnull
        public float move() {
            return currentX - startX;
        }

        public enum Action {
            NONE, START_RECORDING, STOP_RECORODING, CANCEL_RECORDING,
        }
    }

    /**
     * Player contract used by audio rows and by pauseAction; one player instance is shared by
     * every row.
     */
    public interface AudioPlayer {

        @Nonnull
        Observer<Integer> seekPlayerTo();

        void release();

        @Nonnull
        Observable<AudioVoiceState> currentAudioStateObservable();

        @Nonnull
        Observable<Throwable> playerErrorObservable();

        @Nonnull
        PublishSubject<AudioData> startPlayingObserver();

        /**
         * What to play: the message id, which is checked for null, and its audio URL, which is
         * stored as given.
         */
        final class AudioData {
            @Nonnull
            private final String messageId;
            @Nonnull
            private final String url;

            public AudioData(@Nonnull String messageId, @Nonnull String url) {
                this.messageId = Preconditions.checkNotNull(messageId);
                this.url = url;
            }

            @Nonnull
            public String messageId() {
                return messageId;
            }

            @Nonnull
            public String url() {
                return url;
            }

            @Override
            public String toString() {
                return "AudioData{" +
                        "messageId=" + messageId +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }

    /**
     * startRecording may throw IOException. The recording state machine then treats the recorder
     * as not recording. stopRecordingAndGetFile gives null when nothing valid was recorded.
     */
    public interface AudioRecorder {

        void startRecording() throws IOException;

        @Nullable
        FileResult stopRecordingAndGetFile();

        void cancelRecording();

    }
}
