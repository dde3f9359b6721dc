/*
 * Extends UserType with account data about the signed-in user: fields still needed, devices,
 * matched contacts, blockades, hides, subscribed superusers and an auto-archive time. The
 * constructor forwards the shared profile fields to UserType and keeps the rest in final fields,
 * which the accessors return as they are. isNewUser decides newness solely from whether
 * neededFields includes the NAME entry.
 */
package com.garririx.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Represents current user with additional info
 */
public class CurrentUserType extends UserType {

    /**
     * Marker that isNewUser searches for in neededFields.
     */
    public static final String NAME = "name";

    @Nonnull
    private final List<String> neededFields;

    @Nonnull
    private final List<DeviceType> devices;

    private final List<MatchedContactType> contacts;

    private final List<String> blockades;

    private final List<String> hides;

    /**
     * Read from and written to the JSON key subscribed_superusers.
     */
    @SerializedName("subscribed_superusers")
    @Nonnull
    private final List<String> subscribedSuperUsers;

    private final long autoArchive;

    public CurrentUserType(
            @Nonnull String id,
            String name,
            String email,
            long birthday,
            String gender,
            String hash,
            AvatarType avatar,
            boolean codeOnly,
            boolean privateAccount,
            String status,
            @Nonnull List<String> neededFields,
            @Nonnull List<DeviceType> devices,
            List<MatchedContactType> contacts,
            List<String> blockades,
            int postsCount,
            List<String> hides,
            @Nonnull List<String> subscribedSuperUsers,
            String stripeToken,
            String currency,
            long autoArchive,
            String barcodeId,
            String barcodeColor) {
        // Passes a fixed null as the last UserType argument, so this constructor never supplies
        // that value.
        super(id, name, email, birthday, gender, hash, avatar, codeOnly, privateAccount, status,
                postsCount, stripeToken, currency, barcodeId, barcodeColor, null);

        this.neededFields = neededFields;
        this.devices = devices;
        this.contacts = contacts;
        this.blockades = blockades;
        this.hides = hides;
        this.subscribedSuperUsers = subscribedSuperUsers;
        this.autoArchive = autoArchive;
    }

    /**
     * True exactly when neededFields contains "name". For example, ["email", "name"] gives true
     * and an empty list gives false.
     */
    public boolean isNewUser() {
        return neededFields.contains(NAME);
    }

    public List<String> neededFields() {
        return neededFields;
    }

    public List<DeviceType> devices() {
        return devices;
    }

    public List<MatchedContactType> contacts() {
        return contacts;
    }

    public List<String> blockades() {
        return blockades;
    }

    public List<String> hides() {
        return hides;
    }

    public List<String> subscribedSuperUsers() {
        return subscribedSuperUsers;
    }

    /**
     * Returns the stored autoArchive value unchanged, with no unit conversion.
     */
    public long autoArchiveTimeInSeconds() {
        return autoArchive;
    }

    /**
     * Lists only the list fields declared here. autoArchive and the inherited UserType fields are
     * left out.
     */
    @Override
    public String toString() {
        return "CurrentUserType{" +
                "neededFields=" + neededFields +
                ", devices=" + devices +
                ", contacts=" + contacts +
                ", blockades=" + blockades +
                ", hides=" + hides +
                ", subscribedSuperUsers=" + subscribedSuperUsers +
                '}';
    }
}
