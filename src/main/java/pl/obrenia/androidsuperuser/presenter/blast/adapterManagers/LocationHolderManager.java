/*
 * Builds and binds list rows for location chat items. The manager claims BlastLocationItem values
 * and inflates the location row. Each Holder loads the item's map image with Picasso into its
 * masked, proportional image view. Bind styles the bubble, sizes the view from the item's map
 * proportions, clears the picture only when the adapter id changes, starts the load, and forwards
 * clicks to the item's observers. One SerialSubscription per holder carries the click
 * subscriptions; recycling clears it.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.view.MaskedProportionalImageView;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import static butterknife.ButterKnife.findById;
import static com.jakewharton.rxbinding.view.RxView.clicks;
import static rx.subscriptions.Subscriptions.from;

public class LocationHolderManager implements ViewHolderManager {

    /**
     * Shared Picasso instance used by every Holder for map images.
     */
    @Nonnull
    private final Picasso picasso;

    @Inject
    public LocationHolderManager(@Nonnull final Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only BlastLocationItem instances are handled here.
        return baseAdapterItem instanceof BlastsPresenter.BlastLocationItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.chat_item_location, parent, false);

        return new Holder(view);
    }

    /**
     * Inner class so its image loads can use the manager's picasso field.
     */
    public class Holder extends BaseViewHolder<BlastsPresenter.BlastLocationItem> {

        @Nonnull
        private final MaskedProportionalImageView image;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final View details;
        @Nonnull
        private final Observable<Void> detailsClick;
        /**
         * Picasso keeps only a weak reference to a Target. Holding it in this field keeps it from
         * being collected before the bitmap arrives.
         */
        @Nonnull
        private final Target target;
        /**
         * -1 means nothing has been bound yet, so the first bind always clears the image.
         */
        private long previousItemId = -1;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            selectableLayout = itemView;
            image = findById(itemView, R.id.chat_item_location_image);
            itemClick = clicks(itemView).share();
            details = findById(itemView, R.id.details);
            detailsClick = clicks(details).share();

            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The loaded bitmap replaces whatever the image currently shows.
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Picasso passes null when no error drawable was set, in which case the image
                    // is cleared.
                    image.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
        }

        @Override
        public void bind(@Nonnull BlastsPresenter.BlastLocationItem item) {

            // The image view itself carries the bubble background and end gravity, so its parent
            // must be a FrameLayout.
            HolderHelper.setBubbleLayout(image, item);
            HolderHelper.setBubbleMask(image);
            HolderHelper.setPadding(selectableLayout, item);

            // Sets the view's proportions from the item's map proportions before the image is
            // loaded.
            image.setProportions(item.mapProportions());

            // Clears the old picture only for a new item, then starts the map load.
            doASmallHackThatDoesInvalidateImageOnlyIfAdapterItemHasChanged(item);

            // from combines both click subscriptions, so setting the serial subscription replaces
            // both from the previous bind.
            subscription.set(from(
                    itemClick
                            .map(new Func1<Void, ViewKeeper>() {
                                @Override
                                public ViewKeeper call(Void aVoid) {
                                    // The image view is wrapped and passed to the item's click
                                    // observer.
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

        protected void doASmallHackThatDoesInvalidateImageOnlyIfAdapterItemHasChanged(@Nonnull BlastsPresenter.BlastLocationItem item) {
            // Clear the old image only when a different item is bound, so rebinding the same item doesn't flicker
            final long adapterId = item.adapterId();
            // Unlike SwapDetector, an id of -1 has no special meaning here. For example, binding
            // ids 7, 7, 9 clears on the first and third bind only. The map is reloaded on every
            // bind.
            if (previousItemId != adapterId) {
                image.setImageDrawable(null);
                previousItemId = adapterId;
            }
            picasso.load(item.mapUrl())
                    .into(target);
        }

        @Override
        public void onViewRecycled() {
            // Drops the click subscriptions so the recycled view no longer reports to the old
            // item.
            subscription.set(Subscriptions.empty());
        }

    }

}
