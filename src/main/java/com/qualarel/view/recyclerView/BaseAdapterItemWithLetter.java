package com.qualarel.view.recyclerView;

import com.qualarel.rx.android.adapter.BaseAdapterItem;

import javax.annotation.Nullable;

/**
 * An adapter row that belongs under an index letter.
 */
public interface BaseAdapterItemWithLetter extends BaseAdapterItem {

    /**
     * Null for rows, such as headers, that stand under no letter.
     */
    @Nullable
    String letter();
}
