/*
 * Hands out one DAO per post id, which exposes the commenters, sharers and likers of that post as
 * cached streams of ResponseOrError user lists. The outer class holds the schedulers, the service
 * and a cache keyed by post id, so repeated lookups of one id return the same inner DAO and share
 * its streams. Each inner stream calls the service on the network scheduler. It passes through
 * repeatOnError and a refresh step driven by its own subject, and it delivers on the UI scheduler.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.rx.operators.NiceErrorOperator;
import com.garririx.api.model.UserType;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.retrofit.model.TimelineActiveUsersResponse;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Singleton
public class TimelineActiveUsersDao {
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final KingschatService kingschatService;
    /**
     * Built without size or expiry limits, so once loaded, a post id's inner DAO stays for the
     * life of this singleton.
     */
    @Nonnull
    private final LoadingCache<String, TimelineActiveUserDao> cache;

    @Inject
    public TimelineActiveUsersDao(
            @NetworkScheduler @Nonnull Scheduler networkScheduler,
            @UiScheduler @Nonnull Scheduler uiScheduler,
            @Nonnull KingschatService kingschatService) {
        this.uiScheduler = uiScheduler;
        this.networkScheduler = networkScheduler;
        this.kingschatService = kingschatService;

        // The loader builds the inner DAO from the key alone; as a non-static inner class, that
        // DAO captures this object's schedulers and service.
        cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, TimelineActiveUserDao>() {
                    @Override
                    public TimelineActiveUserDao load(@Nonnull final String key) throws Exception {
                        return new TimelineActiveUserDao(key);
                    }
                });

    }

    /**
     * getUnchecked fits because the loader declares no checked failure of its own. The same post
     * id returns the same instance, and the Guava cache rejects a null key with
     * NullPointerException.
     */
    @Nonnull
    public TimelineActiveUserDao getSocialActiveUserDao(@Nonnull final String postId) {
        return cache.getUnchecked(postId);
    }

    /**
     * Non-static, so every instance reads networkScheduler, uiScheduler and kingschatService from
     * the enclosing DAO.
     */
    public class TimelineActiveUserDao {
        /**
         * Items pushed here drive the refresh step of the commenters chain only; the sharers and
         * likers subjects do the same for their own chains.
         */
        @Nonnull
        private final PublishSubject<Object> refreshCommentersSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> refreshSharersSubject = PublishSubject.create();
        @Nonnull
        private final PublishSubject<Object> refreshLikersSubject = PublishSubject.create();
        @Nonnull
        private final Observable<ResponseOrError<List<UserType>>> commentersObservable;
        @Nonnull
        private final Observable<ResponseOrError<List<UserType>>> sharersObservable;
        @Nonnull
        private final Observable<ResponseOrError<List<UserType>>> likersObservable;

        public TimelineActiveUserDao(@Nonnull final String postId) {

            // Guards direct construction through the outer instance, which bypasses the cache's
            // own null-key check.
            Preconditions.checkNotNull(postId);

            // Each chain gets its own refresh subject, so refreshing commenters leaves the sharers
            // and likers streams untouched.
            commentersObservable = kingschatService.getCommenters(postId)
                    .compose(socialActiveUsersResponseToResponseOrErrorTransformer(postId, refreshCommentersSubject));

            sharersObservable = kingschatService.getSharers(postId)
                    .compose(socialActiveUsersResponseToResponseOrErrorTransformer(postId, refreshSharersSubject));

            likersObservable = kingschatService.getLikers(postId)
                    .compose(socialActiveUsersResponseToResponseOrErrorTransformer(postId, refreshLikersSubject));
        }

        /**
         * Applies the same steps to all three endpoints; only the source call and the refresh
         * subject differ.
         */
        @Nonnull
        private Observable.Transformer<TimelineActiveUsersResponse, ResponseOrError<List<UserType>>> socialActiveUsersResponseToResponseOrErrorTransformer(
                @Nonnull final String postId,
                @Nonnull final PublishSubject<Object> refreshSubject) {

            return new Observable.Transformer<TimelineActiveUsersResponse, ResponseOrError<List<UserType>>>() {
                @Override
                public Observable<ResponseOrError<List<UserType>>> call(final Observable<TimelineActiveUsersResponse> observable) {
                    return observable
                            .map(new Func1<TimelineActiveUsersResponse, List<UserType>>() {
                                @Override
                                public List<UserType> call(final TimelineActiveUsersResponse timelineActiveUsersResponse) {
                                    // Copies the users into an immutable list so readers cannot
                                    // change the cached value; ImmutableList.copyOf throws
                                    // NullPointerException on a null list or a null element.
                                    return ImmutableList.copyOf(timelineActiveUsersResponse.getUsers());
                                }
                            })
                            .compose(ResponseOrError.<List<UserType>>toResponseOrErrorObservable())
                            .compose(MoreOperators.<ResponseOrError<List<UserType>>>repeatOnError(networkScheduler))
                            .compose(MoreOperators.<ResponseOrError<List<UserType>>>refresh(refreshSubject))
                            .subscribeOn(networkScheduler)
                            .unsubscribeOn(networkScheduler)
                            .observeOn(uiScheduler)
                            .lift(NiceErrorOperator.<ResponseOrError<List<UserType>>>niceErrorOperator("TimelineActiveUsersDao - socialActiveUsersResponseToResponseOrErrorTransofmrer", null))
                            .compose(MoreOperators.<ResponseOrError<List<UserType>>>cacheWithTimeout(uiScheduler));
                }
            };
        }

        @Nonnull
        public Observable<ResponseOrError<List<UserType>>> commenters() {
            return commentersObservable;
        }

        @Nonnull
        public Observable<ResponseOrError<List<UserType>>> sharers() {
            return sharersObservable;
        }

        @Nonnull
        public Observable<ResponseOrError<List<UserType>>> likers() {
            return likersObservable;
        }

        /**
         * Callers push into the returned subject to request a reload of commenters; every call
         * returns the same subject instance.
         */
        @Nonnull
        public PublishSubject<Object> refreshCommentersSubject() {
            return refreshCommentersSubject;
        }

        @Nonnull
        public PublishSubject<Object> refreshSharersSubject() {
            return refreshSharersSubject;
        }

        @Nonnull
        public PublishSubject<Object> refreshLikersSubject() {
            return refreshLikersSubject;
        }

    }
}
