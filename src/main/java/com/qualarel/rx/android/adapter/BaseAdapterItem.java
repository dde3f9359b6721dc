package com.qualarel.rx.android.adapter;

import javax.annotation.Nonnull;

/**
 * A row of a UniversalAdapter.
 */
public interface BaseAdapterItem {

    /**
     * An id of the row; placeholder rows may share -1.
     */
    long adapterId();

    /**
     * True when both stand for the same row.
     */
    boolean matches(@Nonnull BaseAdapterItem item);

    /**
     * True when the row's content is the same too.
     */
    boolean same(@Nonnull BaseAdapterItem item);
}
