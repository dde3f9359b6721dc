/*
 * Binds the fields of a BillingHistoryAdapter.ViewHolder to an inflated billing history row. bind
 * finds seven required views by id in source, casts each to its field's type and assigns it;
 * unbind sets all seven fields back to null. Because every lookup is required, the row layout must
 * contain all seven ids or bind throws.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class BillingHistoryAdapter$ViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.payment.history.BillingHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the exception thrown when the id is missing.
    view = finder.findRequiredView(source, R.id.header_avatar, "field 'avatar'");
    // castView casts to the declared field type, so a view of another class in the layout fails
    // here with an error naming the field.
    target.avatar = finder.castView(view, R.id.header_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.credits_text_view, "field 'credits'");
    target.credits = finder.castView(view, R.id.credits_text_view, "field 'credits'");
    view = finder.findRequiredView(source, R.id.price_text_view, "field 'price'");
    target.price = finder.castView(view, R.id.price_text_view, "field 'price'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = finder.castView(view, R.id.name_text_view, "field 'name'");
    view = finder.findRequiredView(source, R.id.date_text_view, "field 'date'");
    target.date = finder.castView(view, R.id.date_text_view, "field 'date'");
    view = finder.findRequiredView(source, R.id.failure_reason_text_view, "field 'failureReason'");
    target.failureReason = finder.castView(view, R.id.failure_reason_text_view, "field 'failureReason'");
    view = finder.findRequiredView(source, R.id.success_text_view, "field 'success'");
    target.success = finder.castView(view, R.id.success_text_view, "field 'success'");
  }

  /**
   * After this the holder's view fields are null, and calling ViewHolder.bind again would throw
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.credits = null;
    target.price = null;
    target.name = null;
    target.date = null;
    target.failureReason = null;
    target.success = null;
  }
}
