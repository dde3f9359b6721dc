/*
 * Two-level request wrapper: CommentRequest holds a CommentBody, which in turn holds the comment
 * text. Both constructors reject null with a NullPointerException, and neither class exposes
 * accessors.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class CommentRequest {
    @Nonnull
    private final CommentBody comment;

    public CommentRequest(@Nonnull CommentBody comment) {
        this.comment = Preconditions.checkNotNull(comment);
    }

    public static class CommentBody {
        @Nonnull
        private final String body;

        public CommentBody(@Nonnull String body) {
            this.body = Preconditions.checkNotNull(body);
        }

    }
}
