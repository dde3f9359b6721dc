package com.garririx.api.parser;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * JSON names from Java field names: an Android-style "m" prefix is dropped (mPhoneNumber), then
 * camel case becomes lower snake case (phoneNumber -> phone_number, countryAlpha2 ->
 * country_alpha2). Names already in snake case stay as they are.
 */
public class AndroidUnderscoreNamingStrategy implements FieldNamingStrategy {

    @Override
    public String translateName(Field f) {
        return translate(f.getName());
    }

    static String translate(String name) {
        final String withoutPrefix = name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))
                ? name.substring(1)
                : name;
        final StringBuilder builder = new StringBuilder(withoutPrefix.length() + 4);
        for (int i = 0; i < withoutPrefix.length(); i++) {
            final char c = withoutPrefix.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    builder.append('_');
                }
                builder.append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
