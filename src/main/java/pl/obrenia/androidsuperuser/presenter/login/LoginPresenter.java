/*
 * Exposes the login state as Rx streams for a screen to subscribe to. Each item sent to
 * refreshSubject, plus one at start, checks whether the login service exists. Only a true check
 * binds the service and reads its UserInfo, and that value is delivered on the UI scheduler and
 * shared. A null UserInfo feeds emptyUserInfoObservable, while a non-null one feeds the success
 * stream, which continue clicks turn into openAfterLogin. Button clicks come in through the
 * returned Observers and leave through the matching Observables.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.content.Context;
import android.os.RemoteException;

import com.qualarel.garririx.services.loginservice.LoginServiceInterface;
import com.qualarel.garririx.services.loginservice.UserInfo;
import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BindHelper;
import pl.obrenia.androidsuperuser.dagger.ForActivity;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class LoginPresenter {

    @Nonnull
    private final Observable<Boolean> kingschatServicePresentObservable;
    @Nonnull
    private final Observable<UserInfo> userInfoObservable;
    @Nonnull
    private final Observable<UserInfo> successUserInfoObservable;
    @Nonnull
    private final Observable<Object> emptyUserInfoObservable;
    @Nonnull
    private final Observable<Boolean> progressObservable;
    @Nonnull
    private final PublishSubject<Throwable> userErrorSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final Observable<UserInfo> openAfterLogin;
    @Nonnull
    private final PublishSubject<Object> continueButtonSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> loginButtonSubject = PublishSubject.create();

    @SuppressWarnings("ResourceType")
    @Inject
    public LoginPresenter(
            @Nonnull @ForActivity Context context,
            @Nonnull BindHelper bindHelper,
            @UiScheduler @Nonnull Scheduler uiScheduler) {

        // Each refresh item calls bindHelper.doesLoginServiceExists again. The startWith item
        // makes the first check happen as soon as the stream is subscribed, without waiting for a
        // refresh.
        this.kingschatServicePresentObservable = refreshSubject.startWith(new Object())
                .flatMap(new Func1<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Object o) {
                        return Observable.just(bindHelper.doesLoginServiceExists(context));
                    }
                })
                .compose(ObservableExtensions.<Boolean>behaviorRefCount());

        // A false check is dropped here, so when the service is missing no UserInfo, not even
        // null, reaches this stream or any stream built on it.
        this.userInfoObservable = kingschatServicePresentObservable
                .filter(Functions1.isTrue())
                .flatMap(new Func1<Boolean, Observable<Optional<LoginServiceInterface>>>() {
                    @Override
                    public Observable<Optional<LoginServiceInterface>> call(Boolean aBoolean) {
                        return bindHelper.bindService(context);
                    }
                })
                .map(new Func1<Optional<LoginServiceInterface>, UserInfo>() {
                    @Override
                    public UserInfo call(Optional<LoginServiceInterface> loginServiceInterface) {
                        // An absent binding becomes null rather than an error, so it ends up in
                        // emptyUserInfoObservable. A RemoteException from the remote getUserInfo
                        // call is wrapped in an unchecked exception, which ends the stream with
                        // onError.
                        try {
                            final UserInfo userInfo = loginServiceInterface.isPresent()
                                    ? loginServiceInterface.get().getUserInfo()
                                    : null;
                            return userInfo;
                        } catch (RemoteException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(uiScheduler)
                .compose(ObservableExtensions.<UserInfo>behaviorRefCount());

        this.successUserInfoObservable = this.userInfoObservable
                .filter(new FilterUserInfoFunc());
        // Each null value becomes a fresh plain Object, so subscribers get a signal without a null
        // payload.
        this.emptyUserInfoObservable = this.userInfoObservable
                .filter(Functions1.neg(new FilterUserInfoFunc()))
                .map(new Func1<UserInfo, Object>() {
                    @Override
                    public Object call(UserInfo userInfo) {
                        return new Object();
                    }
                });
        // Each user info value yields one true and then one false. Taken from one subscription:
        // the shared stream does not hand a value to its subscribers in the order they came.
        this.progressObservable = userInfoObservable.flatMap(new Func1<UserInfo, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(UserInfo userInfo) {
                return Observable.just(true, false);
            }
        });

        // Built by lifting the success stream with OperatorSampleWithLastWithObservable over
        // continueButtonSubject, so items sent to continueButtonObserver drive what this stream
        // emits.
        openAfterLogin = successUserInfoObservable.lift(new OperatorSampleWithLastWithObservable<>(continueButtonSubject));
    }


    @Nonnull
    public Observable<UserInfo> getUserInfoObservable() {
        return userInfoObservable;
    }

    @Nonnull
    public Observable<UserInfo> continueWithUserInfoObservable() {
        return successUserInfoObservable;
    }

    @Nonnull
    public Observable<Object> emptyUserInfoObservable() {
        return emptyUserInfoObservable;
    }

    @Nonnull
    public Observable<Throwable> userErrorObservable() {
        return userErrorSubject;
    }

    /**
     * Sending any item here runs the existence check again and, when the service is present, binds
     * it and reads the UserInfo again.
     */
    @Nonnull
    public Observer<Object> getRefreshSubject() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        return progressObservable;
    }

    /**
     * Items pushed here are the sampler that openAfterLogin is built on.
     */
    @Nonnull
    public Observer<Object> continueButtonObserver() {
        return continueButtonSubject;
    }

    @Nonnull
    public Observable<UserInfo> openAfterLoginObservable() {
        return openAfterLogin;
    }

    @Nonnull
    public Observer<Object> loginClickObserver() {
        return loginButtonSubject;
    }

    /**
     * This returns the same subject that loginClickObserver returns, so each login click passes
     * straight through with no filtering or scheduling.
     */
    @Nonnull
    public Observable<Object> openKingsChatLoginObservable() {
        return loginButtonSubject;
    }

    @Nonnull
    public Observable<Boolean> kingsChatServicePresentObservable() {
        return kingschatServicePresentObservable;
    }

    /**
     * Emits false once for every UserInfo value, null included. A new mapped stream is built on
     * each call, over the same shared source.
     */
    @Nonnull
    public Observable<Boolean> getHidefirstProgressObservable() {
        return userInfoObservable.map(Functions1.returnFalse());
    }

    /**
     * Any non-null UserInfo counts as success. Its negation, through Functions1.neg, selects the
     * empty case.
     */
    private static class FilterUserInfoFunc implements Func1<UserInfo, Boolean> {

        @Override
        public Boolean call(UserInfo userInfo) {
            return userInfo != null;
        }
    }
}
