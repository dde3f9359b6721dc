/*
 * Binds the referral-sharing activity's views. The list container and the referral-code text view
 * are looked up and cast into fields, and four views get click listeners that call onOverlayClick,
 * onShareReferral, shareViewMessage and shareOther. Each lookup uses findRequiredView, so every id
 * must be present in the layout. unbind clears only the two fields, and the click listeners stay
 * attached.
 */
package pl.obrenia.androidsuperuser.presenter.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class ShareReferralActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.share.ShareReferralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
    target.listContainer = finder.castView(view, R.id.list_container, "field 'listContainer'");
    view = finder.findRequiredView(source, R.id.referral_code_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.referral_code_text, "field 'textView'");
    // The overlay and the three share views are needed only for their listeners, so no field holds
    // them. Each listener is a DebouncingOnClickListener, which filters rapid repeat clicks before
    // forwarding them to the target method.
    view = finder.findRequiredView(source, R.id.overlay, "method 'onOverlayClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOverlayClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_referral, "method 'onShareReferral'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareReferral();
        }
      });
    view = finder.findRequiredView(source, R.id.share_via_kc, "method 'shareViewMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.shareViewMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.share_via_other, "method 'shareOther'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.shareOther();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listContainer = null;
    target.textView = null;
  }
}
