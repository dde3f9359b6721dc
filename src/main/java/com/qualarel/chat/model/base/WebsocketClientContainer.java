/*
 * Wraps one client request in a protocol buffer lite envelope whose single payload slot holds one
 * of twelve nested message types: message and conversation create, update and delete, typing,
 * presence, read and delivery status, and two ping kinds. Bytes enter through PARSER, whose
 * private constructor walks the tags, decodes the matching nested message into msg_ and records
 * its field number in msgCase_; any other field is kept verbatim as unknown bytes. The Builder
 * keeps its own msg_/msgCase_ pair, changes it through set, merge and clear calls, and
 * buildPartial hands both to a new instance. Serialized size, hash code and initialization state
 * are computed once per instance and then cached.
 */
package com.qualarel.chat.model.base;

import com.qualarel.chat.model.conversations.CreateConversationClientMessage;
import com.qualarel.chat.model.conversations.DeleteConversationClientMessage;
import com.qualarel.chat.model.conversations.UpdateConversationClientMessage;
import com.qualarel.chat.model.messages.CreateMessageClientMessage;
import com.qualarel.chat.model.messages.DeleteMessageClientMessage;
import com.qualarel.chat.model.messages.UpdateMessageClientMessage;
import com.qualarel.chat.model.presence.SetPresenceClientMessage;
import com.qualarel.chat.model.statuses.UpdateConversationDeliveredClientMessage;
import com.qualarel.chat.model.statuses.UpdateConversationReadClientMessage;
import com.qualarel.chat.model.typing.TypingClientMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Envelope in which msg_ holds at most one payload and msgCase_ names it by the payload's field
 * number, with 0 meaning none. Every accessor tests msgCase_ before casting msg_, so the two
 * fields must always change together. Instances are not modified after construction, and the
 * cached size, hash and initialization results depend on that.
 */
