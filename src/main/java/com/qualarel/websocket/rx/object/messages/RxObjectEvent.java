package com.qualarel.websocket.rx.object.messages;

/**
 * An event of an object websocket: connected, a message, or disconnected.
 */
public abstract class RxObjectEvent {
}
