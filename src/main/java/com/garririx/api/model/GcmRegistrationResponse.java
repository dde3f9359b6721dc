package com.garririx.api.model;

import javax.annotation.Nonnull;

/**
 * Response from Gcm registration
 */

public class GcmRegistrationResponse {
    /**
     * Marked Nonnull but not checked here.
     */
    @Nonnull
    public CurrentUserType user;
}
