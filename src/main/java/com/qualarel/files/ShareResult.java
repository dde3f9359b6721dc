package com.qualarel.files;

import javax.annotation.Nonnull;

/**
 * A downloaded file that other applications can read: its URI and its media type, enough for an
 * ACTION_SEND intent.
 */
public class ShareResult {
    @Nonnull
    private final String uri;
    @Nonnull
    private final String mimeType;

    public ShareResult(@Nonnull String uri, @Nonnull String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    @Nonnull
    public String uri() {
        return uri;
    }

    @Nonnull
    public String mimeType() {
        return mimeType;
    }
}
