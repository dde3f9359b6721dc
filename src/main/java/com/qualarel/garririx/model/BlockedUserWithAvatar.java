/*
 * Wraps a blocked user's id together with that user's lookup object, exposing the display name and
 * avatar as observables for a list. Its two list-diffing checks differ: matches compares only the
 * user id, while same falls back to equals, which also compares the lookup object. So an item
 * rebuilt for the same id with a different lookup instance is treated as the same row with changed
 * content.
 */
package com.qualarel.garririx.model;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.qualarel.rx.ResponseOrError;
import com.garririx.model.websocket.UsersAndContactsDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func1;

public class BlockedUserWithAvatar implements SimpleDetector.Detectable<BlockedUserWithAvatar> {
    @Nonnull
    private final String userId;
    @Nonnull
    private final UsersAndContactsDao.UsersAndContactDao usersAndContactDao;

    public BlockedUserWithAvatar(@Nonnull String userId, @Nonnull UsersAndContactsDao.UsersAndContactDao usersAndContactDao) {
        this.userId = userId;
        this.usersAndContactDao = usersAndContactDao;
    }

    @Nonnull
    public String userId() {
        return userId;
    }

    @Nonnull
    public Observable<String> nameObservable() {
        // Failed lookups are dropped by onlySuccess, so an error never reaches the subscriber; the
        // name simply keeps its previous value.
        return usersAndContactDao.userOrContact()
                .compose(ResponseOrError.<User>onlySuccess())
                .map(new Func1<User, String>() {
                    @Override
                    public String call(User user) {
                        return user.name();
                    }
                })
                .startWith("");
    }

    @Nonnull
    public Observable<UserAvatarHolder> avatarObservable() {
        return usersAndContactDao.userOrContactAvatar();
    }

    @Override
    public boolean matches(@Nonnull BlockedUserWithAvatar item) {
        // Identity for diffing is the user id alone; the lookup object is ignored here.
        return item.userId().equals(userId());
    }

    @Override
    public boolean same(@Nonnull BlockedUserWithAvatar item) {
        return equals(item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlockedUserWithAvatar)) return false;
        BlockedUserWithAvatar that = (BlockedUserWithAvatar) o;
        // Both the id and the lookup object must be equal, which makes same stricter than matches.
        return Objects.equal(userId, that.userId) &&
                Objects.equal(usersAndContactDao, that.usersAndContactDao);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId, usersAndContactDao);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("userId", userId)
                .toString();
    }
}
