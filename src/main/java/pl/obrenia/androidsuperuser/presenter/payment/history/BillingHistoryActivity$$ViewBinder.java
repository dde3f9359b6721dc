/*
 * Looks up the four views of BillingHistoryActivity in the given source by resource id and stores
 * them in its fields, and unbind clears those same fields.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class BillingHistoryActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.payment.history.BillingHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is missing, so any layout used
    // with this binder needs all four ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    // progressView and emptyView are plain View fields, so no cast is needed.
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.progressView = null;
    target.emptyView = null;
  }
}
