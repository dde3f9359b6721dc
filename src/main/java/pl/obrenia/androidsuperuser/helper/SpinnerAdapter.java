/*
 * Spinner adapter that shows a hint string as row 0 ahead of the bound options, drawing that row
 * in the hint color and every other row in the text color. bindData rebuilds the list with the
 * hint prepended and notifies observers. Until it is called the list is empty and the spinner
 * shows nothing. getView and getDropDownView inflate different layouts and tag them, so a recycled
 * view of the other kind is never reused, and both fill their view through the private bindData.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import java.util.List;

import pl.obrenia.androidsuperuser.R;

public class SpinnerAdapter extends BaseAdapter {
    /**
     * Tags compared as strings when recycling, to tell the closed view from the dropdown row.
     */
    private static final String DROPDOWN_VIEW = "DROPDOWN";
    private static final String NON_DROPDOWN_VIEW = "NON_DROPDOWN";
    /**
     * The hint always sits at this index once data is bound.
     */
    private static final int HINT_POSITION = 0;
    private final int hintColor;
    private final int textColor;
    private final float textSize;

    private final LayoutInflater layoutInflater;
    private List<String> items;
    private Resources resources;
    private final String hint;

    public SpinnerAdapter(Context context, @StringRes String hint, @ColorInt int textColor, @ColorInt int hintColor, float textSize) {
        super();
        this.hint = hint;
        resources = context.getResources();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = ImmutableList.of();
        this.textColor = textColor;
        this.hintColor = hintColor;
        this.textSize = textSize;
    }

    /**
     * Uses default colors from resources and a text size of 18, which setTextSize reads as scaled
     * pixels.
     */
    public SpinnerAdapter(Context context, String hint) {
        super();
        this.hint = hint;
        resources = context.getResources();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = ImmutableList.of();
        textColor = resources.getColor(R.color.text_gray_80_opacity);
        hintColor = resources.getColor(R.color.hint_40_gray);
        textSize = 18;
    }

    /**
     * Guava's ImmutableList rejects nulls, so a null hint or a null option throws a
     * NullPointerException. For example, options [A, B] give items [hint, A, B] and a count of 3.
     */
    public void bindData(List<String> options) {
        this.items = ImmutableList.<String>builder()
                .add(hint)
                .addAll(options)
                .build();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across bindData calls.
        return position;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // A null view, or one tagged for the closed layout, is replaced by a freshly inflated
        // dropdown row.
        if (convertView == null || !convertView.getTag().toString().equals(DROPDOWN_VIEW)) {
            convertView = layoutInflater.inflate(R.layout.spinner_drop_down_item, parent, false);
            convertView.setTag(DROPDOWN_VIEW);
        }

        bindData(convertView, position);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Same recycling rule as the dropdown, with the tags the other way round.
        if (convertView == null || !convertView.getTag().toString().equals(NON_DROPDOWN_VIEW)) {
            convertView = layoutInflater.inflate(R.layout.spinner_list_item, parent, false);
            convertView.setTag(NON_DROPDOWN_VIEW);
        }

        bindData(convertView, position);
        return convertView;
    }

    private void bindData(View convertView, int position) {
        final TextView tvTintedSpinner = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
        tvTintedSpinner.setTextSize(textSize);
        tvTintedSpinner.setText(items.get(position));

        // Only row 0 takes the hint color, in both the closed view and the dropdown.
        if (position == HINT_POSITION) {
            tvTintedSpinner.setTextColor(hintColor);
        } else {
            tvTintedSpinner.setTextColor(textColor);
        }
    }

    /**
     * Starts at 1 so the hint never matches, and the comparison ignores case. With items [hint,
     * Red, Blue], "blue" returns 2 and "Green" returns 0, the hint row.
     */
    public int getPosition(String option) {
        for (int i = 1; i < items.size(); ++i) {
            if (items.get(i).equalsIgnoreCase(option)) {
                return i;
            }
        }

        return HINT_POSITION;
    }
}
