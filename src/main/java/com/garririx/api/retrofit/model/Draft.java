/*
 * Value type for an unsent post: a text body, a guid, a list of attachment strings and a video
 * flag. For SimpleDetector.Detectable, same() treats two drafts as one when their guids match,
 * while matches() needs every field to be equal. This is the reverse of how Comment pairs the two
 * checks.
 */
package com.garririx.api.retrofit.model;

import com.qualarel.detector.SimpleDetector;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Draft implements SimpleDetector.Detectable<Draft> {

    private final boolean isVideoType;

    @Nonnull
    private final String body;
    @Nonnull
    private final String guid;
    @Nonnull
    private final List<String> attachments;

    /**
     * All three references are null-checked, but the list is stored as given, so later changes
     * made by the caller show through attachments().
     */
    public Draft(@Nonnull String body,
                 @Nonnull String guid,
                 @Nonnull List<String> attachments,
                 boolean isVideoType) {
        this.isVideoType = isVideoType;
        this.body = Preconditions.checkNotNull(body);
        this.guid = Preconditions.checkNotNull(guid);
        this.attachments = Preconditions.checkNotNull(attachments);
    }

    @Nonnull
    public String body() {
        return body;
    }

    @Nonnull
    public String guid() {
        return guid;
    }

    @Nonnull
    public List<String> attachments() {
        return attachments;
    }

    public boolean isVideoType() {
        return isVideoType;
    }

    /**
     * Returns null for an empty list and otherwise the element at index 0, e.g. [a, b] gives a.
     */
    @Nullable
    public String firstAttachmentOrNull() {
        return attachments.isEmpty() ? null : attachments.get(0);
    }

    @Override
    public boolean matches(@Nonnull Draft item) {
        return this.equals(item);
    }

    @Override
    public boolean same(@Nonnull Draft item) {
        return guid().equals(item.guid());
    }

    /**
     * Uses List.equals for attachments, so order matters: [a, b] and [b, a] differ. isVideoType
     * takes part as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Draft)) return false;
        Draft draft = (Draft) o;
        return Objects.equal(isVideoType, draft.isVideoType)
                && Objects.equal(body, draft.body)
                && Objects.equal(guid, draft.guid)
                && Objects.equal(attachments, draft.attachments);
    }

    /**
     * The fields appear in a different order than in equals, but the same four are hashed, so the
     * two stay consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(body, guid, attachments, isVideoType);
    }

    @Override
    public String toString() {
        return "Draft{" +
                "body='" + body + '\'' +
                ", guid='" + guid + '\'' +
                ", attachments=" + attachments +
                ", isVideoType=" + isVideoType +
                '}';
    }
}
