/*
 * Exposes the cover of one user or contact, picked by a user id injected under the name "userId".
 * The observable is built once in the constructor from the users-and-contacts DAO, and every call
 * to coverObservable returns that same instance.
 */
package com.qualarel.garririx.calling;

import com.qualarel.garririx.avatars.UserCoverHolder;
import com.garririx.model.JidRemover;
import com.garririx.model.websocket.UsersAndContactsDao;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class CallFeedbackPresenter {

    @Nonnull
    private final Observable<UserCoverHolder> coverObservable;

    @Inject
    public CallFeedbackPresenter(
            @Nonnull @Named("userId") String userId,
            @Nonnull UsersAndContactsDao usersAndContactsDao) {
        // The id goes through JidRemover.checkIfId before the DAO lookup, so that check always
        // runs before the cover stream is built.
        JidRemover.checkIfId(userId);

        coverObservable = usersAndContactsDao
                .forUser(userId)
                .userOrContactCover();
    }

    @Nonnull
    public Observable<UserCoverHolder> coverObservable() {
        return coverObservable;
    }
}
