/*
 * Maps MIME types to file extensions by delegating to Android's MimeTypeMap, returning null when
 * the map knows no extension.
 */
package pl.obrenia.androidsuperuser.files;

import android.webkit.MimeTypeMap;

import com.qualarel.files.MimeTypeGetter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.MediaType;

public class MimeTypeGetterImpl implements MimeTypeGetter {

    @Nonnull
    private final MimeTypeMap mimeTypeMap;

    @Inject
    public MimeTypeGetterImpl(@Nonnull MimeTypeMap mimeTypeMap) {
        this.mimeTypeMap = mimeTypeMap;
    }

    @Nullable
    public String getExtensionFromMimeType(@Nonnull String mime) {
        return mimeTypeMap.getExtensionFromMimeType(mime);
    }

    @Nullable
    @Override
    public String getExtensionFromMediaType(@Nonnull final MediaType mediaType) {
        // Only "type/subtype" is passed, so parameters such as a charset are dropped. For example,
        // "image/png; charset=utf-8" is looked up as "image/png".
        return mimeTypeMap.getExtensionFromMimeType(
                mediaType.type() + "/" + mediaType.subtype()
        );
    }
}
