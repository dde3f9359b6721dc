/*
 * Binds the three views InsightsFragment needs from its inflated layout and casts each to its
 * field type. It also reads the tab indicator colour from the context's resources. A missing view
 * makes findRequiredView fail, with the quoted field description naming the field. unbind clears
 * the view fields.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.SlidingTabLayout;

public class InsightsFragment$$ViewBinder<T extends InsightsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'slidingTabLayout'");
    target.slidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The colour is resolved once, at bind time. It is a plain int, so unbind has nothing to clear
    // for it.
    target.tabIndicatorStripeColor = finder.getContext(source).getResources().getColor(R.color.insights_tab_indicator_stripe_color);
  }

  /**
   * Drops the view references so the fragment does not keep views after they are released.
   * tabIndicatorStripeColor keeps its value.
   */
  @Override public void unbind(T target) {
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
  }
}
