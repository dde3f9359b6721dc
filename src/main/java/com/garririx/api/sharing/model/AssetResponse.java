/*
 * Immutable response model wrapping one asset with an id, a public URL and a presigned URL. Every
 * constructor rejects null through Guava Preconditions, which throws NullPointerException, so
 * every accessor returns a non-null value.
 */
package com.garririx.api.sharing.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class AssetResponse {

    @Nonnull
    private final Asset asset;

    /**
     * Nested value type; construction fails on the first null argument, checked in the order id,
     * publicUrl, presignedUrl.
     */
    public static class Asset {

        @Nonnull
        private final String id;
        @Nonnull
        private final String publicUrl;
        @Nonnull
        private final String presignedUrl;

        public Asset(@Nonnull String id, @Nonnull String publicUrl, @Nonnull String presignedUrl) {
            this.id = Preconditions.checkNotNull(id);
            this.publicUrl = Preconditions.checkNotNull(publicUrl);
            this.presignedUrl = Preconditions.checkNotNull(presignedUrl);
        }

        @Nonnull
        public String id() {
            return id;
        }

        @Nonnull
        public String publicUrl() {
            return publicUrl;
        }

        @Nonnull
        public String presignedUrl() {
            return presignedUrl;
        }
    }

    public AssetResponse(@Nonnull Asset asset) {
        this.asset = Preconditions.checkNotNull(asset);
    }

    @Nonnull
    public Asset asset() {
        return asset;
    }

}
