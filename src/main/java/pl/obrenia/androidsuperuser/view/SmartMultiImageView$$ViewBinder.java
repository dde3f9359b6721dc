/*
 * Connects SmartMultiImageView to the views of its inflated layout. bind() looks up each required
 * id under source, casts the view and stores it in the target's package-visible fields. It wires
 * the second and third timeline images to target.onImageClick, and builds the mImageViews and
 * mLikeViews lists. unbind() drops the stored field references.
 */
package pl.obrenia.androidsuperuser.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class SmartMultiImageView$$ViewBinder<T extends SmartMultiImageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.single_timeline_image, "field 'mSingleTimelineImage'");
    target.mSingleTimelineImage = finder.castView(view, R.id.single_timeline_image, "field 'mSingleTimelineImage'");
    view = finder.findRequiredView(source, R.id.single_timeline_image_layout, "field 'mSingleTimelineImageLayout'");
    target.mSingleTimelineImageLayout = finder.castView(view, R.id.single_timeline_image_layout, "field 'mSingleTimelineImageLayout'");
    view = finder.findRequiredView(source, R.id.bottom_images_layout, "field 'mBottomImagesLayout'");
    target.mBottomImagesLayout = finder.castView(view, R.id.bottom_images_layout, "field 'mBottomImagesLayout'");
    view = finder.findRequiredView(source, R.id.more_photos_label, "field 'mMorePhotosLabel'");
    target.mMorePhotosLabel = finder.castView(view, R.id.more_photos_label, "field 'mMorePhotosLabel'");
    view = finder.findRequiredView(source, R.id.timeline_second_image, "method 'onImageClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap does not open the image twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked View to ImageView for onImageClick. Its names and indices
        // are used only to describe a failed cast.
        target.onImageClick(finder.<ImageView>castParam(p0, "doClick", 0, "onImageClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_third_image, "method 'onImageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick(finder.<ImageView>castParam(p0, "doClick", 0, "onImageClick", 0));
      }
    });
    // List order matters: index 0 is the second timeline image and index 1 the third.
    // SmartMultiImageView maps attachments and clicks through these indices.
    target.mImageViews = ButterKnife.Finder.listOf(
          finder.<ImageView>findRequiredView(source, R.id.timeline_second_image, "field 'mImageViews'"), 
          finder.<ImageView>findRequiredView(source, R.id.timeline_third_image, "field 'mImageViews'"));
    target.mLikeViews = ButterKnife.Finder.listOf(
          finder.<ImageView>findRequiredView(source, R.id.first_like, "field 'mLikeViews'"), 
          finder.<ImageView>findRequiredView(source, R.id.second_like, "field 'mLikeViews'"), 
          finder.<ImageView>findRequiredView(source, R.id.third_like, "field 'mLikeViews'"));
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mSingleTimelineImage = null;
    target.mSingleTimelineImageLayout = null;
    target.mBottomImagesLayout = null;
    target.mMorePhotosLabel = null;
    target.mImageViews = null;
    target.mLikeViews = null;
  }
}
