/*
 * Request body holding one verification code, stored by the constructor without a null check.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class UsersVerifyRequest {

    @Nonnull
    private final String code;

    public UsersVerifyRequest(@Nonnull String code) {
        this.code = code;
    }
}
