/*
 * Carries one contact's phone entry in public mutable fields: name, hash, raw and styled phone,
 * numeric phone type and raw contact id. The TO_CONTACT_TYPE function narrows an instance to a
 * ContactType holding only name and hash. toString prints all six fields.
 */
package com.garririx.api.model;

import com.google.common.base.Function;

import javax.annotation.Nullable;

/**
 * Wrapper for ContactType including phone
 */
public class ContactWithPhoneNumberType {

    /**
     * Maps null to null. Otherwise it copies just name and hash, so phone, styledPhone, phoneType
     * and rawContactId are dropped.
     */
    public static Function<? super ContactWithPhoneNumberType, ContactType> TO_CONTACT_TYPE = new Function<ContactWithPhoneNumberType, ContactType>() {
        @Nullable
        @Override
        public ContactType apply(@Nullable ContactWithPhoneNumberType input) {
            return input == null ? null : new ContactType(input.name, input.hash);
        }
    };

    public String name;
    public String hash;
    public String phone;
    public String styledPhone;
    public int phoneType;
    public String rawContactId;

    public ContactWithPhoneNumberType(String name, String phoneHash, String phone, String styledPhone,
                                      int phoneType, String contactId) {
        this.name = name;
        this.hash = phoneHash;
        this.phone = phone;
        this.styledPhone = styledPhone;
        this.phoneType = phoneType;
        this.rawContactId = contactId;
    }

    @Override
    public String toString() {
        return "ContactWithPhoneNumberType{" +
                "name='" + name + '\'' +
                ", hash='" + hash + '\'' +
                ", phone='" + phone + '\'' +
                ", styledPhone='" + styledPhone + '\'' +
                ", phoneType=" + phoneType +
                ", rawContactId='" + rawContactId + '\'' +
                '}';
    }
}
