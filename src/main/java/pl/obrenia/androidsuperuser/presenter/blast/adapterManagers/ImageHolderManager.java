/*
 * Builds and binds list rows for image chat items. The manager claims BlastImageItem values,
 * inflates the image row layout and creates a Holder per view. The holder loads the picture with
 * Glide and drives a progress bar. It also wires click streams to observers supplied by the item.
 * Each bind replaces all of the holder's subscriptions through one SerialSubscription, and
 * recycling clears them. The row's progress bar is shown while the item itself reports progress or
 * while Glide is still loading.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.view.MaskedImageView;
import pl.obrenia.androidsuperuser.presenter.blast.view.ProportionalFrameLayout;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import static butterknife.ButterKnife.findById;
import static com.jakewharton.rxbinding.view.RxView.clicks;
import static com.jakewharton.rxbinding.view.RxView.longClicks;
import static com.jakewharton.rxbinding.view.RxView.visibility;
import static rx.subscriptions.Subscriptions.from;

/**
 * Shared Glide RequestManager, used by every Holder this manager creates.
 */
public class ImageHolderManager implements ViewHolderManager {

    @Nonnull
    private final RequestManager glide;

    @Inject
    public ImageHolderManager(@Nonnull final RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only BlastImageItem instances are routed to this manager's holders.
        return baseAdapterItem instanceof BlastsPresenter.BlastImageItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // Inflated with attachToRoot false, so the parent ViewGroup's layout params are used but
        // the adapter does the attaching.
        View view = inflater.inflate(R.layout.chat_item_image, parent, false);

        return new Holder(view);
    }

    /**
     * Inner class so each holder can reach the manager's glide field.
     */
    public class Holder extends BaseViewHolder<BlastsPresenter.BlastImageItem> {

        @Nonnull
        private final MaskedImageView image;
        @Nonnull
        private final CircleProgressBar progress;
        @Nonnull
        private final ProportionalFrameLayout proportionalFrameLayout;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final Observable<Void> itemLongClick;
        /**
         * Setting a new subscription unsubscribes the previous one, so a rebound holder stops
         * feeding the old item's observers.
         */
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        /**
         * Remembers the last bound item's adapter id, so bind can tell a new item from a refresh
         * of the same one.
         */
        @Nonnull
        private final SwapDetector swapDetector = new SwapDetector();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final View details;
        @Nonnull
        private final Observable<Void> detailsClick;
        /**
         * One per holder, so each row tracks whether its own Glide request is still running.
         */
        @Nonnull
        private final GlideProgressHelper glideProgressHelper = new GlideProgressHelper();

        public Holder(@Nonnull View itemView) {
            super(itemView);
            selectableLayout = itemView;
            image = findById(itemView, R.id.chat_item_image_image);
            progress = findById(itemView, R.id.chat_item_image_progress);
            proportionalFrameLayout = findById(itemView, R.id.chat_item_image_proportional);
            // share() lets several subscribers use the one click listener that RxView installs on
            // the view.
            itemClick = clicks(itemView).share();
            itemLongClick = longClicks(itemView).share();
            details = findById(itemView, R.id.details);
            detailsClick = clicks(details).share();
        }

        @Override
        public void bind(@Nonnull final BlastsPresenter.BlastImageItem item) {

            HolderHelper.setBubbleLayout(proportionalFrameLayout, item);
            HolderHelper.setBubbleMask(image);
            HolderHelper.setPadding(selectableLayout, item);

            progress.setVisibility(item.progressVisible() ? View.VISIBLE : View.GONE);
            proportionalFrameLayout.setProportions(item.imageProportions());
            // An infinite item gets a fixed half-full progress value instead of its real progress.
            final float progressValue = (item.isInifinte()) ? 0.5f : item.floatProgress();
            // For a different item, the old picture is cleared and the progress jumps straight to
            // its value. For the same item, the progress animates from where it was. For example,
            // with id 5 bound twice, the second bind animates.
            if (swapDetector.swapAndCheckIfChanged(item)) {
                image.setImageDrawable(null);
                progress.setProgress(progressValue);
            } else {
                progress.setProgressWithAnimation(progressValue);
            }
            // The image's transition name follows the item, so a shared-element transition started
            // from this row matches the right picture.
            ViewCompat.setTransitionName(image, item.transitionName());
            // A null or empty URL still makes a request with a null model. The progress listener
            // is therefore attached and the flag it sets to true can be reset.
            if (Strings.isNullOrEmpty(item.imageUrl())) {
                glide.load((String) null)
                        .listener(glideProgressHelper.listener())
                        .into(image);
            } else {
                // The image is decoded at 300 by 300 pixels at immediate priority, without Glide's
                // appear animation. Both source and result are kept in the disk cache.
                glide.load(item.imageUrl())
                        .priority(Priority.IMMEDIATE)
                        .override(300, 300)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(glideProgressHelper.listener())
                        .into(image);
            }

            // displayProgress is a BehaviorSubject. The true value emitted when listener() was
            // called above is replayed at subscribe time, so the bar is shown as soon as loading
            // starts. from combines the three subscriptions, so one set and one later clear cover
            // all of them.
            subscription.set(from(
                    glideProgressHelper
                            .displayProgress()
                            .map(new Func1<Boolean, Boolean>() {
                                @Override
                                public Boolean call(Boolean imageProgress) {
                                    // For example, with item progress false: while loading, true
                                    // shows the bar; after the resource arrives, false hides it
                                    // (RxView.visibility uses GONE for false).
                                    return item.progressVisible() || imageProgress;
                                }
                            })
                            .subscribe(visibility(progress)),

                    itemClick
                        .map(new Func1<Void, ViewKeeper>() {
                            @Override
                            public ViewKeeper call(Void aVoid) {
                                // The image view is wrapped and handed to the item's click
                                // observer, giving it the view the tap belongs to.
                                return new ViewKeeper(image);
                            }
                        })
                        .subscribe(item.clickObserver()),

                    detailsClick
                            .map(new Func1<Void, ViewKeeper>() {
                                @Override
                                public ViewKeeper call(Void aVoid) {
                                    return new ViewKeeper(details);
                                }
                            })
                            .subscribe(item.detailsClickObserver())));
        }

        @Override
        public void onViewRecycled() {
            // Unsubscribes progress and click streams when the row is recycled, so taps on the
            // reused view reach no stale item.
            subscription.set(Subscriptions.empty());
        }

    }

    /**
     * Turns Glide request callbacks into a Boolean stream: listener() pushes true, then the
     * listener it returns pushes false on success or failure. Returning false from both callbacks
     * lets Glide go on with its default handling of the resource or error. Until listener() is
     * first called, the subject holds no value.
     */
    public static class GlideProgressHelper {
        private final BehaviorSubject<Boolean> progress = BehaviorSubject.create();

        public <T, V> RequestListener<? super T, V> listener() {
            progress.onNext(true);
            return new RequestListener<T, V>() {
                @Override
                public boolean onException(Exception e, T model, Target<V> target, boolean isFirstResource) {
                    progress.onNext(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(V resource, T model, Target<V> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progress.onNext(false);
                    return false;
                }
            };
        }

        @Nonnull
        public Observable<Boolean> displayProgress() {
            return progress;
        }
    }

}
