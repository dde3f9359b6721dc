/*
 * Binds contact entries of the blasts list to a contact bubble row. matches routes
 * BlastContactItem instances to this manager, and createViewHolder inflates the row. Holder.bind
 * then fills the name and a fixed avatar, lays out the bubble through HolderHelper, and subscribes
 * details clicks to the item's observer. Each bind replaces the previous item's click
 * subscription, and onViewRecycled drops it, so clicks only ever reach the item currently shown.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class ContactHolderManager implements ViewHolderManager {

    @Inject
    public ContactHolderManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only BlastContactItem is accepted, so other item types go to other managers.
        return baseAdapterItem instanceof BlastsPresenter.BlastContactItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(
            @Nonnull ViewGroup parent,
            @Nonnull LayoutInflater inflater) {
        // The row is inflated without attaching it to parent, because the adapter attaches it
        // itself.
        return new Holder(inflater.inflate(R.layout.chat_item_contact, parent, false));
    }

    /**
     * A Holder is reused across items: bind may run many times, with onViewRecycled between uses.
     */
    public class Holder extends BaseViewHolder<BlastsPresenter.BlastContactItem> {
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final LinearLayout layout;
        @Nonnull
        private final LinearLayout bigLayout;
        @Nonnull
        private final LinearLayout contactNameLayout;
        @Nonnull
        private final ImageView contactAvatar;
        @Nonnull
        private final TextView contactName;
        @Nonnull
        private final View divider;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final Observable<Void> itemLongClick;
        @Nonnull
        private final Observable<Void> detailsClick;
        @Nonnull
        private final View details;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            // The whole row is the view whose padding HolderHelper adjusts per item.
            selectableLayout = itemView;

            bigLayout = ButterKnife.findById(itemView, R.id.chat_item_contact_cloud_big_layout);
            layout = ButterKnife.findById(itemView, R.id.chat_item_contact_cloud_layout);
            contactNameLayout = ButterKnife.findById(itemView, R.id.chat_item_contact_name_layout);
            contactAvatar = ButterKnife.findById(itemView, R.id.chat_item_contact_avatar);
            contactName = ButterKnife.findById(itemView, R.id.chat_item_contact_name);
            divider = ButterKnife.findById(itemView, R.id.chat_item_contact_divider);

            // share lets several subscribers use a single click listener on the view, instead of
            // each subscription installing its own.
            itemClick = RxView.clicks(itemView).share();
            itemLongClick = RxView.longClicks(itemView).share();

            details = ButterKnife.findById(itemView, R.id.details);
            detailsClick = RxView.clicks(details).share();
        }

        @Override
        public void bind(@Nonnull BlastsPresenter.BlastContactItem item) {
            // The name layout, divider and avatar are detached and re-added in this order on every
            // bind, so the bubble always shows name, divider, avatar regardless of earlier layout
            // changes.
            layout.removeAllViews();
            layout.addView(contactNameLayout);
            layout.addView(divider);
            layout.addView(contactAvatar);

            HolderHelper.setBubbleLayout(bigLayout, item);
            HolderHelper.setPadding(selectableLayout, item);

            contactName.setText(item.name());

            // The avatar uses the same drawables for every contact; nothing from the item is read
            // here.
            contactAvatar.setBackgroundResource(R.drawable.blue_oval);
            contactAvatar.setImageResource(R.drawable.ic_attachments_contact_you);

            // Each details click is mapped to a ViewKeeper of the details view and forwarded to
            // this item's observer. set replaces any subscription left over from a previous bind.
            subscription.set(Subscriptions.from(
                    detailsClick.map(new Func1<Void, ViewKeeper>() {
                        @Override
                        public ViewKeeper call(Void aVoid) {
                            return new ViewKeeper(details);
                        }
                    }).subscribe(item.detailsClickObserver())));
        }

        @Override
        public void onViewRecycled() {
            // Replacing the subscription with an empty one unsubscribes, so a recycled row no
            // longer sends clicks to the item it last showed.
            subscription.set(Subscriptions.empty());
        }
    }
}
