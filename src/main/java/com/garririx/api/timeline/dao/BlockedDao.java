/*
 * Keeps a list of blocked user ids in step between a local BlockedUsersDatabase and the
 * KingschatService, and exposes it as Rx streams. Readers share blockedUsersObservable, which
 * loads the list on the network scheduler, delivers it on the UI scheduler and is tied to
 * refreshSubject. Writers push into subjects: a sync pulls the server's list, blockUsersObserver
 * takes ids directly, and one BlockedUserDao per id calls the server to block or unblock. Blocks
 * and unblocks are written locally through a BlockedUserDao's database subjects, whose results are
 * passed to refreshSubject and refreshTimelineSubject; deleteAll does the same.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.BlockedUserReq;
import com.garririx.api.model.BlockedUserRequest;
import com.garririx.api.model.BlockedUsers;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxOperators;
import com.garririx.model.JidRemover;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.FluentIterable;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Every pipeline below is subscribed once in the constructor and never unsubscribed, so it runs
 * for the lifetime of this instance; a second instance would run a second, independent set.
 */
@Singleton
public class BlockedDao {

    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final PublishSubject<List<String>> blockUsersSubject  = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> syncBlockedUsersSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> refreshTimelineSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<String>> blockedUsersObservable;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    /**
     * Maps a normalized user id to its BlockedUserDao. No size or expiry limit is set, so an
     * entry, and the subscriptions its constructor starts, stays for as long as this object lives.
     */
    @Nonnull
    private final LoadingCache<String, BlockedUserDao> cache;
    @Nonnull
    private final BlockedUsersDatabase blockedUsersDatabase;

    @Inject
    public BlockedDao(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                      @UiScheduler @Nonnull Scheduler uiScheduler,
                      @Nonnull KingschatService kingschatService,
                      @Nonnull BlockedUsersDatabase blockedUsersDatabase) {
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.kingschatService = kingschatService;
        this.blockedUsersDatabase = blockedUsersDatabase;

        // Local to the constructor: only the sync pipeline feeds it, and the pipeline further down
        // turns each server list into local blocks.
        final PublishSubject<BlockedUsers> addBlockedUsersSubject = PublishSubject.create();

        // The loader runs lazily, on the first blockedDaoForUser call for a key, which can only
        // happen after this constructor returns; that matters because BlockedUserDao reads
        // blockedUsersObservable, which is assigned only below.
        this.cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, BlockedUserDao>() {
                    @Override
                    public BlockedUserDao load(@Nonnull String userId) throws Exception {
                        return new BlockedUserDao(userId);
                    }
                });

