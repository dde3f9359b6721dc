/*
 * Immutable record of a user's avatar: a required user id, an optional avatar URL and a super-user
 * flag. The id is passed through JidRemover.checkIfId in the constructor, so userId(), equals and
 * hashCode all see that result rather than the raw argument. Equality covers all three fields.
 */
package com.qualarel.garririx.avatars;

import com.garririx.model.JidRemover;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class UserAvatarHolder {

    private final boolean isSuperUser;
    @Nonnull
    private final String userId;
    @Nullable
    private final String avatarUrl;

    public UserAvatarHolder(@Nonnull String userId, @Nullable String avatarUrl, boolean isSuperUser) {
        this.isSuperUser = isSuperUser;
        // The stored id is whatever JidRemover.checkIfId returns for the argument, so it may
        // differ from what the caller passed.
        this.userId = JidRemover.checkIfId(userId);
        this.avatarUrl = avatarUrl;
    }

    @Nonnull
    public String userId() {
        return userId;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAvatarHolder)) return false;

        UserAvatarHolder that = (UserAvatarHolder) o;

        return Objects.equal(this.userId, that.userId) &&
                Objects.equal(this.avatarUrl, that.avatarUrl) &&
                Objects.equal(this.isSuperUser, that.isSuperUser);
    }

    @Override
    public int hashCode() {
        // isSuperUser is boxed into the hash as well, so changing only the flag also changes the
        // hash in the usual case.
        return Objects.hashCode(userId, avatarUrl, isSuperUser);
    }

    @Override
    public String toString() {
        // The printed label is "AvatarDataHolder", not the class name, so log searches by class
        // name will not match.
        return "AvatarDataHolder{" +
                "userId='" + userId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", isSuperUser='" + isSuperUser + '\'' +
                '}';
    }
}
