/*
 * Wraps a single user id that may be null, with no accessors.
 */
package com.garririx.api.model;

import javax.annotation.Nullable;

public class BlockedUserRequest {
    @Nullable
    private final String userId;

    public BlockedUserRequest(@Nullable String guid) {
        this.userId = guid;
    }
}
