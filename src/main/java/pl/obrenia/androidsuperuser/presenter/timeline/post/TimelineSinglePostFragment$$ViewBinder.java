/*
 * Looks up the fragment's seven view fields by id and clears them again. findRequiredView throws
 * when an id is missing from the layout. castView is used only for the three fields typed narrower
 * than View: the toolbar, the recycler view and the comment field.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineSinglePostFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.post.TimelineSinglePostFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.comment_box, "field 'mCommentBox'");
    target.mCommentBox = view;
    view = finder.findRequiredView(source, R.id.comment_field, "field 'mCommentField'");
    target.mCommentField = finder.castView(view, R.id.comment_field, "field 'mCommentField'");
    view = finder.findRequiredView(source, R.id.comment_send, "field 'mCommentSend'");
    target.mCommentSend = view;
  }

  /**
   * Sets every bound field to null, so the fragment holds no reference to these views once unbind
   * has run.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mProgressBar = null;
    target.mCommentBox = null;
    target.mCommentField = null;
    target.mCommentSend = null;
  }
}
