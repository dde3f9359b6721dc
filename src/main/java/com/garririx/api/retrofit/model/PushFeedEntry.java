/*
 * Holds a feed entry together with the id and avatar URL of a user, and exposes it as a timeline
 * notification made of post id, person id and body. The constructor passes every shared field to
 * FeedEntry and keeps only userId and avatarUrl itself. fromFeedEntry builds one from an existing
 * FeedEntry by copying each of its values and adding the user id and avatar URL. The notification
 * methods read back the inherited id and body and the stored userId.
 */
package com.garririx.api.retrofit.model;

import com.qualarel.garririx.model.SuperUser;
import com.garririx.api.model.UserWithAvatar;
import com.garririx.model.JidRemover;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PushFeedEntry extends FeedEntry implements MappableTimelineNotification {

    @Nonnull
    private final String userId;
    @Nullable
    private final String avatarUrl;

    public PushFeedEntry(@Nonnull String id, @Nonnull String verb, long publishedAt,
                         @Nonnull String body, int likesCount, int commentsCount, int sharesCount, int forwardCount, int commentersCount,
                         int sharersCount, boolean liked, boolean commented, boolean shared, boolean isForwarded, @Nonnull Person owner,
                         @Nonnull Person actor, @Nonnull ArrayList<Attachment> attachments, @Nonnull String webUrl, boolean reposted,
                         boolean isAuthorFriend, @Nonnull String userId, @Nullable String avatarUrl, @Nullable List<SuperUser> superusers,
                         @Nullable List<TrendingTag> trendingTags) {

        super(id, verb, publishedAt, body, likesCount, commentsCount, sharesCount, forwardCount, commentersCount, sharersCount, liked,
                commented, shared, isForwarded, owner, actor, attachments, webUrl, reposted, isAuthorFriend, superusers, trendingTags);

        // The stored id is the result of JidRemover.checkIfId, not the raw argument, so userId()
        // and personId() both return that checked form.
        this.userId = JidRemover.checkIfId(userId);
        this.avatarUrl = avatarUrl;
    }

    /**
     * A null avatar gives a null avatarUrl; otherwise the avatar's url() is kept. All other values
     * come from the given entry in the constructor's order, for example forwarded() fills
     * isForwarded and publishedAtSeconds() fills publishedAt.
     */
    @Nonnull
    public static PushFeedEntry fromFeedEntry(@Nonnull FeedEntry feedEntry, @Nonnull String userId, @Nullable UserWithAvatar.Avatar avatar) {
        return new PushFeedEntry(
                feedEntry.id(),
                feedEntry.verb(),
                feedEntry.publishedAtSeconds(),
                feedEntry.body(),
                feedEntry.likesCount(),
                feedEntry.commentsCount(),
                feedEntry.sharesCount(),
                feedEntry.forwardCount(),
                feedEntry.commentersCount(),
                feedEntry.sharersCount(),
                feedEntry.liked(),
                feedEntry.commented(),
                feedEntry.shared(),
                feedEntry.forwarded(),
                feedEntry.owner(),
                feedEntry.actor(),
                feedEntry.attachments(),
                feedEntry.webUrl(),
                feedEntry.reposted(),
                feedEntry.isAuthorFriend(),
                userId,
                avatar == null ? null : avatar.url(),
                feedEntry.superUsers(),
                feedEntry.trendingTags());
    }

    /**
     * The notification's post id is the entry id inherited from FeedEntry.
     */
    @Nonnull
    @Override
    public String postId() {
        return id();
    }

    /**
     * The person is the stored userId, not the owner or actor of the entry.
     */
    @Nonnull
    @Override
    public String personId() {
        return userId();
    }

    @Nonnull
    @Override
    public String notificationBody() {
        return body();
    }

    @Nonnull
    public String userId() {
        return this.userId;
    }

    @Nullable
    public String avatarUrl() {
        return this.avatarUrl;
    }
}
