package com.qualarel.websocket.rx.object;

/**
 * A frame or an object that the ObjectSerializer cannot convert.
 */
public class ObjectParseException extends Exception {

    public ObjectParseException(String message) {
        super(message);
    }

    public ObjectParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
