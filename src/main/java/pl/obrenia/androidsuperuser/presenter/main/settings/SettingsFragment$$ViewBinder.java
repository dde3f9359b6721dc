/*
 * Looks up each view the settings screen needs by its resource id in the given source and stores
 * it, cast to the field's declared type, into the matching package-visible field of the target
 * fragment. unbind clears those same fields. bind must run before the fragment reads any of these
 * views, and after unbind the fields are null again.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class SettingsFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.main.settings.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView receives a description naming the target field,
   * and ButterKnife uses it in the exception it throws when the id is not found. Binding therefore
   * fails at the first missing view instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView turns the found View into the field's type, Toolbar here and TextView for the rest,
    // and passes the same description for its error message.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.create_new_page, "field 'createNewPage'");
    target.createNewPage = finder.castView(view, R.id.create_new_page, "field 'createNewPage'");
    view = finder.findRequiredView(source, R.id.deactivate_page, "field 'deactivatePage'");
    target.deactivatePage = finder.castView(view, R.id.deactivate_page, "field 'deactivatePage'");
    view = finder.findRequiredView(source, R.id.activate_page, "field 'activatePage'");
    target.activatePage = finder.castView(view, R.id.activate_page, "field 'activatePage'");
    view = finder.findRequiredView(source, R.id.switch_account, "field 'switchAccount'");
    target.switchAccount = finder.castView(view, R.id.switch_account, "field 'switchAccount'");
    view = finder.findRequiredView(source, R.id.log_out, "field 'logOut'");
    target.logOut = finder.castView(view, R.id.log_out, "field 'logOut'");
    view = finder.findRequiredView(source, R.id.help_forum, "field 'helpForum'");
    target.helpForum = finder.castView(view, R.id.help_forum, "field 'helpForum'");
    view = finder.findRequiredView(source, R.id.contact_support_team, "field 'contactSupportTeam'");
    target.contactSupportTeam = finder.castView(view, R.id.contact_support_team, "field 'contactSupportTeam'");
    view = finder.findRequiredView(source, R.id.terms_and_policies, "field 'termsAndPolicies'");
    target.termsAndPolicies = finder.castView(view, R.id.terms_and_policies, "field 'termsAndPolicies'");
    view = finder.findRequiredView(source, R.id.settings_app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.settings_app_version, "field 'appVersion'");
  }

  /**
   * Nulls every field that bind set so the fragment keeps no references to views it no longer
   * shows. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.createNewPage = null;
    target.deactivatePage = null;
    target.activatePage = null;
    target.switchAccount = null;
    target.logOut = null;
    target.helpForum = null;
    target.contactSupportTeam = null;
    target.termsAndPolicies = null;
    target.appVersion = null;
  }
}
