package com.garririx.api.model;

/**
 * Used to add new contact request
 */

public class AddNewContactRequest {
    public NewContactType contact;

    /**
     * The hash is wrapped in NewContactType, where it is kept as phone_hash.
     */
    public AddNewContactRequest(String name, String hash) {
        contact = new NewContactType(name, hash);
    }
}
