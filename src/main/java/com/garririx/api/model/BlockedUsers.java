/*
 * Wraps a list of BlockedUserReq entries in a public, mutable users field.
 */
package com.garririx.api.model;

import java.util.List;

public class BlockedUsers {
    public List<BlockedUserReq> users;

    public BlockedUsers(List<BlockedUserReq> users) {
        this.users = users;
    }
}
