/*
 * Keeps a local database of subscribed super users in step with subscribe and unsubscribe
 * requests, and publishes the stored set to the UI. Callers push user ids into the exposed
 * observers. A server subscribe or unsubscribe runs on the network scheduler, and its result is
 * delivered on the UI scheduler as a ResponseOrError; on success the database is written and the
 * timeline refresh stream emits. Local-only subscribes, local removals and the id set pushed at
 * login write straight to the database. All of these writes are merged into one trigger that
 * reloads the stored set, which every reader shares.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxOperators;
import com.garririx.model.JidRemover;

import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

/**
 * Scoped as a singleton so that callers in one component push into, and read from, the same
 * subjects and the same cached set.
 */
@Singleton
public class SubscribedSuperUsersDao {
    /**
     * Receives the full id set to record at login. The switchMap below stops any unfinished writes
     * of an earlier set once a new set arrives.
     */
    @Nonnull
    private final PublishSubject<Set<String>> subscribeSuperUsersWhenLoginSubject = PublishSubject.create();
    /**
     * Ids to subscribe through the server; the database is written only after the server call
     * succeeds.
     */
    @Nonnull
    private final PublishSubject<String> subscribeSuperUserSubject = PublishSubject.create();
    /**
     * Ids to record as subscribed in the database without any server call.
     */
    @Nonnull
    private final PublishSubject<String> localSubscribeSuperUserSubject = PublishSubject.create();
    /**
     * Ids to unsubscribe through the server; the database row is removed only after the call
     * succeeds.
     */
    @Nonnull
    private final PublishSubject<String> unsubscribeSuperUserSubject = PublishSubject.create();
    /**
     * Fed by every successful server subscribe and unsubscribe and by deleteAll, and exposed
     * through refreshTimelineObservable as a change signal.
     */
    @Nonnull
    private final PublishSubject<Object> refreshTimelineSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<String> unsubscribeLocallySubject = PublishSubject.create();
    @Nonnull
    private final SubscribedSuperUsersDatabase subscribedSuperUsersDatabase;
    /**
     * Kept as a field because unsubscribeSuperUserErrorObservable derives its error stream from it
     * after construction.
     */
    @Nonnull
    private final ConnectableObservable<ResponseOrError<String>> unsubscribeSuperUserResult;
    /**
     * The shared view of the database set; it is reloaded on each item of the merged
     * refreshSubscribers stream.
     */
    @Nonnull
    private final Observable<Set<String>> subscribedSuperUsersObservable;

