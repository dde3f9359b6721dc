/*
 * Plain name and hash pair with public mutable fields.
 */
package com.garririx.api.model;

public class ContactType {
    public String name;
    public String hash;

    public ContactType(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }
}
