/*
 * Connects EditFeedActivity's annotated fields to views in its layout and wires the back button.
 * bind looks up each required view by id, casts it to the field's type where needed and stores it
 * on the target; unbind clears the same eight fields again. The back button gets only a click
 * listener and no field.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class EditFeedActivity$$ViewBinder<T extends EditFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // source, and castView fails the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.attachments, "field 'mAttachmentsView'");
    target.mAttachmentsView = finder.castView(view, R.id.attachments, "field 'mAttachmentsView'");
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar_view, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.name_label, "field 'mNameLabel'");
    target.mNameLabel = finder.castView(view, R.id.name_label, "field 'mNameLabel'");
    view = finder.findRequiredView(source, R.id.feed_field, "field 'mFeedField'");
    target.mFeedField = finder.castView(view, R.id.feed_field, "field 'mFeedField'");
    view = finder.findRequiredView(source, R.id.count_label, "field 'mCountLabel'");
    target.mCountLabel = finder.castView(view, R.id.count_label, "field 'mCountLabel'");
    view = finder.findRequiredView(source, R.id.action_send, "field 'mActionSend'");
    target.mActionSend = finder.castView(view, R.id.action_send, "field 'mActionSend'");
    // progressView and container are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    // The back button's listener is debounced, so further clicks arriving in quick succession are
    // ignored before onBackClick is called.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAttachmentsView = null;
    target.mAvatarView = null;
    target.mNameLabel = null;
    target.mFeedField = null;
    target.mCountLabel = null;
    target.mActionSend = null;
    target.progressView = null;
    target.container = null;
  }
}
