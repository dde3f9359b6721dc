package com.qualarel.detector;

import javax.annotation.Nonnull;

/**
 * A detector for items that compare themselves.
 */
public class SimpleDetector<T extends SimpleDetector.Detectable<T>> implements ChangesDetector.Detector<T, T> {

    public interface Detectable<T> {
        /**
         * True when both stand for the same row.
         */
        boolean matches(@Nonnull T item);

        /**
         * True when the content is the same too.
         */
        boolean same(@Nonnull T item);
    }

    public SimpleDetector() {
    }

    @Nonnull
    @Override
    public T apply(@Nonnull T item) {
        return item;
    }

    @Override
    public boolean matches(@Nonnull T item, @Nonnull T newOne) {
        return item.matches(newOne);
    }

    @Override
    public boolean same(@Nonnull T item, @Nonnull T newOne) {
        return item.same(newOne);
    }
}
