/*
 * Connects the billing fragment's view fields to views in its layout. bind looks up each view by
 * resource id in the source and stores it on the target, casting it where the field has a specific
 * view type. unbind clears the same nine fields. bind needs the inflated layout to exist, and
 * unbind drops the fragment's references to those views.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualarel.support.design.CollapsingToolbarLayout;

import pl.obrenia.androidsuperuser.R;

public class BillingFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.billing.BillingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field goes through findRequiredView, so a missing id makes binding fail instead of
    // leaving a null field. The quoted field name is passed so that the failure message can name
    // the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.scrim_view, "field 'scrimView'");
    // Fields typed as plain View take the found view directly, with no cast.
    target.scrimView = view;
    view = finder.findRequiredView(source, R.id.app_bar_content, "field 'appBarContent'");
    target.appBarContent = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.billing_credits, "field 'billingCredits'");
    target.billingCredits = finder.castView(view, R.id.billing_credits, "field 'billingCredits'");
    view = finder.findRequiredView(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'");
    target.toolbarSubtitle = finder.castView(view, R.id.toolbar_subtitle, "field 'toolbarSubtitle'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, so the fragment no longer holds these views after
    // unbinding.
    target.toolbar = null;
    target.recyclerView = null;
    target.collapsingToolbarLayout = null;
    target.scrimView = null;
    target.appBarContent = null;
    target.emptyView = null;
    target.progressView = null;
    target.billingCredits = null;
    target.toolbarSubtitle = null;
  }
}
