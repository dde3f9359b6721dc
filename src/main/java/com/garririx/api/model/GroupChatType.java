/*
 * Group chat record holding an id, a conversation id, a name, an owner jid and an optional avatar.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

/**
 * Represents Group chat type
 */
public class GroupChatType {
    @Nonnull
    public String id;
    public String conversationId;

    @Nonnull
    public String name;

    @Nonnull
    public String ownerJid;
    public AvatarType avatar;

    /**
     * Returns null when there is no avatar instead of failing, and otherwise the avatar's url.
     */
    public String getAvatarUrl() {
        return avatar == null ? null : avatar.url;
    }

    /**
     * adminJid is stored as ownerJid, and conversationUri as conversationId.
     */
    public GroupChatType(String guid,
                         String conversationUri,
                         String name,
                         String adminJid,
                         AvatarType avatarType) {
        this.id = guid;
        this.conversationId = conversationUri;
        this.name = name;
        this.ownerJid = adminJid;
        this.avatar = avatarType;
    }
}
