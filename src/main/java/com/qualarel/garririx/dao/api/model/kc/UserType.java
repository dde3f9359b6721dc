/*
 * Immutable user record read from JSON through Gson, with OVal constraint annotations on some
 * fields and a predicate factory for finding a user by id.
 */
package com.qualarel.garririx.dao.api.model.kc;

import com.garririx.api.model.AvatarType;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

import net.sf.oval.constraint.AssertValid;
import net.sf.oval.constraint.NotNull;

public class UserType {

    /**
     * OVal constraints such as this and AssertValid below are checked only when an OVal validator
     * runs on the object; the constructor itself accepts null.
     */
    @NotNull
    private final String id;

    private final String userJid;

    private final String name;

    private final String email;

    /**
     * Gson fills this field from the JSON key birth_date; the value is in seconds.
     */
    @SerializedName("birth_date")
    private final long birthdateInSeconds;

    private final String gender;
    private final String phone_hash;
    @AssertValid
    private final AvatarType avatar;

    private final boolean apiSendsSms;
    private final boolean privateAccount;
    private final String status;

    private final ImmutableList<ContactType> contacts;

    public UserType(String id, String userJid, String name, String email, long birthdateInSeconds,
                    String gender, String phone_hash, AvatarType avatar, boolean apiSendsSms, boolean privateAccount,
                    String status, ImmutableList<ContactType> contacts) {
        this.id = id;
        this.userJid = userJid;
        this.name = name;
        this.email = email;
        this.birthdateInSeconds = birthdateInSeconds;
        this.gender = gender;
        this.phone_hash = phone_hash;
        this.avatar = avatar;
        this.apiSendsSms = apiSendsSms;
        this.privateAccount = privateAccount;
        this.status = status;
        this.contacts = contacts;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone_hash() {
        return phone_hash;
    }

    public boolean isApiSendsSms() {
        return apiSendsSms;
    }

    public boolean isPrivateAccount() {
        return privateAccount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Null-safe: a user without an avatar yields null instead of throwing.
     */
    public String getAvatarUrl() {
        return avatar == null ? null : avatar.url;
    }

    /**
     * Converts seconds to milliseconds in long arithmetic, e.g. 631152000 seconds becomes
     * 631152000000 ms, ready for java.util.Date or Calendar.
     */
    public long getBirthDateInMillis() {
        return birthdateInSeconds * 1000;
    }

    public ImmutableList<ContactType> getContacts() {
        return contacts;
    }

    @Nonnull
    public static Predicate<? super UserType> withGuid(@Nonnull final String userGuid) {
        Preconditions.checkNotNull(userGuid);

        return new Predicate<UserType>() {
            @Override
            public boolean apply(UserType user) {
                // Null users never match; ids are compared with a null-safe equal, so a user whose
                // id is null never matches the non-null guid.
                return user != null && Objects.equal(user.id, userGuid);
            }
        };
    }

    public String getUserJid() {
        return userJid;
    }

}
