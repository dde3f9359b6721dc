/*
 * Header placeholder item: every instance shares adapter id -1 and is treated as matching and
 * equal to any other FakeHeaderItem.
 */
package com.qualarel.garririx.helper;

import com.qualarel.rx.android.adapter.BaseAdapterItem;

import javax.annotation.Nonnull;

public class FakeHeaderItem implements BaseAdapterItem {

    @Override
    public long adapterId() {
        return -1;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof FakeHeaderItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem item) {
        return item instanceof FakeHeaderItem;
    }
}
