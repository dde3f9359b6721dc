/*
 * Carries an archive time chosen in a dialog to the current user's setting and signals the dialog
 * to close. Values pushed to archiveTimeObserver reach the DAO only while the subscription
 * returned by subscribe() is live, and since the subject does not replay, values sent before that
 * never reach it.
 */
package com.qualarel.garririx.chats;

import com.qualarel.rx.functions.Functions1;
import com.garririx.model.CurrentUserDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ChatsArchiveDialogPresenter {

    @Nonnull
    private final PublishSubject<Long> archiveTimeSubject = PublishSubject.create();

    @Nonnull
    private final CurrentUserDao currentUserDao;

    @Inject
    public ChatsArchiveDialogPresenter(@Nonnull CurrentUserDao currentUserDao) {
        this.currentUserDao = currentUserDao;
    }

    @Nonnull
    public Subscription subscribe() {
        return archiveTimeSubject.subscribe(currentUserDao.archiveTimeObserver());
    }

    @Nonnull
    public Observable<Long> currentArchiveTimeObservable() {
        return currentUserDao.archiveTimeObservable();
    }

    @Nonnull
    public Observable<Object> dismissDialogObservable() {
        // Emits once per chosen time, whether or not the DAO subscription is active.
        return archiveTimeSubject.map(Functions1.toObject());
    }

    @Nonnull
    public Observer<Long> archiveTimeObserver() {
        return archiveTimeSubject;
    }

}
