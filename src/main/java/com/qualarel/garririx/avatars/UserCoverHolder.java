/*
 * Describes a user's profile cover: a required user id, optional avatar and cover URLs, and a blur
 * flag. The fields never change after construction. withBlurred returns a copy with the flag
 * turned on. equals and hashCode cover all four fields, so a blurred copy and an unblurred copy of
 * the same data count as distinct values.
 */
package com.qualarel.garririx.avatars;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserCoverHolder {

    @Nonnull
    private final String userId;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private final String coverUrl;
    private final boolean blurred;

    public UserCoverHolder(@Nonnull String userId,
                           @Nullable String avatarUrl,
                           @Nullable String coverUrl,
                           boolean blurred) {
        // The id is stored exactly as given. Unlike UserAvatarHolder, no JidRemover.checkIfId call
        // is made, so the same user's ids from the two classes may not be comparable.
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.blurred = blurred;
    }

    @Nonnull
    public UserCoverHolder withBlurred() {
        return new UserCoverHolder(userId, avatarUrl, coverUrl, true);
    }

    @Nonnull
    public String userId() {
        return userId;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public String coverUrl() {
        return coverUrl;
    }

    public boolean blurred() {
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserCoverHolder)) return false;

        UserCoverHolder that = (UserCoverHolder) o;

        // The primitive flag is compared first, so a flag mismatch returns false before any string
        // comparison.
        return blurred == that.blurred &&
                Objects.equal(this.userId, that.userId) &&
                Objects.equal(this.avatarUrl, that.avatarUrl) &&
                Objects.equal(this.coverUrl, that.coverUrl);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId, avatarUrl, coverUrl, blurred);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("userId", userId)
                .add("avatarUrl", avatarUrl)
                .add("coverUrl", coverUrl)
                .add("blurred", blurred)
                .toString();
    }
}
