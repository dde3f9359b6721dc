/*
 * Builds, once per instance, a cold stream of account responses wrapped as ResponseOrError, plus a
 * refresh subject that callers push into to ask for a reload. Each subscriber to
 * getAccountErrorObservable gets its own chain. That chain makes an immediate superUserAccount()
 * call from startWith, then one more call per burst of refresh events once 500 ms pass without
 * another. Calls are subscribed on the network scheduler and their results are observed on the UI
 * scheduler.
 */
package pl.obrenia.androidsuperuser.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Singleton
public class AccountDao {

    /**
     * As a PublishSubject, this reaches only chains that are subscribed when onNext is called, so
     * a refresh pushed while nobody subscribes is lost.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<SuperUserResponse>> accountErrorObservable;

    @Inject
    public AccountDao(@Nonnull final ApiService apiService,
                      @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                      @UiScheduler @Nonnull final Scheduler uiScheduler) {
        // Nothing is subscribed here. The startWith item bypasses debounce, so a subscriber's
        // first call starts at once. For example, refreshes at 0, 200 and 600 ms keep resetting
        // the 500 ms window and give one call at 1100 ms.
        accountErrorObservable = refreshSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .startWith(new Object())
                .switchMap(new Func1<Object, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(Object o) {
                        // Each trigger starts a new request; switchMap drops the one in flight.
                        return apiService
                                .superUserAccount()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable())
                                .compose(MoreOperators.<ResponseOrError<SuperUserResponse>>repeatOnError(networkScheduler))
                                .compose(MoreOperators.<ResponseOrError<SuperUserResponse>>cacheWithTimeout(networkScheduler));
                    }
                });
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<SuperUserResponse>> getAccountErrorObservable() {
        return accountErrorObservable;
    }
}
