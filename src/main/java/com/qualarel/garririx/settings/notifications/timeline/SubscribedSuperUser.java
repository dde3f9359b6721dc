/*
 * Holds one subscribed user's id, display name and avatar URL as an immutable value compared by
 * all three fields. The id is passed through JidRemover.checkIfId on construction, so equality,
 * hashing and toString all use that checked form. Name and avatar URL may be null.
 */
package com.qualarel.garririx.settings.notifications.timeline;

import com.garririx.model.JidRemover;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SubscribedSuperUser {

    @Nonnull
    private final String userId;
    @Nullable
    private final String name;
    @Nullable
    private final String avatarUrl;

    public SubscribedSuperUser(@Nonnull String userId, @Nullable String name, @Nullable String avatarUrl) {
        // The id is stored as the check returns it, so two inputs that check to the same id
        // compare equal on this field.
        this.userId = JidRemover.checkIfId(userId);
        this.name = name;
        this.avatarUrl = avatarUrl;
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
    public String avatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubscribedSuperUser that = (SubscribedSuperUser) o;

        // A null name or URL equals only another null, so a user named "" differs from one whose
        // name is null.
        return userId.equals(that.userId)
                && (name != null ? name.equals(that.name) : that.name == null)
                && (avatarUrl != null ? avatarUrl.equals(that.avatarUrl) : that.avatarUrl == null);

    }

    @Override
    public int hashCode() {
        int result = userId.hashCode();
        // Nulls add 0: with both name and URL null, the hash is 31 * 31 * userId.hashCode(),
        // wrapping on int overflow.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubscribedSuperUser{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
