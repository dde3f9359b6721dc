/*
 * Binds the success-payment activity's views from its layout. Two text views and the toolbar are
 * looked up and cast into the activity's fields, and the OK button gets a click listener that
 * calls onOkClick. unbind clears the three fields but leaves the listener attached to the button.
 */
package pl.obrenia.androidsuperuser.presenter.payment.success;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class SuccessPaymentActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.payment.success.SuccessPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every id used here must exist in it.
    view = finder.findRequiredView(source, R.id.text_price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.text_price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.text_credits, "field 'creditsTextView'");
    target.creditsTextView = finder.castView(view, R.id.text_credits, "field 'creditsTextView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.button_ok, "method 'onOkClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOkClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.priceTextView = null;
    target.creditsTextView = null;
    target.toolbar = null;
  }
}
