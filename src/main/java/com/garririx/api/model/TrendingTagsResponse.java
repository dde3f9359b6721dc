/*
 * Wraps a list of TrendingTag values in a final field, and tags() returns the same list reference
 * the constructor received.
 */
package com.garririx.api.model;

import com.garririx.api.retrofit.model.TrendingTag;

import java.util.List;

import javax.annotation.Nonnull;

public class TrendingTagsResponse {

    @Nonnull
    private final List<TrendingTag> tags;

    public TrendingTagsResponse(@Nonnull List<TrendingTag> tags) {
        this.tags = tags;
    }

    @Nonnull
    public List<TrendingTag> tags() {
        return tags;
    }
}
