package com.qualarel.rx;

import android.view.View;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Carries a View in events without keeping it alive.
 */
public class ViewKeeper {
    @Nonnull
    private final WeakReference<View> view;

    public ViewKeeper(@Nonnull View view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * The view cast to the given type, or null once it is gone.
     */
    @Nullable
    public <T extends View> T getView(@Nonnull Class<T> type) {
        return type.cast(view.get());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewKeeper && ((ViewKeeper) o).view.get() == view.get();
    }

    @Override
    public int hashCode() {
        final View v = view.get();
        return v == null ? 0 : v.hashCode();
    }
}
