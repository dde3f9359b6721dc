/*
 * Sends a list of ContactType entries. The accessor returns the same list object that was passed
 * in, not a copy.
 */
package com.garririx.api.model;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Represent request for send contacts
 */
public class MatchContactsRequest {
    @Nonnull
    private List<ContactType> contacts;


    public MatchContactsRequest(@Nonnull List<ContactType> contacts) {
        this.contacts = contacts;
    }

    @Nonnull
    public List<ContactType> contacts() {
        return contacts;
    }


}
