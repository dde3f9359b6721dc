/*
 * Loads billing history page by page from ApiService and exposes it as observables for a view. One
 * shared chain starts with a null value, and each value later pushed to billingHistoryLoadMore
 * goes through OperatorMergeNextToken with the page function below. That function treats null as
 * the first load; otherwise it zips the pages loaded so far with the next page, so each success
 * holds every transaction loaded. Results are wrapped in ResponseOrError, retried on error,
 * delivered on the UI scheduler, cached and shared. The public methods filter them into items,
 * emptiness, progress and errors.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.model.TransactionsHistory;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Presenter of Billing History.
 */
public class BillingHistoryPresenter {

    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> loadMoreBillingHistorySubject = PublishSubject.create();
    /**
     * Starts false, is set to true just before page 1 is requested, and after that holds whether
     * the loaded count is still short of the total.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> billingHistoryHasMoreItemsSubject = BehaviorSubject.create(false);
    @Nonnull
    private final PublishSubject<Object> refreshHistorySubject = PublishSubject.create();

    @Nonnull
    private final Observable<ResponseOrError<TransactionsHistory>> billingHistoryErrorObservable;

    @Inject
    public BillingHistoryPresenter(@Nonnull ApiService apiService,
                                   @NetworkScheduler @Nonnull Scheduler networkScheduler,
                                   @UiScheduler @Nonnull Scheduler uiScheduler) {

        final OperatorMergeNextToken<TransactionsHistory, Object> mergeHistoryNextPage = OperatorMergeNextToken.create(
                new Func1<TransactionsHistory, Observable<TransactionsHistory>>() {
                    @Override
                    public Observable<TransactionsHistory> call(@Nullable TransactionsHistory response) {

                        final Observable<TransactionsHistory> transactionsHistoryObservable;

                        // A null response means nothing is loaded yet, so page 1 is requested.
                        if (response == null) {
                            billingHistoryHasMoreItemsSubject.onNext(true);

                            transactionsHistoryObservable = getBillingHistory(1);
                        } else {
                            // A response without nextPage is taken to be page 1, so page 2 comes
                            // next.
                            final Integer nextPage = response.nextPage() == null
                                    ? 2
                                    : response.nextPage();

                            // A page is last when the loaded count equals the reported total. For
                            // example, 20 loaded of 20 makes this true, while 20 of 45 does not.
                            final boolean isLastPage = response.getTransactions()
                                    .size() == response.getTotalCount();

                            billingHistoryHasMoreItemsSubject.onNext(!isLastPage);

                            if (isLastPage) {
                                // never() emits nothing and never completes, so a load-more
                                // trigger after the last page produces no new value.
                                transactionsHistoryObservable = rx.Observable.never();
                            } else {
                                final Observable<TransactionsHistory> apiRequest = getBillingHistory(nextPage)
                                        .subscribeOn(networkScheduler);

                                // Emits once, when the next page arrives, with previous and new
                                // pages merged in that order. If the request fails, the zip emits
                                // the error.
                                transactionsHistoryObservable = rx.Observable.just(response).zipWith(apiRequest,
                                        new MergeTwoHistoryPages());
                            }
                        }
                        return transactionsHistoryObservable;
                    }

                    // Both the request and its unsubscription run on the network scheduler.
                    private Observable<TransactionsHistory> getBillingHistory(int page) {
                        return apiService.billingHistory(page)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    }

                });

        // startWith(null) triggers the first page load on subscription, without a load-more call.
        // Errors become ResponseOrError values before repeatOnError, and values move to the UI
        // scheduler before refresh and caching. behaviorRefCount shares one upstream subscription
        // among emptyObservable, billingItemsObservable, progressObservable and errorObservable.
        billingHistoryErrorObservable = loadMoreBillingHistorySubject
                .startWith((Object) null)
                .lift(mergeHistoryNextPage)
                .subscribeOn(networkScheduler)
                .compose(ResponseOrError.<TransactionsHistory>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<TransactionsHistory>>repeatOnError(networkScheduler))
                .observeOn(uiScheduler)
                .compose(MoreOperators.refresh(refreshHistorySubject))
                .compose(MoreOperators.<ResponseOrError<TransactionsHistory>>cacheWithTimeout(uiScheduler))
                .compose(ObservableExtensions.<ResponseOrError<TransactionsHistory>>behaviorRefCount());
    }

    @Nonnull
    public Observable<Boolean> emptyObservable() {
        // Only successes are considered; emits true when the accumulated transaction list is
        // empty.
        return billingHistoryErrorObservable
                .compose(ResponseOrError.<TransactionsHistory>onlySuccess())
                .map(new Func1<TransactionsHistory, Boolean>() {
                    @Override
                    public Boolean call(TransactionsHistory transactionsHistory) {
                        return transactionsHistory.getTransactions()
                                .isEmpty();
                    }
                });
    }

    @Nonnull
    public Observable<ImmutableList<TransactionsHistory.Transaction>> billingItemsObservable() {
        // Each emission is the full merged list so far, not just the newest page. This matches the
        // adapter's call, which replaces its whole list.
        return billingHistoryErrorObservable
                .compose(ResponseOrError.<TransactionsHistory>onlySuccess())
                .map(new Func1<TransactionsHistory, ImmutableList<TransactionsHistory.Transaction>>() {
                    @Override
                    public ImmutableList<TransactionsHistory.Transaction> call(TransactionsHistory transactionsHistory) {
                        return transactionsHistory.getTransactions();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        return ResponseOrError.combineProgressObservable(
                ImmutableList.<Observable<ResponseOrError<?>>>of(
                        ResponseOrError.transform(billingHistoryErrorObservable)
                )
        );
    }

    @Nonnull
    public Observable<Throwable> errorObservable() {
        // Only errors pass through, and null throwables are filtered out.
        return billingHistoryErrorObservable
                .compose(ResponseOrError.<TransactionsHistory>onlyError())
                .filter(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return throwable != null;
                    }
                });
    }

    @Nonnull
    public Observer<Object> billingHistoryLoadMore() {
        return loadMoreBillingHistorySubject;
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }

    /**
     * Merges previous before moreData; for example, 20 and 20 transactions give 40. nextPage
     * becomes 3 when previous had none, and otherwise previous.nextPage + 1, so 3 becomes 4.
     */
    private class MergeTwoHistoryPages implements Func2<TransactionsHistory, TransactionsHistory, TransactionsHistory> {

        @Override
        public TransactionsHistory call(TransactionsHistory previous, TransactionsHistory moreData) {
            final ImmutableList<TransactionsHistory.Transaction> transactions = ImmutableList.<TransactionsHistory.Transaction>builder()
                    .addAll(previous.getTransactions())
                    .addAll(moreData.getTransactions())
                    .build();

            final Integer nextPage = previous.nextPage() == null
                    ? 3
                    : previous.nextPage() + 1;

            return new TransactionsHistory(transactions, transactions.size(), nextPage);
        }
    }
}
