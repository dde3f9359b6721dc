/*
 * Keeps the signed-in user's profile and local settings in step between a CurrentUserDatabase, the
 * KingschatService API and subscribers, with Rx subjects as the write side and deferred
 * observables as the read side. Most settings follow one pattern: callers push values into a
 * subject through an Observer getter, a constructor subscription writes each value to the
 * database, and the matching observable reads the stored value when subscribed and then merges in
 * later subject values, dropping consecutive repeats. Profile data from refreshes, profile updates
 * and the avatar response subject all end up in one private userUpdates subject, which both
 * persists the user and extends userDataObservable. All wiring happens once in the constructor, so
 * nothing is received before it has run.
 */
package com.garririx.model;

import com.qualarel.garririx.model.User;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.model.CurrentUserType;
import com.garririx.api.model.UserResponse;
import com.garririx.api.model.UsersUpdateProfileRequest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxMoreObservers;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Injected as a singleton because each instance builds its own subjects and database
 * subscriptions; a second instance would run a separate set of streams over the same database.
 */
@Singleton
public class CurrentUserDao {

    /**
     * Each boolean pushed here starts a profile update that keeps the stored user's other fields
     * and changes only the private-account flag.
     */
    @Nonnull
    private final PublishSubject<Boolean> privateAccountSubject = PublishSubject.create();
    /**
     * Unlike the other subjects, this one replays its latest value to new subscribers, so a late
     * subscriber to phoneNumberSpecObservable gets the stored spec and then that replayed spec,
     * which distinctUntilChanged drops when the two are equal.
     */
    @Nonnull
    private final BehaviorSubject<PhoneNumberSpec> phoneNumberSpecSubject = BehaviorSubject.create();
    /**
     * The value pushed here is ignored; any value, null included, starts one fetch of the current
     * user.
     */
    @Nonnull
    private final PublishSubject<Object> refreshUserSubject = PublishSubject.create();
    /**
     * Receives users from refreshes, from updateUser and from the deprecated updateCurrentUser
     * observer, and maps them into userUpdates.
     */
    @Nonnull
    private final PublishSubject<CurrentUserType> responseFromNetworkSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ResponseOrError<UserResponse>> avatarResponseSubject = PublishSubject.create();
    /**
     * Each value is an avatar URL, null when the avatar was removed; it is written to the database
     * before a refresh is requested.
     */
    @Nonnull
    private final PublishSubject<String> updateAvatarSubject = PublishSubject.create();
    /**
     * Receives the results of removeAvatarObservable; only successful results go on to clear the
     * avatar.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<Object>> removeAvatarSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Integer> increaseVoiceCallCountSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Integer> increaseVideoCallCountSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<ChatBackground> chatBackgroundSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Boolean> autoSaveMediaSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Boolean> enterAsSendSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Integer> messageTextSizeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Long> archiveTimeSubject = PublishSubject.create();

    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    /**
     * Cold stream: every subscription first reads the stored user, which may be null, and then
     * follows userUpdates. No distinctUntilChanged is applied, so an unchanged user is emitted
     * again.
     */
    @Nonnull
    private final Observable<CurrentUser> userDataObservable;
    @Nonnull
    private final Observable<PhoneNumberSpec> phoneNumberSpecObservable;
    @Nonnull
    private final Observable<Integer> voiceCallCountObservable;
    @Nonnull
    private final Observable<Integer> videoCallCountObservable;
    @Nonnull
    private final Observable<ChatBackground> chatBackgroundObservable;
    @Nonnull
    private final Observable<Boolean> enterAsSendObservable;
    @Nonnull
    private final Observable<Boolean> autoSaveMediaObservable;
    @Nonnull
    private final Observable<Integer> messageTextSizeObservable;
    @Nonnull
    private final Observable<Long> archiveTimeObservable;

