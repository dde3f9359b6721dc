/*
 * Interface returning non-null strings for a people count, a named person, no argument, or an
 * unknown case.
 */
package com.qualarel.garririx.chat;

import javax.annotation.Nonnull;

public interface KingingProvider {
    @Nonnull
    String provideKingingForPeople(int peopleCount);

    @Nonnull
    String provideKingingForPerson(@Nonnull String personName);

    @Nonnull
    String provideKinging();

    @Nonnull
    String provideKingingForUnknown();
}
