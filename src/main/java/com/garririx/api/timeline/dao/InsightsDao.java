/*
 * Turns each FeedEntry pushed into sendStatistics() into a "post_show" Insight stamped in seconds
 * from the network scheduler's clock, and saves it. Every save fires refreshSubject, which drives
 * a re-read of all stored insights. These reads are throttled, and any batch that passes the size
 * check is posted to the service. Writes to the database and the rewrite in deleteUploaded lock on
 * insightsDatabase, so a save cannot fall between the read and the rewrite.
 */
package com.garririx.api.timeline.dao;

import android.text.format.DateUtils;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.model.StatisticsRequest;
import com.garririx.api.model.StatisticsRequest.Insight;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.rx.RxOperators;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Records shown posts locally and uploads them in batches of ten or more. Uploaded insights are
 * removed from storage after a successful upload.
 */
@Singleton
public class InsightsDao {

    /**
     * Input of shown feed entries. Its pipeline is subscribed once, in the constructor.
     */
    @Nonnull
    private final PublishSubject<FeedEntry> sendStatistics = PublishSubject.create();
    /**
     * Fired after each saved insight. insightsFromDb is composed with refresh on this subject.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final InsightsDatabase insightsDatabase;

    @Inject
    public InsightsDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                       @Nonnull final KingschatService service,
                       @Nonnull final InsightsDatabase insightsDatabase) {
        this.insightsDatabase = insightsDatabase;
        sendStatistics
                .map(new Func1<FeedEntry, Insight>() {
                    @Override
                    public Insight call(FeedEntry feedEntry) {
                        // now() in milliseconds is divided by SECOND_IN_MILLIS (1000) and cast to
                        // int, so 1500000123456 ms becomes 1500000123. The distinct() that follows
                        // compares Insights with equals() and remembers every one seen since
                        // construction.
                        return new Insight(feedEntry.id(), (int) (networkScheduler.now() / DateUtils.SECOND_IN_MILLIS),
                                "post_show");
                    }
                })
                .distinct()
                .flatMap(new Func1<Insight, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final Insight insight) {
                        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
                            @Override
                            public Object call() {
                                // This lock is shared with deleteUploaded. Without it, a save
                                // could land between that method's read and its deleteAll and be
                                // lost.
                                synchronized (insightsDatabase) {
                                    insightsDatabase.saveNewInsight(insight);
                                }
                                // Fired after each save, outside the lock, so that the stored list
                                // is read again.
                                refreshSubject.onNext(new Object());
                                return new Object();
                            }
                        }));
                    }
                })
                .subscribe();

        Observable<List<Insight>> insightsFromDb =
                Observable.create(RxOperators.fromAction(new Func0<List<Insight>>() {
                                                 @Override
                                                 public List<Insight> call() {
                                                     return insightsDatabase.getInsights();
                                                 }
                                             }))
                        .compose(MoreOperators.<List<Insight>>refresh(refreshSubject));

        // throttleLast passes at most the latest list per 5-second window. Several saves inside
        // one window lead to a single size check.
        insightsFromDb.throttleLast(5, TimeUnit.SECONDS)
                .filter(new Func1<List<Insight>, Boolean>() {
                    @Override
                    public Boolean call(List<Insight> insights) {
                        // Nothing is sent below ten. For example, 9 stored insights wait for the
                        // next save, while a list of 10 goes out.
                        return insights.size() >= 10;
                    }
                })
                .flatMap(new Func1<List<Insight>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final List<Insight> insights) {
                        // onlySuccess lets only successful sends reach the delete, so a failed
                        // upload leaves the insights stored for a later batch.
                        StatisticsRequest statisticsRequest = new StatisticsRequest(insights);
                        // The request is subscribed and unsubscribed on networkScheduler.
                        return service.sendStatistics(statisticsRequest)
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .map(Functions1.toObject())
                                .compose(ResponseOrError.<Object>toResponseOrErrorObservable())
                                .compose(ResponseOrError.<Object>onlySuccess())
                                .map(new Func1<Object, Object>() {
                                    @Override
                                    public Object call(Object o) {
                                        // The response is replaced with the exact list that was
                                        // sent. That way the next step removes only those
                                        // insights, not ones saved since.
                                        return insights;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<Object, Observable<?>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Observable<?> call(Object o) {
                        // deleteUploaded is lazy. flatMap subscribes to it here, and that
                        // subscription removes only the uploaded insights.
                        return deleteUploaded((List<Insight>) o);
                    }
                })
                .subscribe();
    }

    @Nonnull
    public Observable<Object> deleteAll() {
        // Nothing is deleted until this is subscribed, and it does not fire refreshSubject.
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                insightsDatabase.deleteAll();
                return new Object();
            }
        }));
    }

    @Nonnull
    private Observable<Object> deleteUploaded(@Nonnull final List<Insight> uploaded) {
        // Rebuilds the store as it was minus the uploaded insights. It reads everything, removes
        // those equal to uploaded entries, clears the store and re-saves the rest. For example, 12
        // stored with 10 uploaded leaves 2 re-saved.
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                synchronized (insightsDatabase) {
                    final List<Insight> remaining =
                            new ArrayList<Insight>(insightsDatabase.getInsights());
                    remaining.removeAll(uploaded);
                    insightsDatabase.deleteAll();
                    // Re-saves in the order getInsights returned them.
                    for (Insight insight : remaining) {
                        insightsDatabase.saveNewInsight(insight);
                    }
                }
                return new Object();
            }
        }));
    }

    @Nonnull
    public Observer<FeedEntry> sendStatistics() {
        // Exposed only as an Observer, so callers can push entries but cannot subscribe.
        return sendStatistics;
    }

    /**
     * getInsights must return every stored insight, because deleteUploaded clears the whole store
     * and re-saves only what that read returned.
     */
    public interface InsightsDatabase {
        /**
         * Deletes all insights from db.
         */
        void deleteAll();

        /**
         * Save new insight into database
         *
         * @param insight insight to save
         */
        void saveNewInsight(Insight insight);

        /**
         * Get list of insights from db to send
         *
         * @return list of insights
         */
        @Nonnull
        List<Insight> getInsights();
    }
}
