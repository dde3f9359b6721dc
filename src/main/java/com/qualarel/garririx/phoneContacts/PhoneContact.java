/*
 * Holds one phone-book contact as fixed fields, plus a lowercase copy of the name that is filled
 * in lazily, and defines value equality and hashing over all of them. Because lowerCaseName()
 * writes its cache on first use, equals and hashCode can also fill that field, and they only ever
 * set it to the name lowercased.
 */
package com.qualarel.garririx.phoneContacts;

import javax.annotation.Nullable;

public class PhoneContact {
    private final String userId;
    private final String name;
    private final String phone;
    private final int phoneType;
    private final String avatarUri;
    /**
     * Cache for lowerCaseName(); stays null until that method first runs on a contact whose name
     * is non-null.
     */
    @Nullable
    private String lowerCaseName = null;

    public PhoneContact(String userId, String name, String phone, int phoneType, String avatarUri) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.phoneType = phoneType;
        this.avatarUri = avatarUri;
    }

    public String userId() {
        return userId;
    }

    public String name() {
        return name;
    }

    @Nullable
    public String lowerCaseName() {
        // A null name returns null without touching the cache, so the cache stays null for such
        // contacts.
        if (name == null) {
            return null;
        } else {
            if (lowerCaseName == null) {
                // Computed once with the default locale and reused on later calls.
                lowerCaseName = name.toLowerCase();
            }

            return lowerCaseName;
        }
    }

    public String phone() {
        return phone;
    }

    public int phoneType() {
        return phoneType;
    }

    public String avatarUri() {
        return avatarUri;
    }

    /**
     * Compares all fields, including the lowercased name as returned by lowerCaseName().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneContact)) return false;

        PhoneContact that = (PhoneContact) o;

        if (phoneType != that.phoneType) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (avatarUri != null ? !avatarUri.equals(that.avatarUri) : that.avatarUri != null)
            return false;
        // Calls lowerCaseName() on both objects, so comparing two contacts fills either cache as a
        // side effect.
        return lowerCaseName() != null ? lowerCaseName().equals(that.lowerCaseName()) : that.lowerCaseName() == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier and a null counts as 0; for
        // example, all string fields null and phoneType 0 give a hash of 0.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + phoneType;
        result = 31 * result + (avatarUri != null ? avatarUri.hashCode() : 0);
        result = 31 * result + (lowerCaseName() != null ? lowerCaseName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw cached field, so it shows null until lowerCaseName(), equals or hashCode
        // has run once on this contact.
        return "PhoneContact{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", phoneType=" + phoneType +
                ", avatarUri='" + avatarUri + '\'' +
                ", lowerCaseName='" + lowerCaseName + '\'' +
                '}';
    }
}
