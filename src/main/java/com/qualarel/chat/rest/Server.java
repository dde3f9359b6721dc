package com.qualarel.chat.rest;

import javax.annotation.Nonnull;

/**
 * Where the chat backend lives: the websocket (ws/wss or http/https) and the base of the REST
 * Rpc calls.
 */
public interface Server {

    @Nonnull
    String getWebsocketUrl();

    @Nonnull
    String getRpcBaseUrl();
}
