/*
 * Connects a FailedPaymentActivity to its inflated layout. bind looks up three required views by
 * id, casts them into the activity's price, credits and toolbar fields, and wires the cancel and
 * retry buttons to onOkClicked and onRetyClicked through debouncing click listeners. unbind clears
 * only the three view fields.
 */
package pl.obrenia.androidsuperuser.presenter.payment.failed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class FailedPaymentActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.payment.failed.FailedPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that message, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.text_price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.text_price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.text_credits, "field 'creditsTextView'");
    target.creditsTextView = finder.castView(view, R.id.text_credits, "field 'creditsTextView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onOkClicked'");
    // DebouncingOnClickListener ignores a further click arriving before the first has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onOkClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_retry, "method 'onRetyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onRetyClicked(p0);
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.priceTextView = null;
    target.creditsTextView = null;
    target.toolbar = null;
  }
}
