/*
 * Holds a list of posts plus optional side lists of SuperUser records and TrendingTag entries, and
 * an optional nextToken string. Only posts is required: the constructor rejects a null posts list
 * but keeps the other three as given, null included. Callers must therefore null-check
 * superUsers(), tags() and nextToken().
 */
package com.garririx.api.retrofit.model;

import com.qualarel.garririx.model.SuperUser;
import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FeedEntries {

    @Nonnull
    private final List<FeedEntry> posts;

    @SerializedName("superusers")
    @Nullable
    private final List<SuperUser> superusers;

    @Nullable
    private final List<TrendingTag> tags;

    @Nullable
    private final String nextToken;

    public FeedEntries(@Nonnull List<FeedEntry> posts,
                       @Nullable List<SuperUser> superUsers,
                       @Nullable List<TrendingTag> tags,
                       @Nullable String nextToken) {
        this.posts = Preconditions.checkNotNull(posts);
        this.superusers = superUsers;
        this.tags = tags;
        this.nextToken = nextToken;
    }

    @Nonnull
    public List<FeedEntry> posts() {
        return posts;
    }

    @Nullable
    public List<SuperUser> superUsers() {
        return superusers;
    }

    @Nullable
    public List<TrendingTag> tags() {
        return tags;
    }

    @Nullable
    public String nextToken() {
        return nextToken;
    }

    /**
     * Leaves out superusers and tags, so two instances that differ only there print the same. No
     * equals is defined, so comparison is by identity.
     */
    @Override
    public String toString() {
        return "FeedEntries{" +
                "posts=" + posts +
                ", nextToken='" + nextToken + '\'' +
                '}';
    }
}
