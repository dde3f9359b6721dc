/*
 * Fills an AddAdminsListActivity's toolbar, progress bar, recycler view and container fields from
 * the source's views by id, casting each to its field's type; unbind sets the same four fields
 * back to null.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class AddAdminsListActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.main.admins.add_admin.AddAdminsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so the activity
    // layout must contain all four views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.container = null;
  }
}
