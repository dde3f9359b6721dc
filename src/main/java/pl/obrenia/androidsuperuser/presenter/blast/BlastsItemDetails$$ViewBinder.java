/*
 * Binds and releases the views of a BlastsItemDetails screen for ButterKnife. bind looks up seven
 * views by id in the given source, casting each to its field's type, and unbind sets the same
 * seven fields back to null.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class BlastsItemDetails$$ViewBinder<T extends BlastsItemDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent, and the quoted field name goes into that error
   * message, so a layout lacking any of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blasts_item_details_main_layout, "field 'mainLayout'");
    // mainLayout is declared as a plain View, so it is assigned without castView.
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.blasts_item_details_container, "field 'container'");
    target.container = finder.castView(view, R.id.blasts_item_details_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.blasts_item_details_sending, "field 'sending'");
    target.sending = finder.castView(view, R.id.blasts_item_details_sending, "field 'sending'");
    view = finder.findRequiredView(source, R.id.blasts_item_details_sent, "field 'sent'");
    target.sent = finder.castView(view, R.id.blasts_item_details_sent, "field 'sent'");
    view = finder.findRequiredView(source, R.id.blasts_item_details_delivered, "field 'delivered'");
    target.delivered = finder.castView(view, R.id.blasts_item_details_delivered, "field 'delivered'");
    view = finder.findRequiredView(source, R.id.blasts_item_details_seen, "field 'seen'");
    target.seen = finder.castView(view, R.id.blasts_item_details_seen, "field 'seen'");
    view = finder.findRequiredView(source, R.id.blasts_item_details_ok, "field 'okText'");
    target.okText = finder.castView(view, R.id.blasts_item_details_ok, "field 'okText'");
  }

  /**
   * Clearing the fields stops the target from keeping references to views of a layout it no longer
   * uses.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.container = null;
    target.sending = null;
    target.sent = null;
    target.delivered = null;
    target.seen = null;
    target.okText = null;
  }
}
