/*
 * Value type for one comment: an id, the body text, a creation time, an optional author and a
 * pending flag. Instances are never modified; withLocalName builds a copy with a different author.
 * It implements SimpleDetector.Detectable, where matches means the same id and same means full
 * equality. commentById supplies a Guava predicate for finding a comment by id.
 */
package com.garririx.api.retrofit.model;

import com.qualarel.detector.SimpleDetector;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Comment implements SimpleDetector.Detectable<Comment> {

    @Nonnull
    private final String id;
    @Nonnull
    private final String body;
    private final long createdAt;
    @Nullable
    private final CommentUser user;
    private final boolean pending;

    /**
     * id and body are null-checked; user may be null, which makes owner() throw until a copy with
     * an author is made through withLocalName.
     */
    public Comment(@Nonnull String id,
                   @Nonnull String body,
                   long createdAt,
                   @Nullable CommentUser user,
                   boolean pending) {
        this.id = Preconditions.checkNotNull(id);
        this.body = Preconditions.checkNotNull(body);
        this.createdAt = createdAt;
        this.user = user;
        this.pending = pending;
    }

    /**
     * Copies every field except the user, which becomes owner; a null owner is not rejected here
     * and makes owner() fail later.
     */
    @Nonnull
    public Comment withLocalName(@Nonnull CommentUser owner) {
        return new Comment(this.id(),
                this.body(),
                this.createdAt(),
                owner,
                this.pending()
        );
    }

    @Nonnull
    public String id() {
        return id;
    }

    @Nonnull
    public String body() {
        return body;
    }

    /**
     * Throws IllegalStateException when user is null, rather than returning null.
     */
    @Nonnull
    public CommentUser owner() {
        //check is here beacuse of new pattern used: MyselfAsOwnerFactory
        Preconditions.checkState(user != null, "CommentUser owner used just after read from database and without change to local user via MyselfAsOwnerFactory");
        return user;
    }

    public boolean pending() {
        return pending;
    }

    public long createdAt() {
        return createdAt;
    }

    /**
     * An equal id is enough, so a comment whose body changed still matches its older copy; same()
     * is the stricter check.
     */
    @Override
    public boolean matches(@Nonnull Comment item) {
        return id.equals(item.id);
    }

    @Override
    public boolean same(@Nonnull Comment item) {
        return equals(item);
    }

    /**
     * Null inputs never match; ids are compared with Objects.equal.
     */
    @Nonnull
    public static Predicate<Comment> commentById(@Nonnull final String id) {
        return new Predicate<Comment>() {
            @Override
            public boolean apply(@Nullable Comment input) {
                return input != null && Objects.equal(input.id(), id);
            }
        };
    }


    /**
     * pending is left out, so a pending comment equals a confirmed one with the same id, body,
     * time and user; hashCode leaves it out too, keeping the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;

        Comment comment = (Comment) o;

        return createdAt == comment.createdAt
                && body.equals(comment.body)
                && id.equals(comment.id)
                && Objects.equal(user, comment.user);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + body.hashCode();
        // Folds the 64-bit createdAt into 32 bits by XOR-ing its halves; e.g. 2^32 + 1 gives 1 ^ 1
        // = 0.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (user != null ? user.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id='" + id + '\'' +
                ", body='" + body + '\'' +
                ", createdAt=" + createdAt +
                ", user=" + user +
                '}';
    }
}
