/*
 * Binds and clears the four view fields of AfterLoginActivity by id. bind looks up each id in the
 * given source and fails with the quoted field description if a view is missing. recyclerView and
 * toolbar are cast to their field types, while progressBar and container stay plain Views. unbind
 * nulls all four fields so the activity no longer references the views.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class AfterLoginActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.container = null;
  }
}
