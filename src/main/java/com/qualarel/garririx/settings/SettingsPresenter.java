/*
 * Exposes the settings screen's reactive streams, built from the current user's data held by
 * CurrentUserDao. Two subjects take UI events. Timeline clicks become the current user's id for
 * opening a profile. Version clicks are counted so that the protocol switch appears on the fifth
 * one. The avatar stream maps live user data to its avatar holder. Both click-driven streams are
 * built once in the constructor and returned as the same instances, while the avatar stream is
 * rebuilt on each call.
 */
package com.qualarel.garririx.settings;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.rx.functions.Functions1;
import com.garririx.api.rx.RxMoreObservers;
import com.garririx.model.CurrentUserDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class SettingsPresenter {

    /**
     * Number of version clicks needed before the protocol switch is shown.
     */
    private static final int SECRET_SWITCH_COUNT = 5;
    @Nonnull
    private final CurrentUserDao currentUserDao;
    @Nonnull
    private final Observable<String> timelineClickObservable;
    @Nonnull
    private final Observable<Object> showProtocolSwitchObservable;
    @Nonnull
    private final PublishSubject<Object> timelineClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> versionClickSubject = PublishSubject.create();

    @Inject
    public SettingsPresenter(@Nonnull final CurrentUserDao currentUserDao) {
        this.currentUserDao = currentUserDao;


        // Each click looks up the current user anew and emits only the id of the first non-null
        // user, so one click yields at most one id and does not follow later user changes.
        this.timelineClickObservable = timelineClickSubject.flatMap(new Func1<Object, Observable<String>>() {
            @Override
            public Observable<String> call(Object o) {
                return currentUserDao.userDataObservable()
                        .filter(Functions1.isNotNull())
                        .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                            @Override
                            public String call(CurrentUserDao.CurrentUser currentUser) {
                                return currentUser.userId();
                            }
                        })
                        .first();
            }
        });
        // Worked example: clicks give running counts 1, 2, 3, 4, 5; the filter drops 1 to 4, and
        // takeUntil passes 5 and then completes, so a subscriber sees exactly one event, on the
        // fifth click, and nothing after. The count lives in scan, so each subscriber counts from
        // its own subscription.
        this.showProtocolSwitchObservable = versionClickSubject
                .scan(0, new Func2<Integer, Object, Integer>() {
                    @Override
                    public Integer call(Integer integer, Object o) {
                        return integer + 1;
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer i) {
                        return i >= SECRET_SWITCH_COUNT;
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == SECRET_SWITCH_COUNT;
                    }
                })
                .map(Functions1.toObject());
    }

    @Nonnull
    public Observable<Object> showProtocolSwitchObservable() {
        return showProtocolSwitchObservable;
    }

    @Nonnull
    public Observable<String> openProfileObservable() {
        return timelineClickObservable;
    }

    @Nonnull
    public Observable<UserAvatarHolder> userAvatarObservable() {
        // Null user snapshots are dropped, so subscribers get no holder until a user is present
        // and then one holder per later update.
        return currentUserDao.userDataObservable()
                .filter(Functions1.isNotNull())
                .map(new Func1<CurrentUserDao.CurrentUser, UserAvatarHolder>() {
                    @Override
                    public UserAvatarHolder call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser == null ? null : currentUser.avatarHolder();
                    }
                });
    }

    @Nonnull
    public Observer<Object> versionClickObserver() {
        // Clicks pushed here feed the click counter built in the constructor.
        return RxMoreObservers.ignoreCompleted(versionClickSubject);
    }

    @Nonnull
    public Observer<Object> timelineClickObserver() {
        return RxMoreObservers.ignoreCompleted(timelineClickSubject);
    }
}