    @Inject
    public CurrentUserDao(@Nonnull final KingschatService kingschatService,
                          @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                          @UiScheduler @Nonnull final Scheduler uiScheduler,
                          @Nonnull final CurrentUserDatabase currentUserDatabase) {
        this.kingschatService = kingschatService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        // Single sink for user changes from both network paths. Because it is subscribed to two
        // sources, a terminal event from either source ends it for good. A null user can pass
        // through it and is stored as null.
        final PublishSubject<CurrentUser> userUpdates = PublishSubject.create();

        // flatMap lets overlapping refreshes run at the same time. Each fetch runs on the network
        // scheduler, and observeOn moves results to the UI scheduler, so the database write and
        // userDataObservable emissions for refreshes happen there. The subject is subscribed
        // directly, so a terminal event here would also end responseFromNetworkSubject.
        this.refreshUserSubject
                .flatMap(new Func1<Object, Observable<UserResponse>>() {
                    @Override
                    public Observable<UserResponse> call(Object o) {
                        return kingschatService.currentUser()
                         .compose(ResponseOrError.<UserResponse>toResponseOrErrorObservable())
                         .compose(MoreOperators.<ResponseOrError<UserResponse>>repeatOnError(networkScheduler))
                         .compose(ResponseOrError.<UserResponse>onlySuccess())
                         .subscribeOn(networkScheduler)
                         .unsubscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .map(new Func1<UserResponse, CurrentUserType>() {
                    @Override
                    public CurrentUserType call(UserResponse userResponse) {
                        return userResponse.user;
                    }
                })
                .subscribe(this.responseFromNetworkSubject);

        this.avatarResponseSubject
                .compose(ResponseOrError.<UserResponse>onlySuccess())
                .map(new Func1<UserResponse, CurrentUserType>() {
                    @Override
                    public CurrentUserType call(final UserResponse response) {
                        return response.user;
                    }
                })
                .map(this.<CurrentUserType, CurrentUser>mapToCurrentUser())
                .subscribe(userUpdates);

        this.responseFromNetworkSubject
                .map(this.<CurrentUserType, CurrentUser>mapToCurrentUser())
                .subscribe(userUpdates);

        // Registered before the read side exists and before any caller can reach the subjects, so
        // every user update is persisted whether or not anyone observes it.
        userUpdates.subscribe(new Action1<CurrentUser>() {
            @Override
            public void call(final CurrentUser currentUser) {
                currentUserDatabase.setCurrentUser(currentUser);
            }
        });

        // defer makes the database read happen at each subscription rather than once at
        // construction. Because just completes at once, concatWith moves straight on to
        // userUpdates. For example, a subscriber that attaches while user A is stored gets A, then
        // B when a refresh returns B.
        this.userDataObservable = Observable
                .defer(new Func0<Observable<CurrentUser>>() {
                    @Override
                    public Observable<CurrentUser> call() {
                        return Observable.just(currentUserDatabase.getCurrentUser());
                    }})
                .concatWith(userUpdates);

        // The new URL is stored first so readers see it at once; the refresh that follows replaces
        // the whole stored user with the server's copy when it arrives.
        this.updateAvatarSubject.subscribe(new Action1<String>() {
                    @Override
                    public void call(String avatarUrl) {
                        currentUserDatabase.setCurrentUserAvatar(avatarUrl);
                        CurrentUserDao.this.refreshUserSubject.onNext(null);
                    }
                });

        // A successful removal becomes a null avatar URL, which goes through the same
        // store-then-refresh path as a new avatar.
        this.removeAvatarSubject.compose(ResponseOrError.<Object>onlySuccess())
                .map(Functions1.<String>returnJust(null))
                .subscribe(this.updateAvatarSubject);

        // For each flag, first() takes only the stored-user read that userDataObservable emits at
        // subscription. If no user is stored, the filter leaves nothing, so no request is sent.
        // Name falls back from null to an empty string, and referral code and avatar are sent as
        // null. The result is discarded here; the server's user still reaches the database through
        // updateUser's doOnNext.
        this.privateAccountSubject
                .flatMap(new Func1<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> call(final Boolean privateAccount) {
                        return CurrentUserDao.this.userDataObservable.first()
                                .filter(Functions1.isNotNull())
                                .switchMap(new Func1<CurrentUser, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(CurrentUser currentUser) {
                                        final UsersUpdateProfileRequest updateUser = new UsersUpdateProfileRequest(
                                                Strings.nullToEmpty(currentUser.name()),
                                                currentUser.email(),
                                                currentUser.birthDateInMillis(),
                                                currentUser.gender(),
                                                null,
                                                privateAccount,
                                                null);
                                        return updateUser(updateUser);
                                    }
                                });
                    }
                })
                .subscribe();

        // Stored spec first, then pushed specs. Equality comes from PhoneNumberSpec.equals, so
        // re-pushing an equal spec emits nothing new.
        this.phoneNumberSpecObservable = Observable
                .defer(new Func0<Observable<PhoneNumberSpec>>() {
                    @Override
                    public Observable<PhoneNumberSpec> call() {
                        return Observable.just(currentUserDatabase.getPhoneNumberSpec());
                    }})
                .mergeWith(this.phoneNumberSpecSubject)
                .distinctUntilChanged();

        this.phoneNumberSpecSubject
                .subscribe(new Action1<PhoneNumberSpec>() {
                    @Override
                    public void call(final PhoneNumberSpec s) {
                        currentUserDatabase.setPhoneNumberSpec(s);
                    }
                });

        // These subscriptions persist each setting as it arrives. They are wired in the
        // constructor so writes happen even when no one observes the read side, on whatever thread
        // called onNext.
        this.increaseVoiceCallCountSubject
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer count) {
                        currentUserDatabase.increaseVoiceCallCount(count);
                    }
                });


        this.increaseVideoCallCountSubject
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer count) {
                        currentUserDatabase.increaseVideoCallCount(count);
                    }
                });

        this.chatBackgroundSubject
                .subscribe(new Action1<ChatBackground>() {
                    @Override
                    public void call(ChatBackground chatBackground) {
                        currentUserDatabase.setChatBackground(chatBackground);
                    }
                });

        this.enterAsSendSubject
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSet) {
                        currentUserDatabase.changeEnterAsSend(isSet);
                    }
                });

        this.autoSaveMediaSubject
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSet) {
                        currentUserDatabase.changeAutoSaveMedia(isSet);
                    }
                });

        this.messageTextSizeSubject
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer textSize) {
                        currentUserDatabase.changeMessageTextSize(textSize);
                    }
                });

        // Same read pattern as the settings below: defer reads the database at each subscription,
        // then values pushed into the subject are merged in.
        this.voiceCallCountObservable = Observable
                .defer(new Func0<Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call() {
                        return Observable.just(currentUserDatabase.currentVoiceCallCount());
                    }})
                .mergeWith(this.increaseVoiceCallCountSubject)
                .distinctUntilChanged();

        this.videoCallCountObservable = Observable
                .defer(new Func0<Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call() {
                        return Observable.just(currentUserDatabase.currentVideoCallCount());
                    }})
                .mergeWith(this.increaseVideoCallCountSubject)
                .distinctUntilChanged();

        // distinctUntilChanged relies on equals: URL backgrounds compare by URL and predefined
        // ones by identity, so choosing the same background twice emits once.
        this.chatBackgroundObservable = Observable.defer(new Func0<Observable<ChatBackground>>() {
            @Override
            public Observable<ChatBackground> call() {
                return Observable.just(currentUserDatabase.chatBackground());
            }
        })
                .mergeWith(this.chatBackgroundSubject)
                .distinctUntilChanged();

        this.enterAsSendObservable = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(currentUserDatabase.enterAsSend());
            }
        })
                .mergeWith(this.enterAsSendSubject)
                .distinctUntilChanged();

        this.autoSaveMediaObservable = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(currentUserDatabase.autoSaveMedia());
            }
        })
                .mergeWith(this.autoSaveMediaSubject)
                .distinctUntilChanged();

        // Example: with 14 stored, a subscriber gets 14; pushing 14 emits nothing, and pushing 16
        // emits 16.
        this.messageTextSizeObservable = Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                return Observable.just(currentUserDatabase.messageTextSize());
            }
        })
                .mergeWith(this.messageTextSizeSubject)
                .distinctUntilChanged();

        this.archiveTimeObservable = Observable.defer(new Func0<Observable<Long>>() {
            @Override
            public Observable<Long> call() {
                return Observable.just(currentUserDatabase.archiveTimeInMillis());
            }
        })
                .mergeWith(this.archiveTimeSubject)
                .distinctUntilChanged();

        // Subscribed after archiveTimeObservable is built. The observable is deferred, so it has
        // read nothing yet at this point.
        this.archiveTimeSubject.subscribe(new Action1<Long>() {
            @Override
            public void call(Long archiveTimeInMillis) {
                currentUserDatabase.changeArchiveTime(archiveTimeInMillis);
            }
        });
    }

    /**
     * Returns the subject itself, so a caller's onCompleted or onError ends it, which stops the
     * database writes and the tail of archiveTimeObservable.
     */
    @Nonnull
    public Observer<Long> archiveTimeObserver() {
        return archiveTimeSubject;
    }

    /**
     * Not moved to the UI scheduler, unlike the settings getters below: the stored value arrives
     * on the subscribing thread and later values on the thread that pushed them.
     */
    @Nonnull
    public Observable<Long> archiveTimeObservable() {
        return archiveTimeObservable;
    }

    /**
     * Returns null for a null user, so a null user from the server clears the stored user. Each
     * call builds a new function. The raw contact id is always null, and the API's stripe token
     * fills the stripToken field.
     */
    @Nonnull
    private Func1<CurrentUserType, CurrentUser> mapToCurrentUser() {
        return new Func1<CurrentUserType, CurrentUser>() {
            @Override
            public CurrentUser call(final CurrentUserType user) {
                return user == null ? null : new CurrentUser(
                        user.id(),
                        user.name(),
                        user.getAvatarUrl(),
                        user.privateAccount(),
                        null,
                        user.email(),
                        user.gender(),
                        user.getBirthDateInMillis(),
                        user.barcodeId(),
                        user.barcodeColor(),
                        user.apiSendsSms(),
                        user.currency(),
                        user.stripeToken());
            }
        };
    }

    /**
     * Any value, including null, starts a refresh; the value itself is not used.
     */
    @Nonnull
    public Observer<Object> refreshUserObserver() {
        return RxMoreObservers.ignoreCompleted(this.refreshUserSubject);
    }

    @Nonnull
    public Observable<PhoneNumberSpec> phoneNumberSpecObservable() {
        return this.phoneNumberSpecObservable;
    }

    /**
     * Each spec pushed here is stored and emitted by phoneNumberSpecObservable unless it equals
     * the previous one.
     */
    @Nonnull
    public Observer<PhoneNumberSpec> phoneNumberSpecObserver() {
        return RxMoreObservers.ignoreCompleted(phoneNumberSpecSubject);
    }

    /**
     * Each URL pushed here, or null, is stored at once and then followed by a refresh from the
     * server.
     */
    @Nonnull
    public Observer<String> updateAvatarObserver() {
        return RxMoreObservers.ignoreCompleted(this.updateAvatarSubject);
    }

    @Nonnull
    public Observable<Integer> voiceCallCountObservable() {
        return this.voiceCallCountObservable;
    }

    @Nonnull
    public Observable<Integer> videoCallCountObservable() {
        return this.videoCallCountObservable;
    }

    /**
     * The returned observer is the only way to deliver voice-call increments, so discarding it has
     * no effect.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Integer> increaseVoiceCallCountObserver() {
        return RxMoreObservers.ignoreCompleted(this.increaseVoiceCallCountSubject);
    }

    @CheckReturnValue
    @Nonnull
    public Observer<Integer> increaseVideoCallCountObserver() {
        return RxMoreObservers.ignoreCompleted(this.increaseVideoCallCountSubject);
    }

    /**
     * Pushes a user straight into the path used by network responses, so it is mapped, persisted
     * and emitted by userDataObservable.
     */
    @Deprecated
    @Nonnull
    public Observer<CurrentUserType> updateCurrentUser() {
        return RxMoreObservers.ignoreCompleted(this.responseFromNetworkSubject);
    }

    /**
     * Not moved to the UI scheduler: the stored user arrives on the subscribing thread, and later
     * users on the thread userUpdates emitted on, which is the UI scheduler for refreshes and
     * updates.
     */
    @Nonnull
    public Observable<CurrentUser> userDataObservable() {
        return this.userDataObservable;
    }

    @Nonnull
    public Observer<Boolean> enterAsSendObserver() {
        return RxMoreObservers.ignoreCompleted(this.enterAsSendSubject);
    }

    @Nonnull
    public Observer<Boolean> autoSaveMediaObserver() {
        return RxMoreObservers.ignoreCompleted(this.autoSaveMediaSubject);
    }

    @Nonnull
    public Observer<Integer> messageTextSizeObserver() {
        return RxMoreObservers.ignoreCompleted(this.messageTextSizeSubject);
    }

    /**
     * observeOn is applied on each call, so every caller gets a new observable that delivers on
     * the UI scheduler.
     */
    @Nonnull
    public Observable<Boolean> autoSaveMediaObservable() {
        return autoSaveMediaObservable.observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Boolean> enterAsSendObservable() {
        return enterAsSendObservable.observeOn(uiScheduler);
    }

    @Nonnull
    public Observable<Integer> messageTextSizeObservable() {
        return messageTextSizeObservable.observeOn(uiScheduler);
    }

    public Observable<ChatBackground> chatBackgroundObservable() {
        return chatBackgroundObservable.observeOn(uiScheduler);
    }

    /**
     * Hands out the subject itself, so completing or failing it stops background persistence and
     * the merged updates.
     */
    public Observer<ChatBackground> chatBackgroundObserver() {
        return chatBackgroundSubject;
    }

    /**
     * The raw subject is returned, so a caller's onCompleted or onError ends the private-account
     * pipeline for good.
     */
    @Nonnull
    public Observer<Boolean> privateAccountObserver() {
        return this.privateAccountSubject;
    }

    /**
     * Cold: nothing is sent until subscribed, and each subscription sends one request. Non-null
     * Update fields win; otherwise the stored user's value is used, and with no stored user the
     * value is null, or -1L for birth date. Example: a null birth date with no stored user sends
     * -1L. The private-account flag always comes from the stored user and is false when none is
     * stored. Referral code and avatar come only from the Update.
     */
    @Nonnull
    public Observable<ResponseOrError<CurrentUserType>> updateUserObservable(@Nonnull final Update update) {
        return this.userDataObservable.first()
                .flatMap(new Func1<CurrentUser, Observable<ResponseOrError<CurrentUserType>>>() {
                    @Override
                    public Observable<ResponseOrError<CurrentUserType>> call(@Nullable CurrentUser currentUser) {
                        final UsersUpdateProfileRequest updateUser = new UsersUpdateProfileRequest(
                                update.name != null ? update.name : (currentUser != null ? currentUser.name() : null),
                                update.email != null ? update.email : (currentUser != null ? currentUser.email() : null),
                                update.birthDateInMillis != null ? update.birthDateInMillis : (currentUser != null ? currentUser.birthDateInMillis() : -1L),
                                update.selectedGender != null ? update.selectedGender : (currentUser != null ? currentUser.gender() : null),
                                update.referralCode,
                                currentUser != null && currentUser.privateAccount(),
                                update.avatarUrl);
                        return updateUser(updateUser);
                    }
                });
    }

    /**
     * The request runs on the network scheduler and results come back on the UI scheduler.
     * doOnNext pushes the server's user into responseFromNetworkSubject before the caller receives
     * the wrapped result, so the database and userDataObservable are already updated by then.
     */
    private Observable<ResponseOrError<CurrentUserType>> updateUser(UsersUpdateProfileRequest updateUser) {
        return kingschatService.updateCurrentUser(updateUser)
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .map(new Func1<UserResponse, CurrentUserType>() {
                    @Override
                    public CurrentUserType call(UserResponse userResponse) {
                        return userResponse.user;
                    }
                })
                .doOnNext(new Action1<CurrentUserType>() {
                    @Override
                    public void call(CurrentUserType currentUserType) {
                        responseFromNetworkSubject.onNext(currentUserType);
                    }
                })
                .compose(ResponseOrError.<CurrentUserType>toResponseOrErrorObservable());
    }

    /**
     * Cold: each subscription sends one removal request. Each result also goes to
     * removeAvatarSubject through callOnNext, and that subject's constructor pipeline turns a
     * success into a cleared avatar and a refresh.
     */
    @Nonnull
    public Observable<ResponseOrError<Object>> removeAvatarObservable() {
        return kingschatService.removeAvatar()
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .map(Functions1.toObject())
                .compose(ResponseOrError.toResponseOrErrorObservable())
                .lift(MoreOperators.callOnNext(removeAvatarSubject));
    }

    /**
     * Immutable value with three required strings; checkNotNull throws NullPointerException at
     * construction if any is null. equals and hashCode cover all three fields, which
     * distinctUntilChanged relies on.
     */
    public static class PhoneNumberSpec {
        @Nonnull
        private final String phoneNumber;
        @Nonnull
        private final String countryPrefix;
        @Nonnull
        private final String countryCode;

        public PhoneNumberSpec(@Nonnull String phoneNumber,
                               @Nonnull String countryPrefix,
                               @Nonnull String countryCode) {
            this.phoneNumber = Preconditions.checkNotNull(phoneNumber);
            this.countryPrefix = Preconditions.checkNotNull(countryPrefix);
            this.countryCode = Preconditions.checkNotNull(countryCode);
        }

        @Nonnull
        public String phoneNumber() {
            return this.phoneNumber;
        }

        @Nonnull
        public String countryPrefix() {
            return countryPrefix;
        }

        @Nonnull
        public String countryCode() {
            return countryCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The instanceof check lets a subclass instance compare equal when all three fields
            // match.
            if (!(o instanceof PhoneNumberSpec)) return false;
            final PhoneNumberSpec that = (PhoneNumberSpec) o;
            return Objects.equal(this.phoneNumber, that.phoneNumber) &&
                    Objects.equal(this.countryPrefix, that.countryPrefix) &&
                    Objects.equal(this.countryCode, that.countryCode);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.phoneNumber, this.countryPrefix, this.countryCode);
        }
    }

    /**
     * Profile fields beyond User, all fixed at construction. The last User argument is always
     * passed as null.
     */
    public static class CurrentUser extends User {
        public static final int MAX_FONT_SIZE = 24;
        public static final int MIN_FONT_SIZE = 12;
        @Nullable
        private final String email;
        @Nullable
        private final String gender;
        private final long birthDateInMillis;
        @Nullable
        private final String barcodeId;
        private final String barcodeColor;
        private final boolean apiSendsSms;
        @Nullable
        private final String currency;
        @Nullable
        private final String stripToken;

        public CurrentUser(@Nonnull final String userId,
                           @Nullable final String name,
                           @Nullable final String avatarUrl,
                           final boolean privateAccount,
                           @Nullable String rawContactId,
                           @Nullable final String email,
                           @Nullable final String gender,
                           final long birthDateInMillis,
                           @Nullable final String barcodeId,
                           final String barcodeColor,
                           final boolean apiSendsSms,
                           @Nullable final String currency,
                           @Nullable final String stripToken) {
            super(userId, name, avatarUrl, privateAccount, rawContactId, null);
            this.email = email;
            this.gender = gender;
            this.birthDateInMillis = birthDateInMillis;
            this.barcodeId = barcodeId;
            this.barcodeColor = barcodeColor;
            this.apiSendsSms = apiSendsSms;
            this.currency = currency;
            this.stripToken = stripToken;
        }

        @Nullable
        public String email() {
            return email;
        }

        public long birthDateInMillis() {
            return birthDateInMillis;
        }

        @Nullable
        public String gender() {
            return gender;
        }

        @Nullable
        public String barcodeId() {
            return barcodeId;
        }

        @Nonnull
        public String barcodeColor() {
            return barcodeColor;
        }

        public boolean apiSendsSms() {
            return apiSendsSms;
        }

        @Nullable
        public String currency() {
            return currency;
        }

        @Nullable
        public String stripToken() {
            return stripToken;
        }
    }

    /**
     * Describes a profile edit for updateUserObservable: a null email, birth date or gender means
     * keep the stored value, while referral code and avatar URL are sent exactly as given, null
     * included.
     */
    public static class Update {

        @Nonnull
        private final String name;
        @Nullable
        private final String email;
        @Nullable
        private final Long birthDateInMillis;
        @Nullable
        private final String selectedGender;
        @Nullable
        private final String referralCode;
        @Nullable
        private final String avatarUrl;

        public Update(@Nonnull String name,
                      @Nullable String email,
                      @Nullable Long birthDateInMillis,
                      @Nullable String selectedGender,
                      @Nullable String referralCode,
                      @Nullable String avatarUrl) {
            this.name = name;
            this.email = email;
            this.birthDateInMillis = birthDateInMillis;
            this.selectedGender = selectedGender;
            this.referralCode = referralCode;
            this.avatarUrl = avatarUrl;
        }
    }

    public interface ChatBackgroundHelper {
        @Nonnull
        String getBackgroundUri(@Nonnull ChatBackground chatBackground);
    }

    /**
     * Compares by URL, so re-selecting the same URL counts as no change in
     * chatBackgroundObservable.
     */
    public static class ChatBackgroundUrl implements ChatBackground {
        @Nonnull
        private final String backgroundUrl;

        public ChatBackgroundUrl(@Nonnull String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        @Nonnull
        public String backgroundUrl() {
            return backgroundUrl;
        }

        @Override
        public boolean equals(Object o) {
            return this == o ||
                    o instanceof ChatBackgroundUrl &&
                            Objects.equal(this.backgroundUrl, ((ChatBackgroundUrl)o).backgroundUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(backgroundUrl);
        }

        @Override
        public String toString() {
            return "ChatBackgroundUrl{" +
                    "backgroundUrl='" + backgroundUrl + '\'' +
                    '}';
        }
    }

    /**
     * Enum constants compare by identity, so pushing the same constant twice emits once.
     */
    public enum ChatBackgroundPredefined implements ChatBackground {
        BG_1, BG_2, BG_3, BG_4, BG_5, BG_6, BG_7, BG_8
    }

    public interface ChatBackground {
    }

    /**
     * Storage contract used by the DAO. Getters are read inside defer at each subscription, and
     * setters are called from subject subscriptions on whatever thread the value arrived on.
     * getCurrentUser returns null when no user is stored, and setCurrentUser accepts null.
     */
    public interface CurrentUserDatabase {
        int currentVoiceCallCount();
        int currentVideoCallCount();
        @Nullable
        CurrentUser getCurrentUser();
        void setCurrentUserAvatar(@Nullable String avatarUrl);
        void setCurrentUser(@Nullable CurrentUser currentUser);
        void increaseVoiceCallCount(int count);
        void increaseVideoCallCount(int count);
        @Nonnull
        PhoneNumberSpec getPhoneNumberSpec();
        void setPhoneNumberSpec(@Nonnull PhoneNumberSpec phoneNumberSpec);
        @Nonnull
        ChatBackground chatBackground();
        void setChatBackground(@Nonnull ChatBackground chatBackground);
        boolean enterAsSend();
        void changeEnterAsSend(boolean enterAsSend);
        boolean autoSaveMedia();
        void changeAutoSaveMedia(boolean autoSaveMedia);
        int messageTextSize();
        void changeMessageTextSize(int messageTextSize);
        long archiveTimeInMillis();
        void changeArchiveTime(long archiveTimeInMillis);

    }
}
