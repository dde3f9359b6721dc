/*
 * Holds three values, any of which may be null, and compares, hashes and prints them by all three
 * values through Guava's null-tolerant helpers, so instances can serve as map keys or in
 * distinctUntilChanged. The constructor and of() build the same thing, and the getters return the
 * stored references.
 */
package com.qualarel.rx.functions;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nullable;

/**
 * Immutable triple of three values, with value equality.
 */
public class ThreeParams<T1, T2, T3> {
    @Nullable
    private final T1 param1;
    @Nullable
    private final T2 param2;
    @Nullable
    private final T3 param3;

    public ThreeParams(@Nullable T1 param1, @Nullable T2 param2, @Nullable T3 param3) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    public static <T1, T2, T3> ThreeParams<T1, T2, T3> of(@Nullable T1 param1, @Nullable T2 param2, @Nullable T3 param3) {
        return new ThreeParams<>(param1, param2, param3);
    }

    public T1 param1() {
        return param1;
    }

    public T2 param2() {
        return param2;
    }

    public T3 param3() {
        return param3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores type arguments, so triples with different type parameters but equal
        // values count as equal.
        if (!(o instanceof ThreeParams)) return false;
        final ThreeParams<?, ?, ?> that = (ThreeParams<?, ?, ?>) o;
        return Objects.equal(param1, that.param1) && Objects.equal(param2, that.param2)
                && Objects.equal(param3, that.param3);
    }

    @Override
    public int hashCode() {
        // The three values are hashed in order, so equal triples always hash alike.
        return Objects.hashCode(param1, param2, param3);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("param1", param1)
                .add("param2", param2)
                .add("param3", param3)
                .toString();
    }
}
