/*
 * Checks the ObjectSerializer that ConnectionModule returns for a ProtoBuffersObjectSerializer. A
 * binary frame must parse back into an equal server container. A client container must be written
 * as its protobuf bytes. A text frame must be refused. serialize is the inbound direction, taking
 * a frame, and deserializeBinary is the outbound one, producing bytes; every test uses the one
 * shared serializer field.
 */
package com.qualarel.chat.websocket.connection;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.qualarel.chat.model.base.PingBinaryClientMessage;
import com.qualarel.chat.model.base.WebsocketClientContainer;
import com.qualarel.chat.model.base.WebsocketServerContainer;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.websocket.rx.object.ObjectParseException;
import com.qualarel.websocket.rx.object.ObjectSerializer;

import org.junit.Test;

/**
 * Frames through the serializer the connection module hands out.
 */
public class ProtoBuffersObjectSerializerTest {

    /**
     * The tests use whatever provideObjectSerializer returns, not the bare
     * ProtoBuffersObjectSerializer, so anything the module adds around it is exercised as well.
     */
    private final ObjectSerializer serializer =
            new ConnectionModule("auth", "t1").provideObjectSerializer(new ProtoBuffersObjectSerializer());

    @Test
    public void serverContainerRoundTrips() throws Exception {
        final WebsocketServerContainer container = WebsocketServerContainer.newBuilder()
                .setNextSynchronizationToken("t2")
                .setCreateMessage(CreateMessageServerMessage.newBuilder()
                        .setConversationId(ByteString.copyFromUtf8("c1"))
                        .setMessageId(ByteString.copyFromUtf8("m1"))
                        .setActorId("you")
                        .setCreatedAtMillis(1000)
                        .setBody(BodyTypes.newBuilder().setText(BodyTypes.Text.newBuilder().setBody("hi"))))
                .build();

        // The input is the container's own encoding. Protobuf equality compares every set field,
        // so the oneof create message, its ids, its time and its nested text body must all survive
        // the parse.
        assertEquals(container, serializer.serialize(container.toByteArray()));
    }

    @Test
    public void clientContainerIsWrittenAsItsBytes() throws Exception {
        final WebsocketClientContainer container = WebsocketClientContainer.newBuilder()
                .setPingBinaryMessage(PingBinaryClientMessage.newBuilder().setMsg(ByteString.copyFrom(new byte[]{1, 2, -1})))
                .build();

        // The output of deserializeBinary is parsed again with parseFrom, so the test passes only
        // when that output holds exactly the container's protobuf encoding.
        assertEquals(container, WebsocketClientContainer.parseFrom(serializer.deserializeBinary(container)));
    }

    @Test(expected = ObjectParseException.class)
    public void textFrameIsRejected() throws Exception {
        // A String argument stands for a text frame. The serializer must throw
        // ObjectParseException instead of trying to read it.
        serializer.serialize("{}");
    }
}
