/*
 * Request body carrying a list of invitations, each with a name, an out id and optionally a phone
 * number.
 */
package com.garririx.api.model;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

public class InvitationsRequest {

    @Nonnull
    private final List<Invitation> invitations;

    public InvitationsRequest(@Nonnull List<Invitation> invitations) {
        this.invitations = invitations;
    }

    public static class Invitation{
        private String mName;
        private String mOutId;
        private String mPhoneNumber;

        /**
         * Leaves mPhoneNumber null. name and outId must be non-null, or a NullPointerException is
         * thrown.
         */
        public Invitation(String name, String outId) {
            super();
            this.mName = Preconditions.checkNotNull(name);
            this.mOutId = Preconditions.checkNotNull(outId);
        }

        /**
         * Same checks as the other constructor, plus a required non-null phone number.
         */
        public Invitation(String name, String outId, String phoneNumber) {
            this.mName = Preconditions.checkNotNull(name);
            this.mOutId = Preconditions.checkNotNull(outId);
            this.mPhoneNumber = Preconditions.checkNotNull(phoneNumber);
        }
    }
}
