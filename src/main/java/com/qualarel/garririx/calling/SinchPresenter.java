/*
 * Drives a call screen by linking view events to SinchDao and turning the DAO's call streams into
 * values for the view. The constructor subscribes the PublishSubject inputs (speaker, mute,
 * finish, answer) to DAO actions right away, so events sent before any view subscribes still act
 * on the call. The getters derive visibility flags, peer name, avatar and cover from
 * voiceCallOrNullObservable and the current call's callState. The shown peer is the current call's
 * user while a call runs and the injected userId otherwise. At construction it also asks for
 * missing camera and audio permissions and requests a call when there is no live one.
 */
package com.qualarel.garririx.calling;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.garririx.avatars.UserCoverHolder;
import com.qualarel.garririx.model.User;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.Size;
import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.model.JidRemover;
import com.garririx.model.sinch.SinchDao;
import com.garririx.model.sinch.SinchDao.CurrentCall;
import com.garririx.model.sinch.SinchDao.CurrentCall.CallEnded;
import com.garririx.model.sinch.SinchDao.CurrentCall.CallState;
import com.garririx.model.sinch.SinchDao.RequestCall;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.garririx.model.websocket.UsersAndContactsDao.UsersAndContactDao;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

import static com.qualarel.garririx.chat.PermissionsUtils.applyWhenPermissionWillBeDenied;
import static com.qualarel.garririx.chat.PermissionsUtils.notSatisfiedPermissions;
import static rx.Observable.just;

/**
 * Apart from the subjects and the connected call-ended stream, most getters build a fresh chain on
 * each call, so each subscriber gets its own subscription to the SinchDao streams.
 */
public class SinchPresenter {

    @Nonnull
    private final PublishSubject<Object> enableSpeakerSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> muteSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> finishCallSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> answerCallSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Size> sizeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> hiddenMysterySubject = PublishSubject.create();
    /**
     * infoClickSubject is both the input of callInfoClickObserver and the source of
     * callInfoWithCallIdObservable. A PublishSubject does not replay, so a click only yields an id
     * if someone is already subscribed to the latter.
     */
    @Nonnull
    private final PublishSubject<Object> infoClickSubject = PublishSubject.create();
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final SinchDao sinchDao;
    private final Observable<UsersAndContactDao> usersAndContactDaoObservable;
    @Nonnull
    private final Observable<User> userObservable;
    /**
     * Built by applyWhenPermissionWillBeDenied for RECORD_AUDIO and CAMERA. This one stream hangs
     * up the call, closes the screen and drives the permission message, so all three react to the
     * same event.
     */
    private final Observable<Object> permissionsDenied;

    /**
     * Merges the one-second-delayed CallEnded events with permission denials, so either one closes
     * the screen.
     */
    @Nonnull
    private final Observable<Object> closeActivityObservable;
    @Nonnull
    private final Observable<String> revealedMysteryObservable;

