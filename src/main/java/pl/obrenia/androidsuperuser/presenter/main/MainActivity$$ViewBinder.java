/*
 * Binds MainActivity's drawerLayout and navigationView fields. bind looks up each view by id and
 * casts it into its field, and unbind sets both fields to null so the activity no longer holds the
 * views.
 */
package pl.obrenia.androidsuperuser.presenter.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class MainActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
  }

  @Override
  public void unbind(T target) {
    target.drawerLayout = null;
    target.navigationView = null;
  }
}
