/*
 * Returns the final element of a non-empty list; an empty list fails Guava's argument check with
 * IllegalArgumentException.
 */
package com.qualarel.chat.internal;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

public class Utils {
    @Nonnull
    public static <T> T getLast(@Nonnull List<T> list) {
        Preconditions.checkArgument(!list.isEmpty(), "List can not be empty");
        return list.get(list.size() - 1);

    }
}
