package com.qualarel.websocket.rx.object;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Sends objects over an open websocket. Once the socket is closed, sending throws
 * IOException or IllegalStateException.
 */
public interface ObjectWebSocketSender {

    void sendObjectMessage(@Nonnull Object message) throws IOException, ObjectParseException;
}
