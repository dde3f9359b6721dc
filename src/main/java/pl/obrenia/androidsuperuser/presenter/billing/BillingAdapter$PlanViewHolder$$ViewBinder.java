/*
 * Looks up the three PlanViewHolder views by id and assigns them to its fields; unbind() clears
 * them again.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class BillingAdapter$PlanViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.billing.BillingAdapter.PlanViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row layout, and castView converts the
    // view to the field's type. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.billing_plan_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.billing_plan_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.billing_plan_credits, "field 'credits'");
    target.credits = finder.castView(view, R.id.billing_plan_credits, "field 'credits'");
    view = finder.findRequiredView(source, R.id.billing_plan_price, "field 'price'");
    target.price = finder.castView(view, R.id.billing_plan_price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.credits = null;
    target.price = null;
  }
}
