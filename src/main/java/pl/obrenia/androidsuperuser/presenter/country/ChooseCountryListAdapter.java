/*
 * Feeds a ListView with a mixed list of header rows and country rows held as CountryWithHeader
 * items. getItemViewType reports each item's kind, so the ListView recycles a view only for an
 * item of the same kind. getView inflates the layout for a kind once, keeps a view holder in the
 * view's tag, and bindView fills in the text. swapData replaces the list and notifies the
 * ListView.
 */
package pl.obrenia.androidsuperuser.presenter.country;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryWithHeader;

public class ChooseCountryListAdapter extends BaseAdapter {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * Two view types, 0 and 1; the count must exceed the highest type value, so it is derived as
     * TYPE_HEADER + 1 = 2.
     */
    private static final int TYPES_COUNT = TYPE_HEADER + 1;

    @Inject
    Resources mResources;
    @Inject
    LayoutInflater mInflater;

    /**
     * Null before the first swapData or after swapData(null); getCount then reports 0.
     */
    private List<CountryWithHeader> mCountries;

    @Inject
    public ChooseCountryListAdapter() {
    }

    @Override
    public int getCount() {
        return mCountries == null ? 0 : mCountries.size();
    }

    @Override
    public CountryWithHeader getItem(int position) {
        // Expects a position below getCount; while the list is null there are no valid positions.
        return mCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        CountryWithHeader item = getItem(position);
        // Ids come from the hashCode of the header text or of the country, so an item keeps its id
        // across swapData calls, as hasStableIds promises, as long as its hashCode stays the same.
        return item.isHeader ? item.header.hashCode() : item.country.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryWithHeader country = getItem(position);
        // The ListView hands back a recycled view only for the same view type, so the holder in
        // its tag matches this item's kind.
        if (convertView == null) {
            convertView = createView(country, parent);
        }

        bindView(convertView, country);

        return convertView;
    }

    private void bindView(View convertView, CountryWithHeader country) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (country.isHeader) {
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.header.setText(country.header);

            // A clickable header view consumes its own taps, so the ListView's item click listener
            // does not fire for header rows.
            convertView.setClickable(true);
        } else {
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
            countryViewHolder.country.setText(country.country.name);
        }
    }

    private View createView(CountryWithHeader country, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (country.isHeader) {
            // Inflated with attachToRoot false so that the ListView adds the row itself; the
            // holder is then stored as the tag for reuse.
            view = Preconditions.checkNotNull(mInflater.inflate(R.layout.choose_country_header_item, parent, false));
            HeaderViewHolder headerViewHolder = new HeaderViewHolder();
            ButterKnife.bind(headerViewHolder, view);
            holder = headerViewHolder;
        } else {
            view = Preconditions.checkNotNull(mInflater.inflate(R.layout.choose_country_country_item, parent, false));
            CountryViewHolder countryViewHolder = new CountryViewHolder();
            ButterKnife.bind(countryViewHolder, view);
            holder = countryViewHolder;
        }

        view.setTag(holder);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        CountryWithHeader item = getItem(position);
        return item.isHeader ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return TYPES_COUNT;
    }

    public void swapData(List<CountryWithHeader> data) {
        mCountries = data;

        // Null data invalidates the list, since getCount drops to 0; otherwise observers are told
        // the content changed.
        if (data != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    /**
     * Common tag type, so bindView can read either holder before checking the item's kind.
     */
    static class ViewHolder {

    }

    static class HeaderViewHolder extends ViewHolder {
        @Bind (R.id.choose_country_adapter_header)
        TextView header;
    }

    static class CountryViewHolder extends ViewHolder {
        @Bind (R.id.choose_country_adapter_country)
        TextView country;
    }
}
