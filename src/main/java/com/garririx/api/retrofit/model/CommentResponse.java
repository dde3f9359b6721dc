/*
 * Pairs a list of comments with a page number. The constructor rejects a null list, and
 * commentResponseWithPage derives a copy that carries a different page.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

public class CommentResponse {
    @Nonnull
    private final List<Comment> comments;
    private final int page;

    public CommentResponse(@Nonnull List<Comment> comments, int page) {
        this.comments = Preconditions.checkNotNull(comments);
        this.page = page;
    }

    @Nonnull
    public List<Comment> comments() {
        return comments;
    }

    public int page() {
        return page;
    }

    /**
     * Returns a new response that shares this list reference, not a copy, with only the page
     * replaced; the receiver keeps its old page.
     */
    @Nonnull
    public CommentResponse commentResponseWithPage(int pageNumber) {
        return new CommentResponse(this.comments(), pageNumber);
    }
}
