/*
 * Drives an unfollow confirmation dialog for one user id. A yes click is turned into that id and
 * sent to FollowSuperUsersHelper's unfollow input, and either a yes or a no click signals that the
 * dialog should close. subscribe() must be active before clicks arrive, because the
 * PublishSubjects drop earlier events.
 */
package com.garririx.api.superUser.dao;

import com.qualarel.rx.functions.Functions1;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class SuperUserUnfollowDialogPresenter {

    @Nonnull
    private final PublishSubject<Object> yesSubject = PublishSubject
            .create();
    @Nonnull
    private final PublishSubject<Object> noSubject = PublishSubject
            .create();
    @Nonnull
    private final String userId;
    @Nonnull
    private final FollowSuperUsersHelper followSuperUsersHelper;

    @Inject
    public SuperUserUnfollowDialogPresenter(
            @Nonnull @Named("userId") String userId,
            @Nonnull FollowSuperUsersHelper followSuperUsersHelper) {
        this.userId = userId;
        this.followSuperUsersHelper = followSuperUsersHelper;
    }

    @Nonnull
    public Subscription subscribe() {
        // Also subscribes the helper itself, so the unfollow reaches the DAO and its success
        // updates the local store; disposing the result tears both down.
        return Subscriptions.from(
                followSuperUsersHelper.subscribe(),
                yesSubject.map(Functions1.returnJust(userId))
                        .subscribe(followSuperUsersHelper.unfollowSuperUserObserver()));
    }

    @Nonnull
    public Observable<Object> closeDialogObservable(){
        return Observable.merge(
                yesSubject,
                noSubject);
    }

    @Nonnull
    public Observer<Object> yesObserver(){
        return yesSubject;
    }

    @Nonnull
    public Observer<Object> noObserver(){
        return noSubject;
    }

}
