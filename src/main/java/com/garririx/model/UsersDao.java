/*
 * Hands out one shared profile stream per user id, fetched from the service and backed by a
 * persistent cache. userDao memoizes a UserDao per id in a Guava LoadingCache. Each UserDao builds
 * its pipeline once, in its constructor: fetch through kingschatService, map the reply to a
 * UserWithStatus, back it with a cache entry from cacheProvider, wrap values and errors as
 * ResponseOrError, add repeatOnErrorOrNetwork, run upstream work on the network scheduler, and
 * deliver on the UI scheduler. UserDao is an inner class that reads the outer fields, so the
 * constructor must assign them before the cache loads any entry.
 */
package com.garririx.model;

import com.qualarel.garririx.model.UserWithStatus;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.observables.NetworkObservableProvider;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.subjects.CacheSubject;
import com.garririx.api.model.UserType;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.reflect.TypeToken;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

@Singleton
public class UsersDao {

    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final NetworkObservableProvider networkObservableProvider;
    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final CacheProvider cacheProvider;
    @Nonnull
    private final LoadingCache<String, UserDao> cache;

    @Inject
    public UsersDao(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                    @UiScheduler @Nonnull Scheduler uiScheduler,
                    @Nonnull NetworkObservableProvider networkObservableProvider,
                    @Nonnull KingschatService kingschatService,
                    @Nonnull CacheProvider cacheProvider) {
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        this.networkObservableProvider = networkObservableProvider;
        this.kingschatService = kingschatService;
        this.cacheProvider = cacheProvider;

        // No size or expiry limit is set, so a UserDao is kept for every distinct id requested,
        // for as long as this singleton lives.
        cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, UserDao>() {
                    @Override
                    public UserDao load(@Nonnull String id) throws Exception {
                        // Runs only on the first lookup of an id; later lookups for the same id
                        // return this same instance.
                        return new UserDao(id);
                    }
                });

    }

    @Nonnull
    public UserDao userDao(@Nonnull String userId) {
        // Guava's getUnchecked wraps a checked exception thrown by the loader in an unchecked
        // exception.
        JidRemover.checkIfId(userId);
        return cache.getUnchecked(userId);
    }

    /**
     * Non-static so it can read kingschatService, cacheProvider and both schedulers from the
     * enclosing UsersDao.
     */
    public class UserDao {

        @Nonnull
        private final Observable<ResponseOrError<UserWithStatus>> userObservable;

        public UserDao(@Nonnull final String userId) {
            JidRemover.checkIfId(userId);

            userObservable = kingschatService.getUser(userId)
                    .map(new Func1<UserType, UserWithStatus>() {
                        @Override
                        public UserWithStatus call(UserType userType) {
                            // The id stored is the one that was requested, not one taken from the
                            // reply.
                            return new UserWithStatus(userId, userType.name(), userType.getAvatarUrl(),
                                    userType.privateAccount(), null, userType.superUser(),
                                    userType.status());
                        }
                    })
                    .compose(CacheSubject.<UserWithStatus>behaviorRefCount(
                            cacheProvider.<UserWithStatus>getCacheCreatorForKey("kingschat-user-" + userId,
                                    new TypeToken<UserWithStatus>() {
                                    }.getType())))
                    .compose(ResponseOrError.<UserWithStatus>toResponseOrErrorObservable())
                    .compose(MoreOperators.<UserWithStatus>repeatOnErrorOrNetwork(networkObservableProvider, networkScheduler))
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .compose(MoreOperators.<ResponseOrError<UserWithStatus>>cacheWithTimeout(uiScheduler));

        }

        @Nonnull
        public Observable<ResponseOrError<UserWithStatus>> userObservable() {
            // Always returns the one observable built in the constructor, so all subscribers for
            // this id share one pipeline.
            return userObservable;
        }

    }
}
