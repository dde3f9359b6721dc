/*
 * Connects the header holder's six view fields to its layout and clears them again. bind() looks
 * each id up in the source view and stores the result in the matching field, and unbind() nulls
 * every field.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import pl.obrenia.androidsuperuser.R;

public class HeaderSuperuserManager$HeaderSuperuserViewHolder$$ViewBinder<T extends HeaderSuperuserManager.HeaderSuperuserViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted string names the field in that
    // error. castView then casts the view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.header_username, "field 'headerUsername'");
    target.headerUsername = finder.castView(view, R.id.header_username, "field 'headerUsername'");
    view = finder.findRequiredView(source, R.id.header_account_type, "field 'headerAccountType'");
    target.headerAccountType = finder.castView(view, R.id.header_account_type, "field 'headerAccountType'");
    view = finder.findRequiredView(source, R.id.header_location, "field 'headerLocation'");
    target.headerLocation = finder.castView(view, R.id.header_location, "field 'headerLocation'");
    view = finder.findRequiredView(source, R.id.header_website, "field 'headerWebsite'");
    target.headerWebsite = finder.castView(view, R.id.header_website, "field 'headerWebsite'");
    view = finder.findRequiredView(source, R.id.header_followers, "field 'headerFollowers'");
    target.headerFollowers = finder.castView(view, R.id.header_followers, "field 'headerFollowers'");
    // dot is a plain View field, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = view;
  }

  /**
   * Nulling all six fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.headerUsername = null;
    target.headerAccountType = null;
    target.headerLocation = null;
    target.headerWebsite = null;
    target.headerFollowers = null;
    target.dot = null;
  }
}
