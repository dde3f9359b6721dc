package com.qualarel.view.recyclerView;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * An adapter row that shows images, whose URLs may be loaded before the row is bound.
 */
public interface AdapterImageWithImagePreload {

    @Nonnull
    List<String> imagesToPreload();
}
