/*
 * Connects a HeaderViewHolder's sixteen view fields to the views of the single-post header layout,
 * and clears them again. bind resolves each id through the ButterKnife finder and casts it to the
 * field's type. unbind nulls every field. The ids here must match both the holder's @Bind
 * annotations and the header layout, or binding fails at runtime.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.SmartMultiImageView;
import pl.obrenia.androidsuperuser.view.TimelineCounterLabel;

public class TimelineSinglePostAdapter$HeaderViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.post.TimelineSinglePostAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name in its message when the layout lacks an id.
   * Every one of these views must therefore exist in the header, including the video preview parts
   * that the holder may later hide.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_author_avatar, "field 'postAuthorAvatar'");
    target.postAuthorAvatar = (ImageView) finder.castView(view, R.id.post_author_avatar, "field 'postAuthorAvatar'");
    view = finder.findRequiredView(source, R.id.post_author, "field 'postAuthor'");
    target.postAuthor = (TextView) finder.castView(view, R.id.post_author, "field 'postAuthor'");
    view = finder.findRequiredView(source, R.id.post_author_followers_count, "field 'postAuthorFollowersCount'");
    target.postAuthorFollowersCount = (TextView) finder.castView(view, R.id.post_author_followers_count, "field 'postAuthorFollowersCount'");
    view = finder.findRequiredView(source, R.id.post_author_followers_label, "field 'postAuthorFollowersLabel'");
    target.postAuthorFollowersLabel = (TextView) finder.castView(view, R.id.post_author_followers_label, "field 'postAuthorFollowersLabel'");
    view = finder.findRequiredView(source, R.id.post_body, "field 'postBody'");
    target.postBody = (TextView) finder.castView(view, R.id.post_body, "field 'postBody'");
    // The cast to SmartMultiImageView fails if the layout puts a different view class under this
    // id; the same applies to the TimelineCounterLabel casts below.
    view = finder.findRequiredView(source, R.id.smart_image_view, "field 'smartImageView'");
    target.smartImageView = (SmartMultiImageView) finder.castView(view, R.id.smart_image_view, "field 'smartImageView'");
    view = finder.findRequiredView(source, R.id.post_timestamp, "field 'postTimestamp'");
    target.postTimestamp = (TextView) finder.castView(view, R.id.post_timestamp, "field 'postTimestamp'");
    // The divider is assigned with no cast, as are videoPreview, videoPlayBtn and
    // commentsProgress. The holder declares these fields as plain View and only changes their
    // visibility or click handling.
    view = finder.findRequiredView(source, R.id.upper_divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.post_likers, "field 'postLikers'");
    target.postLikers = (TimelineCounterLabel) finder.castView(view, R.id.post_likers, "field 'postLikers'");
    view = finder.findRequiredView(source, R.id.post_commenters, "field 'postCommenters'");
    target.postCommenters = (TimelineCounterLabel) finder.castView(view, R.id.post_commenters, "field 'postCommenters'");
    view = finder.findRequiredView(source, R.id.post_sharers, "field 'postSharers'");
    target.postSharers = (TimelineCounterLabel) finder.castView(view, R.id.post_sharers, "field 'postSharers'");
    view = finder.findRequiredView(source, R.id.video_preview, "field 'videoPreview'");
    target.videoPreview = view;
    view = finder.findRequiredView(source, R.id.video_duration_text_view, "field 'durationTextView'");
    target.durationTextView = (TextView) finder.castView(view, R.id.video_duration_text_view, "field 'durationTextView'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlayBtn'");
    target.videoPlayBtn = view;
    view = finder.findRequiredView(source, R.id.video_image_view, "field 'videoImageView'");
    target.videoImageView = (ImageView) finder.castView(view, R.id.video_image_view, "field 'videoImageView'");
    view = finder.findRequiredView(source, R.id.comments_progress, "field 'commentsProgress'");
    target.commentsProgress = view;
  }

  /**
   * Every field bound above is nulled here, so the holder drops all its references to the header's
   * views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.postAuthorAvatar = null;
    target.postAuthor = null;
    target.postAuthorFollowersCount = null;
    target.postAuthorFollowersLabel = null;
    target.postBody = null;
    target.smartImageView = null;
    target.postTimestamp = null;
    target.divider = null;
    target.postLikers = null;
    target.postCommenters = null;
    target.postSharers = null;
    target.videoPreview = null;
    target.durationTextView = null;
    target.videoPlayBtn = null;
    target.videoImageView = null;
    target.commentsProgress = null;
  }
}
