/*
 * Request body for KarolService.signUrl that carries only a content type, nested inside a media
 * object.
 */
package com.garririx.api.retrofit;

import javax.annotation.Nonnull;

public class ImageRequest {

    @Nonnull private final Media media;

    public ImageRequest(@Nonnull Media media) {
        this.media = media;
    }

    public static class Media {

        @Nonnull private final String contentType;

        public Media(@Nonnull String contentType) {
            this.contentType = contentType;
        }
    }
}
