/*
 * Fills the video feed row holder's widget and color fields from a row's view hierarchy, and
 * clears them again. bind looks up each view by id through the Finder and casts it to its field's
 * type; it then resolves three colors from the resources of the source's context. unbind nulls
 * only the view fields and leaves the color ints as they are.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.CustomTextSwitcher;
import pl.obrenia.androidsuperuser.view.EllipsizingTextView;
import pl.obrenia.androidsuperuser.view.SmartMultiImageView;

public class ItemVideoFeedEntryManager$FeedEntryViewHolder$$ViewBinder<T extends ItemVideoFeedEntryManager.FeedEntryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field if the id is missing
   * from source, so the layout must contain all fourteen ids before bind returns normally.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reshared_label, "field 'resharedLabel'");
    target.resharedLabel = finder.castView(view, R.id.reshared_label, "field 'resharedLabel'");
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'authorAvatar'");
    target.authorAvatar = finder.castView(view, R.id.author_avatar, "field 'authorAvatar'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.feed_time, "field 'feedTime'");
    target.feedTime = finder.castView(view, R.id.feed_time, "field 'feedTime'");
    view = finder.findRequiredView(source, R.id.feed_content, "field 'feedContent'");
    target.feedContent = finder.castView(view, R.id.feed_content, "field 'feedContent'");
    view = finder.findRequiredView(source, R.id.feed_continue_reading, "field 'feedContinueReading'");
    target.feedContinueReading = finder.castView(view, R.id.feed_continue_reading, "field 'feedContinueReading'");
    view = finder.findRequiredView(source, R.id.smart_image_view, "field 'smartImageView'");
    target.smartImageView = finder.castView(view, R.id.smart_image_view, "field 'smartImageView'");
    // videoPreview and feedLikeContainer are plain View fields, so the found view is stored
    // without castView.
    view = finder.findRequiredView(source, R.id.video_preview, "field 'videoPreview'");
    target.videoPreview = view;
    view = finder.findRequiredView(source, R.id.video_duration_text_view, "field 'durationTextView'");
    target.durationTextView = finder.castView(view, R.id.video_duration_text_view, "field 'durationTextView'");
    view = finder.findRequiredView(source, R.id.video_image_view, "field 'videoImageView'");
    target.videoImageView = finder.castView(view, R.id.video_image_view, "field 'videoImageView'");
    view = finder.findRequiredView(source, R.id.action_like, "field 'feedLikeContainer'");
    target.feedLikeContainer = view;
    view = finder.findRequiredView(source, R.id.feed_like, "field 'feedLike'");
    target.feedLike = finder.castView(view, R.id.feed_like, "field 'feedLike'");
    view = finder.findRequiredView(source, R.id.feed_comments, "field 'feedComments'");
    target.feedComments = finder.castView(view, R.id.feed_comments, "field 'feedComments'");
    view = finder.findRequiredView(source, R.id.feed_share, "field 'feedShare'");
    target.feedShare = finder.castView(view, R.id.feed_share, "field 'feedShare'");
    // Colors are read through the context of source rather than a passed-in Resources, so they
    // follow that context's configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.timelineCommentedColor = res.getColor(R.color.timeline_commented);
    target.timelineActionsColor = res.getColor(R.color.timeline_actions_color);
    target.timelineSharedColor = res.getColor(R.color.timeline_shared);
  }

  /**
   * Drops the holder's references to its views; the three color ints are primitives and need no
   * clearing.
   */
  @Override public void unbind(T target) {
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
