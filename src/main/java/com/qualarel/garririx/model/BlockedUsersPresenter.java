/*
 * Backs the blocked-users screen: it turns the stream of blocked ids into lists of display items
 * and routes block, unblock and navigation events to the data layer. The constructor wires three
 * pipelines eagerly: the list mapping, which is lazy until subscribed; a local-block subscription
 * that stays active as long as its subject; and a subscription forwarding refresh signals to the
 * timeline. Navigation clicks go into a subject that is also exposed as the finish-activity
 * stream, so each click becomes a request to close the screen.
 */
package com.qualarel.garririx.model;

import com.qualarel.rx.operators.MoreOperators;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.api.timeline.dao.BlockedDao;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.model.websocket.UsersAndContactsDao;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class BlockedUsersPresenter {
    @Nonnull
    private final BlockedDao blockedDao;
    @Nonnull
    private final Observable<List<BlockedUserWithAvatar>> blockedUsersObservable;
    @Nonnull
    private final PublishSubject<List<String>> blockLocalUsersSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> navigationClickSubject = PublishSubject.create();

    @Inject
    public BlockedUsersPresenter(@Nonnull final BlockedDao blockedDao,
                                 @Nonnull final UsersAndContactsDao usersAndContactsDao,
                                 @Nonnull TimelineDao timelineDao) {
        this.blockedDao = blockedDao;

        blockedUsersObservable = blockedDao.blockedUsersObservable()
                .switchMap(new Func1<List<String>, Observable<List<BlockedUserWithAvatar>>>() {
                    @Override
                    public Observable<List<BlockedUserWithAvatar>> call(final List<String> blockedUsersIds) {
                        // Builds one item per id in the original order and emits them as a single
                        // list; an empty id list yields an empty list, not silence.
                        return Observable.from(blockedUsersIds)
                                .map(new Func1<String, BlockedUserWithAvatar>() {
                                    @Override
                                    public BlockedUserWithAvatar call(String userId) {
                                        final UsersAndContactsDao.UsersAndContactDao usersAndContactDao = usersAndContactsDao.forUser(userId);
                                        return new BlockedUserWithAvatar(userId, usersAndContactDao);
                                    }
                                })
                                .toList();
                    }
                });

        // Each id in an emitted list triggers its own block call; for example, ["a", "b"] produces
        // two blockUserObserver().onNext(null) calls, one per user.
        blockLocalUsersSubject
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> localBlockedUsersIds) {
                        return Observable.from(localBlockedUsersIds);
                    }
                })
                .map(new Func1<String, BlockedDao.BlockedUserDao>() {
                    @Override
                    public BlockedDao.BlockedUserDao call(String userId) {
                        return blockedDao.blockedDaoForUser(userId);
                    }
                })
                .subscribe(new Action1<BlockedDao.BlockedUserDao>() {
                               @Override
                               public void call(BlockedDao.BlockedUserDao blockedUserDao) {
                                   blockedUserDao.blockUserObserver().onNext(null);
                               }
                           }
                );

        // Subscribed in the constructor, so every refresh signal from the blocked store is pushed
        // to the timeline's refresh observer for as long as that source emits.
        blockedDao.refreshTimelineObservable()
                .lift(MoreOperators.<Object>callOnNext(timelineDao.refreshObserver()))
                .subscribe();
    }

    @Nonnull
    public Observable<List<BlockedUserWithAvatar>> blockedUsersObservable() {
        return blockedUsersObservable;
    }

    @Nonnull
    public Observable<Boolean> emptyBlockedUsersObservable() {
        return blockedUsersObservable
                .map(new Func1<List<BlockedUserWithAvatar>, Boolean>() {
                    @Override
                    public Boolean call(List<BlockedUserWithAvatar> blockedUserWithAvatars) {
                        return blockedUserWithAvatars.isEmpty();
                    }
                })
                .startWith(false);
    }

    @Nonnull
    public Observer<Object> unblockUserObserver(@Nonnull String userId) {
        // A fresh per-user object is requested on each call, so callers should hold the returned
        // observer for the row rather than call this repeatedly.
        return blockedDao.blockedDaoForUser(userId).unblockUserObserver();
    }

    @Nonnull
    public Observer<List<String>> blockUsersObserver() {
        return blockedDao.blockUsersObserver();
    }

    @Nonnull
    public Observer<List<String>> blockLocalUsersObserver() {
        // The subject itself is returned, so an onCompleted or onError sent here ends the
        // local-block pipeline permanently.
        return blockLocalUsersSubject;
    }

    public Observer<? super Object> navigationClickObserver() {
        return RxMoreObservers.ignoreCompleted(navigationClickSubject);
    }

    public Observable<Object> finishActivityObservable() {
        // The same subject that receives navigation clicks, so each click is emitted here as a
        // finish request.
        return navigationClickSubject;
    }

}
