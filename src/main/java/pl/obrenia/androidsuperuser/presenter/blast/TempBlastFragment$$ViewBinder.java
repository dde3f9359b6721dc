/*
 * Connects TempBlastFragment's toolbar field to the view with id toolbar: bind looks the view up
 * in the given source through the finder and casts it, and unbind clears the field so the view is
 * not held afterwards.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TempBlastFragment$$ViewBinder<T extends TempBlastFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
