/*
 * Holds one CurrentUserType in a final public field that the constructor sets exactly once.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class UserResponseWithCredentials {

    @Nonnull
    public final CurrentUserType user;

    public UserResponseWithCredentials(@Nonnull CurrentUserType user) {
        this.user = user;
    }
}
