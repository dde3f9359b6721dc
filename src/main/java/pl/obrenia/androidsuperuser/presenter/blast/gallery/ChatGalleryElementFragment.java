/*
 * Shows one gallery item as a page: a zoomable image loaded with Glide and, when the item has a
 * video, a fading-in overlay that opens a player on tap. The item is stored serialized in the
 * arguments by newInstance and read back in onViewCreated, which wires up the bound views.
 * Dependencies come from a component built on the parent ChatGalleryFragment's component, so this
 * fragment must be a child of that fragment.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.qualarel.appunitevideoplayer.PlayerActivity;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.SubFragmentSingleton;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter.GalleryItem;
import pl.obrenia.androidsuperuser.presenter.blast.glide.CenterInsideTransformation;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;
import pl.obrenia.androidsuperuser.view.ZoomableImageView;

import rx.functions.Action1;

import static android.support.design.widget.Snackbar.LENGTH_SHORT;
import static com.google.common.base.Preconditions.checkNotNull;
import static pl.obrenia.androidsuperuser.helper.SnackbarHelper.createBlueSnackbarWithWhiteText;

public class ChatGalleryElementFragment extends BaseFragment {

    private static final String EXTRA_GALLERY_ITEM = "extra_gallery_item";
    @Bind(R.id.chat_gallery_element_image) ZoomableImageView image;
    @Bind(R.id.chat_gallery_element_progress) ProgressBar progress;
    @Bind(R.id.chat_gallery_element_video) View video;
    @Inject @ForActivity Context context;
    @Inject RequestManager glide;
    @Inject CenterInsideTransformation centerInsideTransformation;
    @Inject OnZoomTouchListener onZoomTouchListener;

    @Nonnull
    public static ChatGalleryElementFragment newInstance(@Nullable GalleryItem galleryItem) {
        final ChatGalleryElementFragment chatGalleryElementFragment = new ChatGalleryElementFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_GALLERY_ITEM, galleryItem);
        chatGalleryElementFragment.setArguments(arguments);
        return chatGalleryElementFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_gallery_element, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item must be present; checkNotNull throws NullPointerException for a null argument.
        final GalleryItem item = (GalleryItem) getArguments().getSerializable(EXTRA_GALLERY_ITEM);
        checkNotNull(item);

        image.setOnZoomChangeListener(onZoomTouchListener);
        image.setZoomable(false);

        if (item.hasVideo()) {
            // Fades the overlay to full opacity over 1000 ms; the else branch hides it at alpha 0
            // and subscribes no click handler.
            video.animate().alpha(1.0f).setDuration(1000).start();
            // The click subscription is bound to the fragment lifecycle, so it ends with the
            // fragment instead of holding on to it.
            RxView.clicks(video)
                    .compose(this.<Void>lifecycleMainObservable().<Void>bindLifecycle())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The URL is read on each click rather than once; while it is null or
                            // empty only the upload-in-progress snackbar is shown.
                            final String videoUrl = item.videoUrl();
                            if (Strings.isNullOrEmpty(videoUrl)) {
                                createBlueSnackbarWithWhiteText(view, R.string.upload_in_progress, LENGTH_SHORT).show();
                            } else {
                                startActivity(
                                        PlayerActivity.getVideoPlayerIntent(context, videoUrl, ""));
                            }
                        }
                    });
        } else {
            video.setAlpha(0.0f);
        }

        // Set before loading, so the image carries its shared-element name by the time the
        // postponed enter transition starts.
        ViewCompat.setTransitionName(image, item.transitionName());

        // Loads at IMMEDIATE priority, caches both the source and the transformed images on disk,
        // skips Glide's cross-fade and scales with centerInsideTransformation.
        glide.load(item.imageUrl())
                .priority(Priority.IMMEDIATE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        // Returning false leaves error handling to Glide; the progress bar stays
                        // visible and the enter transition is not started here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // Once the image is ready, the postponed enter transition resumes and the
                        // spinner is hidden; returning false still lets Glide set the image on the
                        // target.
                        ActivityCompat.startPostponedEnterTransition(getActivity());
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(centerInsideTransformation).into(image);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The parent fragment's component supplies the activity context and the zoom listener;
        // FragmentModule supplies the Glide RequestManager.
        Component component = DaggerChatGalleryElementFragment_Component.builder()
                .fragmentModule(new FragmentModule(this))
                .component(ChatGalleryFragment.component(getParentFragment()))
                .build();
        component.inject(this);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {}

    /**
     * Scoped to SubFragmentSingleton and dependent on ChatGalleryFragment.Component, which must
     * expose activityContext() and listener() for the implementation to use.
     */
    @dagger.Component(
            dependencies = ChatGalleryFragment.Component.class,
            modules = FragmentModule.class)
    @SubFragmentSingleton
    interface Component {

        void inject(@Nonnull ChatGalleryElementFragment chatGalleryElementFragment);
    }
}
