/*
 * Image view that keeps a width-to-height ratio and can clip its picture through a nine-patch
 * mask. The constructor reads max sizes, the ratio, the mask and the source from XML. onMeasure
 * fits the largest box of that ratio into the offered space. onDraw paints the image into an
 * offscreen layer and then composites the mask over it. The view keeps its image in mImageDrawable
 * rather than in the parent's drawable, so the setters and the visibility, state and
 * verifyDrawable overrides all forward to it and to the mask. mSizeChanged is set by measuring or
 * by swapping a drawable and tells onDraw to apply new bounds.
 */
package pl.obrenia.androidsuperuser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.common.base.Preconditions;

import pl.obrenia.androidsuperuser.R;

public class MaskedProportionalImageView extends ImageView {
    
    /**
     * Width divided by height: 1.5 means 3:2. It is 1 (square) when the XML attribute is absent,
     * and it is always above zero.
     */
    private float mProportions;
    /**
     * Set by onMeasure and by the drawable setters. onDraw clears it after setting bounds once.
     */
    private boolean mSizeChanged;
    private NinePatchDrawable mMaskNinePatch;
    private RectF mRectF;
    private Paint mMaskPaint;
    private Drawable mImageDrawable;
    /**
     * Pixel limits from android:maxWidth and android:maxHeight, which are 0 when absent. onMeasure
     * caps the content size with them.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    public MaskedProportionalImageView(Context context) {
        this(context, null, 0);
    }

    public MaskedProportionalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskedProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedProportionalImageView, defStyle, 0);
        assert a != null;
        try {
            setMaxWidth(a.getDimensionPixelSize(R.styleable.MaskedProportionalImageView_android_maxWidth, 0));
            setMaxHeight(a.getDimensionPixelSize(R.styleable.MaskedProportionalImageView_android_maxHeight, 0));
            // Reads a fraction with base 1, so "150%" gives 1.5, with 1 as the default.
            setProportions(a.getFraction(R.styleable.MaskedProportionalImageView_proportions, 1, 1, 1));
            // The cast requires the mask attribute to be a nine-patch or absent.
            setMaskNinePatch((NinePatchDrawable) a.getDrawable(R.styleable.MaskedProportionalImageView_maskNinePatch));
            setImageDrawable(a.getDrawable(R.styleable.MaskedProportionalImageView_android_src));
        } finally {
            a.recycle();
        }

        // this is used for clipping mode
        mMaskPaint = new Paint();
        mMaskPaint.setColor(0xFFFFFFFF);
        // When the mask layer is restored, this paint's transfer mode decides how the mask layer
        // is composited onto the image layer below it.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        mRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Sizes are worked out for the content area and padding is added back at the end.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        widthSize = Math.min(widthSize, mMaxWidth);
        heightSize = Math.min(heightSize, mMaxHeight);

        // Both sides bounded: keep the largest box of the ratio that fits. 300x300 with ratio 1.5
        // has 1.0 < 1.5, so height becomes 300 / 1.5 = 200. 600x300 has 2.0 ≥ 1.5, so width
        // becomes 300 * 1.5 = 450.
        if ((widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) &&
                (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)) {
            float measuredRatio = (float) widthSize / heightSize;

            if (measuredRatio < mProportions) {
                heightSize = (int) (widthSize / mProportions);
            } else {
                widthSize = (int) (heightSize * mProportions);
            }
        } else if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (widthSize / mProportions);
        } else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (heightSize * mProportions);
        } else {
            if (mMaxWidth != 0) {
                widthSize = mMaxWidth;
            } else {
                widthSize = getSuggestedMinimumWidth();
            }

            if (mMaxHeight != 0) {
                heightSize = mMaxHeight;
            } else {
                heightSize = getSuggestedMinimumHeight();
            }

            float measuredRatio = (float) widthSize / heightSize;

            if (measuredRatio < mProportions) {
                heightSize = (int) (widthSize / mProportions);
            } else {
                widthSize = (int) (heightSize * mProportions);
            }
        }

        widthSize = widthSize + horizontalPadding;
        heightSize = heightSize + verticalPadding;

        setMeasuredDimension(widthSize, heightSize);
        // Forces the next onDraw to re-apply drawable bounds for the new size.
        mSizeChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // calculate bounds in which we will draw image and bind count

        int width = getWidth();
        int height = getHeight();
        final Drawable mDrawable = mImageDrawable;
        if (mDrawable != null) {
            // The rectangle's left and top stay 0 from construction, so the layer covers the whole
            // view.
            mRectF.right = width;
            mRectF.bottom = height;

            // Draws into an offscreen layer so the mask compositing changes only this view's
            // pixels and not what lies behind them. The returned count lets the later restore
            // unwind both layers.
            int drawableCount = canvas.saveLayer(mRectF, null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int paddingRight = getPaddingRight();

            int scrollX = getScrollX();
            int scrollY = getScrollY();

            // Bounds are set only after a measure or a drawable change, and they keep the image
            // inside the padding.
            if (mSizeChanged) {
                mDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
            }

            // When the view is scrolled, the drawable is drawn with the canvas shifted and then
            // shifted back, so the mask is not offset.
            if ((scrollX | scrollY) == 0) {
                mDrawable.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                mDrawable.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }

            if (mMaskNinePatch != null) {
                // draw mask with alpha
                int maskCount = canvas.saveLayer(mRectF, mMaskPaint, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                if (mSizeChanged) {
                    // The mask covers the whole view, padding included, while the image stays
                    // inside the padding.
                    mMaskNinePatch.setBounds(0, 0, width, height);
                }

                canvas.drawColor(Color.WHITE);
                mMaskNinePatch.draw(canvas);
                canvas.restoreToCount(maskCount);
            }

            // Restoring the first layer composites the masked image onto the real canvas.
            canvas.restoreToCount(drawableCount);
        }
        mSizeChanged = false;
    }

    public float getProportions() {
        return mProportions;
    }

    public void setProportions(float proportions) {
        // Must be positive because onMeasure divides by it.
        Preconditions.checkArgument(proportions > 0, "Proportions have to be grater than 0");
        mProportions = proportions;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Wraps the bitmap with this view's resources so the drawable uses the display density.
        setImageDrawable(new BitmapDrawable(getResources(), bm));
    }

    @Override
    public void setImageResource(int resId) {
        Resources resources = Preconditions.checkNotNull(getResources());
        setImageDrawable(resources.getDrawable(resId));
    }

    /**
     * Does not call the parent, so the parent's own drawable stays untouched. Passing the drawable
     * that is already set does nothing. Otherwise the old drawable's callback is detached and the
     * new drawable is hooked to this view, with its state and visibility synced, so its
     * invalidations reach this view.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mImageDrawable != drawable) {
            if (mImageDrawable != null) {
                mImageDrawable.setCallback(null);
                unscheduleDrawable(mImageDrawable);
            }

            mImageDrawable = drawable;

            if (mImageDrawable != null) {
                mImageDrawable.setCallback(this);
                if (mImageDrawable.isStateful()) {
                    mImageDrawable.setState(getDrawableState());
                }
                mImageDrawable.setVisible(getVisibility() == VISIBLE, false);
                mSizeChanged = true;
            }
            invalidate();
        }
    }

    public void setMaskResource(int resId) {
        Resources resources = Preconditions.checkNotNull(getResources());
        setMaskNinePatch((NinePatchDrawable) resources.getDrawable(resId));
    }

    public void setMaskNinePatch(NinePatchDrawable drawable) {
        if (mMaskNinePatch != drawable) {
            if (mMaskNinePatch != null) {
                mMaskNinePatch.setCallback(null);
                unscheduleDrawable(mMaskNinePatch);
            }

            mMaskNinePatch = drawable;

            if (mMaskNinePatch != null) {
                // The nine-patch's own paint is set to DST_IN, so drawing it keeps the layer's
                // existing pixels only where the mask is opaque.
                mMaskNinePatch.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mMaskNinePatch.setCallback(this);
                if (mMaskNinePatch.isStateful()) {
                    mMaskNinePatch.setState(getDrawableState());
                }
                mMaskNinePatch.setVisible(getVisibility() == VISIBLE, false);
                mSizeChanged = true;
            }
            invalidate();
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (mImageDrawable != null) {
            mImageDrawable.setVisible(v == VISIBLE, false);
        }
        if (mMaskNinePatch != null) {
            mMaskNinePatch.setVisible(v == VISIBLE, false);
        }
    }

    /**
     * Accepting both drawables lets their invalidations and scheduled frames reach this view;
     * otherwise the framework ignores them.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        verified |= who == mImageDrawable;
        verified |= who == mMaskNinePatch;
        return verified;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mImageDrawable != null && mImageDrawable.isStateful()) {
            mImageDrawable.setState(getDrawableState());
        }
        if (mMaskNinePatch != null && mMaskNinePatch.isStateful()) {
            mMaskNinePatch.setState(getDrawableState());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mImageDrawable != null) {
            mImageDrawable.jumpToCurrentState();
        }
        if (mMaskNinePatch != null) {
            mMaskNinePatch.jumpToCurrentState();
        }
    }

    /**
     * Unlike the parent, this setter only stores the limit for onMeasure and requests a new
     * layout.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        requestLayout();
    }

    /**
     * Returns the drawable that this view paints itself, not the parent's.
     */
    @Override
    public Drawable getDrawable() {
        return this.mImageDrawable;
    }

}
