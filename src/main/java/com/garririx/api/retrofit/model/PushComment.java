/*
 * Comment that also holds the id of its post, so it can act as a MappableTimelineNotification
 * carrying the commenter's id and the comment text. fromComment and createComment convert between
 * plain and push comments, and commentByPostId filters push comments by post.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PushComment extends Comment implements MappableTimelineNotification {

	@Nonnull
	private final String postId;

	public PushComment(@Nonnull String id, @Nonnull String body, long createdAt, @Nonnull CommentUser commentUser,
					   boolean isPending, @Nonnull String postId) {
		super(id, body, createdAt, commentUser, isPending);
		this.postId = postId;
	}

	@Override
	@Nonnull
	public String postId() {
		return postId;
	}

	@Override
	@Nonnull
	public String personId() {
		// The commenter's id, taken from the comment owner.
		return owner().id();
	}

	@Override
	@Nonnull
	public String notificationBody() {
		return body();
	}

	@Nonnull
	public static PushComment fromComment(@Nonnull Comment comment, @Nonnull String postId) {
		return new PushComment(comment.id(), comment.body(), comment.createdAt(), comment.owner(), comment.pending(),
				postId);
	}

	/**
	 * Drops postId and copies the rest, so fromComment(c, p).createComment() has c's id, body,
	 * time, owner and pending flag.
	 */
	@Nonnull
	public Comment createComment() {
		return new Comment(id(), body(), createdAt(), owner(), pending());
	}

	/**
	 * Matches push comments whose postId equals the given id; null inputs yield false.
	 */
	@Nonnull
	public static Predicate<PushComment> commentByPostId(@Nonnull final String id) {
		return new Predicate<PushComment>() {
			@Override
			public boolean apply(@Nullable PushComment input) {
				return input != null && Objects.equal(input.postId, id);
			}
		};
	}
}
