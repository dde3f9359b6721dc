/*
 * Looks up twelve views of TimelineFragment by resource id, casts those declared with a narrower
 * type, and stores them in the fragment's fields. It also attaches a click listener to the fab
 * that calls openAddNewPost. unbind clears the same twelve fields, while the listener set on the
 * fab view is not removed there.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The recyclerView field is bound to the R.id.timeline view, so the field name and the id
    // differ; the quoted description is what a missing-view error reports.
    view = finder.findRequiredView(source, R.id.timeline, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.timeline, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'progressBarBottom'");
    // progressBarBottom, emptyView, scrimView, fabButton and inactiveAccountSnackbar are plain
    // View fields, so they are assigned without a cast.
    target.progressBarBottom = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'");
    target.toolbarSubtitle = finder.castView(view, R.id.toolbar_subtitle, "field 'toolbarSubtitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.header_avatar, "field 'headerAvatar'");
    target.headerAvatar = finder.castView(view, R.id.header_avatar, "field 'headerAvatar'");
    view = finder.findRequiredView(source, R.id.header_background, "field 'headerBackground'");
    target.headerBackground = finder.castView(view, R.id.header_background, "field 'headerBackground'");
    view = finder.findRequiredView(source, R.id.scrim_view, "field 'scrimView'");
    target.scrimView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    // The description names both the field and the method, because a missing fab leaves both
    // unbound.
    view = finder.findRequiredView(source, R.id.fab, "field 'fabButton' and method 'openAddNewPost'");
    target.fabButton = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
    // openAddNewPost once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can reach it; the listener keeps that fragment
        // reference for as long as the view holds the listener.
        target.openAddNewPost();
      }
    });
    view = finder.findRequiredView(source, R.id.snackbar_inactive_account, "field 'inactiveAccountSnackbar'");
    target.inactiveAccountSnackbar = view;
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.progressBarBottom = null;
    target.emptyView = null;
    target.toolbarSubtitle = null;
    target.toolbarTitle = null;
    target.headerAvatar = null;
    target.headerBackground = null;
    target.scrimView = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.fabButton = null;
    target.inactiveAccountSnackbar = null;
  }
}
