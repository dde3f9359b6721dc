/*
 * Shows placeholder rows for FakeBlastItem entries in the blasts list: a text bubble that always
 * reads "sending...". matches selects those items, createViewHolder inflates the text row, and
 * Holder.bind applies the common bubble layout and padding without reading anything from the item.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

import rx.subscriptions.SerialSubscription;

public class FakeBlastHolderManager implements ViewHolderManager {

    @Nonnull
    private final Context context;

    @Inject
    public FakeBlastHolderManager(@ForActivity @Nonnull Context context) {
        this.context = context;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only FakeBlastItem is accepted.
        return baseAdapterItem instanceof BlastsPresenter.FakeBlastItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(
            @Nonnull ViewGroup parent,
            @Nonnull LayoutInflater inflater) {
        // Reuses the plain text row layout, inflated without attaching it to parent.
        return new Holder(inflater.inflate(R.layout.chat_item_text, parent, false));
    }

    public class Holder extends BaseViewHolder<BlastsPresenter.FakeBlastItem> {
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final View details;
        @Nonnull
        private final View layout;
        @Nonnull
        private final TextView text;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            selectableLayout = itemView;
            layout = ButterKnife.findById(itemView, R.id.blasts_item_view);
            text = ButterKnife.findById(itemView, R.id.blasts_item_text_text);
            details = ButterKnife.findById(itemView, R.id.details);

        }

        @Override
        public void bind(@Nonnull BlastsPresenter.FakeBlastItem item) {

            // The overloads without an item are used here, unlike the contact and file holders,
            // which pass the item to HolderHelper.
            HolderHelper.setBubbleLayout(layout);
            HolderHelper.setPadding(selectableLayout);

            // The text is fixed; the bound item's contents are not shown.
            text.setText("sending...");
        }

        @Override
        public void onViewRecycled() {
            // No click subscriptions are made in bind, so recycling only defers to the base class.
            super.onViewRecycled();
        }
    }
}
