/*
 * Lets an adapter show FakeHeaderItem entries: matches() claims them, and createViewHolder()
 * inflates item_fake_header into a holder whose bind leaves the view as inflated.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.garririx.helper.FakeHeaderItem;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;

public class FakeHeaderHolderManager implements ViewHolderManager {

    @Inject
    public FakeHeaderHolderManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof FakeHeaderItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        // Passing the parent with attachToRoot false lets the layout's size parameters resolve
        // against the parent, while leaving attachment to the adapter.
        return new Holder(layoutInflater.inflate(R.layout.item_fake_header, viewGroup, false));
    }

    /**
     * Static, so a holder keeps no reference to its manager. bind does nothing because this layout
     * takes no per-item data.
     */
    public static class Holder extends BaseViewHolder<FakeHeaderItem> {

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull FakeHeaderItem object) {

        }
    }
}
