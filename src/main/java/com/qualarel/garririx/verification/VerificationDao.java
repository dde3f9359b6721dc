/*
 * Runs the phone-verification network calls as one shared object. Callers push a register request,
 * a verification code, or a phone number for a resend or call-me into the exposed observers, and
 * read the outcomes from the exposed observables. The constructor wires every pipeline once and
 * keeps the register, verify and resend/call-me chains subscribed, so requests are sent whether or
 * not anyone is listening. A successful register feeds an access-token stream. A verify updates a
 * replayed state, then emits either the user or an exception. Resend and call-me expose only their
 * errors.
 */
package com.qualarel.garririx.verification;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.UserResponseWithCredentials;
import com.garririx.api.model.UsersRegisterRequest;
import com.garririx.api.model.UsersRegisterResponse;
import com.garririx.api.model.UsersVerifyRequest;
import com.garririx.api.model.VerificationActionRequest;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.model.AuthTokenDao;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class VerificationDao {


    /**
     * Verify stages: PROGRESS is set when a code is submitted, then SUCCESS or FAILURE when that
     * request answers.
     */
    public enum VerificationState {
        PROGRESS,
        SUCCESS,
        FAILURE
    }

    /**
     * A BehaviorSubject, so a screen that subscribes late still gets the latest verify stage at
     * once; it holds nothing until the first code is submitted.
     */
    @Nonnull
    private final BehaviorSubject<VerificationState> verificationStateSubject = BehaviorSubject.create();
    @Nonnull
    private final PublishSubject<Exception> verificationExceptionSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<UserResponseWithCredentials> verifiedUserSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> verifyWithCodeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<UsersRegisterRequest> registerSms24Subject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<String> callWithCodeSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> resendCodeSubject = PublishSubject.create();
    /**
     * Receives the access token of each successful register response; as a PublishSubject it
     * replays nothing, so a token emitted before a listener subscribes is missed.
     */
    @Nonnull
    private final PublishSubject<String> authTokenSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<UsersRegisterResponse>> registerObservable;
    @Nonnull
    private final Observable<Exception> verificationExceptionObservable;
    @Nonnull
    private final Observable<Throwable> errorDuringResendObservable;
    @Nonnull
    private final Scheduler uiScheduler;

    @Inject
    public VerificationDao(
            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
            @UiScheduler @Nonnull final Scheduler uiScheduler,
            @Nonnull final AuthTokenDao authTokenDao,
            @Nonnull final KingschatService kingschatService
    ) {

        this.uiScheduler = uiScheduler;

        // Service Api call section
        this.registerObservable = registerSms24Subject
                .flatMap(new Func1<UsersRegisterRequest, Observable<ResponseOrError<UsersRegisterResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<UsersRegisterResponse>> call(UsersRegisterRequest usersRegisterRequest) {
                        // Each request becomes its own network call, run on the network scheduler,
                        // delivered on the UI scheduler, and wrapped as a ResponseOrError carrying
                        // either data or an error. flatMap runs overlapping requests side by side,
                        // so their responses can arrive in a different order than the requests.
                        return kingschatService.register(usersRegisterRequest)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<UsersRegisterResponse>toResponseOrErrorObservable());
                    }
                })
                .lift(NiceErrorOperator.<ResponseOrError<UsersRegisterResponse>>niceErrorOperator("VerificationDao-registerSms24Subject", null))
                .compose(ObservableExtensions.<ResponseOrError<UsersRegisterResponse>>behaviorRefCount());

        // Subscribed here in the constructor, so the accessToken of every successful register
        // response reaches authTokenSubject; onlySuccess drops error results.
        registerObservable
                .compose(ResponseOrError.<UsersRegisterResponse>onlySuccess())
                .map(new Func1<UsersRegisterResponse, String>() {
                    @Override
                    public String call(UsersRegisterResponse usersRegisterResponse) {
                        return usersRegisterResponse.accessToken();
                    }
                }).subscribe(authTokenSubject);

        // Subscribed for the life of this object. PROGRESS is emitted before the request is sent,
        // so the state subject shows PROGRESS while the call is in flight.
        verifyWithCodeSubject
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        verificationStateSubject.onNext(VerificationState.PROGRESS);
                    }
                })
                .flatMap(new Func1<String, Observable<ResponseOrError<UserResponseWithCredentials>>>() {
                    @Override
                    public Observable<ResponseOrError<UserResponseWithCredentials>> call(String code) {
                        return kingschatService.verifyWithCode(new UsersVerifyRequest(code))
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .compose(ResponseOrError.<UserResponseWithCredentials>toResponseOrErrorObservable());
                    }
                }).observeOn(uiScheduler)
                .lift(NiceErrorOperator.<ResponseOrError<UserResponseWithCredentials>>niceErrorOperator("VerificationDao-verifyWithCodeSubject", null))
                .subscribe(new Action1<ResponseOrError<UserResponseWithCredentials>>() {
                    @Override
                    public void call(ResponseOrError<UserResponseWithCredentials> currentUserTypeWithCredentialsResponseOrError) {

                        // On data, SUCCESS is emitted before the user, so a listener reacting to
                        // the user already sees SUCCESS as the current state. On error, the state
                        // turns FAILURE and the error is wrapped in a new Exception for
                        // verificationExceptionSubject.
                        if (currentUserTypeWithCredentialsResponseOrError.isData()) {
                            verificationStateSubject.onNext(VerificationState.SUCCESS);
                            verifiedUserSubject.onNext(currentUserTypeWithCredentialsResponseOrError.data());
                        } else {
                            verificationStateSubject.onNext(VerificationState.FAILURE);
                            verificationExceptionSubject.onNext(new Exception(currentUserTypeWithCredentialsResponseOrError.error()));
                        }

                    }
                });


        // Shares one subscription to the exception subject among all listeners; exceptions emitted
        // while nobody is subscribed are not kept.
        this.verificationExceptionObservable = verificationExceptionSubject.publish().refCount();

        // publish() gives one shared chain, so each phone number triggers one network call however
        // many listeners the error stream has. Success results are exposed nowhere; only onlyError
        // below reads this chain.
        ConnectableObservable<ResponseOrError<Object>> resendCodeResult =
                resendCodeSubject
                        .flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                            @Override
                            public Observable<ResponseOrError<Object>> call(String phoneNumber) {
                                return kingschatService.resendCode(new VerificationActionRequest(phoneNumber))
                                        .map(Functions1.toObject())
                                        .compose(ResponseOrError.toResponseOrErrorObservable())
                                        .subscribeOn(networkScheduler)
                                        .unsubscribeOn(networkScheduler);
                            }
                        }).publish();
        ConnectableObservable<ResponseOrError<Object>> callWithCodeResult =
                callWithCodeSubject
                        .flatMap(new Func1<String, Observable<ResponseOrError<Object>>>() {
                            @Override
                            public Observable<ResponseOrError<Object>> call(String phoneNumber) {
                                return kingschatService.callWithCode(new VerificationActionRequest(phoneNumber))
                                        .map(Functions1.toObject())
                                        .compose(ResponseOrError.toResponseOrErrorObservable())
                                        .subscribeOn(networkScheduler)
                                        .unsubscribeOn(networkScheduler);
                            }
                        }).publish();

        // Errors from resend and call-me merged into one stream. The sources are already running,
        // so an error emitted before anyone subscribes here is lost.
        errorDuringResendObservable = Observable.merge(
                resendCodeResult
                        .compose(ResponseOrError.<Object>onlyError()),
                callWithCodeResult
                        .compose(ResponseOrError.<Object>onlyError())
        ).observeOn(uiScheduler);

        // Connecting only after the merge is built starts both chains now, so phone numbers pushed
        // into resendCodeSubject or callWithCodeSubject trigger calls even with no error listener.
        resendCodeResult.connect();
        callWithCodeResult.connect();

    }

    @Nonnull
    public Observable<String> authTokenObservable() {
        return authTokenSubject;
    }

    @Nonnull
    public Observable<Throwable> errorDuringResendingObservable() {
        return errorDuringResendObservable
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observer<String> callWithCodeObserver() {
        return callWithCodeSubject;
    }

    @Nonnull
    public Observer<String> resendCodeObserver() {
        return resendCodeSubject;
    }

    /**
     * Input for verification codes; each code pushed here starts one verify call and sets
     * PROGRESS.
     */
    @Nonnull
    public Observer<String> verifyWithCodeSubject() {
        return verifyWithCodeSubject;
    }

    @Nonnull
    public Observable<UserResponseWithCredentials> verifiedUserObservable() {
        return verifiedUserSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<UsersRegisterResponse>> registerObservable() {
        return registerObservable;
    }

    /**
     * Input for register requests; each request pushed here triggers one register call through the
     * pipeline built in the constructor.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<UsersRegisterRequest> registerSms24Subject() {
        return registerSms24Subject;
    }

    /**
     * Returns the subject itself rather than a read-only view, so callers can also push states
     * into it.
     */
    @Nonnull
    public BehaviorSubject<VerificationState> verificationStateSubject() {
        return verificationStateSubject;
    }

    @Nonnull
    public Observable<Exception> verificationExceptionObservable() {
        return verificationExceptionObservable;
    }
}
