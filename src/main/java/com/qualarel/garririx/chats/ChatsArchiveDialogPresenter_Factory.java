/*
 * Dagger factory that creates a ChatsArchiveDialogPresenter from a CurrentUserDao provider.
 */
package com.qualarel.garririx.chats;

import com.garririx.model.CurrentUserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatsArchiveDialogPresenter_Factory implements Factory<ChatsArchiveDialogPresenter> {
    private final Provider<CurrentUserDao> currentUserDaoProvider;

    public ChatsArchiveDialogPresenter_Factory(Provider<CurrentUserDao> currentUserDaoProvider) {
        // Checked only when assertions are enabled; otherwise a null provider fails later in get.
        assert currentUserDaoProvider != null;
        this.currentUserDaoProvider = currentUserDaoProvider;
    }

    public ChatsArchiveDialogPresenter get() {
        // Queries the provider on every call, so each get returns a new presenter.
        return new ChatsArchiveDialogPresenter(currentUserDaoProvider.get());
    }

    public static Factory<ChatsArchiveDialogPresenter> create(Provider<CurrentUserDao> currentUserDaoProvider) {
        return new ChatsArchiveDialogPresenter_Factory(currentUserDaoProvider);
    }
}
