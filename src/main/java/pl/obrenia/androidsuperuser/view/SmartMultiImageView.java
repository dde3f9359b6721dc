/*
 * Timeline widget that shows up to three image attachments: a large single image on top and a
 * bottom row of two. When there are more than three, a label gives the count of hidden photos.
 * loadAttachmentList chooses which parts are visible, then waits until each target view has a size
 * and hands view, URL and size to the listener through onImageLoad; the actual loading happens in
 * the listener. Taps, double taps and long presses on the top image, and clicks on the bottom
 * images, are also reported to the listener. The listener therefore has to be set before loading,
 * or those callbacks are dropped.
 */
package pl.obrenia.androidsuperuser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garririx.api.retrofit.model.Attachment;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.R;

public class SmartMultiImageView extends RelativeLayout {
    private static final int MAX_IMAGES_COUNT   = 3;
    private static final int SECOND_ROW         = 1;
    private static final int FIRST_IMAGE        = 0;

    @Nullable
    private SmartImageViewListener mListener;

    private Resources mResources;

    /**
     * Offset from an attachment index to an mImageViews index. It is 1 when attachment 0 takes the
     * top image, and 0 when there are exactly two attachments and both go to the bottom row.
     */
    private int mAdditional;

    @Bind(R.id.single_timeline_image)
    MaskedProportionalImageView mSingleTimelineImage;

    @Bind(R.id.single_timeline_image_layout)
    FrameLayout mSingleTimelineImageLayout;

    @Bind(R.id.bottom_images_layout)
    LinearLayout mBottomImagesLayout;

    @Bind(R.id.more_photos_label)
    TextView mMorePhotosLabel;

    @Bind({R.id.timeline_second_image, R.id.timeline_third_image})
    List<ImageView> mImageViews;

    @Bind({R.id.first_like, R.id.second_like, R.id.third_like})
    List<ImageView> mLikeViews;

    public interface SmartImageViewListener {
        void onImageOpened(int position);
        void onImageLoad(@Nonnull ImageView view, @Nonnull String url, int width, int height);
        void recycleImage(@Nonnull ImageView view);
        void onDoubleTap();
        void onEmptySpaceTap();
        void onLongClick();
    }

    public SmartMultiImageView(Context context) {
        super(context);
        init(context);
    }

