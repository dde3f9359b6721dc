/*
 * Holds one UserType, declared non-null, as the body of a user response.
 */
package com.qualarel.garririx.dao.api.model.kc;

import javax.annotation.Nonnull;

public class UserResponse {

    @Nonnull
    private final UserType user;

    public UserResponse(@Nonnull UserType user) {
        this.user = user;
    }

    @Nonnull
    public UserType getUser() {
        return user;
    }
}
