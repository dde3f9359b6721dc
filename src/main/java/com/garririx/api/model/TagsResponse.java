/*
 * Holds tag strings in an array and hands out copies of them as lists.
 */
package com.garririx.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class TagsResponse {

    @Nonnull
    private final String[] tags;

    public TagsResponse(@Nonnull String[] tags) {
        this.tags = tags;
    }

    @Nonnull
    public static TagsResponse emptyTags() {
        // Calling tags() on this instance returns an empty list.
        return new TagsResponse(new String[0]);
    }

    @Nonnull
    public List<String> tags() {
        // Copies into a new ArrayList on each call, so callers can add or remove items without
        // touching the stored array.
        return new ArrayList<String>(Arrays.asList(tags));
    }
}
