/*
 * Value type for a tag name, an optional image URL and a posts count, with equality and hashing
 * over all three fields.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TrendingTag {

    @Nonnull
    private final String name;
    @Nullable
    private final String imageUrl;
    private final int postsCount;

    public TrendingTag(@Nonnull String name, @Nullable String imageUrl, int postsCount) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.postsCount = postsCount;
    }

    @Nonnull
    public String name() {
        return name;
    }

    @Nullable
    public String imageUrl() {
        return imageUrl;
    }

    public int postsCount() {
        return postsCount;
    }

    /**
     * Guava's Objects.equal treats two null imageUrls as equal. The instanceof check lets a
     * subclass instance compare equal to a TrendingTag.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrendingTag)) return false;
        TrendingTag that = (TrendingTag) o;
        return postsCount == that.postsCount &&
                Objects.equal(name, that.name) &&
                Objects.equal(imageUrl, that.imageUrl);
    }

    /**
     * Hashes the same three fields that equals compares, so equal tags get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(name, imageUrl, postsCount);
    }

    /**
     * An absent imageUrl prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "TrendingTag{" +
                "name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", postsCount=" + postsCount +
                '}';
    }
}
