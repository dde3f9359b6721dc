/*
 * Person variant used as a comment's author, adding an optional SuperUser record. Instances are
 * created through the two static factories. The private constructor copies followersCount and
 * accountType out of the SuperUser, so they are 0 and null when none is given. withLocalName keeps
 * the SuperUser, so a renamed copy keeps those derived values and the avatar choice made in
 * userAvatarOrNull.
 */
package com.garririx.api.retrofit.model;

import com.qualarel.garririx.model.SuperUser;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CommentUser extends BasePerson {
    /**
     * Gson reads and writes this field under the JSON key superuser.
     */
    @SerializedName("superuser")
    private final SuperUser superUser;
    private final int followersCount;
    @Nullable
    private final String accountType;

    /**
     * Builds a user without a SuperUser: isSuperUser() is false, followersCount is 0 and
     * accountType is null.
     */
    @Nonnull
    public static CommentUser personNotSuperUser(@Nonnull String id,
                                                 @Nonnull String name,
                                                 @Nullable PersonAvatar avatar) {
        return new CommentUser(id, name, avatar, null);
    }

    /**
     * superUser is annotated non-null but not checked; passing null gives the same result as
     * personNotSuperUser.
     */
    @Nonnull
    public static CommentUser personSuperUser(@Nonnull String id,
                                              @Nonnull String name,
                                              @Nonnull SuperUser superUser,
                                              @Nullable PersonAvatar avatar) {
        return new CommentUser(id, name, avatar, superUser);
    }

    private CommentUser(@Nonnull String id,
                        @Nonnull String name,
                        @Nullable PersonAvatar avatar,
                        SuperUser superUser) {
        super(id, name, avatar);
        this.superUser = superUser;
        // Both values are read once, here; later accessor calls return these stored copies rather
        // than asking superUser again.
        this.followersCount = superUser != null ? superUser.followersCount() : 0;
        this.accountType = superUser != null ? superUser.accountType() : null;
    }

    @Nullable
    public SuperUser superUser() {
        return superUser;
    }

    public int followersCount() {
        return followersCount;
    }

    @Nullable
    public String accountType() {
        return accountType;
    }

    public boolean isSuperUser() {
        return superUser != null;
    }

    /**
     * When a SuperUser is present, its avatarUrl wins even if that is null; the PersonAvatar is
     * used only when there is no SuperUser.
     */
    @Nullable
    @Override
    public String userAvatarOrNull() {
        return superUser != null ? superUser.avatarUrl() : super.userAvatarOrNull();
    }

    @Nonnull
    @Override
    public CommentUser withLocalName(@Nonnull String localName) {
        return new CommentUser(this.id, localName, this.avatar, superUser);
    }

    /**
     * Compares the inherited fields plus superUser and the two derived values, which follow from
     * superUser whenever the constructor built the object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentUser)) return false;
        CommentUser person = (CommentUser) o;
        return Objects.equal(id, person.id) &&
                Objects.equal(name, person.name) &&
                Objects.equal(avatar, person.avatar) &&
                Objects.equal(superUser, person.superUser) &&
                Objects.equal(followersCount, person.followersCount) &&
                Objects.equal(accountType, person.accountType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, name, avatar, superUser, followersCount, accountType);
    }
}
