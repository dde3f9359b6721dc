/*
 * Wraps exactly one Comment, rejecting null at construction with a NullPointerException.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class CommentSingleResponse {
    @Nonnull
    private final Comment comment;

    public CommentSingleResponse(@Nonnull Comment comment) {
        this.comment = Preconditions.checkNotNull(comment);
    }

    @Nonnull
    public Comment comment() {
        return comment;
    }
}
