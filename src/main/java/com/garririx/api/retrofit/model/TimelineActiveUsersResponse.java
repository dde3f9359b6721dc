/*
 * Holds a list of UserType values, stored and returned as the same reference without copying.
 */
package com.garririx.api.retrofit.model;

import com.garririx.api.model.UserType;

import java.util.List;

import javax.annotation.Nonnull;

public class TimelineActiveUsersResponse {

    @Nonnull
    private final List<UserType> users;

    public TimelineActiveUsersResponse(@Nonnull List<UserType> users) {
        this.users = users;
    }

    @Nonnull
    public List<UserType> getUsers() {
        return this.users;
    }
}