    @Inject
    public SinchPresenter(@Nonnull final SinchDao sinchDao,
                          @Nonnull final UsersAndContactsDao usersAndContactsDao,
                          @Nonnull @Named("userId") final String userId,
                          @Named("isVideo") final boolean videoCall,
                          @Nonnull @UiScheduler final Scheduler uiScheduler,
                          @Nonnull final PermissionTest permissionTest,
                          @Nonnull final PermissionsGrant permissionsGrant) {
        JidRemover.checkIfId(userId);

        this.uiScheduler = uiScheduler;
        this.sinchDao = sinchDao;

        // request permission
        final ImmutableList<Permission> requiredPermissions = notSatisfiedPermissions(permissionTest, Permission.CAMERA, Permission.RECORD_AUDIO);
        // Only permissions that are still missing are requested; when both are granted the list is
        // empty and no request is made.
        if (requiredPermissions.size() > 0) {
            permissionsGrant.requestPermission(requiredPermissions);
        }

        // speaker enable
        this.enableSpeakerSubject
                .withLatestFrom(sinchDao.speakerEnabledObservable(), Functions2.secondParam())
                .map(Functions1.neg())
                .subscribe(sinchDao.enableSpeakerObserver());

        // mute
        this.muteSubject
                .withLatestFrom(sinchDao.mutedObservable(), Functions2.secondParam())
                .map(Functions1.neg())
                .subscribe(sinchDao.muteObserver());

        // Chooses the user the screen shows: the injected userId when there is no call or its
        // state is CallEnded, otherwise the call's userId. switchMap drops the previous call's
        // state stream once a new call value arrives. distinctUntilChanged stops a state change
        // with the same peer, such as ringing then connected, from rebuilding the lookups below.
        final Observable<String> userIdObservable = sinchDao.voiceCallOrNullObservable()
                .switchMap(new Func1<CurrentCall, Observable<String>>() {
                    @Override
                    public Observable<String> call(final CurrentCall currentCall) {
                        return currentCall == null ? just(userId) : currentCall.callState()
                                .map(new Func1<CallState, String>() {
                                    @Override
                                    public String call(CallState callState) {
                                        return callState instanceof CallEnded ? userId : currentCall.userId();
                                    }
                                });
                    }
                })
                .distinctUntilChanged();
        // Not cached: each subscriber to the name, avatar or cover getters runs this map and calls
        // forUser itself.
        this.usersAndContactDaoObservable = userIdObservable.map(new Func1<String, UsersAndContactDao>() {
            @Override public UsersAndContactDao call(String userId) {
                return usersAndContactsDao.forUser(userId);
            }
        });
        // Responses go through ResponseOrError.onlySuccess, so userNameObservable emits only for
        // lookups that pass that filter.
        this.userObservable = this.usersAndContactDaoObservable
                .switchMap(new Func1<UsersAndContactDao, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(UsersAndContactDao usersAndContactDao) {
                        return usersAndContactDao.userOrContact().compose(ResponseOrError.<User>onlySuccess());
                    }
                });


