package com.qualarel.keyvalue;

import com.google.common.io.BaseEncoding;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;

public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Lower-case hex of the bytes. Its text order equals the unsigned byte order of the bytes.
     */
    @Nonnull
    public static String toString(@Nonnull ByteString bytes) {
        return BaseEncoding.base16().lowerCase().encode(bytes.toByteArray());
    }
}
