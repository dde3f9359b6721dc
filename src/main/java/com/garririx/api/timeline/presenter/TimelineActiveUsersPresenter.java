/*
 * Gives, for one post id, three lists of users: commenters, sharers and likers. Each list is split
 * into a success stream, an error stream and a loading flag, and the presenter also relays
 * navigation clicks as a finish signal. The outer presenter holds the DAO and the click subject.
 * getPresenterForPost creates a non-static inner presenter, which uses the outer DAO to look up
 * the per-post DAO. Each of the nine stream methods calls the per-post DAO again. Whether their
 * subscribers share one request therefore depends on what the DAO returns.
 */
package com.garririx.api.timeline.presenter;

import com.qualarel.rx.ResponseOrError;
import com.garririx.api.model.UserType;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.TimelineActiveUsersDao;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class TimelineActiveUsersPresenter {
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();

    @Nonnull
    private final TimelineActiveUsersDao timelineActiveUsersDao;

    @Inject
    public TimelineActiveUsersPresenter(@Nonnull TimelineActiveUsersDao timelineActiveUsersDao) {
        // Unlike the inner class, this constructor does no null check. A null DAO only shows up
        // when getPresenterForPost is called.
        this.timelineActiveUsersDao = timelineActiveUsersDao;
    }

    @Nonnull
    public Observer<Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    @Nonnull
    public Observable<Object> finishActivityObservable() {
        // Returns the same subject that navigationClickObserver feeds. Only clicks made after
        // subscribing are delivered.
        return navigationClickSubject;
    }

    @Nonnull
    public SocialActiveUserPresenter getPresenterForPost(@Nonnull String postId) {
        // Each call builds a new inner presenter and repeats the DAO lookup. Nothing is cached per
        // post id.
        return new SocialActiveUserPresenter(postId);
    }

    public class SocialActiveUserPresenter {
        @Nonnull
        private final TimelineActiveUsersDao.TimelineActiveUserDao timelineActiveUserDao;

        public SocialActiveUserPresenter(@Nonnull String postId) {
            // Throws a NullPointerException at construction if the DAO returns no per-post DAO for
            // this id.
            timelineActiveUserDao = Preconditions.checkNotNull(timelineActiveUsersDao.getSocialActiveUserDao(postId));
        }

        @Nonnull
        public Observable<List<UserType>> commenters() {
            // Reads the same commenters() stream that feeds commentersError and commentsProgress.
            // A view subscribes to all three to show results, errors and loading.
            return timelineActiveUserDao.commenters()
                    .compose(ResponseOrError.onlySuccess());
        }

        @Nonnull
        public Observable<Throwable> commentersError() {
            return timelineActiveUserDao.commenters()
                    .compose(ResponseOrError.onlyError());
        }

        @Nonnull
        public Observable<Boolean> commentsProgress() {
            // Starts with true and maps every later element to false, whether it is a success or
            // an error, because the map ignores its input. For example, a subscriber sees true,
            // then false once the DAO delivers either a list or a failure.
            return timelineActiveUserDao.commenters()
                    .map(new Func1<ResponseOrError<List<UserType>>, Boolean>() {
                        @Override
                        public Boolean call(ResponseOrError<List<UserType>> list) {
                            return false;
                        }
                    })
                    .startWith(true);
        }

        @Nonnull
        public Observable<List<UserType>> sharers() {
            return timelineActiveUserDao.sharers()
                    .compose(ResponseOrError.onlySuccess());
        }

        @Nonnull
        public Observable<Throwable> sharersError() {
            return timelineActiveUserDao.sharers()
                    .compose(ResponseOrError.onlyError());
        }

        @Nonnull
        public Observable<Boolean> sharersProgress() {
            // Follows the same true-then-false pattern as commentsProgress, but over the sharers
            // stream.
            return timelineActiveUserDao.sharers()
                    .map(new Func1<ResponseOrError<List<UserType>>, Boolean>() {
                        @Override
                        public Boolean call(ResponseOrError<List<UserType>> listResponseOrError) {
                            return false;
                        }
                    })
                    .startWith(true);
        }

        @Nonnull
        public Observable<List<UserType>> likers() {
            return timelineActiveUserDao.likers()
                    .compose(ResponseOrError.onlySuccess());
        }

        @Nonnull
        public Observable<Throwable> likersError() {
            return timelineActiveUserDao.likers()
                    .compose(ResponseOrError.onlyError());
        }

        @Nonnull
        public Observable<Boolean> likersProgress() {
            // Follows the same true-then-false pattern, over the likers stream. Every element,
            // success or error, yields false.
            return timelineActiveUserDao.likers()
                    .map(new Func1<ResponseOrError<List<UserType>>, Boolean>() {
                        @Override
                        public Boolean call(ResponseOrError<List<UserType>> listResponseOrError) {
                            return false;
                        }
                    })
                    .startWith(true);
        }
    }
}
