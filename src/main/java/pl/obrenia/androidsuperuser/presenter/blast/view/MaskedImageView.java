/*
 * Draws an image drawable clipped to the shape of an optional nine-patch mask that is stretched
 * over the whole view. Both drawables are kept in this view's own fields rather than the base
 * ImageView's, so visibility, drawable state, state jumps and callback checks are forwarded to
 * them here. A layout pass or either setter raises a flag, and the next onDraw then recomputes
 * bounds once and clears it.
 */
package pl.obrenia.androidsuperuser.presenter.blast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.R;

public class MaskedImageView extends ImageView {

	/**
	 * Its DST_ATOP mode decides how the finished mask layer merges into the image layer beneath
	 * it.
	 */
	@Nonnull
	private final Paint maskPaint;
	/**
	 * Left and top stay 0; onDraw sets right and bottom to the view size on each draw, so no
	 * rectangle is allocated per frame.
	 */
	@Nonnull
	private final RectF rectF;
	@Nullable
	private Drawable imageDrawable;
	@Nullable
	private NinePatchDrawable maskNinePatch;
	/**
	 * Cleared at the end of every onDraw, even one that draws nothing because there is no image.
	 */
	private boolean sizeChanged;

	public MaskedImageView(Context context) {
		this(context, null, 0);
	}

	public MaskedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedImageView, defStyle, 0);
		assert a != null;
		try {
			// The cast throws ClassCastException if the attribute holds another drawable type; an
			// absent attribute gives null and leaves the view unmasked.
			setMaskNinePatch((NinePatchDrawable)a.getDrawable(R.styleable.MaskedImageView_maskNinePatch));
			setImageDrawable(a.getDrawable(R.styleable.MaskedImageView_android_src));
		} finally {
			a.recycle();
		}

		maskPaint = new Paint();
		maskPaint.setColor(0xffffffff);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		rectF = new RectF();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		sizeChanged = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();

		if (imageDrawable != null) {
			rectF.right = width;
			rectF.bottom = height;
			// Keeps the image in its own offscreen layer, so the mask composites only against the
			// image and not against what the parent drew behind the view.
			final int imageSaveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);

			final int paddingLeft = getPaddingLeft();
			final int paddingTop = getPaddingTop();
			final int paddingBottom = getPaddingBottom();
			final int paddingRight = getPaddingRight();
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			if (sizeChanged) {
				imageDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
			}

			if (scrollX == 0 && scrollY == 0) {
				imageDrawable.draw(canvas);
			} else {
				// The image is drawn shifted by the scroll offset, and the shift is undone
				// straight away so the mask is drawn unshifted.
				canvas.translate(scrollX, scrollY);
				imageDrawable.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}

			if (maskNinePatch != null) {
				// White is painted first, and the nine-patch's DST_IN paint keeps that white only
				// where the mask is opaque. On restore, DST_ATOP keeps image pixels where the mask
				// is opaque and drops the rest. Inside the mask, areas where the image is
				// transparent show white.
				final int maskSaveCount = canvas.saveLayer(rectF, maskPaint, Canvas.ALL_SAVE_FLAG);

				if (sizeChanged) {
					maskNinePatch.setBounds(0, 0, width, height);
				}
				canvas.drawColor(0xffffffff);

				maskNinePatch.draw(canvas);
				canvas.restoreToCount(maskSaveCount);
			}

			canvas.restoreToCount(imageSaveCount);
		}

		sizeChanged = false;
	}

	@Override
	public void setImageBitmap(@Nullable Bitmap bitmap) {
		if (bitmap == null) {
			setImageDrawable(null);
		} else {
			setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}

	@Override
	public void setImageResource(int drawableId) {
		Resources resources = Preconditions.checkNotNull(getResources());
		setImageDrawable(resources.getDrawable(drawableId));
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		// Passing the same instance does nothing. The old drawable is detached and its scheduled
		// callbacks are cancelled before the new one is registered.
		if (imageDrawable != drawable) {
			if (imageDrawable != null) {
				imageDrawable.setCallback(null);
				unscheduleDrawable(imageDrawable);
			}

			imageDrawable = drawable;

			if (imageDrawable != null) {
				imageDrawable.setCallback(this);

				if (imageDrawable.isStateful()) {
					imageDrawable.setState(getDrawableState());
				}

				imageDrawable.setVisible(getVisibility() == VISIBLE, false);
				sizeChanged = true;
			}
			invalidate();
		}
	}

	public void setMaskResource(int drawableId) {
		Resources resources = Preconditions.checkNotNull(getResources());
		setMaskNinePatch((NinePatchDrawable)resources.getDrawable(drawableId));
	}

	public void setMaskNinePatch(@Nullable NinePatchDrawable drawable) {
		if (maskNinePatch != drawable) {
			if (maskNinePatch != null) {
				maskNinePatch.setCallback(null);
				unscheduleDrawable(maskNinePatch);
			}

			maskNinePatch = drawable;

			if (maskNinePatch != null) {
				// This changes the given drawable's own paint, so the mode stays with that
				// instance wherever else it is drawn.
				maskNinePatch.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

				maskNinePatch.setCallback(this);

				if (maskNinePatch.isStateful()) {
					maskNinePatch.setState(getDrawableState());
				}

				maskNinePatch.setVisible(getVisibility() == VISIBLE, false);
				sizeChanged = true;
			}
			invalidate();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (imageDrawable != null) {
			imageDrawable.setVisible(visibility == VISIBLE, false);
		}

		if (maskNinePatch != null) {
			maskNinePatch.setVisible(visibility == VISIBLE, false);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		boolean ret = super.verifyDrawable(who);
		// The base class does not know these drawables, so without these checks their invalidation
		// and scheduling requests would be ignored.
		ret |= (who == imageDrawable);
		ret |= (who == maskNinePatch);

		return ret;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		if ((imageDrawable != null) && (imageDrawable.isStateful())) {
			imageDrawable.setState(getDrawableState());
		}

		if ((maskNinePatch != null) && (maskNinePatch.isStateful())) {
			maskNinePatch.setState(getDrawableState());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();

		if (imageDrawable != null) {
			imageDrawable.jumpToCurrentState();
		}

		if (maskNinePatch != null) {
			maskNinePatch.jumpToCurrentState();
		}
	}

	@Override
	public Drawable getDrawable() {
		return imageDrawable;
	}
}
