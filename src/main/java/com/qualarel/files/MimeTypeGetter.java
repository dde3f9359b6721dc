/*
 * Maps a media type to a file extension, returning null when none is known.
 */
package com.qualarel.files;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;

public interface MimeTypeGetter {

    @Nullable
    String getExtensionFromMediaType(@Nonnull MediaType type);
}
