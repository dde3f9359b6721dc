/*
 * Keeps a singleton's RxJava streams for a paged list of super-user ranks and for per-position
 * insight charts, sharing one refresh trigger between them. The rank stream starts with a null
 * item and then takes one item per load-more emission, each lifted through OperatorMergeNextToken
 * with a function that either refetches page 1 or zips the response it is handed with the next
 * page. It is then wrapped in ResponseOrError, retried, refreshed, cached and shared. Chart
 * objects come from a Guava cache keyed by the current token and position. Each one turns changes
 * of the shared filter string into getGraph calls.
 */
package pl.obrenia.androidsuperuser.dao;

import android.support.annotation.NonNull;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.garririx.api.rx.RxMoreObservers;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.GraphResponse;
import pl.obrenia.androidsuperuser.api.model.RankItem;
import pl.obrenia.androidsuperuser.api.model.RankResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class SuperUserInsightsDao {

    public static final String INSIGHT_TYPE_LIFE_TIME = "lifetime";
    public static final String INSIGHT_TYPE_DAY = "day";
    public static final String INSIGHT_TYPE_WEEK = "week";
    public static final String INSIGHT_TYPE_MONTH = "month";

    /**
     * Emitting here re-runs the rank stream and every chart request, since both pipelines compose
     * MoreOperators.refresh with this subject.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Built once in the constructor and shared, so every subscriber sees the same accumulated rank
     * list.
     */
    @Nonnull
    private final Observable<ResponseOrError<RankResponse>> rankErrorObservable;
    /**
     * Each emission makes the merge function load the page after the one accumulated so far.
     */
    @Nonnull
    private final PublishSubject<Object> loadMoreRanksSubject = PublishSubject.create();
    /**
     * Starts false. It is set true whenever page 1 is refetched, then set to whether the
     * accumulated list is still shorter than the total count.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> ranksHasMoreItemsSubject = BehaviorSubject.create(false);
    @Nonnull
    private final ApiService apiService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    /**
     * Holds the latest distinct filter string and replays it, so a chart object created later
     * still gets the current filter.
     */
    @Nonnull
    private final BehaviorSubject<String> insightsFilterType = BehaviorSubject.create();
    /**
     * There is no size or expiry limit, so one entry stays per token and position pair that has
     * been requested.
     */
    @Nonnull
    private final LoadingCache<BothParams<String, Integer>, InsightCharDao> cache;
    private final PublishSubject<String> insightsFilterObserver = PublishSubject.create();
    /**
     * Exposed both as an observer and as an observable, so a position pushed by one caller is
     * replayed to later subscribers.
     */
    private final BehaviorSubject<Integer> insightsFilterNumberSubject = BehaviorSubject.create();

    private SuperUserPreferences superUserPreferences;

    @Inject
    public SuperUserInsightsDao(@Nonnull final ApiService apiService,
                                @NetworkScheduler @Nonnull Scheduler networkScheduler,
                                @UiScheduler @Nonnull Scheduler uiScheduler,
                                @Nonnull SuperUserPreferences superUserPreferences) {
        this.apiService = apiService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.superUserPreferences = superUserPreferences;
        final OperatorMergeNextToken<RankResponse, Object> mergeRankResponseNextPage = OperatorMergeNextToken.create(new Func1<RankResponse, Observable<RankResponse>>() {
            // Token the accumulated pages were loaded with, kept between calls so that a changed
            // login restarts paging.
            String superUserToken;
            @Override
            public Observable<RankResponse> call(@Nullable RankResponse response) {
                Observable<RankResponse> observable;
                String currentToken = superUserPreferences.getSuperUserToken();
                // Refetch page 1 when there is no previous response, no token has been recorded
                // yet, or the stored token differs from the current one. For example, after a
                // token change from A to B the accumulated list is dropped and page 1 is loaded
                // for B.
                if(response == null || Strings.isNullOrEmpty(superUserToken) || !superUserToken.equals(currentToken)){
                    superUserToken = superUserPreferences.getSuperUserToken();
                    ranksHasMoreItemsSubject.onNext(true);
                    observable = getRanks(1)
                            .subscribeOn(networkScheduler);
                }else{
                    // A response without nextPage has only page 1 loaded, so page 2 is next.
                    Integer nextPage = response.nextPage() == null ? 2 : response.nextPage();
                    // For example, totalCount 45 with 45 superusers accumulated counts as the last
                    // page, while 20 of 45 does not.
                    boolean isLastPage = (response.rank().totalCount() == response.rank().superusers().size()) ? true : false;
                    ranksHasMoreItemsSubject.onNext(isLastPage ? false : true);
                    if (isLastPage) {
                        // Emits nothing, so the list already shown stays and no request is made.
                        observable = Observable.never();
                    } else {
                        Observable<RankResponse> apiRequest = getRanks(nextPage)
                                .subscribeOn(networkScheduler);

                        // Pairs the accumulated response with the fetched page, and
                        // MergeTwoRankResponses concatenates them into one response.
                        observable = Observable.just(response)
                                .zipWith(apiRequest, new MergeTwoRankResponses());
                    }
                }
                return observable;
            }

            @NonNull
            private Observable<RankResponse> getRanks(int page) {
                return apiService
                        .getRanks(page)
                        .subscribeOn(networkScheduler)
                        .unsubscribeOn(networkScheduler);
            }
        });

        // The null start item causes the initial page-1 load without any load-more call. Results
        // move to the UI scheduler before being wrapped, retried, refreshed, cached and shared.
        rankErrorObservable = loadMoreRanksSubject
                .startWith((Object)null)
                .lift(mergeRankResponseNextPage)
                .subscribeOn(networkScheduler)

                .observeOn(uiScheduler)

                .compose(ResponseOrError.<RankResponse>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<RankResponse>>repeatOnError(networkScheduler))

                .compose(MoreOperators.<ResponseOrError<RankResponse>>refresh(refreshSubject))
                .compose(MoreOperators.<ResponseOrError<RankResponse>>cacheWithTimeout(uiScheduler))
                .compose(ObservableExtensions.<ResponseOrError<RankResponse>>behaviorRefCount());

        // The loader uses only the position; the token in the key just keeps chart objects apart
        // for different logins.
        this.cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<BothParams<String, Integer>, InsightCharDao>() {
                    @Override
                    public InsightCharDao load(@Nonnull BothParams<String, Integer> chartPosition) throws Exception {
                        return new InsightCharDao(chartPosition.param2());
                    }
                });

        // Re-sending the same filter string does not emit again, so it triggers no new graph
        // requests.
        insightsFilterObserver.distinctUntilChanged().subscribe(insightsFilterType);
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<ResponseOrError<RankResponse>> getRankErrorObservable() {
        return rankErrorObservable;
    }

    @Nonnull
    public Observer<Object> ranksLoadMore() {
        return RxMoreObservers.ignoreCompleted(loadMoreRanksSubject);
    }

    @Nonnull
    public Observable<Boolean> ranksHasMoreItemsSubject() {
        return ranksHasMoreItemsSubject;
    }

    @Nonnull
    public Observer<String> getInsightsFilterType() {
        return insightsFilterObserver;
    }

    @Nonnull
    public Observer<Integer> filterPositionObserver() {
        return insightsFilterNumberSubject;
    }

    @Nonnull
    public Observable<Integer> filterPositionObservable(){
        return insightsFilterNumberSubject;
    }

    /**
     * Returns the same chart object for the same token and position. A position outside 1 to 6
     * makes the loader throw, which getUnchecked rethrows as an UncheckedExecutionException.
     */
    public InsightCharDao forChartType(int position){
        return cache.getUnchecked(new BothParams<>(superUserPreferences.getSuperUserToken(), position));
    }

    @Nonnull
    private class MergeTwoRankResponses implements Func2<RankResponse, RankResponse, RankResponse> {
        @Override
        public RankResponse call(RankResponse previous, RankResponse moreData) {
            final ImmutableList<SuperUserData> superuserDataList = ImmutableList.<SuperUserData>builder()
                    .addAll(previous.rank().superusers())
                    .addAll(moreData.rank().superusers())
                    .build();
            // Null means only page 1 was held before this merge, so page 2 was just added and 3
            // comes next. Otherwise, for example, nextPage 4 has just been fetched and becomes 5.
            Integer nextPage = previous.nextPage() == null ? 3 : previous.nextPage() + 1;
            return new RankResponse(new RankItem(previous.rank().superuserRank(), superuserDataList, previous.rank().totalCount()), nextPage);
        }
    }

    /**
     * Turns filter changes into graph responses for one chart position, through the outer
     * instance's API, schedulers and refresh subject.
     */
    public class InsightCharDao{
        private final Observable<String> insightsChangeObservable;
        @Nonnull
        private final Observable<ResponseOrError<GraphResponse>> charDataObservable;

        public InsightCharDao(int position) {
            // Resolved once here, so an invalid position fails at construction, before any stream
            // exists.
            String insightType = getInsightType(position);
            // Within 300 ms of rapid filter changes, only the last one passes on.
            insightsChangeObservable = SuperUserInsightsDao.this.insightsFilterType
                    .distinctUntilChanged()
                    .debounce(300, TimeUnit.MILLISECONDS);

            // Each filter string starts its own getGraph request. The merged results are shared
            // through behaviorRefCount.
            this.charDataObservable = insightsChangeObservable
                    .flatMap(new Func1<String, Observable<ResponseOrError<GraphResponse>>>() {
                        @Override
                        public Observable<ResponseOrError<GraphResponse>> call(String filter) {
                            // The request runs on the network scheduler, and results move to the
                            // UI scheduler before being wrapped, cached and made refreshable.
                            return SuperUserInsightsDao.this.apiService.getGraph(insightType, filter)
                                    .subscribeOn(SuperUserInsightsDao.this.networkScheduler)
                                    .unsubscribeOn(SuperUserInsightsDao.this.networkScheduler)

                                    .observeOn(SuperUserInsightsDao.this.uiScheduler)

                                    .compose(ResponseOrError.<GraphResponse>toResponseOrErrorObservable())
                                    .compose(MoreOperators.<ResponseOrError<GraphResponse>>cacheWithTimeout(SuperUserInsightsDao.this.networkScheduler))

                                    .compose(MoreOperators.<ResponseOrError<GraphResponse>>refresh(SuperUserInsightsDao.this.refreshSubject));
                        }
                    })
                    .compose(ObservableExtensions.<ResponseOrError<GraphResponse>>behaviorRefCount());
        }

        @Nonnull
        public Observable<String> typeChangeObservable() {
            // Debounce delivers items on a timer scheduler, so they are moved back to the UI
            // scheduler here.
            return insightsChangeObservable.observeOn(uiScheduler);
        }

        @Nonnull
        public Observable<ResponseOrError<GraphResponse>> getCharResponseErrorObservable() {
            return charDataObservable;
        }

        @Nonnull
        public String getInsightType(int position){
            // Positions start at 1; 0 and anything above 6 reach the exception below.
            switch(position){
                case 1: return "total_followers";
                case 2: return "new_followers";
                case 3: return "new_referrals";
                case 4: return "total_impressions";
                case 5: return "post_reach";
                case 6: return "people_engaged";
            }
            throw new RuntimeException("Invalid position");
        }
    }
}
