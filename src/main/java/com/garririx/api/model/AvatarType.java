package com.garririx.api.model;

import javax.annotation.Nonnull;

/**
 * Represent avatar url for user
 */
public class AvatarType {
    @Nonnull
    public String url;

    /**
     * Stores the argument as given, with no null check.
     */
    public AvatarType(String urlStr) {
        url = urlStr;
    }
}
