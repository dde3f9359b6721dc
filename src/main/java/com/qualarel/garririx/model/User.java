/*
 * Immutable value describing a user, with equality and hashing over all six fields, so two
 * instances built from the same data compare and hash alike. Accessors return the fields as
 * stored. lowerCaseName derives a lowercased name. avatarHolder packs the id, the avatar URL and
 * the super-user flag into a UserAvatarHolder.
 */
package com.qualarel.garririx.model;

import com.qualarel.garririx.avatars.UserAvatarHolder;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A user as the app shows it: an app user, a contact or the current user. Plain fields, so it is
 * stored and cached as JSON by Gson.
 */
public class User {
    @Nonnull
    private final String userId;
    @Nullable
    private final String name;
    @Nullable
    private final String avatarUrl;
    private final boolean privateAccount;
    @Nullable
    private final String rawContactId;
    @Nullable
    private final SuperUser superUser;

    public User(@Nonnull String userId,
                @Nullable String name,
                @Nullable String avatarUrl,
                boolean privateAccount,
                @Nullable String rawContactId,
                @Nullable SuperUser superUser) {
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.privateAccount = privateAccount;
        this.rawContactId = rawContactId;
        this.superUser = superUser;
    }

    @Nonnull
    public String userId() {
        return userId;
    }

    @Nullable
    public String name() {
        return name;
    }

    @Nullable
    public String lowerCaseName() {
        // toLowerCase() without a Locale uses the device's default locale, so the result can vary
        // with it; a null name stays null.
        return name == null ? null : name.toLowerCase();
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    public boolean privateAccount() {
        return privateAccount;
    }

    /**
     * Id of the phone's raw contact this user was matched with, or null.
     */
    @Nullable
    public String rawContactId() {
        return rawContactId;
    }

    @Nullable
    public SuperUser superUser() {
        return superUser;
    }

    /**
     * True when the user carries a super-user record, so superUser() is then non-null.
     */
    public boolean isSuperUser() {
        return superUser != null;
    }

    @Nonnull
    public UserAvatarHolder avatarHolder() {
        // Built anew on each call from the current fields; the flag comes from isSuperUser, so a
        // user holding a SuperUser record gets true.
        return new UserAvatarHolder(userId, avatarUrl, isSuperUser());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a User never equals a
        // UserWithStatus with the same fields, which keeps equals symmetric and makes the cast in
        // UserWithStatus.equals sound.
        if (o == null || getClass() != o.getClass()) return false;
        final User user = (User) o;
        return privateAccount == user.privateAccount &&
                Objects.equal(userId, user.userId) &&
                Objects.equal(name, user.name) &&
                Objects.equal(avatarUrl, user.avatarUrl) &&
                Objects.equal(rawContactId, user.rawContactId) &&
                Objects.equal(superUser, user.superUser);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal users have equal hashes.
        return Objects.hashCode(userId, name, avatarUrl, privateAccount, rawContactId, superUser);
    }

    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", privateAccount=" + privateAccount +
                ", rawContactId='" + rawContactId + '\'' +
                ", superUser=" + superUser +
                '}';
    }
}
