package com.qualarel.detector;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Compares each new list with the previous one and tells the adapter, item by item, what was
 * removed, inserted, moved and changed, in an order that turns the old rows into the new ones.
 */
public class ChangesDetector<T, H> {

    /**
     * Implemented by RecyclerView adapters through the notify methods they already have.
     */
    public interface ChangesAdapter {
        void notifyItemInserted(int position);

        void notifyItemRemoved(int position);

        void notifyItemMoved(int fromPosition, int toPosition);

        void notifyItemChanged(int position);
    }

    public interface Detector<T, H> {
        @Nonnull
        H apply(@Nonnull T item);

        /**
         * True when both stand for the same row.
         */
        boolean matches(@Nonnull H item, @Nonnull H newOne);

        /**
         * True when the row's content did not change.
         */
        boolean same(@Nonnull H item, @Nonnull H newOne);
    }

    @Nonnull
    private final Detector<T, H> detector;
    @Nonnull
    private List<H> items = new ArrayList<>();

    public ChangesDetector(@Nonnull Detector<T, H> detector) {
        this.detector = detector;
    }

    /**
     * With force, every row kept is reported as changed.
     */
    public void newData(@Nonnull ChangesAdapter adapter, @Nonnull List<T> values, boolean force) {
        final List<H> newItems = new ArrayList<>(values.size());
        for (T value : values) {
            newItems.add(detector.apply(value));
        }

        final List<H> current = new ArrayList<>(items);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (!matchesAny(current.get(i), newItems)) {
                current.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }

        for (int i = 0; i < newItems.size(); i++) {
            final H newItem = newItems.get(i);
            final int from = indexOfMatch(current, i, newItem);
            if (from < 0) {
                current.add(i, newItem);
                adapter.notifyItemInserted(i);
                continue;
            }
            if (from != i) {
                current.add(i, current.remove(from));
                adapter.notifyItemMoved(from, i);
            }
            if (force || !detector.same(current.get(i), newItem)) {
                adapter.notifyItemChanged(i);
            }
            current.set(i, newItem);
        }

        // Old rows matched more than once by the new list are left over at the end.
        for (int i = current.size() - 1; i >= newItems.size(); i--) {
            adapter.notifyItemRemoved(i);
        }
        items = newItems;
    }

    private boolean matchesAny(@Nonnull H item, @Nonnull List<H> newItems) {
        for (H newItem : newItems) {
            if (detector.matches(item, newItem)) {
                return true;
            }
        }
        return false;
    }

    private int indexOfMatch(@Nonnull List<H> list, int from, @Nonnull H item) {
        for (int i = from; i < list.size(); i++) {
            if (detector.matches(list.get(i), item)) {
                return i;
            }
        }
        return -1;
    }
}
