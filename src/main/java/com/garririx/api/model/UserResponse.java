/*
 * Wraps a single CurrentUserType in one public, mutable field named user.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class UserResponse {

    @Nonnull
    public CurrentUserType user;
}
