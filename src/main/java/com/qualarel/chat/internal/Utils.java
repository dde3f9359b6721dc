package com.qualarel.chat.internal;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

public class Utils {
    @Nonnull
    public static <T> T getLast(@Nonnull List<T> last) {
        // The check rejects an empty list before size() - 1 would index -1.
        Preconditions.checkArgument(!last.isEmpty(), "List can not be empty");
        return last.get(last.size() - 1);

    }
}
