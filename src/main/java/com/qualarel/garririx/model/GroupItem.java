/*
 * Immutable value describing a group conversation: its binary conversation id, display name and
 * optional avatar URL. Equality, hashing and the string form cover every field, including the
 * cached lower-case name, so two items compare equal only when all of them agree.
 */
package com.qualarel.garririx.model;

import com.google.common.base.Objects;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GroupItem {
    @Nonnull
    private final ByteString conversationId;
    @Nonnull
    private final String name;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private String lowerCaseName = null;

    /**
     * Only avatarUrl may be null; the constructor does not check the other two arguments.
     */
    public GroupItem(@Nonnull ByteString conversationId, @Nonnull String name, @Nullable String avatarUrl) {
        this.conversationId = conversationId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    @Nonnull
    public ByteString conversationId() {
        return conversationId;
    }

    @Nonnull
    public String name() {
        return name;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupItem)) return false;
        GroupItem groupItem = (GroupItem) o;
        // ByteString equality compares content, so two items with separately built but identical
        // ids are equal.
        return Objects.equal(conversationId, groupItem.conversationId) &&
                Objects.equal(name, groupItem.name) &&
                Objects.equal(avatarUrl, groupItem.avatarUrl) &&
                Objects.equal(lowerCaseName, groupItem.lowerCaseName);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, which keeps hashing consistent with equality.
        return Objects.hashCode(conversationId, name, avatarUrl, lowerCaseName);
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "conversationId=" + conversationId +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", lowerCaseName='" + lowerCaseName + '\'' +
                '}';
    }
}
