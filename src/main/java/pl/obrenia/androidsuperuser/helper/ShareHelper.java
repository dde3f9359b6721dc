/*
 * Builds the text and the send intent used to share a feed entry. createShareText fills one string
 * resource format with the body, the owner's name and the web URL, and getShareFeedEntryIntent
 * wraps the result in a plain-text ACTION_SEND intent.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Intent;
import android.content.res.Resources;

import com.garririx.api.retrofit.model.FeedEntry;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

public class ShareHelper {

    @Nonnull
    public static Intent getShareFeedEntryIntent(@Nonnull String shareContent) {
        return new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, shareContent)
                .setType("text/plain");
    }

    @Nonnull
    public static String createShareText(@Nonnull Resources resources, @Nonnull FeedEntry feed) {
        // Unpacks the entry and delegates to the string overload, so both overloads produce the
        // same format.
        return createShareText(resources, feed.body(), feed.owner().name(), feed.webUrl());
    }

    @Nonnull
    public static String createShareText(@Nonnull Resources resources,
                                         @Nonnull String body,
                                         @Nonnull String ownerName,
                                         @Nonnull String webUrl) {
        // The format receives its arguments in this order: body, owner name, web URL.
        return resources.getString(R.string.timeline_short_link_fmt, body, ownerName, webUrl);
    }

}
