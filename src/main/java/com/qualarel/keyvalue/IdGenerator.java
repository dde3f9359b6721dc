/*
 * Produces random 128-bit identifiers: newId fills 16 bytes from one shared SecureRandom and
 * copies them into an immutable ByteString.
 */
package com.qualarel.keyvalue;

import com.google.protobuf.ByteString;

import java.security.SecureRandom;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class IdGenerator {

    @Nonnull
    private final SecureRandom secureRandom = new SecureRandom();

    @Inject
    public IdGenerator() {
    }

    public @Nonnull ByteString newId() {
        final byte[] key = new byte[16];
        secureRandom.nextBytes(key);
        return ByteString.copyFrom(key);
    }

}
