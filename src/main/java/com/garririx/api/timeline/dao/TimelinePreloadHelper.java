/*
 * Preloads user data for the "who to follow" entries on the timeline once a signed-in user is
 * known. The constructor builds one cold chain: wait for the first non-null current user, read the
 * first timeline result, and pick out the feed entries whose verb is "who_to_follow_horizontal" or
 * "who_to_follow_vertical". For each super user in those entries it briefly subscribes to that
 * user's user-or-contact stream. The chain passes no items on, because every inner branch returns
 * an empty observable. Nothing runs until preloadSubscription() is called.
 */
package com.garririx.api.timeline.dao;

import com.qualarel.garririx.model.SuperUser;
import com.qualarel.garririx.model.User;
import com.qualarel.rx.ResponseOrError;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.model.CurrentUserDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class TimelinePreloadHelper {

    @Nonnull
    private final Observable<Object> preloadObservable;

    @Inject
    public TimelinePreloadHelper(final @Nonnull CurrentUserDao currentUserDao,
                                 final @Nonnull TimelineDao timelineDao,
                                 final @Nonnull UsersAndContactsDao usersAndContactsDao) {
        // The scan, filter and first steps together yield only the first non-null current user and
        // then complete, so the preload runs at most once for each subscription.
        preloadObservable = currentUserDao.userDataObservable()
                .scan(new Func2<CurrentUserDao.CurrentUser, CurrentUserDao.CurrentUser, CurrentUserDao.CurrentUser>() {
                    @Override
                    public CurrentUserDao.CurrentUser call(CurrentUserDao.CurrentUser currentUser, CurrentUserDao.CurrentUser currentUser2) {
                        // A scan without a seed emits the first item unchanged. After that it
                        // returns an item only when the previous result was null and the item is
                        // non-null, and otherwise returns null. Example: the inputs null, A, B
                        // give null, A, null, and the filter and first steps then keep just A.
                        return currentUser != null || currentUser2 == null ? null : currentUser2;
                    }
                })
                .filter(new Func1<CurrentUserDao.CurrentUser, Boolean>() {
                    @Override
                    public Boolean call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser != null;
                    }
                })
                .first()
                .flatMap(new Func1<CurrentUserDao.CurrentUser, Observable<?>>() {
                    @Override
                    public Observable<?> call(CurrentUserDao.CurrentUser currentUser) {
                        // Only the first timeline result is read. onlySuccess turns that result
                        // into the entry list handed to the flatMap below.
                        return timelineDao.getTimelineEntries()
                                .first()
                                .compose(ResponseOrError.<List<FeedEntry>>onlySuccess())
                                .flatMap(new Func1<List<FeedEntry>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(List<FeedEntry> feedEntries) {
                                        return Observable.from(feedEntries)
                                                .flatMap(new Func1<FeedEntry, Observable<ResponseOrError<User>>>() {
                                                    @Override
                                                    public Observable<ResponseOrError<User>> call(FeedEntry feedEntry) {
                                                        final List<SuperUser> superUsers = feedEntry.superUsers();
                                                        // Entries with any other verb, or with no super-user
                                                        // list, add nothing to the stream.
                                                        if ((!"who_to_follow_horizontal".equals(feedEntry.verb()) &&
                                                                !"who_to_follow_vertical".equals(feedEntry.verb())) || superUsers == null) {
                                                            return Observable.empty();
                                                        }
                                                        return Observable.from(superUsers)
                                                                .flatMap(new Func1<SuperUser, Observable<ResponseOrError<User>>>() {
                                                                    @Override
                                                                    public Observable<ResponseOrError<User>> call(SuperUser superUser) {
                                                                        // Subscribing and unsubscribing at once touches the
                                                                        // stream for this user id without keeping it open.
                                                                        usersAndContactsDao.forUser(superUser.id())
                                                                                .userOrContact()
                                                                                .subscribe()
                                                                                .unsubscribe();
                                                                        // The preload is a side effect only, so this branch
                                                                        // emits nothing downstream.
                                                                        return Observable.empty();
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    @Nonnull
    public Subscription preloadSubscription() {
        // Each call makes a fresh subscription to the chain built in the constructor. The caller
        // owns the returned Subscription and ends the preload by unsubscribing it.
        return preloadObservable.subscribe();
    }
}
