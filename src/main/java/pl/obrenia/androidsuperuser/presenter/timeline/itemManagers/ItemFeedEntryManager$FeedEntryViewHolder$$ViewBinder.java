/*
 * Binds each view field of a feed entry view holder to its view in the inflated layout, then reads
 * three colour values into the holder. `bind` looks up every view by resource id, casts it to the
 * field's declared type and stores it on the target, while `unbind` clears the view references
 * again. The string passed with each lookup names the field, so a missing or wrongly typed view
 * can be traced to the field that needed it. Views are taken from `source`, and colours come from
 * the resources of the `Context` that the `Finder` obtains from that same source.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Bound to `ItemFeedEntryManager.FeedEntryViewHolder` or a subclass of it, so every field assigned
 * below must exist on that holder with a matching type.
 */
public class ItemFeedEntryManager$FeedEntryViewHolder$$ViewBinder<T extends ItemFeedEntryManager.FeedEntryViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up all fourteen views before reading colours, and uses `findRequiredView`, which in
     * ButterKnife throws rather than returning null when an id is absent.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // `findRequiredView` locates the view, then `castView` converts it to the field's type,
        // for example `TextView` here. Both calls carry the same id and field description for
        // their error messages.
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.reshared_label, "field 'resharedLabel'");
        target.resharedLabel = finder.castView(view, pl.obrenia.androidsuperuser.R.id.reshared_label, "field 'resharedLabel'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.author_avatar, "field 'authorAvatar'");
        target.authorAvatar = finder.castView(view, pl.obrenia.androidsuperuser.R.id.author_avatar, "field 'authorAvatar'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.author_name, "field 'authorName'");
        target.authorName = finder.castView(view, pl.obrenia.androidsuperuser.R.id.author_name, "field 'authorName'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_time, "field 'feedTime'");
        target.feedTime = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_time, "field 'feedTime'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_content, "field 'feedContent'");
        target.feedContent = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_content, "field 'feedContent'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_continue_reading, "field 'feedContinueReading'");
        target.feedContinueReading = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_continue_reading, "field 'feedContinueReading'")
        ;view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.smart_image_view, "field 'smartImageView'");
        target.smartImageView = finder.castView(view, pl.obrenia.androidsuperuser.R.id.smart_image_view, "field 'smartImageView'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.video_preview, "field 'videoPreview'");
        // The `videoPreview` field is a plain `View`, so the found view is stored without a
        // `castView` step.
        target.videoPreview = view;
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.video_duration_text_view, "field 'durationTextView'");
        target.durationTextView = finder.castView(view, pl.obrenia.androidsuperuser.R.id.video_duration_text_view, "field 'durationTextView'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.video_image_view, "field 'videoImageView'");
        target.videoImageView = finder.castView(view, pl.obrenia.androidsuperuser.R.id.video_image_view, "field 'videoImageView'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.action_like, "field 'feedLikeContainer'");
        // `feedLikeContainer` is also declared as a plain `View`, so it is assigned uncast, like
        // `videoPreview`.
        target.feedLikeContainer = view;
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_like, "field 'feedLike'");
        target.feedLike = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_like, "field 'feedLike'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_comments, "field 'feedComments'");
        target.feedComments = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_comments, "field 'feedComments'");
        view = finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.feed_share, "field 'feedShare'");
        target.feedShare = finder.castView(view, pl.obrenia.androidsuperuser.R.id.feed_share, "field 'feedShare'");
        // Colours are resolved once here from the source's `Context`. They are stored as int
        // values, not as references.
        Resources res = finder.getContext(source).getResources();
        target.timelineCommentedColor = res.getColor(pl.obrenia.androidsuperuser.R.color.timeline_commented);
        target.timelineActionsColor = res.getColor(pl.obrenia.androidsuperuser.R.color.timeline_actions_color);
        target.timelineSharedColor = res.getColor(pl.obrenia.androidsuperuser.R.color.timeline_shared);
    }

    /**
     * Sets each of the fourteen view fields to null. The three colour fields are primitive ints
     * and are left unchanged.
     */
    @Override
    public void unbind(T target) {
        target.resharedLabel = null;
        target.authorAvatar = null;
        target.authorName = null;
        target.feedTime = null;
        target.feedContent = null;
        target.feedContinueReading = null;
        target.smartImageView = null;
        target.videoPreview = null;
        target.durationTextView = null;
        target.videoImageView = null;
        target.feedLikeContainer = null;
        target.feedLike = null;
        target.feedComments = null;
        target.feedShare = null;
    }
}
