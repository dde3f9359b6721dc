/*
 * Wires an AttachmentViewHolder to its item layout. bind looks up the thumbnail, cancel button and
 * progress bar by id, stores them in the holder's fields and attaches a debounced click handler to
 * the cancel button. unbind clears those fields again so the holder drops its view references.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class AttachmentsAdapter$AttachmentViewHolder$$ViewBinder<T extends AttachmentsAdapter.AttachmentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.attachment_thumbnail, "field 'attachmentThumbnail'");
    target.attachmentThumbnail = finder.castView(view, R.id.attachment_thumbnail, "field 'attachmentThumbnail'");
    view = finder.findRequiredView(source, R.id.attachment_cancel, "field 'cancelView' and method 'onAttachmentCancelClick'");
    target.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAttachmentCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'proggressBar'");
    target.proggressBar = view;
  }

  @Override public void unbind(T target) {
    target.attachmentThumbnail = null;
    target.cancelView = null;
    target.proggressBar = null;
  }
}
