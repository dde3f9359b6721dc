/*
 * Immutable contact record with hash, name, role, id, user JID and avatar, usable by
 * SimpleDetector as a Detectable.
 */
package com.qualarel.garririx.dao.api.model.kc;

import com.qualarel.detector.SimpleDetector;
import com.garririx.api.model.AvatarType;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

/**
 * Equality and hashCode both cover all six fields, so instances can serve as map keys or set
 * members as long as the fields' own equals are stable.
 */
public class ContactType implements SimpleDetector.Detectable<ContactType> {

    private final String hash;
    private final String name;
    private final String role;
    private final String id;
    private final String userJid;
    private final AvatarType avatar;
    private static final String OWNER_TYPE = "owner";

    public ContactType(String hash, String name, String role, String id, String userJid, AvatarType avatar) {
        this.hash = hash;
        this.name = name;
        this.role = role;
        this.id = id;
        this.userJid = userJid;
        this.avatar = avatar;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getUserJid() {
        return userJid;
    }

    public AvatarType getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }

    /**
     * Compares the role against "owner" ignoring case, so "OWNER" and "Owner" also count; role
     * must be non-null or this throws NullPointerException.
     */
    public boolean isOwner() {
        return getRole().equalsIgnoreCase(OWNER_TYPE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactType)) return false;
        ContactType that = (ContactType) o;
        return Objects.equal(hash, that.hash) &&
                Objects.equal(name, that.name) &&
                Objects.equal(role, that.role) &&
                Objects.equal(id, that.id) &&
                Objects.equal(userJid, that.userJid) &&
                Objects.equal(avatar, that.avatar);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hash, name, role, id, userJid, avatar);
    }

    @Override
    public boolean matches(@Nonnull ContactType item) {
        return equals(item);
    }

    @Override
    public boolean same(@Nonnull ContactType item) {
        return equals(item);
    }
}
