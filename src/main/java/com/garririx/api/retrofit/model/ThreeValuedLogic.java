/*
 * Wraps a TRUE, FALSE or UNKNOWN value and applies it to a current boolean, either as the new
 * boolean or as an integer change.
 */
package com.garririx.api.retrofit.model;

import javax.annotation.Nonnull;

public class ThreeValuedLogic {

    public enum Ternary {TRUE, FALSE, UNKNOWN}

    @Nonnull
    private final Ternary state;

    public ThreeValuedLogic(@Nonnull Ternary state) {
        this.state = state;
    }

    @Nonnull
    public static ThreeValuedLogic createTrueTernary() {
        return new ThreeValuedLogic(Ternary.TRUE);
    }

    @Nonnull
    public static ThreeValuedLogic createFalseTernary() {
        return new ThreeValuedLogic(Ternary.FALSE);
    }

    @Nonnull
    public static ThreeValuedLogic createUnknownTernary() {
        return new ThreeValuedLogic(Ternary.UNKNOWN);
    }

    public boolean isActionTrue() {
        return this.state == Ternary.TRUE;
    }

    public boolean isActionFalse() {
        return this.state == Ternary.FALSE;
    }

    /**
     * Gives the change a count needs when this state is applied over currentState. TRUE over false
     * gives 1 and FALSE over true gives -1. Every other case gives 0, so re-applying a state that
     * is already held, or an UNKNOWN one, changes nothing.
     */
    public int mapStateToInteger(boolean currentState) {
        switch (this.state) {
            case TRUE:
                return currentState ? 0 : 1;
            case FALSE:
                return currentState ? -1 : 0;
            case UNKNOWN:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * TRUE and FALSE replace currentState, while UNKNOWN keeps it; for example, with currentState
     * true, FALSE returns false and UNKNOWN returns true.
     */
    public boolean modifyCurrentState(boolean currentState) {
        switch (this.state) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            case UNKNOWN:
                return currentState;
            default:
                return currentState;
        }
    }

    @Nonnull
    public Ternary state() {
        return this.state;
    }
}
