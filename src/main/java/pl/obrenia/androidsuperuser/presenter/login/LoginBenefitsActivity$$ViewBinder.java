/*
 * Binds the close view of LoginBenefitsActivity to its onCloseClick method. bind looks up the
 * required login_benefits_close view and attaches a debouncing click listener that calls the
 * target, and unbind has nothing to release because no view fields are kept.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class LoginBenefitsActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.login.LoginBenefitsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_benefits_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
