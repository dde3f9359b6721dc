/*
 * Immutable-looking profile record for a user account, holding identity, descriptive text,
 * counters, URLs and a superuser flag. Only the id is enforced non-null at construction. The
 * remaining fields are stored as passed and exposed through plain accessors, while equals,
 * hashCode and toString each cover all twelve fields.
 */
package com.qualarel.garririx.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SuperUser {
    @Nonnull
    private final String id;
    @Nullable
    private final String location;
    @Nonnull
    private final String name;
    @Nonnull
    private final String website;
    @Nonnull
    private final String bio;
    @Nonnull
    private final String accountType;
    private final int postsCount;
    private final int followersCount;
    @Nonnull
    private final String webUrl;
    /**
     * The only instance field that is not final.
     */
    private boolean superuser;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private final String coverUrl;

    public SuperUser(@Nonnull String id, @Nullable String location, @Nonnull String name, @Nonnull String website, @Nonnull String bio, @Nonnull String accountType, int postsCount, int followersCount, @Nonnull String webUrl, boolean superuser, @Nullable String avatarUrl, @Nullable String coverUrl) {
        // Only the id is enforced: a null id throws a NullPointerException from Guava's
        // checkNotNull, while the other @Nonnull arguments are stored unchecked and may still hold
        // null.
        this.id = Preconditions.checkNotNull(id);
        this.location = location;
        this.name = name;
        this.website = website;
        this.bio = bio;
        this.accountType = accountType;
        this.postsCount = postsCount;
        this.followersCount = followersCount;
        this.webUrl = webUrl;
        this.superuser = superuser;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
    }

    @Nonnull
    public String id() {
        return id;
    }

    @Nullable
    public String location() {
        return location;
    }

    @Nonnull
    public String name() {
        return name;
    }

    @Nonnull
    public String website() {
        return website;
    }

    @Nonnull
    public String bio() {
        return bio;
    }

    @Nonnull
    public String accountType() {
        return accountType;
    }

    /**
     * Plain int counters with no range checks, so negative values are kept as given.
     */
    public int postsCount() {
        return postsCount;
    }

    public int followersCount() {
        return followersCount;
    }

    @Nonnull
    public String webUrl() {
        return webUrl;
    }

    public boolean superuser() {
        return superuser;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public String coverUrl() {
        return coverUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuperUser)) return false;
        SuperUser superUser = (SuperUser) o;
        // Primitive fields are compared first as a cheap early exit; the object fields then go
        // through null-safe Objects.equal, so two records that both lack a location or avatar are
        // still equal.
        return postsCount == superUser.postsCount &&
                followersCount == superUser.followersCount &&
                superuser == superUser.superuser &&
                Objects.equal(id, superUser.id) &&
                Objects.equal(location, superUser.location) &&
                Objects.equal(name, superUser.name) &&
                Objects.equal(website, superUser.website) &&
                Objects.equal(bio, superUser.bio) &&
                Objects.equal(accountType, superUser.accountType) &&
                Objects.equal(webUrl, superUser.webUrl) &&
                Objects.equal(avatarUrl, superUser.avatarUrl) &&
                Objects.equal(coverUrl, superUser.coverUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal records always share a hash; ints
        // and the boolean are boxed into the varargs array.
        return Objects.hashCode(id, location, name, website, bio, accountType, postsCount, followersCount, webUrl, superuser, avatarUrl, coverUrl);
    }

    @Override
    public String toString() {
        // Lists every field, including nullable URLs that print as "null", which suits debugging
        // output rather than display.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("location", location)
                .add("name", name)
                .add("website", website)
                .add("bio", bio)
                .add("accountType", accountType)
                .add("postsCount", postsCount)
                .add("followersCount", followersCount)
                .add("webUrl", webUrl)
                .add("superuser", superuser)
                .add("avatarUrl", avatarUrl)
                .add("coverUrl", coverUrl)
                .toString();
    }
}
