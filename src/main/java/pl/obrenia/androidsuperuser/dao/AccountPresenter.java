/*
 * Adapts the account DAO stream and an account-activation request for the view layer. Account
 * responses flow from AccountDao through success filtering, a preferences save and extraction of
 * SuperUserData, which the three boolean observables then map. Activation starts when the view
 * pushes into activateAccountConfirmed(), and the shared result is split into error and success
 * views. Refresh requests go straight into the DAO's subject through getRefreshObserver.
 */
package pl.obrenia.androidsuperuser.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class AccountPresenter {

    @Nonnull
    private final PublishSubject<Object> activateAccountConfirmedSubject = PublishSubject.create();

    @Nonnull
    private final Observer<Object> refreshObserver;
    @Nonnull
    private final Observable<ResponseOrError<SuperUserResponse>> superUserAccountsErrorObservable;
    @Nonnull
    private final Observable<ResponseOrError<SuperUserResponse>> activateAccountResponseObservable;

    @Nonnull private final SuperUserPreferences superUserPreferences;

    @Inject
    public AccountPresenter(@Nonnull final AccountDao accountDao,
                            @Nonnull SuperUserPreferences superUserPreferences,
                            @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                            @UiScheduler @Nonnull final Scheduler uiScheduler,
                            @Nonnull final ApiService service) {
        this.superUserPreferences = superUserPreferences;
        // Kept only as an Observer, so callers of this presenter can push refreshes into the DAO's
        // subject but cannot subscribe to it here.
        this.refreshObserver = accountDao.getRefreshSubject();
        this.superUserAccountsErrorObservable = accountDao.getAccountErrorObservable();

        // This stream is shared, so each confirmation issues one activatePage call while the
        // error and success views subscribe separately.
        activateAccountResponseObservable = activateAccountConfirmedSubject
                .flatMap(new Func1<Object, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(Object o) {
                        return service.activatePage()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })
                .share();
    }

    @Nonnull
    public Observer<Object> activateAccountConfirmed() {
        return activateAccountConfirmedSubject;
    }

    @Nonnull
    public Observable<Throwable> getActivateAccountErrorObservable() {
        return activateAccountResponseObservable.compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    @Nonnull
    public Observable<SuperUserResponse> getActivateAccountSuccessObservable() {
        // Each call builds a new chain, so the save action runs once per subscriber per successful
        // response; two subscribers save the same response twice.
        return activateAccountResponseObservable
                .compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse());
    }

    @Nonnull
    public Observable<SuperUserData> getSuperUserAccountsObservable() {
        // Each subscription builds a separate DAO chain, so the three boolean observables below
        // each cause their own superUserAccount() call. The save runs before the null filter, so a
        // response whose getSuperuser() is null still reaches the save action but emits nothing
        // here.
        return superUserAccountsErrorObservable
                .compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse())
                .map(new Func1<SuperUserResponse, SuperUserData>() {
                    @Override
                    public SuperUserData call(SuperUserResponse superUser) {
                        return superUser.getSuperuser();
                    }
                })
                .filter(new Func1<SuperUserData, Boolean>() {
                    @Override
                    public Boolean call(SuperUserData superUserData) {
                        return superUserData != null;
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> isAccountActiveObservable() {
        // superUserData is never null here because getSuperUserAccountsObservable filters out
        // nulls.
        return getSuperUserAccountsObservable().map(new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return superUserData.isActive();
            }
        });
    }

    @Nonnull
    public Observable<Boolean> activeButtonVisibilityObservable() {
        // Inverse of deactiveButtonVisibilityObservable: true only while the account is inactive.
        return getSuperUserAccountsObservable().map(new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return !superUserData.isActive();
            }
        });
    }

    @Nonnull
    public Observable<Boolean> deactiveButtonVisibilityObservable() {
        return getSuperUserAccountsObservable().map(new Func1<SuperUserData, Boolean>() {
            @Override
            public Boolean call(SuperUserData superUserData) {
                return superUserData.isActive();
            }
        });
    }

    @Nonnull
    public Observable<Throwable> getErrorObservable() {
        // The list holds only the account stream, so activation errors do not appear here; they
        // come from getActivateAccountErrorObservable.
        return ResponseOrError.combineErrorsObservable(ImmutableList.of(
                ResponseOrError.transform(superUserAccountsErrorObservable)
        ));
    }

    @Nonnull
    public Observer<Object> getRefreshObserver() {
        return refreshObserver;
    }
}
