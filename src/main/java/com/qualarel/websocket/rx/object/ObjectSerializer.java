package com.qualarel.websocket.rx.object;

import javax.annotation.Nonnull;

/**
 * Converts between websocket frames and objects. The serialize methods parse a received frame;
 * the deserialize methods encode an object to send, in the frame kind that isBinary picks.
 */
public interface ObjectSerializer {

    @Nonnull
    Object serialize(@Nonnull String message) throws ObjectParseException;

    @Nonnull
    Object serialize(@Nonnull byte[] message) throws ObjectParseException;

    @Nonnull
    byte[] deserializeBinary(@Nonnull Object message) throws ObjectParseException;

    @Nonnull
    String deserializeString(@Nonnull Object message) throws ObjectParseException;

    boolean isBinary(@Nonnull Object message);
}
