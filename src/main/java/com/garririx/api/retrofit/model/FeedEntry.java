/*
 * Feed item built from counters, the viewer's flags (liked, commented, shared, forwarded,
 * reposted), owner and actor, attachments, and optional super-user and trending-tag lists, all
 * held in final fields. Every with* method calls the full constructor with one group of values
 * replaced and returns a new entry, leaving this one as it was. For SimpleDetector.Detectable,
 * matches compares ids only and same compares everything equals covers, so an entry whose counters
 * changed still matches but is not the same. entryById offers the same id test as a Guava
 * predicate.
 */
package com.garririx.api.retrofit.model;

import android.text.format.DateUtils;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.garririx.model.SuperUser;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FeedEntry implements SimpleDetector.Detectable<FeedEntry> {

	@Nonnull
	private final String id;
	@Nonnull
	private final String verb;
	/**
	 * Gson uses the JSON key published_at for this field; the value is in seconds, and
	 * publishedAtMillis converts it.
	 */
	@SerializedName("published_at")
	private final long publishedAtSeconds;
	@Nonnull
	private final String body;
	private final int likesCount;
	private final int commentsCount;
	private final int sharesCount;
	private final int forwardCount;
	private final int commentersCount;
	private final int sharersCount;
	private final boolean liked;
	private final boolean commented;
	private final boolean shared;
	private final boolean forwarded;
	@Nonnull
	private final Person owner;
	@Nonnull
	private final Person actor;
	@Nonnull
	private final ArrayList<Attachment> attachments;
	@Nonnull
	private final String webUrl;
	private final boolean reposted;

	private final boolean isAuthorFriend;

	/**
	 * May be null; withSuperUsers replaces it and every other with* method carries it over
	 * unchanged.
	 */
	@Nullable
	private final List<SuperUser> superUsers;

	/**
	 * May be null; toString does not print it.
	 */
	@Nullable
	private final List<TrendingTag> trendingTags;


	public FeedEntry(@Nonnull String id, @Nonnull String verb, long publishedAtSeconds, @Nonnull String body,
					 int likesCount, int commentsCount, int sharesCount, int forwardCount, int commentersCount,
					 int sharersCount, boolean liked, boolean commented, boolean shared, boolean forwarded,
					 @Nonnull Person owner, @Nonnull Person actor, @Nonnull ArrayList<Attachment> attachments,
					 @Nonnull String webUrl, boolean reposted, boolean isAuthorFriend,
					 @Nullable List<SuperUser> superUsers, @Nullable List<TrendingTag> trendingTags) {
		this.id = id;
		this.verb = verb;
		this.publishedAtSeconds = publishedAtSeconds;
		this.body = body;
		this.likesCount = likesCount;
		this.commentsCount = commentsCount;
		this.sharesCount = sharesCount;
		this.forwardCount = forwardCount;
		this.commentersCount = commentersCount;
		this.sharersCount = sharersCount;
		this.liked = liked;
		this.commented = commented;
		this.shared = shared;
		this.forwarded = forwarded;
		this.owner = owner;
		this.actor = actor;
		this.attachments = attachments;
		this.webUrl = webUrl;
		this.reposted = reposted;
		this.isAuthorFriend = isAuthorFriend;
		this.superUsers = superUsers;
		this.trendingTags = trendingTags;
	}

	/**
	 * Known values of verb; isSuperUserSpecific tests against VERB_FOLLOW and VERB_SHARED.
	 */
	@Nonnull
	public static final String VERB_VIDEO = "video";

	@Nonnull
	public static final String VERB_AVATAR = "avatar";

	@Nonnull
	public static final String VERB_TAGS_HORIZONTAL = "featured_tags";

	@Nonnull
	public static final String VERB_TAGS_VERTICAL = "trending_tags";

	@Nonnull
	public static final String VERB_WHO_TO_FOLLOW_HORIZONTAL = "who_to_follow_horizontal";

	@Nonnull
	public static final String VERB_WHO_TO_FOLLOW_VERTICAL = "who_to_follow_vertical";

	@Nonnull
	public static final String VERB_SHARED = "superuser_profile";

	@Nonnull
	public static final String VERB_FOLLOW = "follow";

	/**
	 * Returns a copy whose counters and flags take in local actions and remote deltas. For each
	 * flag, the matching ThreeValuedLogic gives an integer delta from the current flag value
	 * through mapStateToInteger, and the new flag value through modifyCurrentState. The Integer
	 * arguments are unboxed in arithmetic, so each must be non-null.
	 */
	@Nonnull
	public FeedEntry withIncrementedCounters(@Nonnull ThreeValuedLogic trueIncrementFalseDecrementLike,
			@Nonnull ThreeValuedLogic trueIncrementFalseDecrementShared,
			@Nonnull ThreeValuedLogic trueIncrementFalseDecrementReposted,
			@Nonnull ThreeValuedLogic trueIncrementFalseDecrementForwarded, Integer comments,
			Integer remoteLikes, Integer remoteShares, Integer remoteCommentsCount) {
		// Likes are clamped at zero: with likesCount 0, a like delta of -1 and remoteLikes 0, the
		// result is max(0, -1) = 0; the other counters are not clamped. Shares add the shared,
		// reposted and forwarded deltas plus remoteShares, forwardCount takes only the forwarded
		// delta, and sharersCount only the shared delta. Commenters grow by at most one, and only
		// if the viewer had not commented yet: comments 2 and remote 3 give min(1, 5) = 1.
		// commented turns true on any local comment and never back to false; remote comments alone
		// leave it unchanged.
		return new FeedEntry(id, verb, publishedAtSeconds, body,
				Math.max(0, likesCount + trueIncrementFalseDecrementLike.mapStateToInteger(liked) + remoteLikes),
				commentsCount + comments + remoteCommentsCount,
				sharesCount + trueIncrementFalseDecrementShared.mapStateToInteger(shared)
						+ trueIncrementFalseDecrementReposted.mapStateToInteger(reposted)
						+ trueIncrementFalseDecrementForwarded.mapStateToInteger(forwarded) + remoteShares,
				forwardCount + trueIncrementFalseDecrementForwarded.mapStateToInteger(forwarded),
				commentersCount + (commented ? 0 : Math.min(1, comments + remoteCommentsCount)),
				sharersCount + trueIncrementFalseDecrementShared.mapStateToInteger(shared),
				trueIncrementFalseDecrementLike.modifyCurrentState(liked), commented || comments > 0,
				trueIncrementFalseDecrementShared.modifyCurrentState(shared),
				trueIncrementFalseDecrementForwarded.modifyCurrentState(forwarded), owner, actor, attachments, webUrl,
				trueIncrementFalseDecrementReposted.modifyCurrentState(reposted), isAuthorFriend,
				superUsers, trendingTags);
	}

	/**
	 * Copy with owner and isAuthorFriend replaced together; the actor keeps its value.
	 */
	@Nonnull
	public FeedEntry withLocalOwnerName(@Nonnull Person localOwner, boolean isAuthorFriend) {
		return new FeedEntry(id, verb, publishedAtSeconds, body, likesCount, commentsCount, sharesCount, forwardCount,
				commentersCount, sharersCount, liked, commented, shared, forwarded, localOwner, actor, attachments,
				webUrl, reposted, isAuthorFriend, superUsers, trendingTags);
	}


	/**
	 * Like withLocalOwnerName but replaces the actor and isAuthorFriend; the owner is kept.
	 */
	@Nonnull
	public FeedEntry withLocalActorName(@Nonnull Person localActor, boolean isAuthorFriend) {
		return new FeedEntry(id, verb, publishedAtSeconds, body, likesCount, commentsCount, sharesCount, forwardCount,
				commentersCount, sharersCount, liked, commented, shared, forwarded, owner, localActor, attachments,
				webUrl, reposted, isAuthorFriend, superUsers, trendingTags);
	}


	/**
	 * Copy with only the super-user list replaced; null is allowed.
	 */
	@Nonnull
	public FeedEntry withSuperUsers(@Nullable List<SuperUser> superUsers) {
		return new FeedEntry(id, verb, publishedAtSeconds, body, likesCount, commentsCount, sharesCount, forwardCount,
				commentersCount, sharersCount, liked, commented, shared, forwarded, owner, actor, attachments,
				webUrl, reposted, isAuthorFriend, superUsers, trendingTags);
	}

	/**
	 * Copy with only trendingTags replaced; because equals skips that field, the result is equal
	 * to this entry.
	 */
	@Nonnull
	public FeedEntry withTrendingTags(@Nullable List<TrendingTag> trendingTags) {
		return new FeedEntry(id, verb, publishedAtSeconds, body, likesCount, commentsCount, sharesCount, forwardCount,
				commentersCount, sharersCount, liked, commented, shared, forwarded, owner, actor, attachments,
				webUrl, reposted, isAuthorFriend, superUsers, trendingTags);
	}

	@Nonnull
	public String id() {
		return id;
	}
	@Nonnull
	public String verb() {
		return verb;
	}
	@Nonnull
	public String body() {
		return body;
	}
	public int likesCount() {
		return likesCount;
	}
	public int commentsCount() {
		return commentsCount;
	}
	public int sharesCount() {
		return sharesCount;
	}
	public int forwardCount() {
		return forwardCount;
	}
	public int commentersCount() {
		return commentersCount;
	}
	public int sharersCount() {
		return sharersCount;
	}
	public boolean liked() {
		return liked;
	}
	public boolean commented() {
		return commented;
	}
	public boolean shared() {
		return shared;
	}
	public long publishedAtSeconds() {
		return publishedAtSeconds;
	}
	/**
	 * Scales seconds by DateUtils.SECOND_IN_MILLIS (1000): 1,500,000,000 s becomes
	 * 1,500,000,000,000 ms, well inside long range.
	 */
	public long publishedAtMillis() {
		return publishedAtSeconds * DateUtils.SECOND_IN_MILLIS;
	}
	public boolean reposted() {
		return reposted;
	}
	public boolean isAuthorFriend() {
		return isAuthorFriend;
	}
	public boolean forwarded() {
		return forwarded;
	}
	@Nonnull
	public String webUrl() {
		return webUrl;
	}
	@Nonnull
	public Person owner() {
		return owner;
	}
	@Nonnull
	public Person actor() {
		return actor;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	@Nonnull
	public ArrayList<Attachment> attachments() {
		return attachments;
	}
	@Nullable
	public List<SuperUser> superUsers() {
		return superUsers;
	}
	@Nullable
	public List<TrendingTag> trendingTags() {
		return trendingTags;
	}
	/**
	 * Two entries match when their ids are equal, whatever their counters or flags.
	 */
	@Override
	public boolean matches(@Nonnull FeedEntry item) {
		return id.equals(item.id());
	}

	/**
	 * True only when equals holds, so a liked or recounted entry still matches by id but is not
	 * the same.
	 */
	@Override
	public boolean same(@Nonnull FeedEntry item) {
		return equals(item);
	}

	/**
	 * Guava predicate for finding an entry by id in a collection; a null input yields false
	 * instead of throwing.
	 */
	@Nonnull
	public static Predicate<FeedEntry> entryById(@Nonnull final String entryId) {
		return new Predicate<FeedEntry>() {
			@Override
			public boolean apply(@Nullable FeedEntry input) {
				return input != null && Objects.equal(input.id(), entryId);
			}
		};
	}
	/**
	 * True only for the two verbs VERB_FOLLOW and VERB_SHARED; the constants are the receivers, so
	 * a verb that does not match just yields false.
	 */
	public boolean isSuperUserSpecific() {
		return VERB_FOLLOW.equals(verb) || VERB_SHARED.equals(verb);
	}

	/**
	 * trendingTags is left out of both equals and hashCode, so entries differing only in trending
	 * tags compare equal. Owner and actor use Person.equals, which skips the avatar.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FeedEntry)) return false;
		FeedEntry feedEntry = (FeedEntry) o;
		return publishedAtSeconds == feedEntry.publishedAtSeconds
				&& likesCount == feedEntry.likesCount
				&& commentsCount == feedEntry.commentsCount
				&& sharesCount == feedEntry.sharesCount
				&& forwardCount == feedEntry.forwardCount
				&& commentersCount == feedEntry.commentersCount
				&& sharersCount == feedEntry.sharersCount
				&& liked == feedEntry.liked
				&& commented == feedEntry.commented
				&& shared == feedEntry.shared
				&& forwarded == feedEntry.forwarded
				&& reposted == feedEntry.reposted
                && isAuthorFriend == feedEntry.isAuthorFriend
				&& Objects.equal(id, feedEntry.id)
				&& Objects.equal(verb, feedEntry.verb)
				&& Objects.equal(body, feedEntry.body)
				&& Objects.equal(owner, feedEntry.owner)
				&& Objects.equal(actor, feedEntry.actor)
				&& Objects.equal(attachments, feedEntry.attachments)
				&& Objects.equal(webUrl, feedEntry.webUrl)
				&& Objects.equal(superUsers, feedEntry.superUsers);
	}
	/**
	 * Hashes exactly the fields equals compares, so entries that are equal always get the same
	 * hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id, verb, publishedAtSeconds, body, likesCount, commentsCount, sharesCount, forwardCount,
				commentersCount, sharersCount, liked, commented, shared, forwarded, owner, actor, attachments,
				webUrl, reposted, isAuthorFriend, superUsers);
	}
	@Override
	public String toString() {
		return "FeedEntry{" +
				"id='" + id + '\'' +
				", verb='" + verb + '\'' +
				", publishedAtSeconds=" + publishedAtSeconds +
				", body='" + body + '\'' +
				", likesCount=" + likesCount +
				", commentsCount=" + commentsCount +
				", sharesCount=" + sharesCount +
				", forwardCount=" + forwardCount +
				", commentersCount=" + commentersCount +
				", sharersCount=" + sharersCount +
				", liked=" + liked +
				", commented=" + commented +
				", shared=" + shared +
				", forwarded=" + forwarded +
				", owner=" + owner +
				", actor=" + actor +
				", attachments=" + attachments +
				", webUrl='" + webUrl + '\'' +
				", reposted=" + reposted +
				", isAuthorFriend=" + isAuthorFriend +
				", superUsers=" + superUsers +
				'}';
	}
}
