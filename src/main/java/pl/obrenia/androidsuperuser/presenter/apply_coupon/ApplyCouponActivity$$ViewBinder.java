/*
 * Connects ApplyCouponActivity's view fields to its layout. bind() looks up each required view by
 * id in source and assigns it, casting where the field is narrower than View. unbind() clears the
 * same five fields.
 */
package pl.obrenia.androidsuperuser.presenter.apply_coupon;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ApplyCouponActivity$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.apply_coupon.ApplyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing, so a layout
    // change that drops a view fails at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.enter_coupon, "field 'enterCoupon'");
    target.enterCoupon = finder.castView(view, R.id.enter_coupon, "field 'enterCoupon'");
    view = finder.findRequiredView(source, R.id.apply_coupon_button, "field 'applyButton'");
    target.applyButton = finder.castView(view, R.id.apply_coupon_button, "field 'applyButton'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the references, so the views are not held after unbinding.
    target.toolbar = null;
    target.enterCoupon = null;
    target.applyButton = null;
    target.progressContainer = null;
    target.container = null;
  }
}
