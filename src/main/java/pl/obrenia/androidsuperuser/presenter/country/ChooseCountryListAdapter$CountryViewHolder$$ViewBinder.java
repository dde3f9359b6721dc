/*
 * Binds CountryViewHolder's country text view from a row view; the adapter reaches this through
 * ButterKnife.bind when it inflates a country row, and unbind clears the reference.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ChooseCountryListAdapter$CountryViewHolder$$ViewBinder<T extends ChooseCountryListAdapter.CountryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the inflated layout lacks this id, naming the field in the error.
    view = finder.findRequiredView(source, R.id.choose_country_adapter_country, "field 'country'");
    target.country = finder.castView(view, R.id.choose_country_adapter_country, "field 'country'");
  }

  @Override public void unbind(T target) {
    target.country = null;
  }
}
