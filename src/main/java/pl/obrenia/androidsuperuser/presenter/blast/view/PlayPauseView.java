/*
 * Draws a two-part filled icon that morphs between a play triangle and a pause sign. toggle()
 * flips the state at once and runs a ValueAnimator on progress, and each animator update
 * invalidates the view. onDraw then rebuilds both paths by interpolating every vertex with lerp at
 * the current progress.
 */
package pl.obrenia.androidsuperuser.presenter.blast.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play/pause button icon. In the play state (audio playing) it shows a pause sign, otherwise a
 * play triangle; toggle() morphs from one to the other.
 */
public class PlayPauseView extends View {

    /**
     * Length in milliseconds of one toggle animation; a toggle made mid-way still takes this long.
     */
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame and reset before each rebuild, so onDraw allocates no paths.
     */
    private final Path leftPath = new Path();
    private final Path rightPath = new Path();
    private boolean playState;
    /**
     * 0 draws the play triangle, 1 the pause bars.
     */
    private float progress;
    private ValueAnimator animator;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Reports the target state, which changes at once even while the morph is still running.
     */
    public boolean isPlayState() {
        return playState;
    }

    public void toggle() {
        playState = !playState;
        // Cancelling stops the old animator's updates, so two animators don't write progress at
        // the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so toggling mid-morph reverses from where the icon is,
        // e.g. from 0.4 back to 0 rather than jumping.
        animator = ValueAnimator.ofFloat(progress, playState ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The icon is a centered square 60% of the smaller inner side: a 100 x 100 view without
        // padding gives size 60, left and top 20, bars 20 wide and half-size 30.
        final float size = Math.min(width, height) * 0.6f;
        final float left = getPaddingLeft() + (width - size) / 2f;
        final float top = getPaddingTop() + (height - size) / 2f;
        final float barWidth = size / 3f;
        final float middle = size / 2f;

        // Each half goes from one half of the triangle to one bar of the pause sign.
        final float leftRight = lerp(middle, barWidth, progress);
        final float leftRightTop = lerp(size / 4f, 0f, progress);
        // reset() drops the previous frame's outline; otherwise the new lines would be appended to
        // the old ones.
        leftPath.reset();
        leftPath.moveTo(left, top);
        leftPath.lineTo(left + leftRight, top + leftRightTop);
        leftPath.lineTo(left + leftRight, top + size - leftRightTop);
        leftPath.lineTo(left, top + size);
        leftPath.close();

        // At progress 0 this is a triangle from the middle column to the tip at half height on the
        // right edge; at 1 it is the bar from two thirds of size to the right edge, leaving a
        // middle gap of size/3.
        final float rightLeft = lerp(middle, size - barWidth, progress);
        final float rightTop = lerp(size / 4f, 0f, progress);
        final float rightTipTop = lerp(middle, 0f, progress);
        rightPath.reset();
        rightPath.moveTo(left + rightLeft, top + rightTop);
        rightPath.lineTo(left + size, top + rightTipTop);
        rightPath.lineTo(left + size, top + size - rightTipTop);
        rightPath.lineTo(left + rightLeft, top + size - rightTop);
        rightPath.close();

        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
