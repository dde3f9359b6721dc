/*
 * Holds the IOException that ended the socket, or a parse failure wrapped in one, and includes it
 * in toString.
 */
package com.qualarel.websocket.rx.object.messages;

import java.io.IOException;

import javax.annotation.Nonnull;

public class RxObjectEventDisconnected extends RxObjectEvent {
    @Nonnull
    private final IOException exception;

    public RxObjectEventDisconnected(@Nonnull IOException exception) {
        this.exception = exception;
    }

    @Nonnull
    public IOException exception() {
        return exception;
    }

    @Override
    public String toString() {
        return "RxObjectEventDisconnected{" + exception + "}";
    }
}
