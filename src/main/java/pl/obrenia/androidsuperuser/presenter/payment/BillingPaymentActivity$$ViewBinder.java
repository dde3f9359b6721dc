/*
 * Looks up each view that BillingPaymentActivity needs in the given source and casts it where the
 * field's type is narrower than View. It then stores each view in the activity's package-visible
 * fields and reads two colors from the source's resources. unbind later sets the same ten view
 * fields back to null.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class BillingPaymentActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.payment.BillingPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error findRequiredView reports when the
    // id is not found, so a missing view stops binding at that point.
    view = finder.findRequiredView(source, R.id.add_card_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.add_card_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.add_card_number, "field 'cardNumber'");
    target.cardNumber = finder.castView(view, R.id.add_card_number, "field 'cardNumber'");
    view = finder.findRequiredView(source, R.id.add_card_exp_month, "field 'expMonth'");
    target.expMonth = finder.castView(view, R.id.add_card_exp_month, "field 'expMonth'");
    view = finder.findRequiredView(source, R.id.add_card_exp_year, "field 'expYear'");
    target.expYear = finder.castView(view, R.id.add_card_exp_year, "field 'expYear'");
    view = finder.findRequiredView(source, R.id.add_card_cvv, "field 'cvvCode'");
    target.cvvCode = finder.castView(view, R.id.add_card_cvv, "field 'cvvCode'");
    view = finder.findRequiredView(source, R.id.add_card_icon, "field 'cardIcon'");
    target.cardIcon = finder.castView(view, R.id.add_card_icon, "field 'cardIcon'");
    view = finder.findRequiredView(source, R.id.billing_pay, "field 'billingPayBtn'");
    // billingPayBtn and progressView are declared as plain View, so the found view is assigned
    // without a cast.
    target.billingPayBtn = view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.header_subtitle, "field 'headerSubTitle'");
    target.headerSubTitle = finder.castView(view, R.id.header_subtitle, "field 'headerSubTitle'");
    // The colors are resolved once, at bind time, from the context behind the source.
    Resources res = finder.getContext(source).getResources();
    target.hintColor = res.getColor(android.R.color.darker_gray);
    target.blackColor = res.getColor(android.R.color.black);
  }

  @Override
  public void unbind(T target) {
    // hintColor and blackColor are primitive ints, so unbind leaves them as they are.
    target.toolbar = null;
    target.cardNumber = null;
    target.expMonth = null;
    target.expYear = null;
    target.cvvCode = null;
    target.cardIcon = null;
    target.billingPayBtn = null;
    target.progressView = null;
    target.headerTitle = null;
    target.headerSubTitle = null;
  }
}
