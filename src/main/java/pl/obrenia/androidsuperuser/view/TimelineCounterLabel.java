/*
 * Compound LinearLayout that shows a count next to a plural label. Each constructor inflates the
 * same layout into itself and binds its two TextViews, so callers only set typefaces and call
 * setCountWithLabel. The count text comes from PrefixFormat.withSuffix, and the label is a plural
 * string chosen for that count.
 */
package pl.obrenia.androidsuperuser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.PluralsRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;

public class TimelineCounterLabel extends LinearLayout {

    @Bind(R.id.count_number)
    TextView countNumber;
    @Bind(R.id.count_label)
    TextView countLabel;

    /**
     * Kept from the constructing context so setCountWithLabel can resolve plural strings without
     * needing a Context later.
     */
    private Resources resources;

    public TimelineCounterLabel(Context context) {
        super(context);
        init(context);
    }

    public TimelineCounterLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineCounterLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineCounterLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor funnels here, so the layout and bindings exist before any setter can run.
     */
    private void init(@Nonnull Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.timeline_single_post_counter_labels, this, true);
        // Binding must follow inflation, because the bound views only exist once the layout is
        // attached to this view.
        ButterKnife.bind(this, view);
        resources = context.getResources();
    }

    public void setTypefaces(@Nonnull Typeface countTypeface,
                             @Nonnull Typeface labelTypeface) {
        countNumber.setTypeface(countTypeface);
        countLabel.setTypeface(labelTypeface);
    }

    /**
     * The same raw count drives both views, so the label's plural form matches the number even
     * when the shown number is abbreviated.
     */
    public void setCountWithLabel(@PluralsRes int labelResource, int count) {
        countNumber.setText(PrefixFormat.withSuffix(count));
        countLabel.setText(resources.getQuantityString(labelResource, count));
    }

}
