/*
 * Hands out one post-count stream per user, keyed by plain user id. postCountForUser looks the id
 * up in a LoadingCache whose loader builds a PostCountDaoForUser. That inner object fetches the
 * user from the service on the network scheduler, extracts the post count and delivers it on the
 * UI scheduler. Repeated calls for the same id return the same object and therefore the same
 * observable.
 */
package com.garririx.model;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.UserType;
import com.garririx.api.retrofit.KingschatService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

@Singleton
public class PostCountDao {

    @Nonnull
    private final KingschatService kingschatService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;

    @Nonnull
    private final LoadingCache<String, PostCountDaoForUser> cache;

    @Inject
    public PostCountDao(@Nonnull KingschatService kingschatService,
                        @NetworkScheduler @Nonnull Scheduler networkScheduler,
                        @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.kingschatService = kingschatService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;
        // No size or expiry is set, so each entry stays for the life of this object.
        cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, PostCountDaoForUser>() {

                    @Override
                    public PostCountDaoForUser load(@Nonnull String id) throws Exception {
                        return new PostCountDaoForUser(JidRemover.checkIfId(id));
                    }
                });
    }

    @Nonnull
    public PostCountDaoForUser postCountForUser(@Nonnull String userId) {
        // An id containing "@" makes the loader throw, and getUnchecked rethrows that wrapped in
        // UncheckedExecutionException; pass jids through JidRemover.toId first.
        return cache.getUnchecked(userId);
    }

    public class PostCountDaoForUser {

        @Nonnull
        private final Observable<Integer> postCountObservable;

        public PostCountDaoForUser(@Nonnull final String userId) {
            // Repeats the loader's check so that building an instance directly through the public
            // constructor also rejects jids.
            JidRemover.checkIfId(userId);
            postCountObservable = PostCountDao.this.kingschatService.getUser(userId)
                    .map(new Func1<UserType, Integer>() {
                        @Override
                        public Integer call(UserType userType) {
                            return userType.postsCount();
                        }
                    })
                    .compose(ResponseOrError.toResponseOrErrorObservable())
                    .compose(MoreOperators.repeatOnError(networkScheduler))
                    .compose(ResponseOrError.onlySuccess())
                    .subscribeOn(networkScheduler)
                    .unsubscribeOn(networkScheduler)
                    .observeOn(uiScheduler)
                    .lift(NiceErrorOperator.niceErrorOperator("PostCountDao - postCountObservable", null))
                    .compose(MoreOperators.cacheWithTimeout(uiScheduler));
        }

        @Nonnull
        public Observable<Integer> postCountObservable() {
            return postCountObservable;
        }
    }
}