    /**
     * Builds and connects every pipeline here, so the DAO reacts to pushed ids as soon as it
     * exists, whether or not anything reads from it.
     */
    @Inject
    public SubscribedSuperUsersDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                   @UiScheduler @Nonnull Scheduler uiScheduler,
                                   @Nonnull final KingschatService kingschatService,
                                   @Nonnull final SubscribedSuperUsersDatabase subscribedSuperUsersDatabase) {

        this.subscribedSuperUsersDatabase = subscribedSuperUsersDatabase;

        // Published and connected below, so the database write runs once per id whether or not
        // anything subscribes to refreshSubscribers.
        final ConnectableObservable<Object> localSubscribeSuperUserObservable = localSubscribeSuperUserSubject
                .flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final String userId) {
                        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
                            @Override
                            public Object call() {
                                subscribedSuperUsersDatabase.subscribeSuperUser(userId);
                                return null;
                            }
                        })).observeOn(networkScheduler);
                    }
                })
                .publish();

        // Each id becomes one server request whose success item is the id itself, wrapped in the
        // ResponseOrError form that the onlySuccess and onlyError filters below split on. Because
        // flatMap lets several requests run at once, results can arrive in a different order from
        // the ids.
        final ConnectableObservable<ResponseOrError<String>> subscribeSuperUserResult = subscribeSuperUserSubject
                .flatMap(new Func1<String, Observable<ResponseOrError<String>>>() {
                    @Override
                    public Observable<ResponseOrError<String>> call(final String userId) {
                        JidRemover.checkIfId(userId);
                        // The request runs, and is cancelled, on the network scheduler; the
                        // observeOn below moves results to the UI scheduler before any consumer
                        // sees them.
                        return kingschatService.subscribeSuperUser(userId)
                                .map(Functions1.returnJust(userId))
                                .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.<ResponseOrError<String>>niceErrorOperator("SubscribedSuperUsers - subscribeSuperUserResult", null))
                .publish()
                ;

        // Only successful ids pass. This one stream feeds three consumers: the refresh signal, the
        // database write and the reload trigger.
        final Observable<String> subscribedSuperUserObservable = subscribeSuperUserResult
                .compose(ResponseOrError.<String>onlySuccess())
                .compose(ObservableExtensions.<String>behaviorRefCount());

        // Each successful subscribe also emits on the timeline refresh signal.
        subscribedSuperUserObservable
                .subscribe(refreshTimelineSubject);

        // Records the subscription locally only after the server accepted it, so a failed call
        // leaves the database unchanged.
        subscribedSuperUserObservable
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String userId) {
                        JidRemover.checkIfId(userId);
                        subscribedSuperUsersDatabase.subscribeSuperUser(userId);
                    }
                });

        // Has the same shape as the subscribe chain, but is stored in a field so its error side
        // can be read later.
        unsubscribeSuperUserResult = unsubscribeSuperUserSubject
                .flatMap(new Func1<String, Observable<ResponseOrError<String>>>() {
                    @Override
                    public Observable<ResponseOrError<String>> call(final String userId) {
                        JidRemover.checkIfId(userId);
                        return kingschatService.unsubscribeSuperUser(userId)
                                .map(Functions1.returnJust(userId))
                                .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler);
                    }
                })
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.<ResponseOrError<String>>niceErrorOperator("SubscribedSuperUsers - unsubscribeSuperUserResult", null))
                .publish()
                ;

        // A successful unsubscribe signals a timeline refresh, as a successful subscribe does.
        unsubscribeSuperUserResult
                .compose(ResponseOrError.<String>onlySuccess())
                .subscribe(refreshTimelineSubject);

        // Removes the local row only after the server accepted the unsubscribe; a failed call
        // leaves the database as it was.
        unsubscribeSuperUserResult
                .compose(ResponseOrError.<String>onlySuccess())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String userId) {
                        JidRemover.checkIfId(userId);
                        subscribedSuperUsersDatabase.unsubscribeSuperUser(userId);
                    }
                });

        // Local-only removal. There is no server call, and this subject is not part of
        // refreshTimelineSubject; it feeds refreshSubscribers, so the subscribed set reloads after
        // the write.
        unsubscribeLocallySubject.subscribe(new Action1<String>() {
            @Override
            public void call(final String superUserId) {
                subscribedSuperUsersDatabase.unsubscribeSuperUser(superUserId);
            }
        });

        // Switches to the network scheduler, then writes each id of the set to the database in
        // turn. An empty set writes nothing and emits nothing, so it triggers no reload.
        final ConnectableObservable<Object> addedUsersObservable = subscribeSuperUsersWhenLoginSubject
                .observeOn(networkScheduler)
                .lift(NiceErrorOperator.<Set<String>>niceErrorOperator("SubscribedSuperUsers - subscribeSuperUsersWhenLoginSubject", null))
                .switchMap(new Func1<Set<String>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final Set<String> userIds) {
                        return Observable.from(userIds)
                                .map(new Func1<String, Object>() {
                                    @Override
                                    public Object call(final String userId) {
                                        // The null returned for each id is only a tick for
                                        // refreshSubscribers. For example, a set of 3 ids gives 3
                                        // ticks, and so 3 reload signals.
                                        subscribedSuperUsersDatabase.subscribeSuperUser(userId);
                                        return null;
                                    }
                                });
                    }
                })
                .publish()
                ;

        // Every path that writes the database feeds into this merge, so each write is followed by
        // a reload of the subscribed set.
        final Observable<Object> refreshSubscribers = Observable.merge(
                subscribedSuperUserObservable,
                unsubscribeSuperUserResult
                        .compose(ResponseOrError.<String>onlySuccess()),
                addedUsersObservable,
                localSubscribeSuperUserObservable,
                unsubscribeLocallySubject
        )
                .map(Functions1.toObject())
                ;

        // Reads the set on the network scheduler and delivers it on the UI scheduler. It reads
        // again on every refreshSubscribers item, and passes through cacheWithTimeout on the UI
        // scheduler.
        subscribedSuperUsersObservable = Observable.create(RxOperators.fromAction(new Func0<Set<String>>() {
            @Override
            public Set<String> call() {
                return subscribedSuperUsersDatabase.subscribedSuperUsers();
            }
        }))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.<Set<String>>niceErrorOperator("SubscribedSuperUsers - subscribedSuperUsersObservable", null))
                .compose(MoreOperators.<Set<String>>refresh(refreshSubscribers))
                .compose(MoreOperators.<Set<String>>cacheWithTimeout(uiScheduler))
        ;

        // Connected last, after every internal subscriber above is attached, so no result can pass
        // through a published stream before its database write and refresh consumers exist.
        unsubscribeSuperUserResult.connect();
        subscribeSuperUserResult.connect();
        addedUsersObservable.connect();
        localSubscribeSuperUserObservable.connect();

    }

    @Nonnull
    public Observer<String> localSubscribeSuperUserObserver() {
        return localSubscribeSuperUserSubject;
    }

    @Nonnull
    public Observer<String> unsubscribeLocallyObserver() {
        return unsubscribeLocallySubject;
    }

    @Nonnull
    public Observer<Set<String>> subscribeSuperUsersWhenLoginObserver() {
        return subscribeSuperUsersWhenLoginSubject;
    }

    /**
     * The source is a connected publish, so a reader sees only failures of unsubscribe calls that
     * finish after it subscribed.
     */
    @Nonnull
    public Observable<Throwable> unsubscribeSuperUserErrorObservable() {
        return unsubscribeSuperUserResult.compose(ResponseOrError.<String>onlyError());
    }

    /**
     * Emits after each successful server subscribe or unsubscribe, and after deleteAll clears the
     * database.
     */
    @Nonnull
    public Observable<Object> refreshTimelineObservable() {
        return refreshTimelineSubject;
    }

    @Nonnull
    public Observable<Set<String>> subscribedSuperUsersObservable() {
        return subscribedSuperUsersObservable;
    }

    /**
     * The getter does nothing by itself; ids have to be pushed into the returned observer, and
     * CheckReturnValue flags calls that drop it.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<String> subscribeSuperUserObserver() {
        return subscribeSuperUserSubject;
    }

    @CheckReturnValue
    @Nonnull
    public Observer<String> unsubscribeSuperUserObserver() {
        return unsubscribeSuperUserSubject;
    }

    /**
     * Emits false at once, then whether the id is in each set the database load delivers. For a
     * loaded set {"a","b"} and id "b", the sequence is false, true.
     */
    @Nonnull
    public Observable<Boolean> isSuperUserSubscribedObservable(
            @Nonnull final String superUserId) {
        return subscribedSuperUsersObservable
                .map(new Func1<Set<String>, Boolean>() {
                    @Override
                    public Boolean call(final Set<String> subscribed) {
                        return subscribed.contains(superUserId);
                    }
                })
                .startWith(false);
    }

    /**
     * Nothing happens until the returned observable is subscribed; each subscription clears the
     * database again, and the emitted item is also passed on to refreshTimelineSubject.
     */
    @Nonnull
    public Observable<Object> deleteAll() {
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                subscribedSuperUsersDatabase.deleteAll();
                return new Object();
            }
        }))
                .lift(MoreOperators.callOnNext(refreshTimelineSubject));
    }

    /**
     * Storage that the DAO writes ids to and reloads the set from. Writes arrive from the UI
     * scheduler, from the network scheduler and from threads that push into the subjects, so
     * implementations see calls from several threads.
     */
    public interface SubscribedSuperUsersDatabase {
        void subscribeSuperUser(@Nonnull String superUserId);

        /**
         * Must not return null, because the loaded set goes straight to readers and
         * isSuperUserSubscribedObservable calls contains on it. Return an empty set when nothing
         * is stored.
         */
        @Nonnull
        Set<String> subscribedSuperUsers();

        void unsubscribeSuperUser(@Nonnull String superUserId);

        void deleteAll();
    }
}
