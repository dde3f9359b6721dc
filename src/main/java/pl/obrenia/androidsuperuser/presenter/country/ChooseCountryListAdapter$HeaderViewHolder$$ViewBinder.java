/*
 * Binds HeaderViewHolder's header text view from a row view; the adapter reaches this through
 * ButterKnife.bind when it inflates a header row, and unbind clears the reference.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ChooseCountryListAdapter$HeaderViewHolder$$ViewBinder<T extends ChooseCountryListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the header layout lacks this id, naming the field in the error.
    view = finder.findRequiredView(source, R.id.choose_country_adapter_header, "field 'header'");
    target.header = finder.castView(view, R.id.choose_country_adapter_header, "field 'header'");
  }

  @Override public void unbind(T target) {
    target.header = null;
  }
}
