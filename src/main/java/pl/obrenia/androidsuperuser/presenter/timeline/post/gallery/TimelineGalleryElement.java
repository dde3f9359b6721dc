/*
 * Shows one gallery image full-screen. newInstance stores the URL in the arguments and onCreate
 * reads it back. Once the view exists, Picasso loads the image scaled to the display and hides the
 * spinner on success. Its Dagger component is built on the parent TimelineGalleryFragment's
 * component, so the element must be nested inside that fragment. The parent must also implement
 * OnZoomTouchListener. onDestroyView cancels any load still pending.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post.gallery;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.SubFragmentSingleton;
import pl.obrenia.androidsuperuser.helper.CompatHelper;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;
import pl.obrenia.androidsuperuser.view.ZoomableImageView;

public class TimelineGalleryElement extends BaseFragment {

    private static final String EXTRA_ATTACHMENT_URL = "extra_attachment_url";

    @Inject
    Picasso mPicasso;
    @Bind(R.id.fullscreen_image)
    ZoomableImageView mImage;
    @Bind(R.id.fullscreen_progress)
    ProgressBar mProgress;
    private String mAttachmentUrl;

    @Nonnull
    public static TimelineGalleryElement newInstance(@Nonnull String imageUrl) {
        final TimelineGalleryElement element = new TimelineGalleryElement();
        final Bundle args = new Bundle();
        args.putString(EXTRA_ATTACHMENT_URL, imageUrl);
        element.setArguments(args);
        return element;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with NullPointerException when the fragment was created without newInstance,
        // because the arguments then lack the URL.
        mAttachmentUrl = Preconditions.checkNotNull(getArguments().getString(EXTRA_ATTACHMENT_URL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the page view to its container itself.
        return Preconditions.checkNotNull(inflater.inflate(R.layout.timeline_gallery_element, container, false));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the parent fragment implements
        // OnZoomTouchListener.
        mImage.setOnZoomChangeListener((OnZoomTouchListener) getParentFragment());
        mImage.setZoomable(false);

        // Resizing to the display with centerInside fits the image on screen and keeps its aspect
        // ratio. For example, a 4000x3000 photo on a 1080x1920 display takes the smaller factor
        // 0.27 and decodes at 1080x810.
        final Point displaySize = CompatHelper.getDisplaySize(getActivity());
        mPicasso.load(mAttachmentUrl)
                .resize(displaySize.x, displaySize.y)
                .centerInside()
                .into(mImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The callback can run after the view binding has been released, when
                        // mProgress is already null.
                        if (mProgress != null) {
                            mProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Loading a null path makes Picasso cancel any request still aimed at mImage, so a late
        // result is not delivered into a torn-down view. This happens before the superclass call.
        mPicasso.load((String) null).into(mImage);
        super.onDestroyView();
    }

    /**
     * Builds one component per element on top of the parent fragment's component, so
     * getParentFragment() must be the hosting TimelineGalleryFragment.
     */
    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        final Component component = DaggerTimelineGalleryElement_Component.builder()
                .fragmentModule(new FragmentModule(this))
                .component(TimelineGalleryFragment.component(getParentFragment()))
                .build();
        component.inject(this);
    }

    @dagger.Component(
            modules = FragmentModule.class,
            dependencies = TimelineGalleryFragment.Component.class)
    @SubFragmentSingleton
    static interface Component {
        void inject(@Nonnull TimelineGalleryElement element);
    }
}
