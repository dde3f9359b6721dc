package com.garririx.api;

import com.qualarel.chat.dao.PresencesDao;
import com.qualarel.chat.model.PresenceMessage;
import com.garririx.model.JidRemover;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;

/**
 * Presence of app users by their id (not jid), read from the chat's presence store.
 */
public class PresenceEncapsulator {
    @Nonnull
    private final PresencesDao presencesDao;

    @Inject
    public PresenceEncapsulator(@Nonnull PresencesDao presencesDao) {
        this.presencesDao = presencesDao;
    }

    @Nonnull
    public Observable<PresenceMessage> presenceObservable(@Nonnull String userId) {
        return presencesDao.getDaoForUserId(JidRemover.checkIfId(userId)).presence();
    }
}
