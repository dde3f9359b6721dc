/*
 * Groups a locally built comment with the request to send and the id of its post. Each constructor
 * argument goes through Preconditions.checkNotNull, so a null throws NullPointerException at
 * construction and the getters never return null.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class LocalCommentRequest {
	@Nonnull
	private final Comment localComment;

	@Nonnull
	private final CommentRequest commentRequest;

	@Nonnull
	private final String postId;

	public LocalCommentRequest(@Nonnull Comment localComment, @Nonnull CommentRequest commentRequest, @Nonnull String postId) {
		this.localComment = Preconditions.checkNotNull(localComment);
		this.commentRequest = Preconditions.checkNotNull(commentRequest);
		this.postId = Preconditions.checkNotNull(postId);
	}

	@Nonnull
	public Comment localComment() {
		return localComment;
	}

	@Nonnull
	public CommentRequest commentRequest() {
		return commentRequest;
	}

	@Nonnull
	public String postId() {
		return postId;
	}

}
