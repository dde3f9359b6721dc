/*
 * Mutable record of a media URL with its content type and pixel width and height.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class UrlType {
    @Nonnull
    public String contentType;
    public int width;
    public int height;
    @Nonnull
    public String url;
}
