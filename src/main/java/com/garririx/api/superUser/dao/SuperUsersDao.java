/*
 * Exposes reactive streams of super users fetched through KingschatService: a paged list of super
 * users not yet followed, the list of followed super users, per-user follow, unfollow and share
 * actions, and per-query search results. The constructor wires all of it once. Follow and unfollow
 * successes from each SuperUserDao go into shared subjects, and those subjects trigger a refresh
 * of the followed list, the unfollowed list and each search query. Followed ids are also filtered
 * out of the unfollowed list. Network calls subscribe on the network scheduler and deliver on the
 * UI scheduler. Per-user and per-query objects are inner classes, created lazily through Guava
 * loading caches, so they share this instance's service, schedulers and subjects.
 */
package com.garririx.api.superUser.dao;

import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.SuperUsersResponse;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.OperatorMergeNextToken;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.model.UserType;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.rx.RxObservables;
import com.garririx.api.timeline.CacheProvider;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Each stream is built once in the constructor, and its getter returns that same instance, so
 * every subscriber goes through one shared pipeline.
 */
@Singleton
public class SuperUsersDao {

    /**
     * Page size passed on every superUsersWithoutFollowed request, both for page 1 and for each
     * later page.
     */
    private final static int SUPER_USERS_PER_PAGE = 20;

    /**
     * Receives every event of the constructor's local refresh subject and drives the refresh of
     * each search query's results.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Each event asks for the next page of the unfollowed list; callers feed it through
     * loadMoreWithoutFollowedObserver.
     */
    @Nonnull
    private final PublishSubject<Object> loadMoreSuperUsersWithoutFollowedSubject = PublishSubject.create();
    /**
     * Starts false, is set true whenever a page request is built, and is set false once a later
     * page comes back empty.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> hasMoreWithoutFollowedSubject = BehaviorSubject.create(false);
    /**
     * Ids of super users followed successfully, fed by every SuperUserDao; they also feed the
     * followed-id filter and the refresh.
     */
    @Nonnull
    private final PublishSubject<String> followSuperUserSuccessSubject = PublishSubject.create();
    /**
     * Failures of follow requests from any SuperUserDao.
     */
    @Nonnull
    private final PublishSubject<Throwable> followSuperUserErrorSubject = PublishSubject.create();
    /**
     * Ids of super users unfollowed successfully; each one triggers a refresh of both lists.
     */
    @Nonnull
    private final PublishSubject<String> unfollowSuperUserSuccessSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Throwable> unfollowSuperUserErrorSubject = PublishSubject.create();


    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Observable<ResponseOrError<List<SuperUser>>> superUsersWithoutFollowed;
    @Nonnull
    private final Observable<ResponseOrError<List<SuperUser>>> followedUsersObservable;
    /**
     * One SuperUserDao per id, created on first lookup and kept, since no size or time eviction is
     * configured.
     */
    @Nonnull
    private final LoadingCache<String, SuperUserDao> daoCache;
    /**
     * One SuperUsersSearchQueryDao per query string, created on first lookup and kept the same
     * way.
     */
    @Nonnull
    private final LoadingCache<String, SuperUsersSearchQueryDao> queryCache;

