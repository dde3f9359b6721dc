/*
 * Keeps zoom in two matrices: baseMatrix, the fitted image matrix captured when a zoom starts, and
 * zoomMatrix, the pinch, double-tap and pan changes laid on top of it in view coordinates. Touch
 * events go to a scale detector (only while zoomable) and to a gesture detector. These lead into
 * zoomBy or a pan, and each change ends in applyMatrix, which combines the two matrices and pulls
 * the image back to cover or centre the view. scale tracks the total factor over the fitted size,
 * and resetZoom returns it to 1.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import javax.annotation.Nullable;

/**
 * ImageView that zooms with a pinch or a double tap and pans while zoomed in. Out of zoom it
 * shows the image with the scale type of the layout. A single tap is reported to the listener as
 * changeActionBarsState, and each change between zoomed in and out as setZoomState.
 * setZoomable(false) turns the zoom gestures off (taps still reach the listener).
 */
public class ZoomableImageView extends ImageView {

    /**
     * Upper bound on scale for a pinch; onScale clamps every step to between 1 and 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Fitted image matrix captured when a zoom starts; applyMatrix applies it first and zoomMatrix
     * after it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Scale type restored when zoom ends. MATRIX from the layout is replaced by FIT_CENTER,
     * because zooming itself switches the view to MATRIX and resetZoom has to switch to something
     * else.
     */
    private final ScaleType fitScaleType;
    private float scale = 1f;
    private boolean zoomable = true;
    @Nullable
    private OnZoomTouchListener listener;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 3 a factor of 1.5 gives 4.5, which is clamped to 4, so zoomBy
                // gets 4/3. Pinching in at scale 1 clamps to 1, and zoomBy returns early on a
                // factor of 1.
                final float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(newScale / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap is confirmed only once no second tap follows, so a double tap does not
                // also toggle the bars.
                if (listener != null) {
                    listener.changeActionBarsState();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable) {
                    if (isZoomedIn()) {
                        resetZoom();
                    } else {
                        zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomedIn()) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the current one, so negating
                // them moves the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnZoomChangeListener(@Nullable OnZoomTouchListener listener) {
        this.listener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetZoom();
        }
    }

    public boolean isZoomedIn() {
        return scale > 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the ImageView constructor too, before this class has set its fields.
        if (gestureDetector != null) {
            resetZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            // The gesture detector runs even when zoom is off, so taps still reach the listener;
            // pans stay off because scale is 1 then.
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (isZoomedIn() && getParent() != null) {
            // Keeps a pager from taking the drag that pans the image.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Without a drawable there is nothing to map, and a factor of 1 would switch to MATRIX
        // without zooming.
        if (getDrawable() == null || factor == 1f) {
            return;
        }
        if (!isZoomedIn()) {
            // Zoom starts from the matrix the fit scale type gives.
            baseMatrix.set(getImageMatrix());
            zoomMatrix.reset();
            setScaleType(ScaleType.MATRIX);
        }
        final boolean wasZoomedIn = isZoomedIn();
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        final float newScale = scale * factor;
        // A pinch back to about 1 ends the zoom; the small margin also catches rounding just above
        // 1. resetZoom clears the scale just applied to zoomMatrix.
        if (newScale <= 1.001f) {
            resetZoom();
            return;
        }
        scale = newScale;
        applyMatrix();
        if (!wasZoomedIn && listener != null) {
            listener.setZoomState(true);
        }
    }

    private void resetZoom() {
        // Read before scale is cleared, so the listener hears only a real change out of zoom.
        final boolean wasZoomedIn = isZoomedIn();
        scale = 1f;
        zoomMatrix.reset();
        if (getScaleType() != fitScaleType) {
            setScaleType(fitScaleType);
        }
        if (wasZoomedIn && listener != null) {
            listener.setZoomState(false);
        }
    }

    private void applyMatrix() {
        final Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        // Keeps the image over the whole view where it is larger than the view, and centred where
        // it is smaller.
        final Drawable drawable = getDrawable();
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(imageRect);
        final float dx = correction(imageRect.left, imageRect.right, getWidth());
        final float dy = correction(imageRect.top, imageRect.bottom, getHeight());
        // The correction also goes into zoomMatrix, so the next pan or pinch starts from the
        // corrected position.
        zoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Example with viewSize 1000: a span of 200 to 800 gives 200 - 200 = 0, already centred; 100
     * to 1600 gives -100, which moves the left edge to 0; -800 to 700 gives 300, which moves the
     * right edge to 1000.
     */
    private static float correction(float start, float end, int viewSize) {
        final float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0f;
    }
}
