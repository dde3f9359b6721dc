/*
 * Pairs an optional conversation identifier, held as a protobuf ByteString, with an optional
 * avatar URL, and neither can change after construction; equals and hashCode use both fields, so
 * two holders with matching values, nulls included, are interchangeable in sets and as map keys.
 */
package com.qualarel.garririx.avatars;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.protobuf.ByteString;

import javax.annotation.Nullable;

public class GroupAvatarHolder {
    @Nullable
    private final ByteString conversationLocalId;
    @Nullable
    private final String avatarUrl;

    public GroupAvatarHolder(@Nullable ByteString conversationId, @Nullable String avatarUrl) {
        this.conversationLocalId = conversationId;
        this.avatarUrl = avatarUrl;
    }

    @Nullable
    public ByteString conversationLocalId() {
        return conversationLocalId;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        // The identifier is printed under the label "groupId", not under its field name.
        return MoreObjects.toStringHelper(this)
                .add("groupId", conversationLocalId)
                .add("avatarUrl", avatarUrl)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is not final and the check is instanceof, so a subclass instance with the same
        // two fields compares equal to a base instance; a null argument returns false here.
        if (!(o instanceof GroupAvatarHolder)) return false;
        GroupAvatarHolder that = (GroupAvatarHolder) o;
        return Objects.equal(this.conversationLocalId, that.conversationLocalId) &&
                Objects.equal(this.avatarUrl, that.avatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(conversationLocalId, avatarUrl);
    }
}
