/*
 * Wraps one FeedEntry, rejecting null in the constructor with a NullPointerException from
 * Preconditions.checkNotNull; toString prints the entry.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class PostResponse {
	@Nonnull
	private final FeedEntry post;

	public PostResponse(@Nonnull  FeedEntry post) {
		this.post = Preconditions.checkNotNull(post);
	}

	@Nonnull
	public FeedEntry post() {
		return post;
	}

	@Override
	public String toString() {
		return "PostResponse{" +
				"post=" + post +
				'}';
	}
}
