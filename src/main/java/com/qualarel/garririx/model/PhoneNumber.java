/*
 * Mutable value holder for one phone number string, with equality and hashing based only on that
 * string.
 */
package com.qualarel.garririx.model;

public class PhoneNumber {
    public String phone;

    public PhoneNumber(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneNumber)) return false;

        PhoneNumber that = (PhoneNumber) o;

        // Null-safe: two numbers with null phones are equal, and null never equals a non-null
        // phone.
        return !(phone != null ? !phone.equals(that.phone) : that.phone != null);

    }

    @Override
    public int hashCode() {
        // A null phone hashes to 0; because the field is public and mutable, reassigning it
        // changes both the hash and equality.
        return phone != null ? phone.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PhoneNumber{" +
                "phone='" + phone + '\'' +
                '}';
    }
}
