/*
 * Placeholder list item: every instance reports adapter id -1 and counts as both matching and the
 * same as any other EmptyItem.
 */
package com.qualarel.garririx.helper;

import com.qualarel.rx.android.adapter.BaseAdapterItem;

import javax.annotation.Nonnull;

public class EmptyItem implements BaseAdapterItem {
    @Override
    public long adapterId() {
        return -1;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof EmptyItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem item) {
        return item instanceof EmptyItem;
    }
}
