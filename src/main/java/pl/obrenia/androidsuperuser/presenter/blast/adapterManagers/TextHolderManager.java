/*
 * Builds and binds list rows for text chat items. The manager claims BlastTextItem values and
 * inflates the text row. Each Holder sets the message text, turns web addresses into links and
 * restyles those links with two colours read through the injected activity context. Taps on the
 * whole row and on the details view are forwarded to the item's observers. A SerialSubscription
 * per holder carries both streams between bind and recycling.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.helper.UrlNoUnderlineSpan;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import static butterknife.ButterKnife.findById;
import static com.jakewharton.rxbinding.view.RxView.clicks;
import static com.jakewharton.rxbinding.view.RxView.longClicks;
import static rx.subscriptions.Subscriptions.from;

public class TextHolderManager implements ViewHolderManager {

    /**
     * Activity-scoped context, used only to resolve the link colours during bind.
     */
    @Nonnull
    private final Context context;

    @Inject
    public TextHolderManager(@Nonnull @ForActivity final Context context) {
        this.context = context;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only BlastTextItem instances are routed to this manager.
        return baseAdapterItem instanceof BlastsPresenter.BlastTextItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.chat_item_text, parent, false);

        return new Holder(view);
    }

    /**
     * Inner class so bind can read the manager's context.
     */
    public class Holder extends BaseViewHolder<BlastsPresenter.BlastTextItem> {

        @Nonnull
        private final View layout;
        @Nonnull
        private final TextView text;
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
        @Nonnull
        private final Observable<Void> itemLongClick;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            selectableLayout = itemView;
            // The bubble view, which gets the tail background and is handed to click observers.
            layout = findById(itemView, R.id.blasts_item_view);
            text = findById(itemView, R.id.blasts_item_text_text);
            itemClick = clicks(itemView).share();
            itemLongClick = longClicks(itemView).share();
            details = findById(itemView, R.id.details);
            detailsClick = clicks(details).share();
        }

        @Override
        public void bind(@Nonnull BlastsPresenter.BlastTextItem item) {

            // The bubble view's parent must be a FrameLayout, since setBubbleLayout casts its
            // layout params.
            HolderHelper.setBubbleLayout(layout, item);
            HolderHelper.setPadding(selectableLayout, item);

            text.setText(item.text());
            // Runs after setText so the spans are added to this item's text. When any links are
            // found, Linkify also gives the TextView a LinkMovementMethod, so taps on them go to
            // the links.
            Linkify.addLinks(text, Linkify.WEB_URLS);
            // Called after Linkify so the link spans it created already exist. It is given the
            // normal and pressed colours read from resources.
            UrlNoUnderlineSpan.removeUnderlinesFromLinks(text,
                    ActivityCompat.getColor(context, R.color.hashtag_blue_normal),
                    ActivityCompat.getColor(context, R.color.hashtag_blue_pressed));

            // from groups both click subscriptions, so the next set or a recycle removes them
            // together.
            subscription.set(from(
                    itemClick
                .map(new Func1<Void, ViewKeeper>() {
                    @Override
                    public ViewKeeper call(Void aVoid) {
                        // Row clicks report the bubble view, not the whole row, to the item's
                        // observer.
                        return new ViewKeeper(layout);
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
                    .subscribe(item.detailsClickObserver())
                    
            ));
        }

        @Override
        public void onViewRecycled() {
            // Replaces the subscriptions with an empty one, unsubscribing both click streams of
            // the old item.
            subscription.set(Subscriptions.empty());
        }

    }

}
