/*
 * A user entry from the local contacts, with a name-matching predicate and a natural ordering by
 * name and then id.
 */
package com.qualarel.garririx.model;

import com.google.common.base.Predicate;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Contact extends User implements Comparable<Contact> {

    public Contact(String userId, String name, String avatarUrl, boolean privateAccount, String rawContactId) {
        // A contact always passes null as the final User constructor argument.
        super(userId, name, avatarUrl, privateAccount, rawContactId, null);
    }

    @Nonnull
    public static Predicate<Contact> contactByName(@Nonnull final String name) {
        return new Predicate<Contact>() {
            @Override
            public boolean apply(@Nullable Contact input) {
                // Exact, case-sensitive match; a null contact or a contact without a name never
                // matches.
                return input != null && input.name() != null && name.equals(input.name());
            }
        };
    }

    @Override
    public int compareTo(@Nonnull Contact another) {
        // Sorts by name with null names last, then by userId as a tie-breaker; for example,
        // ("Ann","2") comes before ("Bob","1"), and a contact with a null name comes after both.
        return ComparisonChain.start().compare(name(), another.name(), Ordering.natural().nullsLast()).compare(userId(), another.userId()).result();
    }
}
