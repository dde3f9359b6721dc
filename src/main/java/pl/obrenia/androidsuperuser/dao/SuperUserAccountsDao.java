/*
 * Keeps the latest super-user list response in a BehaviorSubject, fed by one long-lived
 * subscription made in the constructor. A null start item and each later refresh event trigger a
 * superUserAccounts() call through switchMap. Every result, wrapped as ResponseOrError, is pushed
 * into the subject. Subscribers to getSuperUserAccountsObservable get the most recent item at once
 * and then each new one, all from that single chain.
 */
package pl.obrenia.androidsuperuser.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class SuperUserAccountsDao {

    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Exposed only typed as an Observable. Being a BehaviorSubject, it gives a late subscriber the
     * last response without a new request.
     */
    @Nonnull
    private final BehaviorSubject<ResponseOrError<SuperUsersListResponse>> superUserAccountsErrorSubject;

    @Inject
    public SuperUserAccountsDao(@Nonnull final ApiService apiService,
                                @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                @UiScheduler @Nonnull final Scheduler uiScheduler) {
        // Assigned before the chain below subscribes into it, because that subscription happens
        // inside this constructor.
        superUserAccountsErrorSubject = BehaviorSubject.create();
        // This subscribes eagerly, so the first request is sent when the DAO is built, not on
        // first use. The null from startWith is only a trigger that call ignores. With no
        // debounce, quick refreshes each send a request, and a newer one drops the one in flight.
        refreshSubject
                .startWith((Object)null)
                .switchMap(new Func1<Object, Observable<ResponseOrError<SuperUsersListResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUsersListResponse>> call(Object o) {
                        return apiService
                                .superUserAccounts()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUsersListResponse>toResponseOrErrorObservable())
                                .compose(MoreOperators.<ResponseOrError<SuperUsersListResponse>>repeatOnError(networkScheduler))
                                .compose(MoreOperators.<ResponseOrError<SuperUsersListResponse>>cacheWithTimeout(networkScheduler));
                    }
                }).subscribe(superUserAccountsErrorSubject);
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        // Pushing any value here, null included, starts a new superUserAccounts() call, since the
        // switchMap function ignores the value.
        return refreshSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<SuperUsersListResponse>> getSuperUserAccountsObservable() {
        return superUserAccountsErrorSubject;
    }
}