    public SmartMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public SmartMultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmartMultiImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@Nonnull Context context) {
        // attachToRoot is true, so the layout's children become children of this view and binding
        // finds them under it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.smart_multiimage_view, this, true);
        ButterKnife.bind(this, rootView);

        mResources = context.getResources();

        // Touches on the top image go only to this detector. Its listener decides between single
        // tap, double tap and long press.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureWithDoubleTap());
        mSingleTimelineImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setSmartImageViewListener(@Nonnull SmartImageViewListener listener) {
        mListener = Preconditions.checkNotNull(listener);
    }

    public void removeSmartImageViewListener() {
        mListener = null;
    }

    /**
     * The scale animation on the like icons plays only when the argument is false.
     */
    public void like(boolean likedValue) {
        if (!likedValue) {
            ButterKnife.apply(mLikeViews, mScaleAnimations);
        }
    }

    private final ButterKnife.Action<ImageView> mScaleAnimations = new ButterKnife.Action<ImageView>() {
        @Override
        public void apply(@Nonnull ImageView view, int index) {
            view.setVisibility(VISIBLE);
            ScaleAnimation scale = LikeAnimationHelper.getScaleAnimation(view);
            scale.start();
        }
    };

    /**
     * An empty list returns early and leaves whatever the previous call displayed.
     */
    public void loadAttachmentList(@Nonnull List<Attachment> attachmentList, @Nonnull String attachmentCategory) {
        final int size = attachmentList.size();

        if (size == 0) {
            return;
        }

        setComponentsVisibilitiesAndData(size);
        loadMultipleImages(attachmentList, attachmentCategory);
    }

    private void setComponentsVisibilitiesAndData(int size) {
        // Padding and top image are used for 1 or 3+ attachments. For example, size 2 hides the
        // top image and removes the bottom padding; size 5 shows both parts, and the label is
        // visible with text "2" (5 - 3).
        int padding = size == 1 || size > 2 ?
                mResources.getDimensionPixelOffset(R.dimen.timeline_images_padding) : 0;
        mBottomImagesLayout.setPadding(0, padding, 0, 0);

        mSingleTimelineImageLayout.setVisibility(size == 1 || size > 2 ? VISIBLE : GONE);

        mBottomImagesLayout.setVisibility(size > 1 ? VISIBLE : GONE);

        mMorePhotosLabel.setVisibility(size > MAX_IMAGES_COUNT ? VISIBLE : GONE);
        // The text is set even when the label is hidden; for size 1 the formatted count is -2,
        // which is never shown.
        mMorePhotosLabel.setText(mResources.getString(R.string.timeline_more_photos, String.valueOf(size - MAX_IMAGES_COUNT)));
    }

    private void loadMultipleImages(@Nonnull List<Attachment> attachmentList, @Nonnull final String attachmentCategory) {
        ButterKnife.apply(mLikeViews, new ButterKnife.Action<ImageView>() {
            @Override
            public void apply(@Nonnull ImageView view, int index) {
                // Like icons are hidden before every load, so icons from an earlier state do not
                // linger.
                view.setVisibility(INVISIBLE);
            }
        });

        final int size = attachmentList.size();

        mAdditional = size == 2 ? 0 : 1;

        // Trace for size 3: i=0 goes to the top image, i=1 to mImageViews[0], i=2 to
        // mImageViews[1]. For size 2, mAdditional is 0, so i=0 and i=1 map straight to the bottom
        // views. Attachments past the third are not loaded.
        for (int i = 0; (i < size) && (i < MAX_IMAGES_COUNT); i++) {
            if ((i == FIRST_IMAGE) && (size != 2)) {
                loadOneImage(attachmentList.get(i).url(), attachmentCategory);
            } else {
                loadImageIntoView(mImageViews.get(i - mAdditional), attachmentList.get(i).url());
            }
        }
    }

    private void loadImageIntoView(@Nonnull final ImageView imageView, @Nonnull final String url) {
        ObserverCompat.invokeOnSizeListener(imageView, new ObserverCompat.OnSizeListener() {
            @Override
            public void onSize(View view, int width, int height) {
                if (mListener != null) {
                    mListener.onImageLoad(imageView, url, width, height);
                }
            }
        });
    }

    private void loadOneImage(@Nonnull final String url, @Nonnull final String attachmentCategory) {
        // The top image is sized from this layout's width, which is known only at layout time. The
        // pre-draw listener removes itself after its first run, so the load happens once.
        ObserverCompat.addOnPreDrawListener(getViewTreeObserver(), new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (attachmentCategory.equals("avatar")) {
                    loadAvatarImage(url, getWidth());
                } else {
                    loadImageBasedOnWidth(url, getWidth());
                }

                ObserverCompat.removeOnPreDrawListener(getViewTreeObserver(), this);
                return true;
            }
        });
    }

    private void loadImageBasedOnWidth(@Nonnull String url, int parentWidth) {
        // getFraction with base and pbase of 1 returns the raw fraction from the dimension
        // resource.
        final float proportion = mResources.getFraction(R.dimen.chat_message_image_default_proportion, 1, 1);
        mSingleTimelineImage.setMaxWidth(parentWidth);
        mSingleTimelineImage.setMaxHeight(parentWidth);
        loadProportionalImageView(url, proportion);
    }

    private void loadAvatarImage(@Nonnull String url, int parentWidth) {
        // An avatar takes half the width less the gap. For example, width 720 and a gap of 16
        // gives (720 - 16) / 2 = 352 pixels per side.
        final int imageSize = (parentWidth - mResources.getDimensionPixelOffset(R.dimen.timeline_space_between_photos)) / 2;
        final float proportion = mResources.getFraction(R.dimen.timeline_image_default_proportion, 1, 1);
        mSingleTimelineImage.setMaxWidth(imageSize);
        mSingleTimelineImage.setMaxHeight(imageSize);
        loadProportionalImageView(url, proportion);
    }

    private void loadProportionalImageView(@Nonnull final String url,
                                           float defaultProportion) {
        // The proportion is set before waiting for size, so the measured size passed to
        // onImageLoad reflects it.
        mSingleTimelineImage.setProportions(defaultProportion);

        ObserverCompat.invokeOnSizeListener(mSingleTimelineImage, new ObserverCompat.OnSizeListener() {
            @Override
            public void onSize(View view, int width, int height) {
                if (mListener != null) {
                    mListener.onImageLoad(mSingleTimelineImage, url, width, height);
                }
            }
        });
    }

    @OnClick({R.id.timeline_second_image, R.id.timeline_third_image})
    public void onImageClick(@Nonnull ImageView imageView) {
        if (mListener != null) {
            // Converts the bottom-view index back to an attachment position. With three
            // attachments, clicking the third view (index 1) reports 1 + 1 = 2; with two, it
            // reports 1.
            mListener.onImageOpened(mImageViews.indexOf(imageView) + mAdditional);
        }
    }

    public void recycle() {
        if (mListener != null) {
            mListener.recycleImage(mSingleTimelineImage);
            // SECOND_ROW - 1 and SECOND_ROW are indices 0 and 1, so both bottom views are released
            // along with the top image.
            mListener.recycleImage(mImageViews.get(SECOND_ROW - 1));
            mListener.recycleImage(mImageViews.get(SECOND_ROW));
        }
    }

    public class GestureWithDoubleTap extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector receive the rest of the gesture;
            // otherwise taps and long presses would never be detected.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout passes without a second tap. The top image
            // always maps to attachment position 0.
            if (mListener != null) {
                mListener.onImageOpened(FIRST_IMAGE);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mListener != null) {
                mListener.onDoubleTap();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mListener != null) {
                mListener.onLongClick();
            }
        }
    }
}
