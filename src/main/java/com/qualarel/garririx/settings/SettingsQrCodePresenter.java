/*
 * Supplies the QR-code settings view with the current user's name, avatar holder, country code and
 * id, each mapped from CurrentUserDao streams. Nothing is cached: every accessor builds a new
 * chain over the DAO's observable on each call, and the view subscribes to whichever fields it
 * shows.
 */
package com.qualarel.garririx.settings;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.rx.functions.Functions1;
import com.garririx.model.CurrentUserDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class SettingsQrCodePresenter {
    @Nonnull
    private final CurrentUserDao currentUserDao;

    @Inject
    public SettingsQrCodePresenter(@Nonnull CurrentUserDao currentUserDao) {
        this.currentUserDao = currentUserDao;
    }

    @Nonnull
    public Observable<String> userName() {
        // Maps every user-data emission to its name, so a later change of name is emitted again.
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.name();
                    }
                });
    }

    @Nonnull
    public Observable<UserAvatarHolder> userAvatarUrl() {
        return currentUserDao.userDataObservable()
                .map(new Func1<CurrentUserDao.CurrentUser, UserAvatarHolder>() {
                    @Override
                    public UserAvatarHolder call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.avatarHolder();
                    }
                });
    }

    @Nonnull
    public Observable<String> countryCode() {
        // Reads from the phone-number spec stream rather than from user data, so it updates
        // independently of name and avatar.
        return currentUserDao.phoneNumberSpecObservable()
                .map(new Func1<CurrentUserDao.PhoneNumberSpec, String>() {
                    @Override
                    public String call(CurrentUserDao.PhoneNumberSpec phoneNumberSpec) {
                        return phoneNumberSpec.countryCode();
                    }
                });
    }

    @Nonnull
    public Observable<String> backgroundUserId() {
        // Null user snapshots are skipped, so this emits only once a user is known, and again on
        // each later update.
        return currentUserDao.userDataObservable()
                .filter(Functions1.isNotNull())
                .map(new Func1<CurrentUserDao.CurrentUser, String>() {
                    @Override
                    public String call(CurrentUserDao.CurrentUser currentUser) {
                        return currentUser.userId();
                    }
                });
    }

}
