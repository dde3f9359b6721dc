/*
 * Functions2.bothParams makes one for each combined emission. The fields are final but the values
 * are stored as given, not copied, so a pair used as a key changes its equals and hashCode if a
 * part is mutated.
 */
package com.qualarel.rx.functions;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nullable;

/**
 * Immutable pair of two values, with value equality (it serves as a cache key).
 */
public class BothParams<T1, T2> {
    @Nullable
    private final T1 param1;
    @Nullable
    private final T2 param2;

    public BothParams(@Nullable T1 param1, @Nullable T2 param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    /**
     * Same as the constructor, but the type arguments are inferred.
     */
    public static <T1, T2> BothParams<T1, T2> of(@Nullable T1 param1, @Nullable T2 param2) {
        return new BothParams<>(param1, param2);
    }

    public T1 param1() {
        return param1;
    }

    public T2 param2() {
        return param2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores the type arguments, so only the two values decide equality.
        if (!(o instanceof BothParams)) return false;
        final BothParams<?, ?> that = (BothParams<?, ?>) o;
        // Objects.equal is null-safe, so two pairs of nulls are equal.
        return Objects.equal(param1, that.param1) && Objects.equal(param2, that.param2);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(param1, param2);
    }

    @Override
    public String toString() {
        // Example: of("a", null) prints as BothParams{param1=a, param2=null}.
        return MoreObjects.toStringHelper(this)
                .add("param1", param1)
                .add("param2", param2)
                .toString();
    }
}
