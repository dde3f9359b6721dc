/*
 * Pairs a test of which items it handles with a factory for their holders. UniversalAdapter uses
 * the first manager whose matches accepts an item, creates holders from it, calls bind for each
 * position and onViewRecycled when a row is recycled.
 */
package com.qualarel.rx.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.annotation.Nonnull;

/**
 * Creates and binds the rows of one kind of BaseAdapterItem for a UniversalAdapter.
 */
public interface ViewHolderManager {

    boolean matches(@Nonnull BaseAdapterItem baseAdapterItem);

    @Nonnull
    BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater);

    abstract class BaseViewHolder<T extends BaseAdapterItem> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@Nonnull View itemView) {
            super(itemView);
        }

        /**
         * Receives a new item each time the holder is reused for another position.
         */
        public abstract void bind(@Nonnull T item);

        public void onViewRecycled() {
        }
    }
}
