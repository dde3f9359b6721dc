/*
 * Immutable view of a group conversation: group jid, conversation URI, name, optional avatar URL,
 * admin and an owner flag. Each value is exposed by an accessor that returns it as stored.
 */
package com.garririx.api.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PlainGroupConversation {

    @Nonnull
    private final String groupJid;
    @Nonnull
    private final String conversationUri;
    @Nonnull
    private final String name;
    @Nullable
    private final String avatarUrl;
    @Nonnull
    private final String groupAdmin;
    private final boolean isGroupOwner;

    public PlainGroupConversation(
            @Nonnull String groupJid,
            @Nonnull String conversationUri,
            @Nonnull String name,
            @Nullable String avatarUrl,
            @Nonnull String groupAdmin,
            boolean isGroupOwner) {
        // Only groupJid is checked here. The other arguments marked @Nonnull are stored as given,
        // so a null passed for them reaches the accessors unchanged.
        this.groupJid = Preconditions.checkNotNull(groupJid);
        this.conversationUri = conversationUri;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.groupAdmin = groupAdmin;
        this.isGroupOwner = isGroupOwner;
    }

    @Nonnull
    public String groupJid() {
        return groupJid;
    }

    @Nonnull
    public String conversationUri() {
        return conversationUri;
    }

    @Nonnull
    public String name() {
        return name;
    }

    @Nullable
    public String avatarUrl() {
        return avatarUrl;
    }

    @Nonnull
    public String groupAdmin() {
        return groupAdmin;
    }

    /**
     * Returns the isGroupOwner flag set at construction.
     */
    public boolean groupOwner() {
        return isGroupOwner;
    }
}
