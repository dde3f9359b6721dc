/*
 * Name and phone hash pair. The hash argument is stored in phone_hash.
 */
package com.garririx.api.model;

/**
 * Represents contact type
 */
public class NewContactType {
    String name;
    String phone_hash;

    public NewContactType(String name, String hash) {
        this.name = name;
        this.phone_hash = hash;
    }
}
