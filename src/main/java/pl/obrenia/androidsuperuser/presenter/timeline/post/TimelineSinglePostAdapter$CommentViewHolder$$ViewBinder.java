/*
 * Connects a CommentViewHolder's four view fields to the views of an inflated comment row, and
 * clears them again. bind looks each one up by id through the ButterKnife finder, and unbind drops
 * the references.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineSinglePostAdapter$CommentViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.post.TimelineSinglePostAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout that lacks one of these ids fails at this point, with
   * the quoted field name in the message. castView then assigns the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_avatar, "field 'commentAvatar'");
    target.commentAvatar = finder.castView(view, R.id.comment_avatar, "field 'commentAvatar'");
    view = finder.findRequiredView(source, R.id.comment_author, "field 'commentAuthor'");
    target.commentAuthor = finder.castView(view, R.id.comment_author, "field 'commentAuthor'");
    view = finder.findRequiredView(source, R.id.comment_body, "field 'commentBody'");
    target.commentBody = finder.castView(view, R.id.comment_body, "field 'commentBody'");
    view = finder.findRequiredView(source, R.id.comment_timestamp, "field 'commentTimestamp'");
    target.commentTimestamp = finder.castView(view, R.id.comment_timestamp, "field 'commentTimestamp'");
  }

  /**
   * Nulling the fields means the holder no longer references the row's views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.commentAvatar = null;
    target.commentAuthor = null;
    target.commentBody = null;
    target.commentTimestamp = null;
  }
}