    @Inject
    public SuperUsersDao(@Nonnull @NetworkScheduler final Scheduler networkScheduler,
                         @Nonnull @UiScheduler final Scheduler uiScheduler,
                         @Nonnull final KingschatService kingschatService,
                         @Nonnull CacheProvider cacheProvider) {
        this.kingschatService = kingschatService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        // This local subject shadows the field. It refreshes the followed and unfollowed lists,
        // and every event it gets is forwarded to the field further down.
        final PublishSubject<Object> refreshSubject = PublishSubject.create();
        // Receives ids of newly followed super users; followedSuperUsers turns them into the id
        // list that the unfollowed list is filtered against.
        final PublishSubject<String> removeFollowedSuperUser = PublishSubject.create();
        final Observable<List<String>> followedSuperUsers =
                removeFollowedSuperUser
                        .compose(RxObservables.accumulateElements())
                        .compose(MoreOperators.<List<String>>cacheWithTimeout(uiScheduler));

        // Followed list: the users are copied, cached under the key followed-su, wrapped as
        // ResponseOrError values, requested on the network scheduler and delivered on the UI
        // scheduler, and re-run when the local refreshSubject emits.
        followedUsersObservable = kingschatService.followedSuperUsers()
                .map(new Func1<SuperUsersResponse, List<SuperUser>>() {
                    @Override
                    public List<SuperUser> call(SuperUsersResponse superUsersResponse) {
                        // Copies into an ImmutableList so downstream code gets a list that cannot
                        // be modified.
                        return ImmutableList.copyOf(superUsersResponse.superusers());
                    }
                })
                .compose(CacheSubject.<List<SuperUser>>behaviorRefCount(cacheProvider.<List<SuperUser>>getCacheCreatorForKey("followed-su",
                        new TypeToken<List<SuperUser>>() {
                        }.getType())))
                .compose(ResponseOrError.<List<SuperUser>>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>repeatOnError(networkScheduler))
                .subscribeOn(networkScheduler)
                .unsubscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>refresh(refreshSubject))
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>cacheWithTimeout(this.uiScheduler));

        // Each successfully followed id is added to the filter input, and any follow or unfollow
        // success then refreshes both lists.
        followSuperUserSuccessSubject.subscribe(removeFollowedSuperUser);
        Observable.merge(followSuperUserSuccessSubject, unfollowSuperUserSuccessSubject).subscribe(refreshSubject);
        // Forwarding into the field lets SuperUsersSearchQueryDao, which only sees the field,
        // refresh on the same events.
        refreshSubject.subscribe(this.refreshSubject);

        // Builds a SuperUserDao on the first lookup of an id and returns that same instance
        // afterwards, so its subjects and constructor subscriptions exist once per id.
        this.daoCache = CacheBuilder.newBuilder().build(new CacheLoader<String, SuperUserDao>() {
            @Override
            public SuperUserDao load(@Nonnull String id) throws Exception {
                return new SuperUserDao(id);
            }
        });

        this.queryCache = CacheBuilder.newBuilder().build(new CacheLoader<String, SuperUsersSearchQueryDao>() {
            @Override
            public SuperUsersSearchQueryDao load(String key) throws Exception {
                return new SuperUsersSearchQueryDao(key);
            }
        });

        // The page loader's function gets the last merged response, or null for the first load,
        // and returns an observable of the next merged response.
        final OperatorMergeNextToken<SuperUsersResponse, Object> mergeSuIdsNextTokenWithoutFollowed =
                OperatorMergeNextToken.create(new Func1<SuperUsersResponse, Observable<SuperUsersResponse>>() {
                    @Override
                    public Observable<SuperUsersResponse> call(final SuperUsersResponse response) {

                        // First load: request page 1 and stamp page number 1 on the response,
                        // because the next call reads page() to work out the following page.
                        if (response == null) {
                            hasMoreWithoutFollowedSubject.onNext(true);
                            return kingschatService.superUsersWithoutFollowed(SUPER_USERS_PER_PAGE, 1)
                                    .map(new Func1<SuperUsersResponse, SuperUsersResponse>() {
                                        @Override
                                        public SuperUsersResponse call(SuperUsersResponse response) {
                                            return response.superUsersWithPage(1);
                                        }
                                    })
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                        // Later load: ask for page() + 1. For example, if the previous response
                        // holds 40 users at page 2, page 3 is requested; if page 3 returns 20
                        // users, the zip below emits one response of 60 users marked page 3.
                        hasMoreWithoutFollowedSubject.onNext(true);
                        final int page = response.page() + 1;
                        final Observable<SuperUsersResponse> apiRequest =
                                kingschatService.superUsersWithoutFollowed(SUPER_USERS_PER_PAGE, page)
                                        .subscribeOn(networkScheduler)
                                        .unsubscribeOn(networkScheduler)
                                        .flatMap(new Func1<SuperUsersResponse, Observable<SuperUsersResponse>>() {
                                            @Override
                                            public Observable<SuperUsersResponse> call(SuperUsersResponse superUsersResponse) {
                                                // An empty page marks the end: hasMore turns false,
                                                // and never() makes the zip emit nothing, so no new
                                                // merged list replaces the current one.
                                                if (superUsersResponse.superusers().size() == 0) {
                                                    hasMoreWithoutFollowedSubject.onNext(false);
                                                    return Observable.never();
                                                }

                                                return Observable.just(superUsersResponse);
                                            }
                                        });

                        // Zipping the single previous response with the request keeps the earlier
                        // pages in front of the new page in the result.
                        return Observable.just(response)
                                .zipWith(apiRequest,
                                        new Func2<SuperUsersResponse, SuperUsersResponse, SuperUsersResponse>() {
                                            @Override
                                            public SuperUsersResponse call(SuperUsersResponse response,
                                                                           SuperUsersResponse superUsersResponse) {
                                                final ImmutableList<SuperUser> superUsers =
                                                        ImmutableList.<SuperUser>builder()
                                                        .addAll(response.superusers())
                                                        .addAll(superUsersResponse.superusers())
                                                        .build();
                                                // Stores the page just fetched so that the next
                                                // load-more asks for the one after it.
                                                return new SuperUsersResponse(superUsers, page);
                                            }
                                        });
                    }
                });

        // Unfollowed list: startWith(null) triggers the first page without a caller event, and
        // each load-more event after that fetches and merges the next page. The merged list is
        // then filtered against followedSuperUsers, cached under superusers-wo-followed, wrapped
        // as ResponseOrError, restarted by the local refreshSubject and delivered on the UI
        // scheduler.
        superUsersWithoutFollowed = loadMoreSuperUsersWithoutFollowedSubject
                .startWith((Object) null)
                .lift(mergeSuIdsNextTokenWithoutFollowed)
                .map(new Func1<SuperUsersResponse, List<SuperUser>>() {
                    @Override
                    public List<SuperUser> call(SuperUsersResponse superUsersResponse) {
                        return ImmutableList.copyOf(superUsersResponse.superusers());
                    }
                })
                .compose(MoreOperators.<SuperUser, List<String>, List<SuperUser>>
                        combineWith(
                        followedSuperUsers,
                        new Func2<List<SuperUser>, List<String>, List<SuperUser>>() {
                            @Override
                            public List<SuperUser> call(List<SuperUser> superUsers, final List<String> followed) {

                                // Drops users whose id is in the followed-id list: users a, b and
                                // c with followed [b] give a and c. A null element is kept,
                                // because the predicate only matches non-null users.
                                return ImmutableList.copyOf(Collections2.filter(superUsers, Predicates.not(new Predicate<SuperUser>() {
                                    @Override
                                    public boolean apply(@Nullable SuperUser input) {
                                        return input != null && followed.contains(input.id());
                                    }
                                })))
                                ;
                            }
                        }))
                .compose(CacheSubject.<List<SuperUser>>behaviorRefCount(cacheProvider.<List<SuperUser>>getCacheCreatorForKey("superusers-wo-followed",
                        new TypeToken<List<SuperUser>>() {
                        }.getType())))
                .compose(ResponseOrError.<List<SuperUser>>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>repeatOnError(networkScheduler))
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>refresh(refreshSubject))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>cacheWithTimeout(this.uiScheduler));
    }

    /**
     * Returns the same shared stream on each call; the first page is requested once it is
     * subscribed.
     */
    @Nonnull
    public Observable<ResponseOrError<List<SuperUser>>> superUsersWithoutFollowedObservable() {
        return superUsersWithoutFollowed;
    }

    @Nonnull
    public Observable<ResponseOrError<List<SuperUser>>> followedSuperUsersObservable() {
        return followedUsersObservable;
    }

    /**
     * Returns the cached SuperUserDao for the id, creating it on first use; Guava rejects a null
     * key with a NullPointerException.
     */
    @Nonnull
    public SuperUserDao forUser(@Nonnull String id) {
        return daoCache.getUnchecked(id);
    }

    /**
     * Same per-key caching for search queries; the explicit null check fails before the cache is
     * touched.
     */
    @Nonnull
    public SuperUsersSearchQueryDao forSearchQuery(@Nonnull String searchQuery) {
        return queryCache.getUnchecked(Preconditions.checkNotNull(searchQuery));
    }

    /**
     * Delivers hasMore changes on the UI scheduler; the BehaviorSubject gives a new subscriber the
     * latest value first, which is false before any page is requested.
     */
    @Nonnull
    public Observable<Boolean> hasMoreWithoutFollowedObservable() {
        return hasMoreWithoutFollowedSubject.observeOn(uiScheduler);
    }

    /**
     * Events pushed into the returned observer each request the next page of the unfollowed list.
     */
    @CheckReturnValue
    @Nonnull
    public Observer<Object> loadMoreWithoutFollowedObserver() {
        return RxMoreObservers.ignoreCompleted(loadMoreSuperUsersWithoutFollowedSubject);
    }

    /**
     * Emits the id of each super user followed through any SuperUserDao.
     */
    @Nonnull
    public Observable<String> followSuperUserSuccessObservable() {
        return followSuperUserSuccessSubject;
    }

    /**
     * Emits the failure of each follow request made through any SuperUserDao.
     */
    @Nonnull
    public Observable<Throwable> followSuperUserErrorObservable() {
        return followSuperUserErrorSubject;
    }

    @Nonnull
    public Observable<String> unfollowSuperUserSuccessObservable() {
        return unfollowSuperUserSuccessSubject;
    }

    @Nonnull
    public Observable<Throwable> unfollowSuperUserErrorObservable() {
        return unfollowSuperUserErrorSubject;
    }

    /**
     * Follow, unfollow and share actions plus follow status for one super user; as an inner class
     * it sends its results into the outer DAO's shared subjects.
     */
    public class SuperUserDao {
        @Nonnull
        private final PublishSubject<Object> followSuperUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> unfollowSuperUserSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> shareOnTimelineSubject = PublishSubject.create();

        @Nonnull
        @Deprecated
        private final Observable<ResponseOrError<UserType>> superUserObservable;
        /**
         * True while this id is in the latest successful followed list.
         */
        @Nonnull
        private final Observable<Boolean> followingObservable;

        public SuperUserDao(@Nonnull final String superUserId) {
            // Profile loaded by getUser, wrapped as ResponseOrError, requested on the network
            // scheduler and delivered on the UI scheduler.
            superUserObservable = kingschatService.getUser(superUserId)
                    .compose(ResponseOrError.<UserType>toResponseOrErrorObservable())
                    .compose(MoreOperators.<ResponseOrError<UserType>>repeatOnError(networkScheduler))
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .compose(MoreOperators.<ResponseOrError<UserType>>cacheWithTimeout(uiScheduler));

            // Each follow event issues one followUser request, and its empty success is mapped to
            // this id. publish() lets the success and error subscribers below share that one
            // request; without it, each subscriber would make its own call.
            final ConnectableObservable<ResponseOrError<String>> followObservable =
                    followSuperUserSubject.flatMap(new Func1<Object, Observable<ResponseOrError<String>>>() {
                        @Override
                        public Observable<ResponseOrError<String>> call(Object obj) {
                            return kingschatService.followUser(superUserId)
                                    .map(new Func1<Void, String>() {
                                        @Override
                                        public String call(Void aVoid) {
                                            return superUserId;
                                        }
                                    })
                                    .compose(ResponseOrError.<String>toResponseOrErrorObservable())
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                    }).publish();

            // Works the same way for unfollow, except the result is wrapped first and
            // ResponseOrError.map then swaps the success value for the id.
            final ConnectableObservable<ResponseOrError<String>> unfollowObservable =
                    unfollowSuperUserSubject.flatMap(new Func1<Object, Observable<ResponseOrError<String>>>() {
                        @Override
                        public Observable<ResponseOrError<String>> call(Object obj) {
                            return kingschatService.unfollowUser(superUserId)
                                    .map(Functions1.toObject())
                                    .compose(ResponseOrError.toResponseOrErrorObservable())
                                    .compose(ResponseOrError.map(new Func1<Object, String>() {
                                        @Override
                                        public String call(Object o) {
                                            return superUserId;
                                        }
                                    }))
                                    .subscribeOn(networkScheduler)
                                    .unsubscribeOn(networkScheduler);
                        }
                    }).publish();

            // Successes go to the outer subject, which feeds the followed-id filter and the
            // refresh of both lists.
            followObservable
                    .compose(ResponseOrError.<String>onlySuccess())
                    .subscribe(followSuperUserSuccessSubject);

            // Failures go to the outer error subject shared by all SuperUserDao instances.
            followObservable
                    .compose(ResponseOrError.<String>onlyError())
                    .subscribe(followSuperUserErrorSubject);

            unfollowObservable
                    .compose(ResponseOrError.<String>onlySuccess())
                    .subscribe(unfollowSuperUserSuccessSubject);

            unfollowObservable
                    .compose(ResponseOrError.<String>onlyError())
                    .subscribe(unfollowSuperUserErrorSubject);

            // Connecting only after the success and error subscribers are attached means each
            // result reaches both branches; until connect, the subjects are not subscribed at all.
            followObservable.connect();
            unfollowObservable.connect();

            // Each share event sends one shareSuperUserProfile request; the wrapped result is
            // discarded, and the empty subscribe only keeps the chain active.
            shareOnTimelineSubject.flatMap(new Func1<Object, Observable<?>>() {
                @Override
                public Observable<?> call(Object obj) {
                    return kingschatService.shareSuperUserProfile(superUserId)
                            .map(Functions1.toObject())
                            .compose(ResponseOrError.toResponseOrErrorObservable())
                            .subscribeOn(networkScheduler)
                            .unsubscribeOn(networkScheduler);
                }
            }).subscribe();

            // Skips error values, maps each successful followed list to its ids and emits whether
            // this super user is among them: followed ids x and y with this id y give true.
            followingObservable = followedSuperUsersObservable()
                    .compose(ResponseOrError.<List<SuperUser>>onlySuccess())
                    .flatMap(new Func1<List<SuperUser>, Observable<List<String>>>() {
                        @Override
                        public Observable<List<String>> call(List<SuperUser> superUsers) {
                            return Observable.from(superUsers)
                                    .map(new Func1<SuperUser, String>() {
                                        @Override
                                        public String call(SuperUser superUser) {
                                            return superUser.id();
                                        }
                                    })
                                    .toList();
                        }
                    })
                    .map(new Func1<List<String>, Boolean>() {
                        @Override
                        public Boolean call(List<String> followed) {
                            return followed.contains(superUserId);
                        }
                    });
        }


        @Nonnull
        public Observable<ResponseOrError<UserType>> superUserObservable() {
            return superUserObservable;
        }

        @Nonnull
        public Observable<Boolean> followingObservable() {
            return followingObservable;
        }

        /**
         * Each event pushed here triggers one follow request; its result arrives on the outer
         * follow success and error streams.
         */
        @Nonnull
        public Observer<Object> followSuperUserObserver() {
            return RxMoreObservers.ignoreCompleted(followSuperUserSubject);
        }

        /**
         * Each event pushed here triggers one unfollow request; its result arrives on the outer
         * unfollow success and error streams.
         */
        @Nonnull
        public Observer<Object> unfollowSuperUserObserver() {
            return RxMoreObservers.ignoreCompleted(unfollowSuperUserSubject);
        }

        /**
         * Each event pushed here triggers one share request.
         */
        @Nonnull
        public Observer<Object> shareOnTimelineObserver() {
            return shareOnTimelineSubject;
        }
    }

    /**
     * Search results for one query; queryCache keeps one instance per query string.
     */
    public class SuperUsersSearchQueryDao {

        private final Observable<ResponseOrError<List<SuperUser>>> officialSuperUsersObservable;

        public SuperUsersSearchQueryDao(@Nonnull String searchQuery) {
            // Fetches matching super users, wraps them as ResponseOrError and re-runs the request
            // whenever the outer refresh field emits, which happens after any follow or unfollow
            // success.
            officialSuperUsersObservable = kingschatService.searchableSuperUsers(searchQuery)
                    .map(new Func1<SuperUsersResponse, List<SuperUser>>() {
                        @Override
                        public List<SuperUser> call(SuperUsersResponse superUsersResponse) {
                            return ImmutableList.copyOf(superUsersResponse.superusers());
                        }
                    })
                    .compose(ResponseOrError.<List<SuperUser>>toResponseOrErrorObservable())
                    .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>repeatOnError(networkScheduler))
                    .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>refresh(refreshSubject))
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .compose(MoreOperators.<ResponseOrError<List<SuperUser>>>cacheWithTimeout(uiScheduler));
        }

        @Nonnull
        public Observable<ResponseOrError<List<SuperUser>>> officialSuperUsersObservable() {
            return officialSuperUsersObservable;
        }
    }
}