        // Built once and shared by every reader and every BlockedUserDao. The database read runs
        // on the network scheduler, results arrive on the UI scheduler, errors go through
        // NiceErrorOperator under the given tag, and the stream is composed with
        // MoreOperators.refresh on refreshSubject and cacheWithTimeout on the UI scheduler.
        blockedUsersObservable = Observable.create(RxOperators.fromAction(new Func0<List<String>>() {
                    @Override
                    public List<String> call() {
                        return blockedUsersDatabase.listBlockedUsers();
                    }
                }))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.<List<String>>niceErrorOperator("BlockedDao - blockedUsersObservable", null))
                .compose(MoreOperators.<List<String>>refresh(refreshSubject))
                .compose(MoreOperators.<List<String>>cacheWithTimeout(uiScheduler));

        // Each item pushed into syncBlockedUsersObserver starts its own server fetch, and flatMap
        // lets overlapping syncs run side by side. Failures go through repeatOnError on the
        // network scheduler, only successful BlockedUsers pass onlySuccess, and each one is handed
        // to addBlockedUsersSubject.
        syncBlockedUsersSubject
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object ignore) {
                        return kingschatService.blockedUsers()
                                .compose(ResponseOrError.toResponseOrErrorObservable())
                                .compose(MoreOperators.<ResponseOrError<BlockedUsers>>repeatOnError(networkScheduler))
                                .compose(ResponseOrError.<BlockedUsers>onlySuccess())
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .lift(MoreOperators.callOnNext(addBlockedUsersSubject));
                    }
                })
                .observeOn(uiScheduler)
                .lift(NiceErrorOperator.<Object>niceErrorOperator("BlockedDao - syncBlockedUsersSubject", null))
                .subscribe();

        // switchMap drops the work for a previous server list once a newer one arrives. Every user
        // in the list is marked blocked locally through its BlockedUserDao; users missing from the
        // list are not unblocked, so a sync only ever adds blocks.
        addBlockedUsersSubject
                .switchMap(new Func1<BlockedUsers, Observable<?>>() {
                    @Override
                    public Observable<?> call(BlockedUsers blockedUsers) {
                        return Observable.from(blockedUsers.users)
                                .flatMap(new Func1<BlockedUserReq, Observable<Object>>() {
                                    @Override
                                    public Observable<Object> call(BlockedUserReq blockedUserReq) {
                                        final BlockedUserDao blockedUserDao = blockedDaoForUser(blockedUserReq.userId());
                                        // Writing straight to the database subject records the
                                        // block without sending another block request, since these
                                        // ids came from the server.
                                        blockedUserDao.blockDatabaseObserver().onNext(null);
                                        return null;
                                    }
                                });
                    }
                })
                .lift(MoreOperators.<Object>callOnNext(refreshSubject))
                .subscribe();

        // Takes a batch of ids from blockUsersObserver and records each as blocked locally, again
        // without calling the server; because of switchMap, a newer batch replaces one still in
        // progress.
        blockUsersSubject
                .switchMap(new Func1<List<String>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<String> strings) {
                        return Observable.from(strings)
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String s) {
                                        return s != null;
                                    }
                                })
                                .flatMap(new Func1<String, Observable<Object>>() {
                                    @Override
                                    public Observable<Object> call(String id) {
                                        final BlockedUserDao blockedUserDao = blockedDaoForUser(id);
                                        blockedUserDao.blockDatabaseObserver().onNext(null);
                                        return null;
                                    }
                                });
                    }
                })
                .lift(MoreOperators.<Object>callOnNext(refreshSubject))
                .subscribe();

    }

    @Nonnull
    public Observable<Object> refreshTimelineObservable() {
        return refreshTimelineSubject;
    }

    @Nonnull
    public Observer<Object> syncBlockedUsersObserver() {
        return syncBlockedUsersSubject;
    }

    /**
     * Ids pass through JidRemover.checkIfId before lookup, so forms of an id that it maps to the
     * same key share one BlockedUserDao; getUnchecked builds it on first use.
     */
    @Nonnull
    public BlockedUserDao blockedDaoForUser(@Nonnull String userId) {
        return cache.getUnchecked(JidRemover.checkIfId(userId));
    }

    @Nonnull
    public Observable<Set<String>> blockedUsersIdsObservable() {
        // Turns each emitted list into a Set through an identity transform; duplicates collapse,
        // e.g. [a, b, a] becomes {a, b}, and first-seen order is kept.
        return blockedUsersObservable
                .map(new Func1<List<String>, Set<String>>() {
                    @Override
                    public Set<String> call(List<String> blockedUsers) {
                        return FluentIterable.from(blockedUsers)
                                .transform(new Function<String, String>() {
                                    @Nullable
                                    @Override
                                    public String apply(String input) {
                                        return input;
                                    }
                                }).toSet();
                    }
                });
    }

    @Nonnull
    public Observer<List<String>> blockUsersObserver() {
        return blockUsersSubject;
    }

    /**
     * Per-user handle kept in the outer cache. Requests go out through blockUserObserver or
     * unblockUserObserver; a successful response is forwarded to the matching database subject,
     * which writes the local change on the network scheduler and passes the result to both refresh
     * subjects. The constructor subscribes these links itself, so a request reaches the database
     * even if nobody watches the response observables.
     */
    public class BlockedUserDao {

        @Nonnull
        private final Observable<ResponseOrError<BlockedUsers>> blockUserObservable;
        @Nonnull
        private final Observable<ResponseOrError<BlockedUsers>> unblockUserObservable;
        @Nonnull
        private final Observable<Boolean> userBlockedObservable;
        @Nonnull
        private final PublishSubject<Object> blockUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unblockUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> blockDatabaseSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unblockDatabaseSubject = PublishSubject.create();

        public BlockedUserDao(@Nonnull final String userId) {
            Preconditions.checkNotNull(userId);

            // With flatMap, repeated block signals each send their own request. The response
            // stream, wrapped in ResponseOrError and composed with cacheWithTimeout, is shared by
            // the database link below and by callers of blockUserObservable().
            this.blockUserObservable = blockUserSubject
                    .flatMap(new Func1<Object, Observable<ResponseOrError<BlockedUsers>>>() {
                        @Override
                        public Observable<ResponseOrError<BlockedUsers>> call(Object ignore) {
                            return kingschatService.blockUser(new BlockedUserRequest(userId))
                                    .compose(ResponseOrError.<BlockedUsers>toResponseOrErrorObservable())
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                    })
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<BlockedUsers>>niceErrorOperator("BlockedDao - blockedUserObservable", null))
                    .compose(MoreOperators.<ResponseOrError<BlockedUsers>>cacheWithTimeout(uiScheduler));

            // Mirrors the block stream with the unblock call; the id is sent as a plain string
            // rather than a request body, and unlike the block stream it is not composed with
            // cacheWithTimeout.
            this.unblockUserObservable = unblockUserSubject
                    .flatMap(new Func1<Object, Observable<ResponseOrError<BlockedUsers>>>() {
                        @Override
                        public Observable<ResponseOrError<BlockedUsers>> call(Object ignore) {
                            return kingschatService.unblockUser(userId)
                                    .compose(ResponseOrError.<BlockedUsers>toResponseOrErrorObservable())
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                    })
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.<ResponseOrError<BlockedUsers>>niceErrorOperator("BlockedDao - unblockUserObservable", null));

            // Only successful responses reach the database subject; an error stays visible to
            // subscribers of blockUserObservable() as a ResponseOrError but leaves the local list
            // unchanged.
            this.blockUserObservable
                    .compose(ResponseOrError.<BlockedUsers>onlySuccess())
                    .subscribe(blockDatabaseSubject);

            this.unblockUserObservable
                    .compose(ResponseOrError.<BlockedUsers>onlySuccess())
                    .subscribe(unblockDatabaseSubject);

            // Each signal writes this user's block into the database on the network scheduler, and
            // the Func0's return value is not used. The result is then lifted through callOnNext
            // for refreshTimelineSubject and for refreshSubject, the subject
            // blockedUsersObservable is tied to.
            this.blockDatabaseSubject
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object ignore) {
                            return Observable.create(RxOperators.fromAction(new Func0<Integer>() {
                                @Override
                                public Integer call() {
                                    blockedUsersDatabase.blockUser(userId);
                                    return null;
                                }
                            }))
                                    .subscribeOn(networkScheduler);
                        }
                    })
                    .lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject))
                    .lift(MoreOperators.<Object>callOnNext(refreshSubject))
                    .subscribe();

            // The unblock side has no public observer: only a successful unblock response from the
            // server reaches it, unlike blocking, which the sync and blockUsersObserver can write
            // directly.
            this.unblockDatabaseSubject
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object ignore) {
                            return Observable.create(RxOperators.fromAction(new Func0<Integer>() {
                                @Override
                                public Integer call() {
                                    blockedUsersDatabase.unblockUser(userId);
                                    return null;
                                }
                            }))
                                    .subscribeOn(networkScheduler);
                        }
                    })
                    .lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject))
                    .lift(MoreOperators.<Object>callOnNext(refreshSubject))
                    .subscribe();

            // Answers from the shared list whether this user id is in it, re-evaluated for each
            // list the shared stream emits; the check is a linear scan.
            this.userBlockedObservable = blockedUsersObservable
                    .map(new Func1<List<String>, Boolean>() {
                        @Override
                        public Boolean call(List<String> blockedUsers) {
                            return blockedUsers.contains(userId);
                        }
                    });

        }

        @Nonnull
        public Observable<Boolean> userBlocked() {
            return userBlockedObservable;
        }

        @Nonnull
        public Observer<Object> blockUserObserver() {
            return blockUserSubject;
        }

        @Nonnull
        public Observer<Object> unblockUserObserver() {
            return unblockUserSubject;
        }

        /**
         * Public entry that records a block locally without a server call; the sync and batch
         * pipelines above use it.
         */
        @Nonnull
        public Observer<Object> blockDatabaseObserver() {
            return blockDatabaseSubject;
        }

        @Nonnull
        public Observable<ResponseOrError<BlockedUsers>> blockUserObservable() {
                return blockUserObservable;
        }

        @Nonnull
        public Observable<ResponseOrError<BlockedUsers>> unblockUserObservable() {
            return unblockUserObservable;
        }
    }

    @Nonnull
    public Observable<Boolean> blockedUserObservable(@Nonnull final String userId) {
        JidRemover.checkIfId(userId);
        return blockedUsersObservable.map(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> blockedUsers) {
                return blockedUsers.contains(userId);
            }
        });
    }

    @Nonnull
    public Observable<List<String>> blockedUsersObservable() {
        return blockedUsersObservable;
    }

    @Nonnull
    public Observable<Object> deleteAll() {
        // Cold: nothing is deleted until the returned observable is subscribed, and with no
        // scheduler set the delete runs on the subscribing thread. The Object returned is the item
        // passed on through callOnNext to refreshSubject and refreshTimelineSubject.
        return Observable.create(RxOperators.fromAction(new Func0<Object>() {
            @Override
            public Object call() {
                blockedUsersDatabase.deleteAll();
                return new Object();
            }
        }))
                .lift(MoreOperators.<Object>callOnNext(refreshSubject))
                .lift(MoreOperators.<Object>callOnNext(refreshTimelineSubject));
    }

    /**
     * Storage contract used above: listBlockedUsers must not return null; listBlockedUsers,
     * blockUser and unblockUser are called on the network scheduler, while deleteAll runs wherever
     * deleteAll()'s result is subscribed.
     */
    public interface BlockedUsersDatabase {
        @Nonnull
        List<String> listBlockedUsers();
        void blockUser(@Nonnull String id);
        void unblockUser(@Nonnull String id);
        void deleteAll();
    }

}
