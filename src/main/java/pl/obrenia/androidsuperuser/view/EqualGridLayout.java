/*
 * Lays out children that are not GONE left to right in rows of a fixed column count, starting a
 * new row after each full row. onMeasure gives every child an equal share of the width per column
 * and of the height per row. It then sizes the grid as its widest row by the sum of its row
 * heights plus padding. onLayout walks the children in the same order and places them by their
 * measured sizes. Both passes must skip GONE children the same way so that row breaks line up, and
 * every child must carry MarginLayoutParams, which the layout-param overrides ensure.
 */
package pl.obrenia.androidsuperuser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;

public class EqualGridLayout extends ViewGroup {

    /**
     * Fixed at three here; it divides the offered width and sets where each row breaks, so it must
     * stay above zero.
     */
    private int columnsCount = 3;

    public EqualGridLayout(Context context) {
        this(context, null);
    }

    public EqualGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Checks the field's initial value, since no other code in the class assigns it.
        Preconditions.checkArgument(columnsCount > 0, "Columns should should be at least 1");
    }

    /**
     * Integer ceiling division for a non-negative num and a positive divisor: 7 children over 3
     * columns gives (7 + 2) / 3 = 3 rows.
     */
    private static int divideAndCeil(int num, int divisor) {
        return (num + divisor - 1) / divisor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by the parent here is always replaced by the setMeasuredDimension call at
        // the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int verticalPaddings = getPaddingTop() + getPaddingBottom();
        int visibleCount = getVisibleCount();

        // At least one row, so an empty grid doesn't divide by zero
        int rowsCount = Math.max(1, divideAndCeil(visibleCount, columnsCount));

        // Used to size contents of the grid.
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        int maxHeightInRow = 0;
        int maxWidthInRow = 0;
        int nextColumn = 0;

        // Each column gets an equal slice of the offered width in the same mode: 300px EXACTLY
        // over 3 columns gives 100px EXACTLY. measureChildWithMargins then subtracts the grid's
        // padding and the child's margins from that slice.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / columnsCount, MeasureSpec.getMode(widthMeasureSpec));
        // Row height is the offered height split evenly over the row count.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) / rowsCount, MeasureSpec.getMode(heightMeasureSpec));

        // Iterate through all children, measuring them and computing our dimensions from their size.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChildWithMargins(child, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);

            // Record the max column size and row size so we can size ourselves.
            int widthChildWithMargins = getMeasuredHorizontalWithMargins(child);
            // Widths add up across the current row, while heights keep only the tallest child in
            // the row.
            maxWidthInRow += widthChildWithMargins;

            int heightChildWithMargins = getMeasuredVerticalWithMargins(child);
            maxHeightInRow = Math.max(heightChildWithMargins, maxHeightInRow);

            // Merges the children's too-small flags so the grid can report them to its own parent.
            childState = combineMeasuredStatesBackport(childState, ViewCompat.getMeasuredState(child));
            nextColumn++;

            // If we're at the last column, must reset row state
            if (nextColumn == columnsCount) {
                maxWidth = Math.max(maxWidth, maxWidthInRow);
                maxHeight += maxHeightInRow;
                nextColumn = 0;
                maxHeightInRow = 0;
                maxWidthInRow = 0;
            }
        }

        // Counts the last row even when it has fewer children than columns.
        maxWidth = Math.max(maxWidth, maxWidthInRow);

        // We need to consider if we didn't end at the last column for the last row
        maxHeight = maxHeight + maxHeightInRow + verticalPaddings;

        // Check against our minimum height and width.
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // The combined child state is shifted into the height-state bits so that height flags are
        // reported in their own field.
        setMeasuredDimension(
                ViewCompat.resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                ViewCompat.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << ViewCompat.MEASURED_HEIGHT_STATE_SHIFT)
        );
        
    }

    /**
     * Uses the same GONE test as the measuring loop, so the row count matches the rows that are
     * actually filled.
     */
    private int getVisibleCount() {
        int visibleCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    /**
     * Ignores the given bounds and places children only by their measured sizes, so a child is
     * never stretched to fill its cell.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Base left and top on padding
        int childCount = getChildCount();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int nextColumn = 0;
        int maxHeightInRow = 0;

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            // Skip children that are not visible.
            if (child.getVisibility() == GONE) {
                continue;
            }

            layoutChild(child, left, top);

            // Encountering a visible child.
            left += getMeasuredHorizontalWithMargins(child);
            // A row is as tall as its tallest child, so shorter children in the row leave a gap
            // below them.
            maxHeightInRow = Math.max(maxHeightInRow, getMeasuredVerticalWithMargins(child));
            nextColumn++;

            if (nextColumn == columnsCount) {
                // If we ended the row, reset to the next row.
                nextColumn = 0;
                top += maxHeightInRow;
                left = getPaddingLeft();
                maxHeightInRow = 0;
            }
            // Otherwise keep moving to the right.
        }
    }

    /**
     * Offsets the child inside its slot by its left and top margins. Its right and bottom margins
     * were already counted when the slot was advanced.
     */
    private void layoutChild(View child, int left, int top) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        int childLeft = left + lp.leftMargin;
        int childTop = top + lp.topMargin;

        child.layout(
                childLeft,
                childTop,
                childLeft + childWidth,
                childTop + childHeight
        );
    }

    /**
     * Returns zero for a GONE child. Both passes skip such children before they call this.
     */
    private int getMeasuredVerticalWithMargins(View child) {
        return (child.getVisibility() == GONE) ? 0 : child.getMeasuredHeight() + getVerticalMargins(child);
    }

    private int getMeasuredHorizontalWithMargins(View child) {
        return (child.getVisibility() == GONE) ? 0 : child.getMeasuredWidth() + getHorizontalMargins(child);
    }

    private int getVerticalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    private int getHorizontalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    /**
     * Layout params inflated from XML become MarginLayoutParams, so margins set in XML are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        Context context = getContext();
        assert context != null;
        return new MarginLayoutParams(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill their column share in width and wrap their content in
        // height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for other param types makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a child is added, which keeps the casts in this
     * class valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * On API 11 and later this uses the framework merge. Earlier versions get a plain bitwise OR
     * of the two states.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int combineMeasuredStatesBackport(int curState, int newState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return combineMeasuredStates(curState, newState);
        }
        return curState | newState;
    }
}
