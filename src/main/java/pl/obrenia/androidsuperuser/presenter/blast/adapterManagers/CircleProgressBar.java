/*
 * Draws a ring-shaped progress indicator: a faint full circle as the track, with a solid arc on
 * top whose sweep is the progress fraction times 360 degrees. Progress changes in one of two ways.
 * It can be set at once, or animated by an ObjectAnimator that calls the public
 * setAnimatedProgress setter on every frame. Both ways clamp the value and trigger a redraw, and
 * starting either one cancels any animation still running.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring that fills clockwise from the top with a progress from 0 to 1.
 */
public class CircleProgressBar extends View {

    private static final long ANIMATION_DURATION = 300;
    private static final int STROKE_WIDTH_DP = 3;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ObjectAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp into pixels for the current screen density, for example 9 px at density 3,
        // and uses the same width for both paints.
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // The track is white with partial alpha, and the progress arc is opaque white.
        backgroundPaint.setColor(0x40FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Values outside 0..1 are clamped. A running animation is stopped.
     */
    public void setProgress(float progress) {
        // Cancelling first stops the old animator from overwriting the value set here on its next
        // frame.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAnimatedProgress(progress);
    }

    public void setProgressWithAnimation(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the progress currently drawn, so a replaced animation carries on from where
        // the ring is. The property name is looked up by reflection as setAnimatedProgress, so
        // renaming that method breaks the animation.
        animator = ObjectAnimator.ofFloat(this, "animatedProgress", this.progress, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * Setter of the "animatedProgress" property that the animator drives.
     */
    public void setAnimatedProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
        // inside the padded bounds instead of clipped.
        final float inset = progressPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(oval, 0f, 360f, false, backgroundPaint);
        // Zero degrees is three o'clock and angles grow clockwise, so -90 starts at the top;
        // progress 0.25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint);
    }
}
