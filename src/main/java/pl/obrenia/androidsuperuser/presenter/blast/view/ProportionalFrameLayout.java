package pl.obrenia.androidsuperuser.presenter.blast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width: height = width / proportions, where proportions
 * is width over height (1.78 for 1920 x 1080). Until proportions are set, or while they are not
 * a positive number, it measures as a plain FrameLayout.
 */
public class ProportionalFrameLayout extends FrameLayout {

    private float proportions;

    public ProportionalFrameLayout(Context context) {
        super(context);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProportions(float proportions) {
        if (this.proportions != proportions) {
            this.proportions = proportions;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Image sizes of 0 give NaN or Infinity.
        if (proportions > 0 && !Float.isInfinite(proportions)) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = (int) (width / proportions);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
