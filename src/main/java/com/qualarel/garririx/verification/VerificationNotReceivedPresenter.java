/*
 * Drives the screen shown when a verification code did not arrive. The view pushes support,
 * call-me and resend clicks into the exposed observers, and reads back when to open support,
 * whether to show the support option, when to close and which toast to show. Call-me and resend
 * requests are sent only while the Subscription returned by subscribe() is held. On each such
 * click, the current phone number is read, country code and number are joined, and the string goes
 * to VerificationDao's call-me or resend input. The same click also updates DeviceDao's
 * last-clicked button and click counter.
 */
package com.qualarel.garririx.verification;

import com.garririx.model.CurrentUserDao;
import com.garririx.model.DeviceDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class VerificationNotReceivedPresenter {

    @Nonnull
    private final PublishSubject<Object> actionSupportClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> callClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> resendClickSubject = PublishSubject.create();

    @Nonnull
    private final VerificationDao verificationDao;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final Observable<CurrentUserDao.PhoneNumberSpec> openSupportObservable;
    @Nonnull
    private final DeviceDao deviceDao;
    @Nonnull
    private final Observable<Boolean> openSupportVisibilityObservable;


    @Inject
    public VerificationNotReceivedPresenter(
            @Nonnull VerificationDao verificationDao,
            @Nonnull CurrentUserDao currentUserDao,
            @Nonnull DeviceDao deviceDao
    ) {
        this.verificationDao = verificationDao;
        this.currentUserDao = currentUserDao;
        this.deviceDao = deviceDao;

        // Each support click reads only the first phone spec available and ends that inner read,
        // so later phone changes do not emit again for the same click. Nothing is read until the
        // view subscribes.
        this.openSupportObservable = actionSupportClickSubject
                .flatMap(new Func1<Object, Observable<CurrentUserDao.PhoneNumberSpec>>() {
                    @Override
                    public Observable<CurrentUserDao.PhoneNumberSpec> call(Object o) {
                        return currentUserDao.phoneNumberSpecObservable().first();
                    }
                });

        // True once the combined resend and call-me click counter reaches 2: a counter of 1 maps
        // to false, and 2 or more maps to true. Emits one value for each device data DeviceDao
        // emits.
        this.openSupportVisibilityObservable =
                deviceDao.deviceDataObservable()
                        .map(new Func1<DeviceDao.Data, Boolean>() {
                            @Override
                            public Boolean call(DeviceDao.Data data) {
                                return data.resendCodeOrCallMeClickCounter() >= 2;
                            }
                        });
    }

    /**
     * The returned Subscription bundles all five subscriptions, so unsubscribing it stops every
     * one of them at once. Calling this twice while the first is still held sends each request
     * twice and increments the counter twice per click.
     */
    @Nonnull
    public Subscription subscribe(
    ) {

        return Subscriptions.from(
                // call with code
                callClickSubject
                        .flatMap(new Func1<Object, Observable<CurrentUserDao.PhoneNumberSpec>>() {
                            @Override
                            public Observable<CurrentUserDao.PhoneNumberSpec> call(Object o) {
                                // first() errors if the phone spec stream completes empty. Such an
                                // error, like any error from that stream, is passed through this
                                // subscribe into the DAO's subject itself and ends it.
                                return currentUserDao.phoneNumberSpecObservable().first();
                            }
                        })
                        .map(mapPhoneAndCountryTogether())
                        .subscribe(verificationDao.callWithCodeObserver()),

                callClickSubject.subscribe(lastClickedButtonObserver(DeviceDao.Data.LastClickedButton.CALL_ME)),

                // resend code
                resendClickSubject
                        .flatMap(new Func1<Object, Observable<CurrentUserDao.PhoneNumberSpec>>() {
                            @Override
                            public Observable<CurrentUserDao.PhoneNumberSpec> call(Object o) {
                                return currentUserDao.phoneNumberSpecObservable().first();
                            }
                        })
                        .map(mapPhoneAndCountryTogether())
                        .subscribe(verificationDao.resendCodeObserver()),

                resendClickSubject.subscribe(lastClickedButtonObserver(DeviceDao.Data.LastClickedButton.RESEND_SMS)),

                // increase click counter
                Observable.merge(resendClickSubject, callClickSubject)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // Each click adds one to the counter and copies the phone number
                                // and last button from the data given. This update and the
                                // last-button update therefore each change only their own field.
                                // Example: a counter of 1 plus a resend click gives 2, which makes
                                // the support option visible.
                                deviceDao.deviceDataObserver()
                                        .onNext(new DeviceDao.DeviceDataEvent<DeviceDao.Data>() {
                                            @Nonnull
                                            @Override
                                            public DeviceDao.Data convert(@Nonnull DeviceDao.Data data) {
                                                return new DeviceDao.Data(
                                                        data.phoneNumber(),
                                                        data.resendCodeOrCallMeClickCounter() + 1,
                                                        data.lastClickedButton()
                                                );
                                            }
                                        });

                            }
                        })
        );
    }

    /**
     * Builds a click observer that records which button was pressed, keeping the phone number and
     * counter from the data it is given.
     */
    @Nonnull
    private Observer<Object> lastClickedButtonObserver(@Nonnull final DeviceDao.Data.LastClickedButton lastClickedButton) {
        return Observers.create(new Action1<Object>() {
            @Override
            public void call(Object ignore) {
                deviceDao.deviceDataObserver()
                        .onNext(new DeviceDao.DeviceDataEvent<DeviceDao.Data>() {
                            @Nonnull
                            @Override
                            public DeviceDao.Data convert(@Nonnull DeviceDao.Data data) {
                                return new DeviceDao.Data(
                                        data.phoneNumber(),
                                        data.resendCodeOrCallMeClickCounter(),
                                        lastClickedButton
                                );
                            }
                        });
            }
        });
    }

    /**
     * Joins country code and phone number with no separator: country code "1" and number "5550100"
     * give "15550100". A null part appears as the text null.
     */
    @Nonnull
    private Func1<CurrentUserDao.PhoneNumberSpec, String> mapPhoneAndCountryTogether() {
        return new Func1<CurrentUserDao.PhoneNumberSpec, String>() {
            @Override
            public String call(CurrentUserDao.PhoneNumberSpec phoneAndCountryCode) {
                return String.format("%s%s",
                        phoneAndCountryCode.countryCode(),
                        phoneAndCountryCode.phoneNumber());
            }
        };
    }

    @Nonnull
    public Observable<Boolean> openSupportVisibilityObservable() {
        return openSupportVisibilityObservable;
    }

    @Nonnull
    public Observer<Object> resendClickObserver() {
        return resendClickSubject;
    }

    @Nonnull
    public Observer<Object> callClickObserver() {
        return callClickSubject;
    }

    @Nonnull
    public Observer<Object> actionSupportClickObserver() {
        return actionSupportClickSubject;
    }

    @Nonnull
    public Observable<CurrentUserDao.PhoneNumberSpec> openSupportObservable() {
        return openSupportObservable;
    }

    /**
     * Emits on any of the three clicks, so the screen closes after a support, resend or call-me
     * choice; each call builds a new merged observable.
     */
    @Nonnull
    public Observable<Object> closeObservable() {
        return Observable.merge(
                actionSupportClickSubject,
                resendClickSubject,
                callClickSubject
        );
    }

    /**
     * The raw resend click stream, so the toast fires on every resend click even when no
     * subscribe() Subscription is held.
     */
    @Nonnull
    public Observable<Object> showToastThatSmsChosenObservable() {
        return resendClickSubject;
    }

    @Nonnull
    public Observable<Object> showToastThatCallChosenObservable() {
        return callClickSubject;
    }
}
