/*
 * Holds one billing-plans stream per instance, assembled in the constructor and ending in cache().
 * Because of cache(), the upstream is subscribed at most once, by the first subscriber, and later
 * subscribers get every cached item replayed. The refresh subject is handed to
 * MoreOperators.refresh, and callers reach it through getRefreshSubject.
 */
package pl.obrenia.androidsuperuser.dao;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.model.BillingResponse;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;

@Singleton
public class BillingDao {

    /**
     * Passed into the chain below, so events pushed here go to the refresh operator of this single
     * cached chain.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<BillingResponse>> billingErrorObservable;

    @Inject
    public BillingDao(@Nonnull final ApiService apiService,
                      @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                      @UiScheduler @Nonnull final Scheduler uiScheduler) {
        // billingPlans() is invoked only here, at construction, unlike the other DAOs, which call
        // the service inside switchMap for each trigger.
        billingErrorObservable = apiService.billingPlans()
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(ResponseOrError.<BillingResponse>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<BillingResponse>>repeatOnError(networkScheduler))
                .compose(MoreOperators.<ResponseOrError<BillingResponse>>cacheWithTimeout(networkScheduler))
                .compose(MoreOperators.<ResponseOrError<BillingResponse>>refresh(refreshSubject))
                .compose(ObservableExtensions.<ResponseOrError<BillingResponse>>behaviorRefCount())
                .cache();
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<BillingResponse>> getBillingErrorObservable() {
        return billingErrorObservable;
    }
}
