/*
 * Pairs a three-valued share state with a reshared flag, both fixed at construction.
 */
package com.garririx.api.retrofit.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class ShareStateWrapper {

    @Nonnull
    private final ThreeValuedLogic state;
    private final boolean reshared;

    public ShareStateWrapper(@Nonnull ThreeValuedLogic state, boolean reshared) {
        // Preconditions.checkNotNull throws NullPointerException for a null state, so state()
        // never returns null.
        this.state = Preconditions.checkNotNull(state);
        this.reshared = reshared;
    }

    /**
     * The starting value is an UNKNOWN state with reshared false.
     */
    @Nonnull
    public static ShareStateWrapper createBaseState() {
        return new ShareStateWrapper(ThreeValuedLogic.createUnknownTernary(), false);
    }

    @Nonnull
    public ThreeValuedLogic state() {
        return this.state;
    }

    public boolean reshared() {
        return this.reshared;
    }
}
