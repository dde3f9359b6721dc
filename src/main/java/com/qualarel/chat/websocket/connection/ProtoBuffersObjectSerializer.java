/*
 * Acts as a binary-only protobuf codec for the websocket layer. Here `serialize` parses incoming
 * bytes into a WebsocketServerContainer, and `deserializeBinary` encodes an outgoing
 * WebsocketClientContainer into bytes. Text frames and text encoding are refused. `isBinary`
 * answers true for every object, so the caller always takes the binary path.
 */
package com.qualarel.chat.websocket.connection;

import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.websocket.rx.object.ObjectParseException;
import com.qualarel.websocket.rx.object.ObjectSerializer;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class ProtoBuffersObjectSerializer implements ObjectSerializer {

    @Inject
    public ProtoBuffersObjectSerializer() {
    }

    @Nonnull
    @Override
    public Object serialize(@Nonnull String message) throws ObjectParseException {
        // Every string frame fails with ObjectParseException, since the protocol carries no text
        // messages.
        throw new ObjectParseException("Could not parse string message: " + message);
    }

    @Nonnull
    @Override
    public Object serialize(@Nonnull byte[] message) throws ObjectParseException {
        final WebsocketServerContainer parsed;
        try {
            parsed = WebsocketServerContainer.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            // Protobuf's exception is wrapped so callers only need to handle ObjectParseException.
            throw new ObjectParseException("Could not parse message", e);
        }
        return parsed;
    }

    @Nonnull
    @Override
    public byte[] deserializeBinary(@Nonnull Object message) throws ObjectParseException {
        // Only client containers may be sent; any other type, including a server container, is
        // rejected.
        if (!(message instanceof WebsocketClientContainer)) {
            throw new ObjectParseException("Could not parse message type:" + message.getClass().getCanonicalName());
        }
        return ((WebsocketClientContainer) message).toByteArray();
    }

    @Nonnull
    @Override
    public String deserializeString(@Nonnull Object message) throws ObjectParseException {
        // This throws IllegalStateException rather than ObjectParseException, so a caller that
        // only catches parse errors will not catch it.
        throw new IllegalStateException("Only serializing to binary is allowed");
    }

    @Override
    public boolean isBinary(@Nonnull Object message) {
        return true;
    }
}