        // start voice call if this screen don't have one
        sinchDao.voiceCallOrNullObservable().first().flatMap(new Func1<CurrentCall, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(CurrentCall currentCall) {
                return currentCall == null ? just(true) : currentCall.callState().first().map(new Func1<CallState, Boolean>() {
                    @Override
                    public Boolean call(CallState callState) {
                        return callState instanceof CurrentCall.CallEnded;
                    }
                });
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                sinchDao.startVoiceCallObserver().onNext(RequestCall.request(userId, videoCall));
            }
        });

        this.permissionsDenied = applyWhenPermissionWillBeDenied(permissionTest, Permission.RECORD_AUDIO, Permission.CAMERA);

        // handle finish call
        Observable.merge(this.finishCallSubject, this.permissionsDenied)
                .withLatestFrom(sinchDao.voiceCallOrNullObservable(), Functions2.<CurrentCall>secondParam())
                .filter(Functions1.isNotNull())
                .subscribe(new Action1<CurrentCall>() {
                    @Override
                    public void call(CurrentCall currentCall) {
                        currentCall.hangup();
                    }
                });

        // handle answer call
        this.answerCallSubject
                .withLatestFrom(sinchDao.voiceCallOrNullObservable(), Functions2.<CurrentCall>secondParam())
                .filter(Functions1.isNotNull())
                .subscribe(new Action1<CurrentCall>() {
                    @Override
                    public void call(CurrentCall currentCall) {
                        currentCall.answer();
                    }
                });

        // flatMap keeps listening to the state of every call seen, so a CallEnded from any of them
        // emits. It is delayed one second on uiScheduler, so the ended state stays on screen for
        // that second before closeActivityObservable fires.
        final ConnectableObservable<Object> callEndedWithDelay = sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<?>>() {
                    @Override
                    public Observable<?> call(CurrentCall currentCall) {
                        return currentCall == null ? Observable.empty() : currentCall.callState()
                                .filter(new Func1<CallState, Boolean>() {
                                    @Override
                                    public Boolean call(CallState callState) {
                                        return callState instanceof CallEnded;
                                    }
                                });
                    }
                })
                .delay(1, TimeUnit.SECONDS, uiScheduler)
                .<Object>publish();

        this.closeActivityObservable = Observable.<Object>merge(callEndedWithDelay, this.permissionsDenied);
        // publish makes the stream hot and shared, and connecting here starts it at once. A
        // subscriber that joins after a CallEnded has already been emitted misses that event.
        callEndedWithDelay.connect();

        // scan starts at 0, adds one per event and wraps to 0 on the event after 5; the filter
        // passes only 5. Trace: events one to five give 1, 2, 3, 4, 5, so the fifth fires; the
        // sixth gives 0, and the eleventh fires again.
        final Observable<Object> revealMysteryObservable = this.hiddenMysterySubject
                .scan(0, new Func2<Integer, Object, Integer>() {
                    @Override
                    public Integer call(Integer integer, Object o) {
                        return integer >= 5 ? 0 : integer + 1;
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer >= 5;
                    }
                })
                .map(Functions1.toObject());
        // Because of combineLatest, after the first reveal every later non-null call value
        // re-emits its userId, even with no new events; null calls are filtered out.
        this.revealedMysteryObservable = Observable.combineLatest(revealMysteryObservable,
                sinchDao.voiceCallOrNullObservable(), Functions2.<CurrentCall>secondParam())
                .filter(Functions1.isNotNull())
                .map(new Func1<CurrentCall, String>() {
                    @Override public String call(CurrentCall currentCall) {
                        return currentCall.userId();
                    }
                });
    }

    @Nonnull
    public Observable<ViewKeeper> localView() {
        return this.sinchDao.localViewObservable();
    }

    @Nonnull
    public Observable<ViewKeeper> remoteView() {
        return this.sinchDao.remoteViewObservable();
    }

    @Nonnull
    public Observer<Object> callInfoClickObserver() {
        return infoClickSubject;
    }

    @Nonnull
    public Observable<String> callInfoWithCallIdObservable() {
        // Each click emits the current call's id, and a click with no call emits nothing. The
        // chain is built per call to this method, so each subscriber handles clicks on its own.
        return this.infoClickSubject
                .withLatestFrom(sinchDao.voiceCallOrNullObservable(), Functions2.<CurrentCall>secondParam())
                .flatMap(new Func1<CurrentCall, Observable<String>>() {
                    @Override
                    public Observable<String> call(final CurrentCall currentCall) {
                        return currentCall == null ? Observable.empty()
                                : Observable.just(currentCall.currentCallId());
                    }
                });
    }

    @Nonnull
    public Observable<Object> showMessageThatRecordAudioAndCameraPermissionNeedToBeGrantedToCall() {
        return this.permissionsDenied;
    }

    @Nonnull
    public Observable<String> revealedMysteryObservable() {
        return this.revealedMysteryObservable;
    }

    @Nonnull
    public Observable<CurrentCall> callStatus() {
        return sinchDao.voiceCallOrNullObservable();
    }

    @Nonnull
    public Observable<Object> closeActivityObservable() {
        return this.closeActivityObservable;
    }

    /**
     * True only while the state is IncomingRinging. With no call, null is passed on and maps to
     * false.
     */
    @Nonnull
    public Observable<Boolean> actionButtonsVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<CallState>>() {
                    @Override public Observable<CallState> call(CurrentCall currentCall) {
                        return currentCall == null ? just(null) : currentCall.callState();
                    }
                })
                .map(new Func1<CallState, Boolean>() {
                    @Override
                    public Boolean call(CallState callState) {
                        return callState != null && callState instanceof CurrentCall.IncomingRinging;
                    }
                });
    }

    /**
     * True when a call exists, its state is not IncomingRinging and the second person's preview
     * flag is true. combineLatest emits only after both streams have emitted, and results are
     * delivered on uiScheduler.
     */
    @Nonnull
    public Observable<Boolean> remotePreviewVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final CurrentCall currentCall) {
                        return currentCall == null ? just(false) : Observable.combineLatest(currentCall.callState(), currentCall.isSecondPersonPreviewAvailableObservable(),
                                new Func2<CallState, Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(CallState callState, Boolean aBoolean) {
                                        return callState != null && !(callState instanceof CurrentCall.IncomingRinging) && aBoolean;
                                    }
                                });
                    }
                })
                .observeOn(uiScheduler);
    }

    /**
     * True for any existing call whose state is not CallEnded.
     */
    @Nonnull
    public Observable<Boolean> actionsVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<CallState>>() {
                    @Override public Observable<CallState> call(CurrentCall currentCall) {
                        return currentCall == null ? just(null) : currentCall.callState();
                    }
                })
                .map(new Func1<CallState, Boolean>() {
                    @Override
                    public Boolean call(CallState callState) {
                        return callState != null && !(callState instanceof CallEnded);
                    }
                });
    }

    /**
     * The opposite of actionsVisibilityObservable: true with no call, or once the call has ended.
     */
    @Nonnull
    public Observable<Boolean> endedLabelVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<CallState>>() {
                    @Override public Observable<CallState> call(CurrentCall currentCall) {
                        return currentCall == null ? just(null) : currentCall.callState();
                    }
                })
                .map(new Func1<CallState, Boolean>() {
                    @Override
                    public Boolean call(CallState callState) {
                        return callState == null || callState instanceof CallEnded;
                    }
                });
    }

    /**
     * startWith(false) gives the view a value before the DAO emits. The result is true only for a
     * video call that has not ended.
     */
    @Nonnull
    public Observable<Boolean> switchCameraIconVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .flatMap(new Func1<CurrentCall, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final CurrentCall currentCall) {
                        return currentCall == null ? just(false)
                                : currentCall.callState()
                                .map(new Func1<CallState, Boolean>() {
                                    @Override
                                    public Boolean call(CallState callState) {
                                        return currentCall.isVideo() && !(callState instanceof CallEnded);
                                    }
                                });
                    }
                })
                .startWith(false);
    }

    /**
     * Null calls are filtered out, so after a call clears no new value is sent and the last one
     * stands. Before any call the value is true.
     */
    @Nonnull
    public Observable<Boolean> voiceToggleSpeakerActionVisibilityObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .filter(Functions1.<CurrentCall>isNotNull())
                .map(new Func1<CurrentCall, Boolean>() {
                    @Override
                    public Boolean call(CurrentCall currentCall) {
                        return !currentCall.isVideo();
                    }
                })
                .startWith(true);
    }

    /**
     * The same shape with the opposite starting value: false until a non-null call reports that it
     * is video.
     */
    @Nonnull
    public Observable<Boolean> videoCallObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .filter(Functions1.<CurrentCall>isNotNull())
                .map(new Func1<CurrentCall, Boolean>() {
                    @Override
                    public Boolean call(CurrentCall currentCall) {
                        return currentCall.isVideo();
                    }
                })
                .startWith(false);
    }

    /**
     * Yields the same values as voiceToggleSpeakerActionVisibilityObservable.
     */
    @Nonnull
    public Observable<Boolean> voiceCallObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .filter(Functions1.<CurrentCall>isNotNull())
                .map(new Func1<CurrentCall, Boolean>() {
                    @Override
                    public Boolean call(CurrentCall currentCall) {
                        return !currentCall.isVideo();
                    }
                })
                .startWith(true);
    }

    @Nonnull
    public Observable<Boolean> mutedObservable() {
        return this.sinchDao.mutedObservable();
    }

    @Nonnull
    public Observable<Boolean> speakerEnabledObservable() {
        return this.sinchDao.speakerEnabledObservable();
    }

    /**
     * The same stream as speakerEnabledObservable, so volume control follows the speaker flag.
     */
    @Nonnull
    public Observable<Boolean> useSpeakerToControlVolumeObservable() {
        return this.sinchDao.speakerEnabledObservable();
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> switchCameraObserver() {
        return this.sinchDao.switchCameraObserver();
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> muteObserver() {
        return muteSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> enableSpeakerObserver() {
        return enableSpeakerSubject;
    }

    /**
     * Emits a name for each user that passes userObservable. It follows userIdObservable, so the
     * name switches to the call peer when a call starts.
     */
    @Nonnull
    public Observable<String> userNameObservable() {
        return this.userObservable
                .map(new Func1<User, String>() {
                    @Override
                    public String call(User user) {
                        return user.name();
                    }
                });
    }

    @Nonnull
    public Observable<UserAvatarHolder> userAvatarUrl() {
        // switchMap drops the previous user's avatar stream when the shown user changes, so a late
        // avatar for the old user is not shown.
        return this.usersAndContactDaoObservable
                .switchMap(new Func1<UsersAndContactDao, Observable<UserAvatarHolder>>() {
                    @Override
                    public Observable<UserAvatarHolder> call(
                            UsersAndContactDao usersAndContactDao) {
                        return usersAndContactDao.userOrContactAvatar();
                    }
                });
    }

    @Nonnull
    public Observable<UserCoverHolder> callBackgroundObservable() {
        return this.usersAndContactDaoObservable
                .switchMap(new Func1<UsersAndContactDao, Observable<UserCoverHolder>>() {
                    @Override
                    public Observable<UserCoverHolder> call(
                            UsersAndContactDao usersAndContactDao) {
                        return usersAndContactDao.userOrContactCover();
                    }
                });
    }

    /**
     * Unlike muteSubject, sizeSubject is exposed only through RxMoreObservers.ignoreCompleted.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Size> sizeObserver() {
        return RxMoreObservers.ignoreCompleted(this.sizeSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> finishCallObserver() {
        return finishCallSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> answerCallObserver() {
        return answerCallSubject;
    }

    /**
     * switchMap keeps only the latest call's state. The result is true while that call exists and
     * has not ended, and false with no call. Three getters below return this stream.
     */
    @Nonnull
    private Observable<Boolean> controlsVisibleObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .switchMap(new Func1<CurrentCall, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final CurrentCall currentCall) {
                        return currentCall == null ? just(false)
                                : currentCall.callState()
                                .map(new Func1<CallState, Boolean>() {
                                    @Override
                                    public Boolean call(CallState callState) {
                                        return !(callState instanceof CallEnded);
                                    }
                                });
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> userNameVisibleObservable() {
        return this.controlsVisibleObservable();
    }

    @Nonnull
    public Observable<Boolean> localPreviewVisibilityObservable() {
        return controlsVisibleObservable();
    }

    @Nonnull
    public Observable<Boolean> avatarVisibilityObservable() {
        return controlsVisibleObservable();
    }

    /**
     * Gives the same values as controlsVisibleObservable, built as a separate chain.
     */
    @Nonnull
    public Observable<Boolean> ringingTimeVisibleObservable() {
        return sinchDao.voiceCallOrNullObservable()
                .switchMap(new Func1<CurrentCall, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final CurrentCall currentCall) {
                        return currentCall == null ? just(false)
                                : currentCall.callState()
                                .map(new Func1<CallState, Boolean>() {
                                    @Override
                                    public Boolean call(CallState callState) {
                                        return !(callState instanceof CallEnded);
                                    }
                                });
                    }
                });
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Object> hiddenMysteryObserver() {
        return RxMoreObservers.ignoreCompleted(this.hiddenMysterySubject);
    }

    /**
     * A value holder for id, size and nullable avatarUrl, whose final fields are set once in the
     * constructor.
     */
    @Immutable
    public static final class CallBackground {
        @Nonnull
        private final String id;
        @Nonnull
        private final Size size;
        @Nullable
        private final String avatarUrl;

        public CallBackground(@Nonnull String id, @Nonnull Size size, @Nullable String avatarUrl) {
            this.id = id;
            this.size = size;
            this.avatarUrl = avatarUrl;
        }

        @Nonnull
        public String id() {
            return this.id;
        }

        @Nonnull
        public Size size() {
            return this.size;
        }

        @Nullable
        public String avatarUrl() {
            return this.avatarUrl;
        }
    }
}
