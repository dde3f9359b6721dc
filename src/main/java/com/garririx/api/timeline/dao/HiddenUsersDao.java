/*
 * Keeps the list of hidden users in a local database and keeps it in step with a remote service
 * through RxJava subjects. Callers push ids into input subjects, and pipelines subscribed in the
 * constructor call the service and write to HiddenUsersDatabase only on a successful response.
 * Failed responses go to the error subjects instead. Each hide or unhide result fires
 * refreshTimelineSubject and a private refresh subject that hiddenUsersObservable is composed
 * with. The batch path through hideUsersSubject skips the service and the refresh signals, and
 * only writes the database.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.UserResponse;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.rx.RxOperators;
import com.garririx.model.JidRemover;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Singleton
public class HiddenUsersDao {

    /**
     * Lists of ids that are written straight to the local database. There is no service call, no
     * error reporting and no refresh signal on this path.
     */
    @Nonnull
    private final PublishSubject<List<String>> hideUsersSubject = PublishSubject.create();
    /**
     * Each set of ids received here becomes one service request per id.
     */
    @Nonnull
    private final PublishSubject<Set<String>> hideLocalUsersSubject = PublishSubject.create();
    /**
     * Each id received here becomes one unhide request.
     */
    @Nonnull
    private final PublishSubject<String> unhideUserSubject = PublishSubject.create();
    /**
     * Signalled after every hide or unhide result, and by deleteAll, so listeners know to reload.
     */
    @Nonnull
    private final PublishSubject<Object> refreshTimelineSubject = PublishSubject.create();
    /**
     * A failed hide response arrives as a value, not as onError. Its error is forwarded here, so
     * the pipeline keeps running for later ids.
     */
    @Nonnull
    private final PublishSubject<Throwable> hideUserErrorSubject = PublishSubject.create();
    /**
     * Receives the error of each failed unhide response, for the same reason as
     * hideUserErrorSubject.
     */
    @Nonnull
    private final PublishSubject<Throwable> unhideUserErrorSubject = PublishSubject.create();
    @Nonnull
    private final HiddenUsersDatabase hiddenUsersDatabase;
    @Nonnull
    private final Observable<List<String>> hiddenUsersObservable;

    @Inject
    public HiddenUsersDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
                          @UiScheduler @Nonnull final Scheduler uiScheduler,
                          @Nonnull final KingschatService kingschatService,
                          @Nonnull final HiddenUsersDatabase hiddenUsersDatabase) {
        this.hiddenUsersDatabase = hiddenUsersDatabase;

        // This is a local, not a field. Only the hide and unhide pipelines below feed it, so
        // deleteAll and the batch path never re-read hiddenUsersObservable.
        final PublishSubject<Object> refreshSubject = PublishSubject.create();
        // The database is read on networkScheduler and the list is delivered on uiScheduler. The
        // read is then composed with refresh on refreshSubject and with a timeout cache on
        // uiScheduler.
        hiddenUsersObservable = Observable.create(RxOperators.fromAction(
                new Func0<List<String>>() {
                    @Override
                    public List<String> call() {
                        return hiddenUsersDatabase.hiddenUsers();
                    }
                }))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("MutedDao - mutedUsersObservable", null))
                .compose(MoreOperators.refresh(refreshSubject))
                .compose(MoreOperators.cacheWithTimeout(uiScheduler));

        // The subscription is made here in the constructor and is not kept. It lasts as long as
        // the subject.
        hideLocalUsersSubject
                .flatMap(new Func1<Set<String>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Set<String> users) {
                        // The inner flatMap starts a request for every id in the set without
                        // waiting. Results arrive in completion order, not set order.
                        return Observable.from(users)
                                .flatMap(new Func1<String, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(final String userId) {
                                        // Each request is subscribed and unsubscribed on
                                        // networkScheduler.
                                        return kingschatService.hideUser(JidRemover.checkIfId(userId))
                                                .compose(ResponseOrError.<UserResponse>toResponseOrErrorObservable())
                                                .subscribeOn(networkScheduler)
                                                .unsubscribeOn(networkScheduler)
                                                .map(new Func1<ResponseOrError<UserResponse>, Object>() {
                                                    @Override
                                                    public Object call(ResponseOrError<UserResponse> userResponseResponseOrError) {
                                                        // Only a successful response hides the id locally.
                                                        // After a failure the database is left unchanged and
                                                        // the error goes to hideUserErrorSubject.
                                                        if (userResponseResponseOrError.isData()) {
                                                            hiddenUsersDatabase.hideUser(userId);
                                                        } else {
                                                            hideUserErrorSubject.onNext(userResponseResponseOrError.error());
                                                        }
                                                        // The null value is only a tick. Downstream it
                                                        // triggers refreshTimelineSubject and
                                                        // refreshSubject, whatever the outcome.
                                                        return null;
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("MutedDao - muteLocalUsersSubject", null))
                .lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject))
                .subscribe(refreshSubject);

        // Same flow as hiding, but for one id per emission. The unhide request itself is
        // subscribed on networkScheduler.
        unhideUserSubject
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(final String userId) {
                        return kingschatService.unhideUser(JidRemover.checkIfId(userId))
                                .compose(ResponseOrError.<UserResponse>toResponseOrErrorObservable())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .map(new Func1<ResponseOrError<UserResponse>, Integer>() {
                                    @Override
                                    public Integer call(ResponseOrError<UserResponse> userResponseResponseOrError) {
                                        // A successful response removes the id locally. A failure
                                        // leaves the database untouched and forwards the error.
                                        if (userResponseResponseOrError.isData()) {
                                            hiddenUsersDatabase.unhideUser(userId);
                                        } else {
                                            unhideUserErrorSubject.onNext(userResponseResponseOrError.error());
                                        }
                                        // The null is only a signal for the two refresh subjects
                                        // that follow.
                                        return null;
                                    }
                                });
                    }
                })
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("MutedDao - unmuteUserSubject", null))
                .lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject))
                .subscribe(refreshSubject);

        // observeOn moves the database writes onto networkScheduler, away from the thread that
        // calls onNext.
        hideUsersSubject
                .observeOn(networkScheduler)
                .lift(NiceErrorOperator.niceErrorOperator("MutedDao - muteUsersSubject", null))
                .switchMap(
                        new Func1<List<String>, Observable<?>>() {
                            @Override
                            public Observable<?> call(List<String> users) {
                                // Each id is written to the database inside map. The values are
                                // discarded by the empty subscribe() below.
                                return Observable.from(users)
                                        .map(new Func1<String, Object>() {
                                            @Override
                                            public Object call(String userId) {
                                                hiddenUsersDatabase.hideUser(userId);
                                                return null;
                                            }
                                        });
                            }
                        }
                )
                .subscribe();
    }

    /**
     * Mute users
     */
    @Nonnull
    public Observer<Set<String>> hideLocalUsersObserver() {
        // Callers get the wrapper from RxMoreObservers.ignoreCompleted, not the subject itself.
        // hideUser() hands out the same subject unwrapped.
        return RxMoreObservers.ignoreCompleted(hideLocalUsersSubject);
    }

    @Nonnull
    public Observer<List<String>> hideUsersObserver() {
        // Uses the same wrapper, for the batch-only subject.
        return RxMoreObservers.ignoreCompleted(hideUsersSubject);
    }

    /**
     * Mute user error observable
     */
    @Nonnull
    public Observable<Throwable> hideUserErrorObservable() {
        // Emits errors only from requests made through hideLocalUsersSubject. Batch writes never
        // report here.
        return hideUserErrorSubject;
    }

    /**
     * Maps each emitted hidden-user list to whether userId is in it, so the result re-emits
     * whenever the list is re-read. For example, the list ["a","b"] with userId "b" gives true.
     */
    public Observable<Boolean> isUserHiddenObservable(final String userId) {
        JidRemover.checkIfId(userId);
        return hiddenUsersObservable()
                .map(new Func1<List<String>, Boolean>() {
                    @Override
                    public Boolean call(List<String> userIds) {
                        return userIds.contains(userId);
                    }
                });
    }

    /**
     * Unmute user error observable
     */
    @Nonnull
    public Observable<Throwable> unhideUserErrorObservable() {
        return unhideUserErrorSubject;
    }

    /**
     * Observable used to notify timeline to refresh
     */
    @Nonnull
    public Observable<Object> refreshTimelineObservable() {
        // Fires after hide and unhide results, and when a deleteAll() subscription emits.
        return refreshTimelineSubject;
    }


    @Nonnull
    public Observable<List<String>> hiddenUsersObservable() {
        // Every caller gets this same cached, refreshable observable.
        return hiddenUsersObservable;
    }

    /**
     * Unmute user asynchronously and refresh timeline results
     */
    @Nonnull
    public Observer<String> unhideUser() {
        // Returns the subject typed as an Observer. Each onNext sends one unhide request.
        return unhideUserSubject;
    }

    @Nonnull
    public PublishSubject<Set<String>> hideUser() {
        // This is the same subject as hideLocalUsersObserver() but unwrapped, and typed as
        // PublishSubject.
        return hideLocalUsersSubject;
    }

    /**
     * Deletes all hidden users from db.
     */
    @Nonnull
    public Observable<Object> deleteAll() {
        // Nothing is deleted until the returned observable is subscribed. Its emission then fires
        // refreshTimelineSubject, but not refreshSubject.
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                hiddenUsersDatabase.deleteAll();
                return new Object();
            }
        })).lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject));
    }

    /**
     * The dao writes hideUser and unhideUser after a successful service response, and also writes
     * hideUser directly for batch lists.
     */
    public interface HiddenUsersDatabase {
        /**
         * Mutes user
         *
         * @param userId id user to mute
         */
        void hideUser(@Nonnull String userId);

        /**
         * Unmutes user
         *
         * @param userId id user to unmute
         */
        void unhideUser(@Nonnull String userId);

        /**
         * Deletes all muted usersIds from database.
         */
        void deleteAll();

        /**
         * List of users that are hidden
         *
         * @return list of user ids
         */
        @Nonnull
        List<String> hiddenUsers();
    }
}
