/*
 * Rewrites each contact's phone number as "+" followed by the country code and the national
 * number, and emits the results as one list, dropping contacts whose number cannot be parsed.
 */
package com.garririx.model;

import com.qualarel.garririx.phoneContacts.PhoneContact;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;

public class PhoneContactsDaoHelper {

    @Nonnull
    public static Observable<List<PhoneContact>> standardizePhoneNumbers(
            @Nonnull List<PhoneContact> phoneContacts,
            String countryIso) {
        // Runs synchronously on the calling thread; an empty input emits one empty list, and the
        // surviving contacts keep their input order.
        return Observable.from(phoneContacts)
                .map(new Func1<PhoneContact, PhoneContact>() {
                    @Override
                    public PhoneContact call(PhoneContact phoneContact) {
                        // Unparseable numbers map to null here and are removed by the filter
                        // below; without it, toList would keep them.
                        String phoneNumber = PhoneContactsDaoHelper.getStandardizedPhoneNumber(phoneContact.phone(), countryIso);
                        if (phoneNumber == null) {
                            return null;
                        } else {
                            // All other contact fields are carried over unchanged; only the phone
                            // string is replaced.
                            return new PhoneContact(phoneContact.userId(), phoneContact.name(), phoneNumber, phoneContact.phoneType(), phoneContact.avatarUri());
                        }
                    }
                })
                .filter(new Func1<PhoneContact, Boolean>() {
                    @Override
                    public Boolean call(PhoneContact phoneContact) {
                        return phoneContact != null;
                    }
                })
                .toList()
                ;
    }

    @Nullable
    private static String getStandardizedPhoneNumber(@Nonnull String phone, @Nonnull String countryIso) {
        String temp = null;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // countryIso is used as the region for numbers written without a leading "+"; e.g.
            // country code 44 with national number 2079460000 is formatted as "+442079460000".
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, countryIso);
            temp = String.format("+%1d%2d", phoneNumber.getCountryCode(), phoneNumber.getNationalNumber());

        } catch (NumberParseException ignored) {
        }
        return temp;
    }
}
