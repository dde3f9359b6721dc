/*
 * ImageView that clips its image to the shape of a mask drawable, taken from the MaskedImageView
 * mask attribute. onDraw renders the normal image into an offscreen bitmap, then draws the mask in
 * a second layer whose paint uses DST_IN, so the image survives only where the mask is opaque. The
 * result is drawn to the screen canvas. Every image setter, mask change or stateful drawable
 * change sets mInvalidateBitmap, which forces that bitmap to be rebuilt. The mask is kept in step
 * with the view's visibility, drawable state and animation callbacks.
 */
package pl.obrenia.androidsuperuser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.R;

public class SUMaskedImageView extends ImageView {
    private static final String TAG = "MaskedImageView";

    /**
     * Offscreen buffer the size of the view, holding the masked image; it is reused while the view
     * size stays the same.
     */
    private Bitmap mBitmap;

    private final Paint mMaskPaint;
    private final RectF mRectF;

    private int mPosition = 0;
    private Drawable mMask;
    private boolean mInvalidateBitmap;

    public SUMaskedImageView(@Nonnull Context context) {
        this(context, null, 0);
    }

    public SUMaskedImageView(@Nonnull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SUMaskedImageView(@Nonnull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setMask runs before mMaskPaint is created. This works because setMask only stores the
        // drawable and calls invalidate(), and onDraw runs later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedImageView, defStyle, 0);
        assert a != null;
        try {
            // The TypedArray is recycled even if setMask throws.
            setMask(a.getDrawable(R.styleable.MaskedImageView_mask));
        } finally {
            a.recycle();
        }

        mInvalidateBitmap = true;

        mMaskPaint = new Paint();
        mMaskPaint.setColor(0xFFFFFFFF);
        // DST_IN keeps destination pixels scaled by the source alpha. The colour is opaque white
        // so the mask layer's own alpha decides what stays.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mRectF = new RectF();
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);

        // Makes the mask's visibility match the view, so an animated mask can stop while the view
        // is hidden.
        if (mMask != null) {
            mMask.setVisible(visibility == VISIBLE, false);
        }
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        boolean ret = super.verifyDrawable(who);
        // Also claims the mask, so invalidate or schedule requests the mask sends through its
        // callback are accepted for this view.
        return ret | who == mMask;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateful mask (for example a pressed-state selector) follows the view's drawable
        // state; the cached bitmap is marked stale so the new state is drawn.
        if (mMask != null && mMask.isStateful()) {
            mMask.setState(getDrawableState());
            mInvalidateBitmap = true;
        }

        Drawable drawable = getDrawable();
        if (drawable != null && drawable.isStateful()) {
            mInvalidateBitmap = true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (mMask != null) {
            mMask.jumpToCurrentState();
        }
    }

    /**
     * Replacing the mask detaches the old one's callback and cancels its scheduled frames before
     * the new drawable is hooked up. A null drawable just removes masking; onDraw then falls back
     * to plain drawing.
     */
    private void setMask(Drawable drawable) {
        if (mMask != drawable) {
            if (mMask != null) {
                mMask.setCallback(null);
                unscheduleDrawable(mMask);
            }

            mMask = drawable;

            if (mMask != null) {
                mMask.setCallback(this);

                if (mMask.isStateful()) {
                    mMask.setState(getDrawableState());
                }

                mMask.setVisible(getVisibility() == VISIBLE, false);
            }

            mInvalidateBitmap = true;
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mInvalidateBitmap = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mInvalidateBitmap = true;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mInvalidateBitmap = true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mInvalidateBitmap = true;
    }

    @Override
    protected void onDraw(@Nonnull Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no mask, no image, a zero size or the layout editor, masking is skipped and the
        // plain ImageView drawing is used.
        if (mMask == null || isInEditMode() || getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }

        if (mBitmap == null || mInvalidateBitmap) {
            // A bitmap of the wrong size after a resize is recycled and recreated, because it must
            // match the view exactly for drawBitmap at (0,0).
            if (mBitmap != null && (mBitmap.getWidth() != w || mBitmap.getHeight() != h)) {
                mBitmap.recycle();
                mBitmap = null;
            }

            if (mBitmap == null) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                // A reused bitmap is cleared to transparent first; otherwise old pixels would show
                // through where the new image or mask is transparent.
                mBitmap.eraseColor(0x00000000);
            }

            final Canvas tempCanvas = new Canvas(mBitmap);
            mRectF.set(0, 0, w, h);

            // Outer layer that receives the plain image. The mask layer is composited onto it
            // later.
            final int imageSaveCount = tempCanvas.saveLayer(mRectF, null,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            final int pl = getPaddingLeft();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int pr = getPaddingRight();

            // Draw the image
            super.onDraw(tempCanvas);

            // Draw the mask
            int maskSaveCount = tempCanvas.saveLayer(mRectF, mMaskPaint,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // The mask fills the area inside the padding. For example, a 100x100 view with padding
            // 8 gives bounds (8,8,92,92). Outside that area the mask layer stays transparent, so
            // DST_IN clears the image there too.
            mMask.setBounds(pl, pt,
                    w - pr,
                    h - pb);
            mMask.draw(tempCanvas);
            // Restoring the mask layer first composites it with mMaskPaint onto the image layer.
            // Restoring the outer layer after it writes the masked result into mBitmap. Reversing
            // the order would leave the mask unapplied.
            tempCanvas.restoreToCount(maskSaveCount);
            tempCanvas.restoreToCount(imageSaveCount);
        }

        // When the cache is not rebuilt, this draws the previously composed bitmap.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
