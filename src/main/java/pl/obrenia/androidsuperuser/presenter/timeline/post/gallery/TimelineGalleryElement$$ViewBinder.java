/*
 * Finds the image and progress views of a gallery element by id in the source and writes them into
 * the target's fields; unbind clears them again. findRequiredView fails, naming the field, when
 * the layout lacks a view, and castView fails when the view is the wrong type.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.ZoomableImageView;

public class TimelineGalleryElement$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.post.gallery.TimelineGalleryElement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullscreen_image, "field 'mImage'");
    target.mImage = (pl.obrenia.androidsuperuser.view.ZoomableImageView) finder.castView(view, R.id.fullscreen_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.fullscreen_progress, "field 'mProgress'");
    target.mProgress = (android.widget.ProgressBar) finder.castView(view, R.id.fullscreen_progress, "field 'mProgress'");
  }

  /**
   * Once mProgress is null, the element's Picasso success callback skips hiding it.
   */
  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.mProgress = null;
  }
}
