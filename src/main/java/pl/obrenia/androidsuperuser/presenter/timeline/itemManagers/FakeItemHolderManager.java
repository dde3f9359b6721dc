/*
 * Lets an adapter show TimelineBasePresenter.FakeItem entries: matches() claims them, and
 * createViewHolder() inflates timeline_fake_items into a holder whose bind changes nothing.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.itemManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;

public class FakeItemHolderManager implements ViewHolderManager {

    @Inject
    public FakeItemHolderManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof TimelineBasePresenter.FakeItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        // Passing the parent with attachToRoot false gives correct layout parameters, while the
        // adapter does the attaching.
        return new ViewHolder(layoutInflater.inflate(R.layout.timeline_fake_items, viewGroup, false));
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the manager that created it.
     * bind is empty because the layout shows no item data.
     */
    public class ViewHolder extends BaseViewHolder<TimelineBasePresenter.FakeItem> {
        public ViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull TimelineBasePresenter.FakeItem object) {
        }
    }
}
