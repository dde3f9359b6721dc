/*
 * Binds the toolbar and view pager of TimelineGalleryFragment's view to its fields on bind, and
 * clears them on unbind.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineGalleryFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.post.gallery.TimelineGalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted field name appears in
    // that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
