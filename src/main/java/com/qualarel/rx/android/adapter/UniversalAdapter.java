/*
 * Acts both as the RecyclerView adapter and as the subscriber action of a stream of item lists:
 * call stores each new list and passes it, together with this adapter, to a ChangesDetector. A
 * row's view type is the index of the first manager that accepts its item, and onCreateViewHolder
 * uses that index to choose the manager, so the managers list has to keep its order and contents
 * while the adapter is in use. Binding and recycling are forwarded to the holders.
 */
package com.qualarel.rx.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualarel.detector.ChangesDetector;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import rx.functions.Action1;

/**
 * Shows lists of BaseAdapterItems; each row is made by the first manager that matches its item.
 * A new list is compared with the shown one, and only the changed rows are notified.
 */
public class UniversalAdapter extends RecyclerView.Adapter<ViewHolderManager.BaseViewHolder>
        implements Action1<List<BaseAdapterItem>>, ChangesDetector.ChangesAdapter {

    @Nonnull
    private final List<ViewHolderManager> managers;
    @Nonnull
    private final ChangesDetector<BaseAdapterItem, BaseAdapterItem> changesDetector;
    @Nonnull
    private List<BaseAdapterItem> items = new ArrayList<>();

    public UniversalAdapter(@Nonnull List<ViewHolderManager> managers) {
        this.managers = managers;
        // The item itself serves as the compared value, and matches and same are delegated to
        // BaseAdapterItem.
        changesDetector = new ChangesDetector<>(new ChangesDetector.Detector<BaseAdapterItem, BaseAdapterItem>() {
            @Nonnull
            @Override
            public BaseAdapterItem apply(@Nonnull BaseAdapterItem item) {
                return item;
            }

            @Override
            public boolean matches(@Nonnull BaseAdapterItem item, @Nonnull BaseAdapterItem newOne) {
                return item.matches(newOne);
            }

            @Override
            public boolean same(@Nonnull BaseAdapterItem item, @Nonnull BaseAdapterItem newOne) {
                return item.same(newOne);
            }
        });
    }

    @Override
    public void call(List<BaseAdapterItem> baseAdapterItems) {
        // The list is kept by reference, not copied, so the caller must not change it afterwards.
        // It is replaced before the detector runs, so getItemCount and onBindViewHolder already
        // read the new list.
        items = baseAdapterItems;
        changesDetector.newData(this, baseAdapterItems, false);
    }

    @Override
    public int getItemViewType(int position) {
        final BaseAdapterItem item = items.get(position);
        // The first match wins. Example: with managers [A, B], an item accepted only by B gets
        // type 1, and one accepted by both gets type 0.
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).matches(item)) {
                return i;
            }
        }
        // Every item needs a manager; an unmatched one stops the adapter here.
        throw new IllegalStateException("No ViewHolderManager for " + item);
    }

    @Override
    public ViewHolderManager.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).createViewHolder(parent, LayoutInflater.from(parent.getContext()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolderManager.BaseViewHolder holder, int position) {
        // The holder is raw, so the item is not type-checked here; a holder of another item type
        // fails with ClassCastException inside bind.
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolderManager.BaseViewHolder holder) {
        // Lets a row release what it holds; the base holder does nothing.
        holder.onViewRecycled();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