public final class WebsocketClientContainer extends
        GeneratedMessageLite implements
        WebsocketClientContainerOrBuilder {
  // Use WebsocketClientContainer.newBuilder() to construct.
  private WebsocketClientContainer(GeneratedMessageLite.Builder builder) {
    // Only Builder.buildPartial calls this constructor. It fills msg_ and msgCase_ on the result
    // right after this returns, so here only the builder's unknown bytes are carried over.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used once, by the static initializer, to build the default instance with no payload (msgCase_
   * stays 0) and no unknown bytes.
   */
  private WebsocketClientContainer(boolean noInit) { this.unknownFields = ByteString.EMPTY;}

  /**
   * Assigned in the static block at the end of the class. Builder.mergeFrom compares against it by
   * identity to skip merging an empty message.
   */
  private static final WebsocketClientContainer defaultInstance;
  public static WebsocketClientContainer getDefaultInstance() {
    return defaultInstance;
  }

  public WebsocketClientContainer getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Raw bytes of every field this class does not handle, tags included. writeTo re-emits them
   * after the payload, and they also count toward getSerializedSize and hashCode.
   */
  private final ByteString unknownFields;
  /**
   * Decoding constructor, reached only through PARSER. It reads tag after tag until the input ends
   * (readTag returns 0) or parseUnknownField reports an end-group tag, so one call consumes the
   * rest of the stream or the enclosing group.
   */
  private WebsocketClientContainer(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Unknown fields are copied into this growable buffer through a coded stream. The finally
    // block below freezes the buffer into unknownFields.
    com.google.protobuf.ByteString.Output unknownFieldsOutput =
        com.google.protobuf.ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput =
        CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // A tag packs field number and wire type as number * 8 + type. Every payload here is
        // length-delimited (type 2), so field 2 arrives as 18, field 11 as 90 and field 101 as
        // 810.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Every tag not listed below lands here, including a known field number sent with an
          // unexpected wire type. The source position of the default label has no effect on which
          // case the switch picks.
          default: {
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 18: {
            CreateMessageClientMessage.Builder subBuilder = null;
            // When the same payload field appears again, as when two encodings are concatenated,
            // the new value is merged into the earlier one field by field. A different payload
            // field simply overwrites msg_, so the last kind seen wins.
            if (msgCase_ == 2) {
              subBuilder = ((CreateMessageClientMessage) msg_).toBuilder();
            }
            // readMessage reads the length prefix, then decodes exactly that many bytes with the
            // nested type's parser.
            msg_ = input.readMessage(CreateMessageClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((CreateMessageClientMessage) msg_));
              // buildPartial keeps the merged value even if the nested message still lacks
              // required fields; isInitialized checks completeness later.
              msg_ = subBuilder.buildPartial();
            }
            // msgCase_ changes only after msg_ holds the new value, so if readMessage throws, the
            // previous msg_/msgCase_ pair is left untouched.
            msgCase_ = 2;
            break;
          }
          // Field 3, tag 3 * 8 + 2 = 26. Same merge-or-replace handling as field 2.
          case 26: {
            DeleteMessageClientMessage.Builder subBuilder = null;
            if (msgCase_ == 3) {
              subBuilder = ((DeleteMessageClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteMessageClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((DeleteMessageClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 3;
            break;
          }
          // Field 4, tag 34. If the previous payload was also field 4 it is merged, otherwise it
          // is replaced.
          case 34: {
            UpdateMessageClientMessage.Builder subBuilder = null;
            if (msgCase_ == 4) {
              subBuilder = ((UpdateMessageClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateMessageClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((UpdateMessageClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 4;
            break;
          }
          // Field 5, tag 42, handled like the cases above.
          case 42: {
            CreateConversationClientMessage.Builder subBuilder = null;
            if (msgCase_ == 5) {
              subBuilder = ((CreateConversationClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CreateConversationClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((CreateConversationClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 5;
            break;
          }
          // Field 6, tag 50, handled like the cases above.
          case 50: {
            UpdateConversationClientMessage.Builder subBuilder = null;
            if (msgCase_ == 6) {
              subBuilder = ((UpdateConversationClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((UpdateConversationClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 6;
            break;
          }
          // Field 7, tag 58, handled like the cases above.
          case 58: {
            DeleteConversationClientMessage.Builder subBuilder = null;
            if (msgCase_ == 7) {
              subBuilder = ((DeleteConversationClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteConversationClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((DeleteConversationClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 7;
            break;
          }
          // Field 8, tag 66. A typing payload that follows any other payload kind discards that
          // earlier payload.
          case 66: {
            TypingClientMessage.Builder subBuilder = null;
            if (msgCase_ == 8) {
              subBuilder = ((TypingClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(TypingClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((TypingClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 8;
            break;
          }
          // Field 9, tag 74, handled like the cases above.
          case 74: {
            SetPresenceClientMessage.Builder subBuilder = null;
            if (msgCase_ == 9) {
              subBuilder = ((SetPresenceClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(SetPresenceClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((SetPresenceClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 9;
            break;
          }
          // Field 10, tag 82. Its payload type is stored under the read-status accessors.
          case 82: {
            UpdateConversationReadClientMessage.Builder subBuilder = null;
            if (msgCase_ == 10) {
              subBuilder = ((UpdateConversationReadClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationReadClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((UpdateConversationReadClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 10;
            break;
          }
          // Field 11, tag 90. Its payload type is stored under the delivery-status accessors.
          case 90: {
            UpdateConversationDeliveredClientMessage.Builder subBuilder = null;
            if (msgCase_ == 11) {
              subBuilder = ((UpdateConversationDeliveredClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationDeliveredClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((UpdateConversationDeliveredClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 11;
            break;
          }
          // Field 100, tag 100 * 8 + 2 = 802. Because 802 exceeds 127, the tag takes two bytes on
          // the wire, but readTag still returns the plain value.
          case 802: {
            PingStringClientMessage.Builder subBuilder = null;
            if (msgCase_ == 100) {
              subBuilder = ((PingStringClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(PingStringClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((PingStringClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 100;
            break;
          }
          // Field 101, tag 810, handled like field 100.
          case 810: {
            PingBinaryClientMessage.Builder subBuilder = null;
            if (msgCase_ == 101) {
              subBuilder = ((PingBinaryClientMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(PingBinaryClientMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(((PingBinaryClientMessage) msg_));
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 101;
            break;
          }
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // The partly filled message travels with the exception, so Builder.mergeFrom can keep
      // whatever was decoded before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are rewrapped so that callers only ever see
      // InvalidProtocolBufferException, which also carries the partial message.
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        // Flushing pushes bytes still buffered in the coded stream into unknownFieldsOutput;
        // without it, toByteString could miss the tail of the last unknown field. A failure during
        // the flush is ignored so that the assignment below still runs.
        unknownFieldsCodedOutput.flush();
      } catch (java.io.IOException e) {
      } finally {
        unknownFields = unknownFieldsOutput.toByteString();
      }
      // Runs after success and failure alike, once unknownFields has been set.
      makeExtensionsImmutable();
    }
  }
  /**
   * Backs every static parseFrom and parseDelimitedFrom overload below. AbstractParser supplies
   * those helpers on top of parsePartialFrom, and its non-partial ones reject a result whose
   * isInitialized is false.
   */
  public static Parser<WebsocketClientContainer> PARSER =
      new AbstractParser<WebsocketClientContainer>() {
    // Partial parse: the decoded message is returned without checking whether its nested payload
    // is complete.
    public WebsocketClientContainer parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new WebsocketClientContainer(input, extensionRegistry);
    }
  };

  @Override
  public Parser<WebsocketClientContainer> getParserForType() {
    return PARSER;
  }

  /**
   * Names the payload slot by field number. valueOf maps a number back to its constant and throws
   * IllegalArgumentException for any number outside the listed set. In this class msgCase_ only
   * ever receives 0 or one of these numbers, so getMsgCase does not reach that branch.
   */
  public enum MsgCase
      implements Internal.EnumLite {
    CREATE_MESSAGE(2),
    DELETE_MESSAGE(3),
    UPDATE_MESSAGE(4),
    CREATE_CONVERSATION(5),
    UPDATE_CONVERSATION(6),
    DELETE_CONVERSATION(7),
    TYPING(8),
    SET_PRESENCE(9),
    UPDATE_MESSAGE_READ_STATUS(10),
    UPDATE_MESSAGE_DELIVERY_STATUS(11),
    PING_STRING_MESSAGE(100),
    PING_BINARY_MESSAGE(101),
    /**
     * The state of the default instance, of a fresh builder, and of a builder after clearMsg or a
     * clear call that matched the current payload.
     */
    MSG_NOT_SET(0);
    private MsgCase(int value) {
      this.value = value;
    }

    public static MsgCase valueOf(int value) {
      switch (value) {
        case 2: return CREATE_MESSAGE;
        case 3: return DELETE_MESSAGE;
        case 4: return UPDATE_MESSAGE;
        case 5: return CREATE_CONVERSATION;
        case 6: return UPDATE_CONVERSATION;
        case 7: return DELETE_CONVERSATION;
        case 8: return TYPING;
        case 9: return SET_PRESENCE;
        case 10: return UPDATE_MESSAGE_READ_STATUS;
        case 11: return UPDATE_MESSAGE_DELIVERY_STATUS;
        case 100: return PING_STRING_MESSAGE;
        case 101: return PING_BINARY_MESSAGE;
        case 0: return MSG_NOT_SET;
        default: throw new java.lang.IllegalArgumentException(
            "Value is undefined for this oneof enum.");
      }
    }
    public int getNumber() {
      return this.value;
    }
    private int value = 0;
  }

  private int bitField0_;
  /**
   * The payload for the current case, typed as Object because its class depends on msgCase_. It is
   * null whenever msgCase_ is 0, since it is only ever assigned together with a nonzero case.
   */
  private java.lang.Object msg_;
  /**
   * Field number of the payload in msg_, or 0 when there is none.
   */
  private int msgCase_ = 0;
  public MsgCase
      getMsgCase() {
    return MsgCase.valueOf(
        msgCase_);
  }

  public static final int CREATE_MESSAGE_FIELD_NUMBER = 2;
  /**
   * Every has/get pair below has this shape. Presence means msgCase_ equals the field number. When
   * another payload or none is set, the getter returns the nested type's default instance, never
   * null.
   */
  public boolean hasCreateMessage() {
    return msgCase_ == 2;
  }
  public CreateMessageClientMessage getCreateMessage() {
    if (msgCase_ == 2) {
       return (CreateMessageClientMessage) msg_;
    }
    return CreateMessageClientMessage.getDefaultInstance();
  }

  public static final int DELETE_MESSAGE_FIELD_NUMBER = 3;
  /**
   * Field 3. With any other case set, the getter falls back to the delete-message default
   * instance.
   */
  public boolean hasDeleteMessage() {
    return msgCase_ == 3;
  }
  public DeleteMessageClientMessage getDeleteMessage() {
    if (msgCase_ == 3) {
       return (DeleteMessageClientMessage) msg_;
    }
    return DeleteMessageClientMessage.getDefaultInstance();
  }

  public static final int UPDATE_MESSAGE_FIELD_NUMBER = 4;
  public boolean hasUpdateMessage() {
    return msgCase_ == 4;
  }
  public UpdateMessageClientMessage getUpdateMessage() {
    if (msgCase_ == 4) {
       return (UpdateMessageClientMessage) msg_;
    }
    return UpdateMessageClientMessage.getDefaultInstance();
  }

  public static final int CREATE_CONVERSATION_FIELD_NUMBER = 5;
  /**
   * Field 5. The cast in the getter is sound because msgCase_ 5 is only ever set together with a
   * conversation-create payload.
   */
  public boolean hasCreateConversation() {
    return msgCase_ == 5;
  }
  public CreateConversationClientMessage getCreateConversation() {
    if (msgCase_ == 5) {
       return (CreateConversationClientMessage) msg_;
    }
    return CreateConversationClientMessage.getDefaultInstance();
  }

  public static final int UPDATE_CONVERSATION_FIELD_NUMBER = 6;
  public boolean hasUpdateConversation() {
    return msgCase_ == 6;
  }
  public UpdateConversationClientMessage getUpdateConversation() {
    if (msgCase_ == 6) {
       return (UpdateConversationClientMessage) msg_;
    }
    return UpdateConversationClientMessage.getDefaultInstance();
  }

  public static final int DELETE_CONVERSATION_FIELD_NUMBER = 7;
  public boolean hasDeleteConversation() {
    return msgCase_ == 7;
  }
  public DeleteConversationClientMessage getDeleteConversation() {
    if (msgCase_ == 7) {
       return (DeleteConversationClientMessage) msg_;
    }
    return DeleteConversationClientMessage.getDefaultInstance();
  }

  public static final int TYPING_FIELD_NUMBER = 8;
  /**
   * Field 8, the typing payload. Same presence and default rules as above.
   */
  public boolean hasTyping() {
    return msgCase_ == 8;
  }
  public TypingClientMessage getTyping() {
    if (msgCase_ == 8) {
       return (TypingClientMessage) msg_;
    }
    return TypingClientMessage.getDefaultInstance();
  }

  public static final int SET_PRESENCE_FIELD_NUMBER = 9;
  public boolean hasSetPresence() {
    return msgCase_ == 9;
  }
  public SetPresenceClientMessage getSetPresence() {
    if (msgCase_ == 9) {
       return (SetPresenceClientMessage) msg_;
    }
    return SetPresenceClientMessage.getDefaultInstance();
  }

  public static final int UPDATE_MESSAGE_READ_STATUS_FIELD_NUMBER = 10;
  /**
   * Field 10. The accessor names speak of message read status, while the stored type is the
   * conversation read message.
   */
  public boolean hasUpdateMessageReadStatus() {
    return msgCase_ == 10;
  }
  public UpdateConversationReadClientMessage getUpdateMessageReadStatus() {
    if (msgCase_ == 10) {
       return (UpdateConversationReadClientMessage) msg_;
    }
    return UpdateConversationReadClientMessage.getDefaultInstance();
  }

  public static final int UPDATE_MESSAGE_DELIVERY_STATUS_FIELD_NUMBER = 11;
  public boolean hasUpdateMessageDeliveryStatus() {
    return msgCase_ == 11;
  }
  public UpdateConversationDeliveredClientMessage getUpdateMessageDeliveryStatus() {
    if (msgCase_ == 11) {
       return (UpdateConversationDeliveredClientMessage) msg_;
    }
    return UpdateConversationDeliveredClientMessage.getDefaultInstance();
  }

  public static final int PING_STRING_MESSAGE_FIELD_NUMBER = 100;
  /**
   * Fields 100 and 101 follow the same pattern. Their numbers sit apart from 2 to 11, which is why
   * their tags need two bytes.
   */
  public boolean hasPingStringMessage() {
    return msgCase_ == 100;
  }
  public PingStringClientMessage getPingStringMessage() {
    if (msgCase_ == 100) {
       return (PingStringClientMessage) msg_;
    }
    return PingStringClientMessage.getDefaultInstance();
  }

  public static final int PING_BINARY_MESSAGE_FIELD_NUMBER = 101;
  public boolean hasPingBinaryMessage() {
    return msgCase_ == 101;
  }
  public PingBinaryClientMessage getPingBinaryMessage() {
    if (msgCase_ == 101) {
       return (PingBinaryClientMessage) msg_;
    }
    return PingBinaryClientMessage.getDefaultInstance();
  }

  private void initFields() {
  }
  /**
   * -1 means not yet computed, 0 false and 1 true. The first answer is cached for the life of the
   * instance.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only the present payload is checked, and at most one has method can be true, so at most one
    // nested isInitialized call is made. With no payload set, the method caches and returns true.
    if (hasCreateMessage()) {
      if (!getCreateMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDeleteMessage()) {
      if (!getDeleteMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasUpdateMessage()) {
      if (!getUpdateMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasCreateConversation()) {
      if (!getCreateConversation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasUpdateConversation()) {
      if (!getUpdateConversation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDeleteConversation()) {
      if (!getDeleteConversation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasTyping()) {
      if (!getTyping().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasSetPresence()) {
      if (!getSetPresence().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasUpdateMessageReadStatus()) {
      if (!getUpdateMessageReadStatus().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasUpdateMessageDeliveryStatus()) {
      if (!getUpdateMessageDeliveryStatus().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasPingStringMessage()) {
      if (!getPingStringMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasPingBinaryMessage()) {
      if (!getPingBinaryMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Reached only when the present payload, if any, reported complete.
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called for its side effect: it computes and caches the size of this message and, through
    // computeMessageSize, of the nested payload, which writeMessage needs for the length prefix.
    getSerializedSize();
    // At most one of these branches runs. The payload is written first and the unknown bytes after
    // it, so on the wire the payload always precedes any unknown fields, whatever order they
    // arrived in.
    if (msgCase_ == 2) {
      output.writeMessage(2, (CreateMessageClientMessage) msg_);
    }
    if (msgCase_ == 3) {
      output.writeMessage(3, (DeleteMessageClientMessage) msg_);
    }
    if (msgCase_ == 4) {
      output.writeMessage(4, (UpdateMessageClientMessage) msg_);
    }
    if (msgCase_ == 5) {
      output.writeMessage(5, (CreateConversationClientMessage) msg_);
    }
    if (msgCase_ == 6) {
      output.writeMessage(6, (UpdateConversationClientMessage) msg_);
    }
    if (msgCase_ == 7) {
      output.writeMessage(7, (DeleteConversationClientMessage) msg_);
    }
    if (msgCase_ == 8) {
      output.writeMessage(8, (TypingClientMessage) msg_);
    }
    if (msgCase_ == 9) {
      output.writeMessage(9, (SetPresenceClientMessage) msg_);
    }
    if (msgCase_ == 10) {
      output.writeMessage(10, (UpdateConversationReadClientMessage) msg_);
    }
    if (msgCase_ == 11) {
      output.writeMessage(11, (UpdateConversationDeliveredClientMessage) msg_);
    }
    if (msgCase_ == 100) {
      output.writeMessage(100, (PingStringClientMessage) msg_);
    }
    if (msgCase_ == 101) {
      output.writeMessage(101, (PingBinaryClientMessage) msg_);
    }
    // Written raw because these bytes already contain their own tags and length prefixes.
    output.writeRawBytes(unknownFields);
  }

  /**
   * -1 marks a size not yet computed; a real size is never negative.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (msgCase_ == 2) {
      // computeMessageSize counts the tag, the length prefix and the body. For field 2 with a
      // 5-byte body that is 1 + 1 + 5 = 7 bytes; for field 100 the tag alone takes 2 bytes, giving
      // 8.
      size += CodedOutputStream
        .computeMessageSize(2, (CreateMessageClientMessage) msg_);
    }
    if (msgCase_ == 3) {
      size += CodedOutputStream
        .computeMessageSize(3, (DeleteMessageClientMessage) msg_);
    }
    if (msgCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (UpdateMessageClientMessage) msg_);
    }
    if (msgCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (CreateConversationClientMessage) msg_);
    }
    if (msgCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (UpdateConversationClientMessage) msg_);
    }
    if (msgCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (DeleteConversationClientMessage) msg_);
    }
    if (msgCase_ == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (TypingClientMessage) msg_);
    }
    if (msgCase_ == 9) {
      size += CodedOutputStream
        .computeMessageSize(9, (SetPresenceClientMessage) msg_);
    }
    if (msgCase_ == 10) {
      size += CodedOutputStream
        .computeMessageSize(10, (UpdateConversationReadClientMessage) msg_);
    }
    if (msgCase_ == 11) {
      size += CodedOutputStream
        .computeMessageSize(11, (UpdateConversationDeliveredClientMessage) msg_);
    }
    if (msgCase_ == 100) {
      size += CodedOutputStream
        .computeMessageSize(100, (PingStringClientMessage) msg_);
    }
    if (msgCase_ == 101) {
      size += CodedOutputStream
        .computeMessageSize(101, (PingBinaryClientMessage) msg_);
    }
    // Unknown bytes are counted at their stored length because writeTo copies them unchanged.
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @java.lang.Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization is left to the superclass.
    return super.writeReplace();
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    // An argument of any other class falls back to the superclass comparison.
    if (!(obj instanceof WebsocketClientContainer)) {
      return super.equals(obj);
    }
    WebsocketClientContainer other = (WebsocketClientContainer) obj;

    boolean result = true;
    // Presence must match case by case, and each side has at most one payload. In effect this
    // compares msgCase_ and then the two payloads with their own equals.
    result = result && (hasCreateMessage() == other.hasCreateMessage());
    if (hasCreateMessage()) {
      result = result && getCreateMessage()
          .equals(other.getCreateMessage());
    }
    result = result && (hasDeleteMessage() == other.hasDeleteMessage());
    if (hasDeleteMessage()) {
      result = result && getDeleteMessage()
          .equals(other.getDeleteMessage());
    }
    result = result && (hasUpdateMessage() == other.hasUpdateMessage());
    if (hasUpdateMessage()) {
      result = result && getUpdateMessage()
          .equals(other.getUpdateMessage());
    }
    result = result && (hasCreateConversation() == other.hasCreateConversation());
    if (hasCreateConversation()) {
      result = result && getCreateConversation()
          .equals(other.getCreateConversation());
    }
    result = result && (hasUpdateConversation() == other.hasUpdateConversation());
    if (hasUpdateConversation()) {
      result = result && getUpdateConversation()
          .equals(other.getUpdateConversation());
    }
    result = result && (hasDeleteConversation() == other.hasDeleteConversation());
    if (hasDeleteConversation()) {
      result = result && getDeleteConversation()
          .equals(other.getDeleteConversation());
    }
    result = result && (hasTyping() == other.hasTyping());
    if (hasTyping()) {
      result = result && getTyping()
          .equals(other.getTyping());
    }
    result = result && (hasSetPresence() == other.hasSetPresence());
    if (hasSetPresence()) {
      result = result && getSetPresence()
          .equals(other.getSetPresence());
    }
    result = result && (hasUpdateMessageReadStatus() == other.hasUpdateMessageReadStatus());
    if (hasUpdateMessageReadStatus()) {
      result = result && getUpdateMessageReadStatus()
          .equals(other.getUpdateMessageReadStatus());
    }
    result = result && (hasUpdateMessageDeliveryStatus() == other.hasUpdateMessageDeliveryStatus());
    if (hasUpdateMessageDeliveryStatus()) {
      result = result && getUpdateMessageDeliveryStatus()
          .equals(other.getUpdateMessageDeliveryStatus());
    }
    result = result && (hasPingStringMessage() == other.hasPingStringMessage());
    if (hasPingStringMessage()) {
      result = result && getPingStringMessage()
          .equals(other.getPingStringMessage());
    }
    result = result && (hasPingBinaryMessage() == other.hasPingBinaryMessage());
    if (hasPingBinaryMessage()) {
      result = result && getPingBinaryMessage()
          .equals(other.getPingBinaryMessage());
    }
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // memoizedHashCode is inherited from the library base class, and 0 there means not yet
    // computed.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixing starts at 41 and folds in the class hash, then the field number and hash of the
    // present payload. With only typing set: h0 = 19 * 41 + class hash, h1 = 53 * (37 * h0 + 8) +
    // typing hash, result = 29 * h1 + unknown-bytes hash. Integer overflow just wraps.
    int hash = 41;
    hash = (19 * hash) + WebsocketClientContainer.class.hashCode();
    if (hasCreateMessage()) {
      // The field number goes in before the payload hash, so the payload's kind, not only its
      // content, affects the result.
      hash = (37 * hash) + 2;
      hash = (53 * hash) + getCreateMessage().hashCode();
    }
    if (hasDeleteMessage()) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + getDeleteMessage().hashCode();
    }
    if (hasUpdateMessage()) {
      hash = (37 * hash) + 4;
      hash = (53 * hash) + getUpdateMessage().hashCode();
    }
    if (hasCreateConversation()) {
      hash = (37 * hash) + 5;
      hash = (53 * hash) + getCreateConversation().hashCode();
    }
    if (hasUpdateConversation()) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + getUpdateConversation().hashCode();
    }
    if (hasDeleteConversation()) {
      hash = (37 * hash) + 7;
      hash = (53 * hash) + getDeleteConversation().hashCode();
    }
    if (hasTyping()) {
      hash = (37 * hash) + 8;
      hash = (53 * hash) + getTyping().hashCode();
    }
    if (hasSetPresence()) {
      hash = (37 * hash) + 9;
      hash = (53 * hash) + getSetPresence().hashCode();
    }
    if (hasUpdateMessageReadStatus()) {
      hash = (37 * hash) + 10;
      hash = (53 * hash) + getUpdateMessageReadStatus().hashCode();
    }
    if (hasUpdateMessageDeliveryStatus()) {
      hash = (37 * hash) + 11;
      hash = (53 * hash) + getUpdateMessageDeliveryStatus().hashCode();
    }
    if (hasPingStringMessage()) {
      hash = (37 * hash) + 100;
      hash = (53 * hash) + getPingStringMessage().hashCode();
    }
    if (hasPingBinaryMessage()) {
      hash = (37 * hash) + 101;
      hash = (53 * hash) + getPingBinaryMessage().hashCode();
    }
    // Unlike equals, the hash also folds in the unknown bytes.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER. Unlike parsePartialFrom, these throw when the
   * decoded payload reports isInitialized false.
   */
  public static WebsocketClientContainer parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WebsocketClientContainer parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static WebsocketClientContainer parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WebsocketClientContainer parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static WebsocketClientContainer parseFrom(java.io.InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static WebsocketClientContainer parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Delimited variants first read a varint byte count and then parse exactly that many bytes, so
   * several messages can follow one another on one stream.
   */
  public static WebsocketClientContainer parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static WebsocketClientContainer parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static WebsocketClientContainer parseFrom(
      CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static WebsocketClientContainer parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Builders start with no payload. newBuilder(prototype) goes through mergeFrom, which stores the
   * prototype's payload by reference because the fresh builder has case 0.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(WebsocketClientContainer prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Mutable counterpart with its own msgCase_/msg_ pair. A set call replaces the pair, a merge
   * call combines with a payload of the same kind or replaces one of another kind, and clearMsg or
   * a matching clear call empties it.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        WebsocketClientContainer, Builder>
      implements
      WebsocketClientContainerOrBuilder {
    // Construct using WebsocketClientContainer.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
    }
    private static Builder create() {
      return new Builder();
    }

    public Builder clear() {
      // super.clear resets the inherited unknown bytes; the payload pair is reset on the next
      // lines.
      super.clear();
      msgCase_ = 0;
      msg_ = null;
      return this;
    }

    public Builder clone() {
      // Cloning goes through a snapshot, so the clone and this builder share at most the nested
      // payload object.
      return create().mergeFrom(buildPartial());
    }

    public WebsocketClientContainer getDefaultInstanceForType() {
      return WebsocketClientContainer.getDefaultInstance();
    }

    public WebsocketClientContainer build() {
      // build rejects a snapshot whose payload reports isInitialized false by throwing the
      // library's uninitialized-message exception. buildPartial skips that check.
      WebsocketClientContainer result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public WebsocketClientContainer buildPartial() {
      // The constructor copies the unknown bytes. The payload reference is then copied as is, so
      // the new message and this builder point at the same nested object.
      WebsocketClientContainer result = new WebsocketClientContainer(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      // Exactly one of these branches matches when a payload is set. With msgCase_ 0 none matches,
      // and result.msg_ stays null.
      if (msgCase_ == 2) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 3) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 4) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 5) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 6) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 7) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 8) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 9) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 10) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 11) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 100) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 101) {
        result.msg_ = msg_;
      }
      result.bitField0_ = to_bitField0_;
      // The case is copied last; the message's getters rely on it to know how to cast msg_.
      result.msgCase_ = msgCase_;
      return result;
    }

    public Builder mergeFrom(WebsocketClientContainer other) {
      // Merging the shared empty instance does nothing, and the test is by identity. An equal but
      // distinct empty message goes through the switch instead and adds nothing.
      if (other == WebsocketClientContainer.getDefaultInstance()) return this;
      // The other message's payload is merged in by field number. If this builder holds typing and
      // other holds presence, typing is dropped and presence is stored. If both hold typing, their
      // fields are combined.
      switch (other.getMsgCase()) {
        case CREATE_MESSAGE: {
          mergeCreateMessage(other.getCreateMessage());
          break;
        }
        case DELETE_MESSAGE: {
          mergeDeleteMessage(other.getDeleteMessage());
          break;
        }
        case UPDATE_MESSAGE: {
          mergeUpdateMessage(other.getUpdateMessage());
          break;
        }
        case CREATE_CONVERSATION: {
          mergeCreateConversation(other.getCreateConversation());
          break;
        }
        case UPDATE_CONVERSATION: {
          mergeUpdateConversation(other.getUpdateConversation());
          break;
        }
        case DELETE_CONVERSATION: {
          mergeDeleteConversation(other.getDeleteConversation());
          break;
        }
        case TYPING: {
          mergeTyping(other.getTyping());
          break;
        }
        case SET_PRESENCE: {
          mergeSetPresence(other.getSetPresence());
          break;
        }
        case UPDATE_MESSAGE_READ_STATUS: {
          mergeUpdateMessageReadStatus(other.getUpdateMessageReadStatus());
          break;
        }
        case UPDATE_MESSAGE_DELIVERY_STATUS: {
          mergeUpdateMessageDeliveryStatus(other.getUpdateMessageDeliveryStatus());
          break;
        }
        case PING_STRING_MESSAGE: {
          mergePingStringMessage(other.getPingStringMessage());
          break;
        }
        case PING_BINARY_MESSAGE: {
          mergePingBinaryMessage(other.getPingBinaryMessage());
          break;
        }
        case MSG_NOT_SET: {
          break;
        }
      }
      // Unknown bytes are appended, this builder's first, so a merge keeps the unknown fields of
      // both sides.
      this.setUnknownFields(
          this.getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * Same rule as the message's isInitialized, but not cached, because the builder can change
     * between calls.
     */
    public final boolean isInitialized() {
      if (hasCreateMessage()) {
        if (!getCreateMessage().isInitialized()) {
          return false;
        }
      }
      if (hasDeleteMessage()) {
        if (!getDeleteMessage().isInitialized()) {
          return false;
        }
      }
      if (hasUpdateMessage()) {
        if (!getUpdateMessage().isInitialized()) {
          return false;
        }
      }
      if (hasCreateConversation()) {
        if (!getCreateConversation().isInitialized()) {
          return false;
        }
      }
      if (hasUpdateConversation()) {
        if (!getUpdateConversation().isInitialized()) {
          return false;
        }
      }
      if (hasDeleteConversation()) {
        if (!getDeleteConversation().isInitialized()) {
          return false;
        }
      }
      if (hasTyping()) {
        if (!getTyping().isInitialized()) {
          return false;
        }
      }
      if (hasSetPresence()) {
        if (!getSetPresence().isInitialized()) {
          return false;
        }
      }
      if (hasUpdateMessageReadStatus()) {
        if (!getUpdateMessageReadStatus().isInitialized()) {
          return false;
        }
      }
      if (hasUpdateMessageDeliveryStatus()) {
        if (!getUpdateMessageDeliveryStatus().isInitialized()) {
          return false;
        }
      }
      if (hasPingStringMessage()) {
        if (!getPingStringMessage().isInitialized()) {
          return false;
        }
      }
      if (hasPingBinaryMessage()) {
        if (!getPingBinaryMessage().isInitialized()) {
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      WebsocketClientContainer parsedMessage = null;
      try {
        // Decodes into a separate message and then merges it, so a payload on the stream of the
        // same kind as the builder's combines with it instead of replacing it.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partial message is still merged in the finally block before the
        // exception propagates, so the builder keeps everything decoded up to the failure.
        parsedMessage = (WebsocketClientContainer) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    private int msgCase_ = 0;
    private java.lang.Object msg_;
    public MsgCase
        getMsgCase() {
      return MsgCase.valueOf(
          msgCase_);
    }

    /**
     * Empties the payload whatever its kind. Unknown bytes are left as they are.
     */
    public Builder clearMsg() {
      msgCase_ = 0;
      msg_ = null;
      return this;
    }

    public boolean hasCreateMessage() {
      return msgCase_ == 2;
    }
    public CreateMessageClientMessage getCreateMessage() {
      if (msgCase_ == 2) {
         return (CreateMessageClientMessage) msg_;
      }
      return CreateMessageClientMessage.getDefaultInstance();
    }
    /**
     * Replaces the current payload, of any kind, with value. Null is rejected before anything
     * changes, so this path never pairs a nonzero case with a null msg_.
     */
    public Builder setCreateMessage(CreateMessageClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 2;
      return this;
    }
    public Builder setCreateMessage(
        CreateMessageClientMessage.Builder builderForValue) {
      // build on the nested builder throws if that message is incomplete. msg_ is assigned only
      // after build returns, so a failure leaves this builder unchanged.
      msg_ = builderForValue.build();

      msgCase_ = 2;
      return this;
    }
    public Builder mergeCreateMessage(CreateMessageClientMessage value) {
      // A current payload that is the nested default instance counts as empty, so value is simply
      // stored. Otherwise the existing payload is copied into a nested builder, value's fields are
      // laid over it, and the result replaces msg_.
      if (msgCase_ == 2 &&
          msg_ != CreateMessageClientMessage.getDefaultInstance()) {
        msg_ = CreateMessageClientMessage.newBuilder((CreateMessageClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        // Reached when another kind or no payload is set; that payload is discarded and value is
        // stored by reference.
        msg_ = value;
      }

      msgCase_ = 2;
      return this;
    }
    public Builder clearCreateMessage() {
      // Clears only when this payload is the current one. A payload of a different kind is left in
      // place.
      if (msgCase_ == 2) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 3 slot. Set, merge and clear follow the same rules as the field 2 slot above.
     */
    public boolean hasDeleteMessage() {
      return msgCase_ == 3;
    }
    public DeleteMessageClientMessage getDeleteMessage() {
      if (msgCase_ == 3) {
         return (DeleteMessageClientMessage) msg_;
      }
      return DeleteMessageClientMessage.getDefaultInstance();
    }
    public Builder setDeleteMessage(DeleteMessageClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 3;
      return this;
    }
    public Builder setDeleteMessage(
        DeleteMessageClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 3;
      return this;
    }
    public Builder mergeDeleteMessage(DeleteMessageClientMessage value) {
      if (msgCase_ == 3 &&
          msg_ != DeleteMessageClientMessage.getDefaultInstance()) {
        msg_ = DeleteMessageClientMessage.newBuilder((DeleteMessageClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 3;
      return this;
    }
    public Builder clearDeleteMessage() {
      if (msgCase_ == 3) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 4 slot, same rules. Setting it discards a payload of any other kind.
     */
    public boolean hasUpdateMessage() {
      return msgCase_ == 4;
    }
    public UpdateMessageClientMessage getUpdateMessage() {
      if (msgCase_ == 4) {
         return (UpdateMessageClientMessage) msg_;
      }
      return UpdateMessageClientMessage.getDefaultInstance();
    }
    public Builder setUpdateMessage(UpdateMessageClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 4;
      return this;
    }
    public Builder setUpdateMessage(
        UpdateMessageClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 4;
      return this;
    }
    public Builder mergeUpdateMessage(UpdateMessageClientMessage value) {
      if (msgCase_ == 4 &&
          msg_ != UpdateMessageClientMessage.getDefaultInstance()) {
        msg_ = UpdateMessageClientMessage.newBuilder((UpdateMessageClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 4;
      return this;
    }
    public Builder clearUpdateMessage() {
      if (msgCase_ == 4) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 5 slot, same rules.
     */
    public boolean hasCreateConversation() {
      return msgCase_ == 5;
    }
    public CreateConversationClientMessage getCreateConversation() {
      if (msgCase_ == 5) {
         return (CreateConversationClientMessage) msg_;
      }
      return CreateConversationClientMessage.getDefaultInstance();
    }
    public Builder setCreateConversation(CreateConversationClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 5;
      return this;
    }
    public Builder setCreateConversation(
        CreateConversationClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 5;
      return this;
    }
    public Builder mergeCreateConversation(CreateConversationClientMessage value) {
      if (msgCase_ == 5 &&
          msg_ != CreateConversationClientMessage.getDefaultInstance()) {
        msg_ = CreateConversationClientMessage.newBuilder((CreateConversationClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 5;
      return this;
    }
    public Builder clearCreateConversation() {
      if (msgCase_ == 5) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 6 slot, same rules.
     */
    public boolean hasUpdateConversation() {
      return msgCase_ == 6;
    }
    public UpdateConversationClientMessage getUpdateConversation() {
      if (msgCase_ == 6) {
         return (UpdateConversationClientMessage) msg_;
      }
      return UpdateConversationClientMessage.getDefaultInstance();
    }
    public Builder setUpdateConversation(UpdateConversationClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 6;
      return this;
    }
    public Builder setUpdateConversation(
        UpdateConversationClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 6;
      return this;
    }
    public Builder mergeUpdateConversation(UpdateConversationClientMessage value) {
      if (msgCase_ == 6 &&
          msg_ != UpdateConversationClientMessage.getDefaultInstance()) {
        msg_ = UpdateConversationClientMessage.newBuilder((UpdateConversationClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 6;
      return this;
    }
    public Builder clearUpdateConversation() {
      if (msgCase_ == 6) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 7 slot, same rules.
     */
    public boolean hasDeleteConversation() {
      return msgCase_ == 7;
    }
    public DeleteConversationClientMessage getDeleteConversation() {
      if (msgCase_ == 7) {
         return (DeleteConversationClientMessage) msg_;
      }
      return DeleteConversationClientMessage.getDefaultInstance();
    }
    public Builder setDeleteConversation(DeleteConversationClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 7;
      return this;
    }
    public Builder setDeleteConversation(
        DeleteConversationClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 7;
      return this;
    }
    public Builder mergeDeleteConversation(DeleteConversationClientMessage value) {
      if (msgCase_ == 7 &&
          msg_ != DeleteConversationClientMessage.getDefaultInstance()) {
        msg_ = DeleteConversationClientMessage.newBuilder((DeleteConversationClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 7;
      return this;
    }
    public Builder clearDeleteConversation() {
      if (msgCase_ == 7) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 8 slot, same rules. mergeTyping on a builder holding a presence payload stores the
     * typing value and drops the presence payload.
     */
    public boolean hasTyping() {
      return msgCase_ == 8;
    }
    public TypingClientMessage getTyping() {
      if (msgCase_ == 8) {
         return (TypingClientMessage) msg_;
      }
      return TypingClientMessage.getDefaultInstance();
    }
    public Builder setTyping(TypingClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 8;
      return this;
    }
    public Builder setTyping(
        TypingClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 8;
      return this;
    }
    public Builder mergeTyping(TypingClientMessage value) {
      if (msgCase_ == 8 &&
          msg_ != TypingClientMessage.getDefaultInstance()) {
        msg_ = TypingClientMessage.newBuilder((TypingClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 8;
      return this;
    }
    public Builder clearTyping() {
      if (msgCase_ == 8) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 9 slot, same rules. The setter names are used as they stand.
     */
    public boolean hasSetPresence() {
      return msgCase_ == 9;
    }
    public SetPresenceClientMessage getSetPresence() {
      if (msgCase_ == 9) {
         return (SetPresenceClientMessage) msg_;
      }
      return SetPresenceClientMessage.getDefaultInstance();
    }
    public Builder setSetPresence(SetPresenceClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 9;
      return this;
    }
    public Builder setSetPresence(
        SetPresenceClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 9;
      return this;
    }
    public Builder mergeSetPresence(SetPresenceClientMessage value) {
      if (msgCase_ == 9 &&
          msg_ != SetPresenceClientMessage.getDefaultInstance()) {
        msg_ = SetPresenceClientMessage.newBuilder((SetPresenceClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 9;
      return this;
    }
    public Builder clearSetPresence() {
      if (msgCase_ == 9) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 10 slot. It stores the conversation read message type under the read-status names.
     */
    public boolean hasUpdateMessageReadStatus() {
      return msgCase_ == 10;
    }
    public UpdateConversationReadClientMessage getUpdateMessageReadStatus() {
      if (msgCase_ == 10) {
         return (UpdateConversationReadClientMessage) msg_;
      }
      return UpdateConversationReadClientMessage.getDefaultInstance();
    }
    public Builder setUpdateMessageReadStatus(UpdateConversationReadClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 10;
      return this;
    }
    public Builder setUpdateMessageReadStatus(
        UpdateConversationReadClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 10;
      return this;
    }
    public Builder mergeUpdateMessageReadStatus(UpdateConversationReadClientMessage value) {
      if (msgCase_ == 10 &&
          msg_ != UpdateConversationReadClientMessage.getDefaultInstance()) {
        msg_ = UpdateConversationReadClientMessage.newBuilder((UpdateConversationReadClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 10;
      return this;
    }
    public Builder clearUpdateMessageReadStatus() {
      if (msgCase_ == 10) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 11 slot. It stores the conversation delivered message type under the delivery-status
     * names.
     */
    public boolean hasUpdateMessageDeliveryStatus() {
      return msgCase_ == 11;
    }
    public UpdateConversationDeliveredClientMessage getUpdateMessageDeliveryStatus() {
      if (msgCase_ == 11) {
         return (UpdateConversationDeliveredClientMessage) msg_;
      }
      return UpdateConversationDeliveredClientMessage.getDefaultInstance();
    }
    public Builder setUpdateMessageDeliveryStatus(UpdateConversationDeliveredClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 11;
      return this;
    }
    public Builder setUpdateMessageDeliveryStatus(
        UpdateConversationDeliveredClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 11;
      return this;
    }
    public Builder mergeUpdateMessageDeliveryStatus(UpdateConversationDeliveredClientMessage value) {
      if (msgCase_ == 11 &&
          msg_ != UpdateConversationDeliveredClientMessage.getDefaultInstance()) {
        msg_ = UpdateConversationDeliveredClientMessage.newBuilder((UpdateConversationDeliveredClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 11;
      return this;
    }
    public Builder clearUpdateMessageDeliveryStatus() {
      if (msgCase_ == 11) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 100 slot, same rules as the lower-numbered slots.
     */
    public boolean hasPingStringMessage() {
      return msgCase_ == 100;
    }
    public PingStringClientMessage getPingStringMessage() {
      if (msgCase_ == 100) {
         return (PingStringClientMessage) msg_;
      }
      return PingStringClientMessage.getDefaultInstance();
    }
    public Builder setPingStringMessage(PingStringClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 100;
      return this;
    }
    public Builder setPingStringMessage(
        PingStringClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 100;
      return this;
    }
    public Builder mergePingStringMessage(PingStringClientMessage value) {
      if (msgCase_ == 100 &&
          msg_ != PingStringClientMessage.getDefaultInstance()) {
        msg_ = PingStringClientMessage.newBuilder((PingStringClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 100;
      return this;
    }
    public Builder clearPingStringMessage() {
      if (msgCase_ == 100) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }

    /**
     * Field 101 slot, same rules. Its clear leaves a field 100 payload untouched.
     */
    public boolean hasPingBinaryMessage() {
      return msgCase_ == 101;
    }
    public PingBinaryClientMessage getPingBinaryMessage() {
      if (msgCase_ == 101) {
         return (PingBinaryClientMessage) msg_;
      }
      return PingBinaryClientMessage.getDefaultInstance();
    }
    public Builder setPingBinaryMessage(PingBinaryClientMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;

      msgCase_ = 101;
      return this;
    }
    public Builder setPingBinaryMessage(
        PingBinaryClientMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 101;
      return this;
    }
    public Builder mergePingBinaryMessage(PingBinaryClientMessage value) {
      if (msgCase_ == 101 &&
          msg_ != PingBinaryClientMessage.getDefaultInstance()) {
        msg_ = PingBinaryClientMessage.newBuilder((PingBinaryClientMessage) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 101;
      return this;
    }
    public Builder clearPingBinaryMessage() {
      if (msgCase_ == 101) {
        msgCase_ = 0;
        msg_ = null;
      }
      return this;
    }
  }

  static {
    // Runs once at class load. The default instance has no payload and empty unknown bytes;
    // getDefaultInstance returns it, and Builder.mergeFrom's identity check compares against it.
    defaultInstance = new WebsocketClientContainer(true);
    defaultInstance.initFields();
  }
}
