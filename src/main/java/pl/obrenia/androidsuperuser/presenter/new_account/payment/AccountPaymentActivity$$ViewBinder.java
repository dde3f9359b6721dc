/*
 * Binds and unbinds the five view fields of an AccountPaymentActivity. bind looks up each required
 * view by id in source and casts it to the field's type for the toolbar, the price text and the
 * pay button; the two container fields take the plain View. unbind sets all five back to null.
 */
package pl.obrenia.androidsuperuser.presenter.new_account.payment;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class AccountPaymentActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.new_account.payment.AccountPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.create_account_price_text, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.create_account_price_text, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.pay_to_complete_button, "field 'payButton'");
    target.payButton = finder.castView(view, R.id.pay_to_complete_button, "field 'payButton'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.priceText = null;
    target.payButton = null;
    target.progressContainer = null;
    target.container = null;
  }
}
