/*
 * Immutable pair of a user id and a name. The id is serialized under the JSON key id, and both
 * values are read back through accessors.
 */
package com.garririx.api.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

public class BlockedUserReq {
    @SerializedName("id")
    @Nonnull
    private final String userId;

    private final String name;

    public BlockedUserReq(@Nonnull String guid, String userName) {
        this.userId = guid;
        this.name = userName;
    }

    @Nonnull
    public String userId() {
        return userId;
    }

    public String name() {
        return name;
    }
}
