/*
 * Provides the footer row shown at the end of the chat list for LoadMoreFooterItem values. The row
 * is a fixed progress layout with no per-item data.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

public class LoadMoreHolderManager implements ViewHolderManager {

    @Inject
    public LoadMoreHolderManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only the load-more footer item is routed here.
        return baseAdapterItem instanceof BlastsPresenter.LoadMoreFooterItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // Inflated without attaching; the adapter adds the view to the parent.
        View view = inflater.inflate(R.layout.chat_item_progress_header, parent, false);

        return new Holder(view);
    }

    /**
     * Static because it needs nothing from the manager; the inflated layout is shown as it is.
     */
    public static class Holder extends BaseViewHolder<BlastsPresenter.LoadMoreFooterItem> {
        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@Nonnull BlastsPresenter.LoadMoreFooterItem value) {

        }

    }

}
