/*
 * Contact matched by the server to a user, with guid, name, hash, jid, avatar, privacy flag and
 * post count in public mutable fields.
 */
package com.garririx.api.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

/**
 * Represents matched contact retrieved from server with user's info
 */
public class MatchedContactType {
    /**
     * The guid field is read from and written to the JSON key id.
     */
    @SerializedName("id")
    @Nonnull
    public String guid;

    public String name;

    @Nonnull
    public String hash;

    @Nonnull
    public String userJid;

    public AvatarType avatar;

    public boolean privateAccount;

    public int postsCount;

    public MatchedContactType(String guid,
                              String name,
                              String hash,
                              String userJid,
                              AvatarType avatar,
                              boolean privateAccount,
                              int postsCount) {
        this.guid = guid;
        this.name = name;
        this.hash = hash;
        this.userJid = userJid;
        this.avatar = avatar;
        this.privateAccount = privateAccount;
        this.postsCount = postsCount;
    }

    /**
     * Returns null when no avatar is set, and otherwise the avatar's url.
     */
    public String getAvatarUrl() {
        return avatar == null ? null : avatar.url;
    }
}
