/*
 * Connects ChooseCountryActivity to its layout. Each required view is looked up in the source,
 * cast to its field type and stored on the target. The list, search, cancel and back views get
 * listeners that pass events on to the activity's handler methods. bind must run after the
 * activity's content view is set. unbind clears the view fields again.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class ChooseCountryActivity$$ViewBinder<T extends ChooseCountryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the description text
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.choose_country_list_view, "field 'mCountryListView' and method 'onItemClick'");
    target.mCountryListView = finder.castView(view, R.id.choose_country_list_view, "field 'mCountryListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Passes the list, row view, position and id on unchanged, so onItemClick sees the same
          // arguments the ListView delivered.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_country_edittext, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.choose_country_edittext, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.choose_country_search, "field 'mSearch' and method 'onChooseCountrySearchClicked'");
    target.mSearch = finder.castView(view, R.id.choose_country_search, "field 'mSearch'");
    // The debouncing listener suppresses rapid repeated clicks before doClick passes the click on
    // to the activity's search handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseCountrySearchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_country_actionbar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.choose_country_actionbar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.choose_country_arrow, "field 'mArrowBack'");
    target.mArrowBack = finder.castView(view, R.id.choose_country_arrow, "field 'mArrowBack'");
    // Uses the platform's android.R.id.empty id rather than an app id, but is bound like the other
    // required views.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mNoResults'");
    target.mNoResults = finder.castView(view, android.R.id.empty, "field 'mNoResults'");
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'mCancelSearch' and method 'onCancelSearchClick'");
    target.mCancelSearch = finder.castView(view, R.id.search_cancel, "field 'mCancelSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelSearchClick();
        }
      });
    // This view has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.choose_country_actionbar_back, "method 'onChooseCountryBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseCountryBackClicked();
        }
      });
  }

  /**
   * Only the seven view fields are nulled; the click and item-click listeners set in bind stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.mCountryListView = null;
    target.mSearchEditText = null;
    target.mSearch = null;
    target.mActionBarTitle = null;
    target.mArrowBack = null;
    target.mNoResults = null;
    target.mCancelSearch = null;
  }
}
