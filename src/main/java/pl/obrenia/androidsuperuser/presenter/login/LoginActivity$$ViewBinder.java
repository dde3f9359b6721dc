/*
 * Assigns LoginActivity's nine view fields by looking up each resource id in the given source, and
 * unbind sets the same nine fields back to null. Four fields (the TextView, Button, ScrollView and
 * ProgressBar) pass through castView to get their declared type. The other five are plain View
 * fields and are assigned directly. The quoted field description passed with each lookup names the
 * field in any lookup or cast failure.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and reuse the one local view variable, so each assignment must
   * follow its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_via_kings_chat, "field 'loginViewKcBtn'");
    target.loginViewKcBtn = view;
    view = finder.findRequiredView(source, R.id.login_who_is_super_user, "field 'loginHelp'");
    target.loginHelp = view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.login_not_you_text_view, "field 'loginNotYouTextView'");
    target.loginNotYouTextView = finder.castView(view, R.id.login_not_you_text_view, "field 'loginNotYouTextView'");
    view = finder.findRequiredView(source, R.id.continue_container, "field 'continueContainer'");
    target.continueContainer = view;
    view = finder.findRequiredView(source, R.id.login_continue, "field 'loginContinueBtn'");
    target.loginContinueBtn = finder.castView(view, R.id.login_continue, "field 'loginContinueBtn'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.first_login_progress, "field 'firstProgress'");
    target.firstProgress = finder.castView(view, R.id.first_login_progress, "field 'firstProgress'");
  }

  /**
   * Clearing every bound field stops the activity from holding views after the binding is
   * released; any later use of them before rebinding would see null.
   */
  @Override public void unbind(final T target) {
    target.loginViewKcBtn = null;
    target.loginHelp = null;
    target.content = null;
    target.loginNotYouTextView = null;
    target.continueContainer = null;
    target.loginContinueBtn = null;
    target.progressView = null;
    target.scrollView = null;
    target.firstProgress = null;
  }
}
