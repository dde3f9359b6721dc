/*
 * Converts between jid strings and plain ids using the "@" character.
 */
package com.garririx.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class JidRemover {

    private JidRemover() {
    }

    @Nonnull
    public static String toId(@Nonnull String jid) {
        final int lastIndexOf = jid.lastIndexOf("@");
        // Index 0 is excluded, so "a@b" gives "a", while "@b" and strings with no "@" come back
        // unchanged.
        if (lastIndexOf > 0) {
            return jid.substring(0, lastIndexOf);
        }
        return jid;
    }

    @Nonnull
    public static String checkIfId(@Nonnull String id) {
        Preconditions.checkNotNull(id);
        Preconditions.checkState(!id.contains("@"), "Id: " + id + " is jid instead of id");
        return id;
    }
}
