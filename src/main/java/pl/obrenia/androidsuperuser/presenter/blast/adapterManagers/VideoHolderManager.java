/*
 * Supplies the chat list with view holders for video items. matches accepts only
 * BlastsPresenter.BlastVideoItem, and createViewHolder inflates chat_item_video. Each Holder's
 * bind fills the bubble, progress ring and thumbnail from the item and routes clicks to the item's
 * observers. Every holder this manager creates shares the one injected Glide RequestManager. Each
 * bind replaces the holder's previous click subscriptions, and onViewRecycled drops them.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter.BlastVideoItem;
import pl.obrenia.androidsuperuser.presenter.blast.view.MaskedImageView;
import pl.obrenia.androidsuperuser.presenter.blast.view.ProportionalFrameLayout;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class VideoHolderManager implements ViewHolderManager {

    @Nonnull
    private final RequestManager glide;

    @Inject
    public VideoHolderManager(@Nonnull RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof BlastsPresenter.BlastVideoItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while attaching the view is left to the caller.
        return new Holder(
                inflater.inflate(R.layout.chat_item_video, parent, false));
    }

    public class Holder extends BaseViewHolder<BlastVideoItem> {

        @Nonnull
        private final MaskedImageView image;
        @Nonnull
        private final CircleProgressBar progress;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final SwapDetector swapDetector = new SwapDetector();
        @Nonnull
        private final ProportionalFrameLayout proportionalFrameLayout;
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final View details;
        @Nonnull
        private final Observable<Void> detailsClick;

        public Holder(@Nonnull View itemView) {
            super(itemView);

            selectableLayout = itemView;
            image = ButterKnife.findById(itemView, R.id.chat_item_video_image);
            progress = ButterKnife.findById(itemView, R.id.chat_item_video_progress);
            proportionalFrameLayout = ButterKnife.findById(itemView, R.id.chat_item_video_proportional);

            // share() lets one click listener on the view feed several subscribers. bind
            // subscribes the new observers before SerialSubscription.set releases the old ones, so
            // the shared listener stays connected across rebinds.
            itemClick = RxView.clicks(itemView).share();

            details = ButterKnife.findById(itemView, R.id.details);
            detailsClick = RxView.clicks(details).share();
        }

        @Override
        public void bind(@Nonnull BlastVideoItem item) {
            HolderHelper.setBubbleLayout(proportionalFrameLayout, item);
            HolderHelper.setBubbleMask(image);

            HolderHelper.setPadding(selectableLayout, item);

            progress.setVisibility(item.progressVisible() ? View.VISIBLE : View.GONE);
            proportionalFrameLayout.setProportions(item.imageProportions());
            // An item with isInifinte true shows a fixed half-full ring (0.5f); otherwise
            // floatProgress is used as it is.
            final float progressValue;
            if (item.isInifinte()) {
                progressValue = 0.5f;
            } else {
                progressValue = item.floatProgress();
            }


            // When swapAndCheckIfChanged returns true, the old thumbnail is cleared so it doesn't
            // show while Glide loads the new one, and the ring jumps to its value. Otherwise the
            // ring animates from its current value.
            if (swapDetector.swapAndCheckIfChanged(item)) {
                image.setImageDrawable(null);
                progress.setProgress(progressValue);
            } else {
                progress.setProgressWithAnimation(progressValue);
            }
            ViewCompat.setTransitionName(image, item.transitionName());

            // HIGH priority and dontAnimate show the thumbnail promptly without a fade. RESULT
            // keeps the decoded, transformed image in the disk cache.
            glide.load(item.imageUrl())
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(image);

            // Both click streams go into one subscription, so the next bind or a recycle cancels
            // them together. An item click passes the image view to clickObserver; a details click
            // passes the details view to detailsClickObserver.
            subscription.set(Subscriptions.from(
                    itemClick
                            .map(new Func1<Void, ViewKeeper>() {
                                @Override
                                public ViewKeeper call(Void aVoid) {
                                    return new ViewKeeper(image);
                                }
                            })
                            .subscribe(item.clickObserver()),
                    detailsClick.map(new Func1<Void, ViewKeeper>() {
                        @Override
                        public ViewKeeper call(Void aVoid) {
                            return new ViewKeeper(details);
                        }
                    }).subscribe(item.detailsClickObserver())
            ));
        }

        @Override
        public void onViewRecycled() {
            // Emptying the subscription stops a recycled row from sending clicks to the item it
            // showed before.
            subscription.set(Subscriptions.empty());
        }
    }
}
