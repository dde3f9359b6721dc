/*
 * Measures itself to a fixed width-to-height ratio of its content area and then draws an image
 * clipped by an optional nine-patch mask. onMeasure fits the largest box with that ratio inside
 * the parent's limits and the optional max width and height, then adds padding back. Each measure
 * pass and each drawable setter marks bounds as stale, and onDraw reapplies them once. The
 * proportions and max-size setters request a new layout.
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

import pl.obrenia.androidsuperuser.R;

public class MaskedProportionalImageView extends ImageView {

	private Paint mMaskPaint;
	private Drawable mImageDrawable;
	private NinePatchDrawable mMaskNinePatch;
	private boolean mSizeChanged;
	/**
	 * Content width divided by height. setProportions keeps it above 0, so the divisions in
	 * onMeasure never divide by zero.
	 */
	private float mProportions;
	/**
	 * 0 means no cap, here and in mMaxHeight.
	 */
	private int mMaxWidth;
	private int mMaxHeight;
	private RectF mRectF;

	public MaskedProportionalImageView(Context context) {
		this(context, null, 0);
	}

	 public MaskedProportionalImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskedProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedProportionalImageView, defStyle, 0);
		 assert a != null;
		try {
			setMaxWidth(a.getDimensionPixelSize(R.styleable.MaskedProportionalImageView_android_maxWidth, 0));
			setMaxHeight(a.getDimensionPixelSize(R.styleable.MaskedProportionalImageView_android_maxHeight, 0));
			// With base 1, a value such as 150% yields 1.5. A missing attribute gives 1.0, a
			// square.
			setProportions(a.getFraction(R.styleable.MaskedProportionalImageView_proportions, 1, 1, 1.0f));
			// Throws ClassCastException if the attribute holds a drawable other than a nine-patch.
			setMaskNinePatch((NinePatchDrawable) a.getDrawable(R.styleable.MaskedProportionalImageView_maskNinePatch));
			setImageDrawable(a.getDrawable(R.styleable.MaskedProportionalImageView_android_src));
		} finally {
			a.recycle();
		}

		mMaskPaint = new Paint();
		mMaskPaint.setColor(0xffffffff);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		mRectF = new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int horizontalPadding = getPaddingRight() + getPaddingLeft();
		final int verticalPadding = getPaddingTop() + getPaddingBottom();

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int requestedWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		int requestedHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// The max width and height, when not 0, cap the content size before the ratio is applied.
		requestedWidth = (mMaxWidth != 0) ? Math.min(requestedWidth, mMaxWidth) : requestedWidth;
		requestedHeight = (mMaxHeight != 0) ? Math.min(requestedHeight, mMaxHeight) : requestedHeight;

		int measuredWidth;
		int measuredHeight;

		// Both sides are bounded, so the requested box shrinks on one side to fit the ratio. With
		// proportions 1.5 and 300x300, the ratio 1.0 is below 1.5, so the height becomes 200. With
		// 600x300, the ratio is 2.0, so the width becomes 450.
		if (((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))
				&& ((heightMode == MeasureSpec.EXACTLY) || (heightMode == MeasureSpec.AT_MOST))) {
			// A requested height of 0 makes this Infinity, which takes the else branch and yields
			// 0x0.
			final float measuredRatio = (float)requestedWidth / (float)requestedHeight;

			if (measuredRatio < mProportions) {
				measuredWidth = requestedWidth;
				measuredHeight = (int)(measuredWidth / mProportions);
			} else {
				measuredHeight = requestedHeight;
				measuredWidth = (int)(measuredHeight * mProportions);
			}
		} else if ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST)) {
			measuredWidth = requestedWidth;
			measuredHeight = (int)(measuredWidth / mProportions);
		} else if ((heightMode == MeasureSpec.EXACTLY) || (heightMode == MeasureSpec.AT_MOST)) {
			measuredHeight = requestedHeight;
			measuredWidth = (int)(measuredHeight * mProportions);
		} else {
			measuredWidth = (mMaxWidth != 0) ? mMaxWidth : getSuggestedMinimumWidth();
			measuredHeight = (mMaxHeight != 0) ? mMaxHeight : getSuggestedMinimumHeight();

			final float measuredRatio = (float)measuredWidth / (float)measuredHeight;

			if (measuredRatio < mProportions) {
				measuredHeight = (int)(measuredWidth / mProportions);
			} else {
				measuredWidth = (int)(measuredHeight * mProportions);
			}
		}

		// Padding is added only after the ratio is applied, so the ratio holds for the content
		// area alone.
		measuredWidth += horizontalPadding;
		measuredHeight += verticalPadding;

		setMeasuredDimension(measuredWidth, measuredHeight);
		// Every measure pass marks the drawable bounds stale for the next onDraw, even if the size
		// did not change.
		mSizeChanged = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();

		if (mImageDrawable != null) {
			mRectF.right = width;
			mRectF.bottom = height;
			// Isolates the image in an offscreen layer, so the mask affects only the image and not
			// what lies behind the view.
			final int imageSaveCount = canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);

			final int paddingLeft = getPaddingLeft();
			final int paddingTop = getPaddingTop();
			final int paddingBottom = getPaddingBottom();
			final int paddingRight = getPaddingRight();
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			if (mSizeChanged) {
				mImageDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
			}

			if (scrollX == 0 && scrollY == 0) {
				mImageDrawable.draw(canvas);
			} else {
				// Draws the image offset by the scroll position, then restores the canvas so the
				// mask is drawn unshifted.
				canvas.translate(scrollX, scrollY);
				mImageDrawable.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}

			if (mMaskNinePatch != null) {
				// Inside this layer, white is kept only where the nine-patch's DST_IN paint is
				// opaque. On restore, DST_ATOP keeps the image there, drops it elsewhere, and
				// shows white where the image itself is transparent.
				final int maskSaveCount = canvas.saveLayer(mRectF, mMaskPaint, Canvas.ALL_SAVE_FLAG);

				if (mSizeChanged) {
					// The mask spans the full view, padding included, while the image above is
					// inset by padding.
					mMaskNinePatch.setBounds(0, 0, width, height);
				}
				canvas.drawColor(0xffffffff);

				mMaskNinePatch.draw(canvas);
				canvas.restoreToCount(maskSaveCount);
			}

			canvas.restoreToCount(imageSaveCount);
		}

		mSizeChanged = false;
	}

	public float getProportions() {
		return mProportions;
	}

	public void setProportions(float proportions) {
		// Rejects zero and negative values, because onMeasure divides by this value and compares
		// ratios against it.
		Preconditions.checkArgument(proportions > 0, "Proportions have to be grater than 0");

		mProportions = proportions;
		// The ratio only affects measuring, so a new layout pass is needed for the change to show.
		requestLayout();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void setImageResource(int drawableId) {
		Resources resources = Preconditions.checkNotNull(getResources());
		setImageDrawable(resources.getDrawable(drawableId));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Passing the same instance does nothing. The old drawable is detached and its pending
		// callbacks are cancelled before the new one is attached and the view is invalidated.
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

	public void setMaskResource(int drawableId) {
		Resources resources = Preconditions.checkNotNull(getResources());
		setMaskNinePatch((NinePatchDrawable)resources.getDrawable(drawableId));
	}

	public void setMaskNinePatch(NinePatchDrawable drawable) {
		if (mMaskNinePatch != drawable) {
			if (mMaskNinePatch != null) {
				mMaskNinePatch.setCallback(null);
				unscheduleDrawable(mMaskNinePatch);
			}

			mMaskNinePatch = drawable;

			if (mMaskNinePatch != null) {
				// Alters the given drawable's own paint, so the DST_IN mode stays with that
				// instance wherever else it is drawn.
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
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (mImageDrawable != null) {
			mImageDrawable.setVisible(visibility == VISIBLE, false);
		}

		if (mMaskNinePatch != null) {
			mMaskNinePatch.setVisible(visibility == VISIBLE, false);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		boolean ret = super.verifyDrawable(who);
		// These drawables are held outside the base class, so these checks let their invalidation
		// and animation callbacks reach this view.
		ret |= (who == mImageDrawable);
		ret |= (who == mMaskNinePatch);

		return ret;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		if ((mImageDrawable != null) && (mImageDrawable.isStateful())) {
			mImageDrawable.setState(getDrawableState());
		}

		if ((mMaskNinePatch != null) && (mMaskNinePatch.isStateful())) {
			mMaskNinePatch.setState(getDrawableState());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();

		if (mImageDrawable != null) {
			mImageDrawable.jumpToCurrentState();
		}

		if (mMaskNinePatch != null) {
			mMaskNinePatch.jumpToCurrentState();
		}
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		// Not passed to the base class; only onMeasure reads this value, which is why a layout is
		// requested.
		mMaxHeight = maxHeight;
		requestLayout();
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
		requestLayout();
	}

	@Override
	public Drawable getDrawable() {
		// Returns the drawable this view actually draws, not the base class's own.
		return mImageDrawable;
	}
}
