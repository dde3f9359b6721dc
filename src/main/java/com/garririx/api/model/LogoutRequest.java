/*
 * Immutable logout body pairing a user guid, stored as id, with the device UUID. Neither value is
 * checked for null.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

/**
 * Logout request
 */
public class LogoutRequest {
    @Nonnull
    private final String id;
    @Nonnull
    private final String deviceUuid;

    public LogoutRequest(@Nonnull String guid,
                         @Nonnull String deviceUuid) {
        this.id = guid;
        this.deviceUuid = deviceUuid;
    }
}
