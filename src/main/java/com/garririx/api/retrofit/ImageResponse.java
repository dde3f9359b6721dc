/*
 * Immutable reply from the api/media calls in KarolService, holding a public URL and a presigned
 * URL and exposing each through a plain accessor.
 */
package com.garririx.api.retrofit;

import javax.annotation.Nonnull;

public class ImageResponse {

    @Nonnull private final String publicUrl;
    @Nonnull private final String presignedUrl;

    public ImageResponse(@Nonnull String publicUrl, @Nonnull String presignedUrl) {
        this.publicUrl = publicUrl;
        this.presignedUrl = presignedUrl;
    }

    @Nonnull
    public String publicUrl() {
        return this.publicUrl;
    }

    @Nonnull
    public String presignedUrl() {
        return this.presignedUrl;
    }
}
