package pl.obrenia.androidsuperuser.view;

import android.net.Uri;

import com.google.common.base.Strings;

import javax.annotation.Nullable;

/**
 * Where an avatar is loaded from.
 */
public class AvatarSource {

    @Nullable
    private final String url;

    public AvatarSource(@Nullable String url) {
        this.url = url;
    }

    /**
     * Null when there is no url, which Picasso shows as the placeholder.
     */
    @Nullable
    public Uri createAvatarSource() {
        return Strings.isNullOrEmpty(url) ? null : Uri.parse(url);
    }
}
