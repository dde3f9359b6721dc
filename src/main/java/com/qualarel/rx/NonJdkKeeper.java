package com.qualarel.rx;

import javax.annotation.Nonnull;

/**
 * Carries an object of a non-JDK type (such as a Bitmap) through code that does not name that type.
 */
public class NonJdkKeeper {
    @Nonnull
    private final Object object;

    public NonJdkKeeper(@Nonnull Object object) {
        this.object = object;
    }

    @Nonnull
    public <T> T get(@Nonnull Class<T> type) {
        return type.cast(object);
    }
}
