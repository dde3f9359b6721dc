/*
 * Shows one tab per page of a ViewPager's adapter in a horizontally scrolling strip and keeps the
 * tabs, the indicator and the scroll position in step with the pager. setViewPager rebuilds the
 * tabs from the adapter's page titles and registers a PageListener. That listener passes scroll
 * offsets to the inner TabStrip, which draws the indicator, and scrolls the row so the current tab
 * stays near the middle. Even distribution and the custom tab layout are read only while tabs are
 * built, so set them before setViewPager.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Row of tabs for a ViewPager, one per page title, with an indicator under the selected tab that
 * follows the pager while it scrolls. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Lets callers pick the indicator colour for each page position; with no colorizer the strip
     * draws DEFAULT_INDICATOR_COLOR.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    @Nonnull
    private final TabStrip tabStrip;
    @Nullable
    private ViewPager viewPager;
    @Nonnull
    private final PageListener pageListener = new PageListener();
    /**
     * Read only in populateTabStrip, so a change made after setViewPager takes effect on the next
     * setViewPager call.
     */
    private boolean distributeEvenly;
    /**
     * Zero means no custom layout, and each tab is then a plain TextView from
     * createDefaultTabView.
     */
    @LayoutRes
    private int tabViewLayoutId;
    @IdRes
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so evenly distributed tabs can share
        // that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // The strip is this view's only direct child, as a HorizontalScrollView requires.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Each tab is inflated from layoutResId, and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(@Nullable TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        // Old tabs go first, so passing null clears the row; the listener moves off the previous
        // pager so that pager no longer drives this layout.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // An adapter set on the pager later, or a change in its page count, is picked up only when
        // setViewPager is called again.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tabView;
            final TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The inflated layout must hold a TextView with this id, or the cast or the
                // setText call below throws.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = createDefaultTabView();
                tabView = titleView;
            }
            // Zero width with weight 1 makes the LinearLayout split the strip's width equally
            // among the tabs.
            if (distributeEvenly) {
                final LinearLayout.LayoutParams lp = generateTabLayoutParams(tabView);
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            titleView.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Places the indicator under the current page right away, before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
        updateSelection(viewPager.getCurrentItem());
    }

    @Nonnull
    private static LinearLayout.LayoutParams generateTabLayoutParams(@Nonnull View tabView) {
        final android.view.ViewGroup.LayoutParams params = tabView.getLayoutParams();
        // Reuses an inflated tab's LinearLayout params so its margins are kept; otherwise the tab
        // wraps its width and fills the strip's height.
        return params instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) params
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Nonnull
    private TextView createDefaultTabView() {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);
        final int padding = dp(TAB_PADDING_DP);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        final View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Starts at the tab's left edge and moves by the share of its width already scrolled: a
        // tab at 300 px that is 200 px wide, with offset 0.5, gives 400.
        int scroll = tab.getLeft() + (int) (offset * tab.getWidth());
        // Keeps the selected tab near the middle of the strip.
        scroll -= (getWidth() - tab.getWidth()) / 2;
        // In a 600 px wide view the example gives 400 − (600 − 200) / 2 = 200;
        // HorizontalScrollView clamps values outside its scroll range.
        scrollTo(scroll, 0);
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 3 dp at density 1.5
     * gives 4.5, so 4 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the visible area, and positionOffset is how far
            // it has scrolled toward the next page, from 0 up to below 1.
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The selected state changes only here, so it jumps when a page is chosen while the
            // indicator slides during the drag.
            updateSelection(position);
            // Resets the offset so the indicator settles under the chosen tab even if no further
            // scroll event arrives.
            tabStrip.onPageScrolled(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabStrip extends LinearLayout {

        @Nonnull
        private final Paint indicatorPaint = new Paint();
        @Nullable
        private TabColorizer tabColorizer;
        /**
         * Index of the tab the indicator starts from, and how far, from 0 to 1, it has moved
         * toward the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the indicator is never
            // painted.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            final View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            final View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Blends linearly between the two tabs' edges: with this tab at 0–200, the next at
                // 200–350 and an offset of 0.25, left becomes 50 and right becomes 237.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            // The colorizer is asked on every draw, so a colorizer set later applies from the next
            // invalidate.
            indicatorPaint.setColor(tabColorizer != null
                    ? tabColorizer.getIndicatorColor(selectedPosition) : DEFAULT_INDICATOR_COLOR);
            // The bar sits at the strip's bottom edge; children draw after onDraw, so a tab
            // background that reaches the bottom paints over it.
            canvas.drawRect(left, getHeight() - dp(INDICATOR_HEIGHT_DP), right, getHeight(), indicatorPaint);
        }
    }
}
