/*
 * Holds one server-to-client websocket envelope in protobuf lite form. It carries two optional
 * header fields, a text synchronization token (field 1) and a hot-sync flag (field 2), plus at
 * most one payload from a oneof of twenty nested server message types. Bytes enter through PARSER,
 * whose constructor walks the wire tags and fills the fields. The Builder assembles instances in
 * code, and buildPartial copies its state into a new immutable instance. bitField0_ records which
 * header fields are present and msgCase_ names which payload msg_ holds; every has/get pair,
 * writeTo, getSerializedSize, equals and hashCode read those two. The built instance caches its
 * size, hash and initialization result.
 */
package com.qualarel.chat.model.base;

import com.qualarel.chat.model.conversations.CreateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.CreateConversationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.DeleteConversationServerMessage;
import com.qualarel.chat.model.conversations.UpdateConversationConfirmationServerMessage;
import com.qualarel.chat.model.conversations.UpdateConversationServerMessage;
import com.qualarel.chat.model.messages.CreateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.CreateMessageNeedToBeDeletedConfirmationServerMessage;
import com.qualarel.chat.model.messages.CreateMessageServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.DeleteMessageServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageConfirmationServerMessage;
import com.qualarel.chat.model.messages.UpdateMessageServerMessage;
import com.qualarel.chat.model.presence.PresenceServerMessage;
import com.qualarel.chat.model.statuses.ConversationReceiptServerMessage;
import com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage;
import com.qualarel.chat.model.statuses.UpdateConversationReadConfirmationServerMessage;
import com.qualarel.chat.model.typing.TypingServerMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/**
 * Immutable message. Instances come from PARSER, from the Builder or from getDefaultInstance.
 * Besides the two header fields and the oneof payload, it keeps only the unrecognised bytes, which
 * it writes back out on serialization.
 */
public final class WebsocketServerContainer extends
        GeneratedMessageLite implements
        WebsocketServerContainerOrBuilder {
  // Use WebsocketServerContainer.newBuilder() to construct.
  private WebsocketServerContainer(GeneratedMessageLite.Builder builder) {
    // Builder path: the base class receives the builder, and unknown fields gathered on the
    // builder are taken over so writeTo emits them again.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static initializer for the default instance. Fields stay at Java defaults
   * until initFields runs, and unknown fields start empty.
   */
  private WebsocketServerContainer(boolean noInit) {
    this.unknownFields = ByteString.EMPTY;
  }

  /**
   * Shared instance with no field set and no payload case. Builder.mergeFrom compares against it
   * by reference to skip merging an empty message.
   */
  private static final WebsocketServerContainer defaultInstance;
  /**
   * Returns the shared empty instance; the oneof getters return each nested type's own default
   * instance in the same way.
   */
  public static WebsocketServerContainer getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Instance-level access to the same singleton, for library code that needs a prototype of this
   * type.
   */
  public WebsocketServerContainer getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Raw bytes of every field this type does not recognise, kept in wire order. writeTo appends
   * them unchanged after the known fields, and getSerializedSize and hashCode include them.
   */
  private final ByteString unknownFields;
  /**
   * Parsing constructor behind PARSER. It reads tags until the input ends or an end-group tag
   * appears, and fills fields as they arrive, so a later occurrence of a field overrides or merges
   * into an earlier one.
   */
  private WebsocketServerContainer(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are set first, so a message without field 1 reports an empty token from
    // getNextSynchronizationToken rather than null.
    initFields();
    // Unrecognised fields are re-encoded into this in-memory buffer and become unknownFields when
    // parsing ends.
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput =
        CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // A tag packs field number and wire type as number*8+type. For example, tag 26 is field 3
        // with type 2 (length-delimited), and tag 16 is field 2 with type 0 (varint).
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // Reads and records any field not listed below. A false return means an end-group tag
            // was read, which also stops the loop.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Field 1 (tag 1*8+2). The token is stored as raw bytes and decoded to a String only on
          // first read, so invalid UTF-8 is not rejected here.
          case 10: {
            ByteString bs = input.readBytes();
            // Marks field 1 present even when the received bytes are empty, so
            // hasNextSynchronizationToken can tell an empty token sent on the wire from an absent
            // one.
            bitField0_ |= 0x00000001;
            nextSynchronizationToken_ = bs;
            break;
          }
          // Field 2 (tag 2*8+0) as a varint bool. The presence bit is set whatever the value, so
          // an explicit false is kept and is written again by writeTo.
          case 16: {
            bitField0_ |= 0x00000002;
            isHotsync_ = input.readBool();
            break;
          }
          // Field 3 (tag 3*8+2). If the same case was read earlier in this stream, the new
          // occurrence merges into the old one. If a different case was read before, it is
          // overwritten, so the last payload field on the wire decides msgCase_.
          case 26: {
            CreateMessageServerMessage.Builder subBuilder = null;
            // Only an earlier value of this same case is turned into a builder for merging; any
            // other payload is simply discarded.
            if (msgCase_ == 3) {
              subBuilder = ((CreateMessageServerMessage) msg_).toBuilder();
            }
            // readMessage reads the varint length prefix and hands exactly that many bytes to the
            // nested type's parser.
            msg_ = input.readMessage(CreateMessageServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CreateMessageServerMessage) msg_);
              // buildPartial lets a nested message that is missing required fields still parse.
              // Completeness is checked later through isInitialized.
              msg_ = subBuilder.buildPartial();
            }
            // The case number is set only after msg_ holds the new value, so the two always agree
            // once the branch ends.
            msgCase_ = 3;
            break;
          }
          // Tag 34 = 4*8+2: field 4, UpdateMessageServerMessage, with the same merge-or-replace
          // rule as field 3.
          case 34: {
            UpdateMessageServerMessage.Builder subBuilder = null;
            if (msgCase_ == 4) {
              subBuilder = ((UpdateMessageServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateMessageServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((UpdateMessageServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 4;
            break;
          }
          // Tag 42 = 5*8+2: field 5, DeleteMessageServerMessage; an earlier case-5 value is
          // merged, any other case is replaced.
          case 42: {
            DeleteMessageServerMessage.Builder subBuilder = null;
            if (msgCase_ == 5) {
              subBuilder = ((DeleteMessageServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteMessageServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((DeleteMessageServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 5;
            break;
          }
          // Tag 50 = 6*8+2: field 6, CreateMessageConfirmationServerMessage, stored under case 6.
          case 50: {
            CreateMessageConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 6) {
              subBuilder = ((CreateMessageConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CreateMessageConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CreateMessageConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 6;
            break;
          }
          // Tag 58 = 7*8+2: field 7, DeleteMessageConfirmationServerMessage, stored under case 7.
          case 58: {
            DeleteMessageConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 7) {
              subBuilder = ((DeleteMessageConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteMessageConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((DeleteMessageConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 7;
            break;
          }
          // Tag 66 = 8*8+2: field 8, UpdateMessageConfirmationServerMessage, stored under case 8.
          case 66: {
            UpdateMessageConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 8) {
              subBuilder = ((UpdateMessageConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateMessageConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((UpdateMessageConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 8;
            break;
          }
          // Tag 74 = 9*8+2: field 9, CreateConversationServerMessage, stored under case 9.
          case 74: {
            CreateConversationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 9) {
              subBuilder = ((CreateConversationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CreateConversationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CreateConversationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 9;
            break;
          }
          // Tag 82 = 10*8+2: field 10, CreateConversationConfirmationServerMessage, stored under
          // case 10.
          case 82: {
            CreateConversationConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 10) {
              subBuilder = ((CreateConversationConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CreateConversationConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CreateConversationConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 10;
            break;
          }
          // Tag 90 = 11*8+2: field 11, UpdateConversationServerMessage, stored under case 11.
          case 90: {
            UpdateConversationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 11) {
              subBuilder = ((UpdateConversationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((UpdateConversationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 11;
            break;
          }
          // Tag 98 = 12*8+2: field 12, UpdateConversationConfirmationServerMessage, stored under
          // case 12.
          case 98: {
            UpdateConversationConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 12) {
              subBuilder = ((UpdateConversationConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((UpdateConversationConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 12;
            break;
          }
          // Tag 106 = 13*8+2: field 13, DeleteConversationServerMessage, stored under case 13.
          case 106: {
            DeleteConversationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 13) {
              subBuilder = ((DeleteConversationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteConversationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((DeleteConversationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 13;
            break;
          }
          // Tag 114 = 14*8+2: field 14, DeleteConversationConfirmationServerMessage, stored under
          // case 14.
          case 114: {
            DeleteConversationConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 14) {
              subBuilder = ((DeleteConversationConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(DeleteConversationConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((DeleteConversationConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 14;
            break;
          }
          // Tag 130 = 16*8+2: field 16, TypingServerMessage. Field 15 has no branch here, so a
          // field 15 on the wire falls to the default branch and is kept as an unknown field.
          case 130: {
            TypingServerMessage.Builder subBuilder = null;
            if (msgCase_ == 16) {
              subBuilder = ((TypingServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(TypingServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((TypingServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 16;
            break;
          }
          // Tag 138 = 17*8+2: field 17, PresenceServerMessage, stored under case 17.
          case 138: {
            PresenceServerMessage.Builder subBuilder = null;
            if (msgCase_ == 17) {
              subBuilder = ((PresenceServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(PresenceServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((PresenceServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 17;
            break;
          }
          // Tag 146 = 18*8+2: field 18, ConversationReceiptServerMessage, stored under case 18.
          case 146: {
            ConversationReceiptServerMessage.Builder subBuilder = null;
            if (msgCase_ == 18) {
              subBuilder = ((ConversationReceiptServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(ConversationReceiptServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((ConversationReceiptServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 18;
            break;
          }
          // Tag 154 = 19*8+2: field 19, CurrentUserUnreadMessagesServerMessage, stored under case
          // 19.
          case 154: {
            CurrentUserUnreadMessagesServerMessage.Builder subBuilder = null;
            if (msgCase_ == 19) {
              subBuilder = ((CurrentUserUnreadMessagesServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CurrentUserUnreadMessagesServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CurrentUserUnreadMessagesServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 19;
            break;
          }
          // Tag 162 = 20*8+2: field 20, UpdateConversationReadConfirmationServerMessage, stored
          // under case 20.
          case 162: {
            UpdateConversationReadConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 20) {
              subBuilder = ((UpdateConversationReadConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(UpdateConversationReadConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((UpdateConversationReadConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 20;
            break;
          }
          // Tag 794 = 99*8+2: field 99. Tags above 127 take two varint bytes on the wire, and
          // readTag returns the decoded value, so the switch compares plain numbers.
          case 794: {
            CreateMessageNeedToBeDeletedConfirmationServerMessage.Builder subBuilder = null;
            if (msgCase_ == 99) {
              subBuilder = ((CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(CreateMessageNeedToBeDeletedConfirmationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 99;
            break;
          }
          // Tag 802 = 100*8+2: field 100, PongStringServerMessage, stored under case 100.
          case 802: {
            PongStringServerMessage.Builder subBuilder = null;
            if (msgCase_ == 100) {
              subBuilder = ((PongStringServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(PongStringServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((PongStringServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 100;
            break;
          }
          // Tag 810 = 101*8+2: field 101, PongBinaryServerMessage, stored under case 101.
          case 810: {
            PongBinaryServerMessage.Builder subBuilder = null;
            if (msgCase_ == 101) {
              subBuilder = ((PongBinaryServerMessage) msg_).toBuilder();
            }
            msg_ = input.readMessage(PongBinaryServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((PongBinaryServerMessage) msg_);
              msg_ = subBuilder.buildPartial();
            }
            msgCase_ = 101;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message, so callers such as Builder.mergeFrom can still use the
      // fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O error is rewrapped as a protocol error carrying the same partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        // The coded stream buffers its output, so it must be flushed before the byte buffer is
        // read. A flush failure is ignored and whatever reached the buffer is used.
        unknownFieldsCodedOutput.flush();
      } catch (java.io.IOException e) {
      } finally {
        // Runs on both the success and the failure path, so a partial message attached to an
        // exception still has its unknown fields.
        unknownFields = unknownFieldsOutput.toByteString();
      }
      // Freezes extension state; like the line above, it runs whether or not parsing failed.
      makeExtensionsImmutable();
    }
  }
  /**
   * Decoding entry point; every static parseFrom and parseDelimitedFrom method delegates here.
   * AbstractParser's parseFrom variants also reject a result whose payload is not initialized,
   * while parsePartialFrom returns it as is.
   */
  public static Parser<WebsocketServerContainer> PARSER =
      new AbstractParser<WebsocketServerContainer>() {
    public WebsocketServerContainer parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each call constructs a new instance straight from the stream; nothing is reused between
      // parses.
      return new WebsocketServerContainer(input, extensionRegistry);
    }
  };

  /**
   * Lets generic library code reach the parser through an instance.
   */
  @java.lang.Override
  public Parser<WebsocketServerContainer> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits: 0x1 for the token (field 1) and 0x2 for the hot-sync flag (field 2). The oneof
   * payload uses no bit; msgCase_ alone records it.
   */
  private int bitField0_;
  /**
   * Field number of the payload in msg_, or 0 when there is none. Every cast of msg_ in this class
   * is guarded by a check of this value.
   */
  private int msgCase_ = 0;
  /**
   * The current payload, typed as Object because it may be any of the twenty nested message types;
   * null when msgCase_ is 0.
   */
  private Object msg_;
  /**
   * Names each oneof case by its field number, with MSG_NOT_SET (0) for no payload. The numbers
   * equal the *_FIELD_NUMBER constants and the msgCase_ values used throughout the class.
   */
  public enum MsgCase
      implements Internal.EnumLite {
    CREATE_MESSAGE(3),
    UPDATE_MESSAGE(4),
    DELETE_MESSAGE(5),
    CREATE_MESSAGE_CONFIRMATION(6),
    DELETE_MESSAGE_CONFIRMATION(7),
    UPDATE_MESSAGE_CONFIRMATION(8),
    CREATE_CONVERSATION(9),
    CREATE_CONVERSATION_CONFIRMATION(10),
    UPDATE_CONVERSATION(11),
    UPDATE_CONVERSATION_CONFIRMATION(12),
    DELETE_CONVERSATION(13),
    DELETE_CONVERSATION_CONFIRMATION(14),
    TYPING(16),
    USER_PRESENCE(17),
    CHANGE_MESSAGE_STATUS(18),
    CURRENT_USER_MESSAGE_STATUS(19),
    CHANGE_MESSAGE_READ_STATUS_CONFIRMATION(20),
    DELETE_CREATED_MESSAGE(99),
    PONG_STRING_MESSAGE(100),
    PONG_BINARY_MESSAGE(101),
    MSG_NOT_SET(0);

    /**
     * Set once by the constructor; getNumber returns it.
     */
    private int value = 0;
    private MsgCase(int value) {
      this.value = value;
    }
    /**
     * Maps a raw case number back to its constant. Any number not listed, such as 15 or 21, throws
     * IllegalArgumentException, so msgCase_ must hold one of these values for getMsgCase to work.
     */
    public static MsgCase valueOf(int value) {
      switch (value) {
        case 3: return CREATE_MESSAGE;
        case 4: return UPDATE_MESSAGE;
        case 5: return DELETE_MESSAGE;
        case 6: return CREATE_MESSAGE_CONFIRMATION;
        case 7: return DELETE_MESSAGE_CONFIRMATION;
        case 8: return UPDATE_MESSAGE_CONFIRMATION;
        case 9: return CREATE_CONVERSATION;
        case 10: return CREATE_CONVERSATION_CONFIRMATION;
        case 11: return UPDATE_CONVERSATION;
        case 12: return UPDATE_CONVERSATION_CONFIRMATION;
        case 13: return DELETE_CONVERSATION;
        case 14: return DELETE_CONVERSATION_CONFIRMATION;
        case 16: return TYPING;
        case 17: return USER_PRESENCE;
        case 18: return CHANGE_MESSAGE_STATUS;
        case 19: return CURRENT_USER_MESSAGE_STATUS;
        case 20: return CHANGE_MESSAGE_READ_STATUS_CONFIRMATION;
        case 99: return DELETE_CREATED_MESSAGE;
        case 100: return PONG_STRING_MESSAGE;
        case 101: return PONG_BINARY_MESSAGE;
        case 0: return MSG_NOT_SET;
        default: throw new java.lang.IllegalArgumentException(
          "Value is undefined for this oneof enum.");
      }
    }
    /**
     * Returns the field number the constant was declared with, for example 100 for
     * PONG_STRING_MESSAGE.
     */
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * Converts msgCase_ through MsgCase.valueOf. Callers can switch on the result, as
   * Builder.mergeFrom does.
   */
  public MsgCase getMsgCase() {
    return MsgCase.valueOf(
        msgCase_);
  }

  /**
   * Wire number of the token field; hashCode also mixes it in.
   */
  public static final int NEXT_SYNCHRONIZATION_TOKEN_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. Parsing stores bytes, the setters may store either, and
   * each getter converts lazily and caches the form it produced.
   */
  private Object nextSynchronizationToken_;
  /**
   * True once the token was read from the wire or set on a builder, even when it is empty.
   */
  public boolean hasNextSynchronizationToken() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Decodes the bytes as UTF-8 on first call. The String replaces the bytes only when they are
   * valid UTF-8. Otherwise the bytes stay, so serialization reproduces them exactly, and each
   * later call decodes them again.
   */
  public String getNextSynchronizationToken() {
    Object ref = nextSynchronizationToken_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        nextSynchronizationToken_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes a String once and caches the resulting ByteString; writeTo and getSerializedSize use
   * this form.
   */
  public ByteString getNextSynchronizationTokenBytes() {
    Object ref = nextSynchronizationToken_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      nextSynchronizationToken_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Wire number of the hot-sync flag; hashCode also mixes it in.
   */
  public static final int IS_HOTSYNC_FIELD_NUMBER = 2;
  private boolean isHotsync_;
  /**
   * Reads bit 0x2. isHotsync_ is false both when absent and when explicitly false, so this method
   * is the only way to tell the two apart.
   */
  public boolean hasIsHotsync() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public boolean getIsHotsync() {
    return isHotsync_;
  }

  /**
   * Oneof accessor pattern repeated for every payload below. hasX compares msgCase_ with the field
   * number; getX casts msg_ only in that case and otherwise returns the nested type's default
   * instance.
   */
  public static final int CREATE_MESSAGE_FIELD_NUMBER = 3;
  public boolean hasCreateMessage() {
    return msgCase_ == 3;
  }
  /**
   * With another case active, the default instance returned here reports all its own fields unset,
   * so the caller cannot mistake it for a received payload without also checking hasCreateMessage.
   */
  public CreateMessageServerMessage getCreateMessage() {
    if (msgCase_ == 3) {
       return (CreateMessageServerMessage) msg_;
    }
    return CreateMessageServerMessage.getDefaultInstance();
  }

  /**
   * Field 4, case 4: an update payload; true from hasUpdateMessage means no other payload is
   * present.
   */
  public static final int UPDATE_MESSAGE_FIELD_NUMBER = 4;
  public boolean hasUpdateMessage() {
    return msgCase_ == 4;
  }
  public UpdateMessageServerMessage getUpdateMessage() {
    if (msgCase_ == 4) {
       return (UpdateMessageServerMessage) msg_;
    }
    return UpdateMessageServerMessage.getDefaultInstance();
  }

  /**
   * Field 5, case 5: a delete payload, read through the same guarded cast.
   */
  public static final int DELETE_MESSAGE_FIELD_NUMBER = 5;
  public boolean hasDeleteMessage() {
    return msgCase_ == 5;
  }
  public DeleteMessageServerMessage getDeleteMessage() {
    if (msgCase_ == 5) {
       return (DeleteMessageServerMessage) msg_;
    }
    return DeleteMessageServerMessage.getDefaultInstance();
  }

  /**
   * Field 6, case 6; note that field 7 below is the delete confirmation and field 8 the update
   * confirmation, so numbers do not follow name order.
   */
  public static final int CREATE_MESSAGE_CONFIRMATION_FIELD_NUMBER = 6;
  public boolean hasCreateMessageConfirmation() {
    return msgCase_ == 6;
  }
  public CreateMessageConfirmationServerMessage getCreateMessageConfirmation() {
    if (msgCase_ == 6) {
       return (CreateMessageConfirmationServerMessage) msg_;
    }
    return CreateMessageConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 7, case 7, DeleteMessageConfirmationServerMessage.
   */
  public static final int DELETE_MESSAGE_CONFIRMATION_FIELD_NUMBER = 7;
  public boolean hasDeleteMessageConfirmation() {
    return msgCase_ == 7;
  }
  public DeleteMessageConfirmationServerMessage getDeleteMessageConfirmation() {
    if (msgCase_ == 7) {
       return (DeleteMessageConfirmationServerMessage) msg_;
    }
    return DeleteMessageConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 8, case 8, UpdateMessageConfirmationServerMessage.
   */
  public static final int UPDATE_MESSAGE_CONFIRMATION_FIELD_NUMBER = 8;
  public boolean hasUpdateMessageConfirmation() {
    return msgCase_ == 8;
  }
  public UpdateMessageConfirmationServerMessage getUpdateMessageConfirmation() {
    if (msgCase_ == 8) {
       return (UpdateMessageConfirmationServerMessage) msg_;
    }
    return UpdateMessageConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 9, case 9, the first of the conversation payloads, which occupy fields 9 to 14.
   */
  public static final int CREATE_CONVERSATION_FIELD_NUMBER = 9;
  public boolean hasCreateConversation() {
    return msgCase_ == 9;
  }
  public CreateConversationServerMessage getCreateConversation() {
    if (msgCase_ == 9) {
       return (CreateConversationServerMessage) msg_;
    }
    return CreateConversationServerMessage.getDefaultInstance();
  }

  /**
   * Field 10, case 10, CreateConversationConfirmationServerMessage.
   */
  public static final int CREATE_CONVERSATION_CONFIRMATION_FIELD_NUMBER = 10;
  public boolean hasCreateConversationConfirmation() {
    return msgCase_ == 10;
  }
  public CreateConversationConfirmationServerMessage getCreateConversationConfirmation() {
    if (msgCase_ == 10) {
       return (CreateConversationConfirmationServerMessage) msg_;
    }
    return CreateConversationConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 11, case 11, UpdateConversationServerMessage.
   */
  public static final int UPDATE_CONVERSATION_FIELD_NUMBER = 11;
  public boolean hasUpdateConversation() {
    return msgCase_ == 11;
  }
  public UpdateConversationServerMessage getUpdateConversation() {
    if (msgCase_ == 11) {
       return (UpdateConversationServerMessage) msg_;
    }
    return UpdateConversationServerMessage.getDefaultInstance();
  }

  /**
   * Field 12, case 12, UpdateConversationConfirmationServerMessage.
   */
  public static final int UPDATE_CONVERSATION_CONFIRMATION_FIELD_NUMBER = 12;
  public boolean hasUpdateConversationConfirmation() {
    return msgCase_ == 12;
  }
  public UpdateConversationConfirmationServerMessage getUpdateConversationConfirmation() {
    if (msgCase_ == 12) {
       return (UpdateConversationConfirmationServerMessage) msg_;
    }
    return UpdateConversationConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 13, case 13, DeleteConversationServerMessage.
   */
  public static final int DELETE_CONVERSATION_FIELD_NUMBER = 13;
  public boolean hasDeleteConversation() {
    return msgCase_ == 13;
  }
  public DeleteConversationServerMessage getDeleteConversation() {
    if (msgCase_ == 13) {
       return (DeleteConversationServerMessage) msg_;
    }
    return DeleteConversationServerMessage.getDefaultInstance();
  }

  /**
   * Field 14, case 14, DeleteConversationConfirmationServerMessage; the next number in use is 16.
   */
  public static final int DELETE_CONVERSATION_CONFIRMATION_FIELD_NUMBER = 14;
  public boolean hasDeleteConversationConfirmation() {
    return msgCase_ == 14;
  }
  public DeleteConversationConfirmationServerMessage getDeleteConversationConfirmation() {
    if (msgCase_ == 14) {
       return (DeleteConversationConfirmationServerMessage) msg_;
    }
    return DeleteConversationConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 16, case 16. From here on the tags exceed 127, so each payload's header costs one more
   * byte on the wire.
   */
  public static final int TYPING_FIELD_NUMBER = 16;
  public boolean hasTyping() {
    return msgCase_ == 16;
  }
  public TypingServerMessage getTyping() {
    if (msgCase_ == 16) {
       return (TypingServerMessage) msg_;
    }
    return TypingServerMessage.getDefaultInstance();
  }

  /**
   * Field 17, case 17; the accessor name and the nested type name differ (UserPresence versus
   * PresenceServerMessage).
   */
  public static final int USER_PRESENCE_FIELD_NUMBER = 17;
  public boolean hasUserPresence() {
    return msgCase_ == 17;
  }
  public PresenceServerMessage getUserPresence() {
    if (msgCase_ == 17) {
       return (PresenceServerMessage) msg_;
    }
    return PresenceServerMessage.getDefaultInstance();
  }

  /**
   * Field 18, case 18; the ChangeMessageStatus accessors return ConversationReceiptServerMessage.
   */
  public static final int CHANGE_MESSAGE_STATUS_FIELD_NUMBER = 18;
  public boolean hasChangeMessageStatus() {
    return msgCase_ == 18;
  }
  public ConversationReceiptServerMessage getChangeMessageStatus() {
    if (msgCase_ == 18) {
       return (ConversationReceiptServerMessage) msg_;
    }
    return ConversationReceiptServerMessage.getDefaultInstance();
  }

  /**
   * Field 19, case 19; the CurrentUserMessageStatus accessors return
   * CurrentUserUnreadMessagesServerMessage.
   */
  public static final int CURRENT_USER_MESSAGE_STATUS_FIELD_NUMBER = 19;
  public boolean hasCurrentUserMessageStatus() {
    return msgCase_ == 19;
  }
  public CurrentUserUnreadMessagesServerMessage getCurrentUserMessageStatus() {
    if (msgCase_ == 19) {
       return (CurrentUserUnreadMessagesServerMessage) msg_;
    }
    return CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
  }

  /**
   * Field 20, case 20; the accessors return UpdateConversationReadConfirmationServerMessage.
   */
  public static final int CHANGE_MESSAGE_READ_STATUS_CONFIRMATION_FIELD_NUMBER = 20;
  public boolean hasChangeMessageReadStatusConfirmation() {
    return msgCase_ == 20;
  }
  public UpdateConversationReadConfirmationServerMessage getChangeMessageReadStatusConfirmation() {
    if (msgCase_ == 20) {
       return (UpdateConversationReadConfirmationServerMessage) msg_;
    }
    return UpdateConversationReadConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 99, case 99. It is in the same oneof as fields 3 to 20, so holding it means no other
   * payload is present.
   */
  public static final int DELETE_CREATED_MESSAGE_FIELD_NUMBER = 99;
  public boolean hasDeleteCreatedMessage() {
    return msgCase_ == 99;
  }
  public CreateMessageNeedToBeDeletedConfirmationServerMessage getDeleteCreatedMessage() {
    if (msgCase_ == 99) {
       return (CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_;
    }
    return CreateMessageNeedToBeDeletedConfirmationServerMessage.getDefaultInstance();
  }

  /**
   * Field 100, case 100, PongStringServerMessage from this package.
   */
  public static final int PONG_STRING_MESSAGE_FIELD_NUMBER = 100;
  public boolean hasPongStringMessage() {
    return msgCase_ == 100;
  }
  public PongStringServerMessage getPongStringMessage() {
    if (msgCase_ == 100) {
       return (PongStringServerMessage) msg_;
    }
    return PongStringServerMessage.getDefaultInstance();
  }

  /**
   * Field 101, case 101, PongBinaryServerMessage from this package; the highest case number in the
   * oneof.
   */
  public static final int PONG_BINARY_MESSAGE_FIELD_NUMBER = 101;
  public boolean hasPongBinaryMessage() {
    return msgCase_ == 101;
  }
  public PongBinaryServerMessage getPongBinaryMessage() {
    if (msgCase_ == 101) {
       return (PongBinaryServerMessage) msg_;
    }
    return PongBinaryServerMessage.getDefaultInstance();
  }

  /**
   * Sets the token to empty and the flag to false without touching the presence bits. Called by
   * the parsing constructor and for the default instance.
   */
  private void initFields() {
    nextSynchronizationToken_ = "";
    isHotsync_ = false;
  }
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Caching is valid because
   * the instance does not change after construction.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Only the active payload can make the message incomplete, since both header fields are optional
   * scalars. At most one has-check below can be true, so at most one nested isInitialized call
   * runs.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // A failing nested check is cached as 0 before returning, so later calls return at the second
    // check above without walking the payload again.
    if (hasCreateMessage()) {
      if (!getCreateMessage().isInitialized()) {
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
    if (hasDeleteMessage()) {
      if (!getDeleteMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasCreateMessageConfirmation()) {
      if (!getCreateMessageConfirmation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDeleteMessageConfirmation()) {
      if (!getDeleteMessageConfirmation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasUpdateMessageConfirmation()) {
      if (!getUpdateMessageConfirmation().isInitialized()) {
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
    if (hasCreateConversationConfirmation()) {
      if (!getCreateConversationConfirmation().isInitialized()) {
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
    if (hasUpdateConversationConfirmation()) {
      if (!getUpdateConversationConfirmation().isInitialized()) {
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
    if (hasDeleteConversationConfirmation()) {
      if (!getDeleteConversationConfirmation().isInitialized()) {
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
    if (hasUserPresence()) {
      if (!getUserPresence().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasChangeMessageStatus()) {
      if (!getChangeMessageStatus().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasCurrentUserMessageStatus()) {
      if (!getCurrentUserMessageStatus().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasChangeMessageReadStatusConfirmation()) {
      if (!getChangeMessageReadStatusConfirmation().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasDeleteCreatedMessage()) {
      if (!getDeleteCreatedMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasPongStringMessage()) {
      if (!getPongStringMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasPongBinaryMessage()) {
      if (!getPongBinaryMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Reached when no payload is set or the set payload is complete.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes the present fields in ascending field number, then the unknown bytes verbatim; parsing
   * accepts any order, but this keeps output stable.
   */
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Writing a nested payload needs its length prefix. This call fills the size caches before any
    // bytes are written, and its own result is not needed here.
    getSerializedSize();
    // Uses the byte form of the token, so a String token is encoded at most once.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getNextSynchronizationTokenBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBool(2, isHotsync_);
    }
    // Only the branch matching msgCase_ writes; every other one is skipped.
    if (msgCase_ == 3) {
      output.writeMessage(3, (CreateMessageServerMessage) msg_);
    }
    if (msgCase_ == 4) {
      output.writeMessage(4, (UpdateMessageServerMessage) msg_);
    }
    if (msgCase_ == 5) {
      output.writeMessage(5, (DeleteMessageServerMessage) msg_);
    }
    if (msgCase_ == 6) {
      output.writeMessage(6, (CreateMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 7) {
      output.writeMessage(7, (DeleteMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 8) {
      output.writeMessage(8, (UpdateMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 9) {
      output.writeMessage(9, (CreateConversationServerMessage) msg_);
    }
    if (msgCase_ == 10) {
      output.writeMessage(10, (CreateConversationConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 11) {
      output.writeMessage(11, (UpdateConversationServerMessage) msg_);
    }
    if (msgCase_ == 12) {
      output.writeMessage(12, (UpdateConversationConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 13) {
      output.writeMessage(13, (DeleteConversationServerMessage) msg_);
    }
    if (msgCase_ == 14) {
      output.writeMessage(14, (DeleteConversationConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 16) {
      output.writeMessage(16, (TypingServerMessage) msg_);
    }
    if (msgCase_ == 17) {
      output.writeMessage(17, (PresenceServerMessage) msg_);
    }
    if (msgCase_ == 18) {
      output.writeMessage(18, (ConversationReceiptServerMessage) msg_);
    }
    if (msgCase_ == 19) {
      output.writeMessage(19, (CurrentUserUnreadMessagesServerMessage) msg_);
    }
    if (msgCase_ == 20) {
      output.writeMessage(20, (UpdateConversationReadConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 99) {
      output.writeMessage(99, (CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 100) {
      output.writeMessage(100, (PongStringServerMessage) msg_);
    }
    if (msgCase_ == 101) {
      output.writeMessage(101, (PongBinaryServerMessage) msg_);
    }
    // Unknown fields go last, after all known fields, in the order they were read.
    output.writeRawBytes(unknownFields);
  }

  /**
   * -1 means not yet computed; caching is valid because fields do not change after construction.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: a token "ab" costs 1 tag byte, 1 length byte and 2 data bytes, so 4.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getNextSynchronizationTokenBytes());
    }
    // A bool costs 2 bytes: one for tag 16 and one for the value, whether true or false.
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBoolSize(2, isHotsync_);
    }
    // computeMessageSize adds the tag bytes, the varint length prefix and the nested message's
    // size.
    if (msgCase_ == 3) {
      size += CodedOutputStream
        .computeMessageSize(3, (CreateMessageServerMessage) msg_);
    }
    if (msgCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (UpdateMessageServerMessage) msg_);
    }
    if (msgCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (DeleteMessageServerMessage) msg_);
    }
    if (msgCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (CreateMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (DeleteMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (UpdateMessageConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 9) {
      size += CodedOutputStream
        .computeMessageSize(9, (CreateConversationServerMessage) msg_);
    }
    if (msgCase_ == 10) {
      size += CodedOutputStream
        .computeMessageSize(10, (CreateConversationConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 11) {
      size += CodedOutputStream
        .computeMessageSize(11, (UpdateConversationServerMessage) msg_);
    }
    if (msgCase_ == 12) {
      size += CodedOutputStream
        .computeMessageSize(12, (UpdateConversationConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 13) {
      size += CodedOutputStream
        .computeMessageSize(13, (DeleteConversationServerMessage) msg_);
    }
    if (msgCase_ == 14) {
      size += CodedOutputStream
        .computeMessageSize(14, (DeleteConversationConfirmationServerMessage) msg_);
    }
    // Tags of fields 16 and above exceed 127 and take two varint bytes. Field 100, for example,
    // has tag 802, so its header is one byte longer than those of fields 3 to 14.
    if (msgCase_ == 16) {
      size += CodedOutputStream
        .computeMessageSize(16, (TypingServerMessage) msg_);
    }
    if (msgCase_ == 17) {
      size += CodedOutputStream
        .computeMessageSize(17, (PresenceServerMessage) msg_);
    }
    if (msgCase_ == 18) {
      size += CodedOutputStream
        .computeMessageSize(18, (ConversationReceiptServerMessage) msg_);
    }
    if (msgCase_ == 19) {
      size += CodedOutputStream
        .computeMessageSize(19, (CurrentUserUnreadMessagesServerMessage) msg_);
    }
    if (msgCase_ == 20) {
      size += CodedOutputStream
        .computeMessageSize(20, (UpdateConversationReadConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 99) {
      size += CodedOutputStream
        .computeMessageSize(99, (CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_);
    }
    if (msgCase_ == 100) {
      size += CodedOutputStream
        .computeMessageSize(100, (PongStringServerMessage) msg_);
    }
    if (msgCase_ == 101) {
      size += CodedOutputStream
        .computeMessageSize(101, (PongBinaryServerMessage) msg_);
    }
    // Unknown bytes are counted as-is, matching the writeRawBytes call in writeTo.
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Fixed Java serialization version for this class.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Delegates Java serialization to the replacement object supplied by the base class.
   */
  @java.lang.Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Two containers are equal when both header fields agree in presence and, if present, in value,
   * and both hold the same payload case with equal payloads.
   */
  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of another type fall back to the base class comparison.
    if (!(obj instanceof WebsocketServerContainer)) {
      return super.equals(obj);
    }
    WebsocketServerContainer other = (WebsocketServerContainer) obj;

    // result is combined with &&, so after the first mismatch the remaining equals calls on nested
    // payloads are not evaluated.
    boolean result = true;
    result = result && (hasNextSynchronizationToken() == other.hasNextSynchronizationToken());
    // The token is compared as decoded Strings, which may cache the decoded form on either side as
    // a side effect.
    if (hasNextSynchronizationToken()) {
      result = result && getNextSynchronizationToken()
          .equals(other.getNextSynchronizationToken());
    }
    result = result && (hasIsHotsync() == other.hasIsHotsync());
    if (hasIsHotsync()) {
      result = result && (getIsHotsync()
          == other.getIsHotsync());
    }
    // At most one payload can be set on each side, so these has-comparisons together confirm both
    // containers chose the same oneof case.
    result = result && (hasCreateMessage() == other.hasCreateMessage());
    if (hasCreateMessage()) {
      result = result && getCreateMessage()
          .equals(other.getCreateMessage());
    }
    result = result && (hasUpdateMessage() == other.hasUpdateMessage());
    if (hasUpdateMessage()) {
      result = result && getUpdateMessage()
          .equals(other.getUpdateMessage());
    }
    result = result && (hasDeleteMessage() == other.hasDeleteMessage());
    if (hasDeleteMessage()) {
      result = result && getDeleteMessage()
          .equals(other.getDeleteMessage());
    }
    result = result && (hasCreateMessageConfirmation() == other.hasCreateMessageConfirmation());
    if (hasCreateMessageConfirmation()) {
      result = result && getCreateMessageConfirmation()
          .equals(other.getCreateMessageConfirmation());
    }
    result = result && (hasDeleteMessageConfirmation() == other.hasDeleteMessageConfirmation());
    if (hasDeleteMessageConfirmation()) {
      result = result && getDeleteMessageConfirmation()
          .equals(other.getDeleteMessageConfirmation());
    }
    result = result && (hasUpdateMessageConfirmation() == other.hasUpdateMessageConfirmation());
    if (hasUpdateMessageConfirmation()) {
      result = result && getUpdateMessageConfirmation()
          .equals(other.getUpdateMessageConfirmation());
    }
    result = result && (hasCreateConversation() == other.hasCreateConversation());
    if (hasCreateConversation()) {
      result = result && getCreateConversation()
          .equals(other.getCreateConversation());
    }
    result = result && (hasCreateConversationConfirmation() == other.hasCreateConversationConfirmation());
    if (hasCreateConversationConfirmation()) {
      result = result && getCreateConversationConfirmation()
          .equals(other.getCreateConversationConfirmation());
    }
    result = result && (hasUpdateConversation() == other.hasUpdateConversation());
    if (hasUpdateConversation()) {
      result = result && getUpdateConversation()
          .equals(other.getUpdateConversation());
    }
    result = result && (hasUpdateConversationConfirmation() == other.hasUpdateConversationConfirmation());
    if (hasUpdateConversationConfirmation()) {
      result = result && getUpdateConversationConfirmation()
          .equals(other.getUpdateConversationConfirmation());
    }
    result = result && (hasDeleteConversation() == other.hasDeleteConversation());
    if (hasDeleteConversation()) {
      result = result && getDeleteConversation()
          .equals(other.getDeleteConversation());
    }
    result = result && (hasDeleteConversationConfirmation() == other.hasDeleteConversationConfirmation());
    if (hasDeleteConversationConfirmation()) {
      result = result && getDeleteConversationConfirmation()
          .equals(other.getDeleteConversationConfirmation());
    }
    result = result && (hasTyping() == other.hasTyping());
    if (hasTyping()) {
      result = result && getTyping()
          .equals(other.getTyping());
    }
    result = result && (hasUserPresence() == other.hasUserPresence());
    if (hasUserPresence()) {
      result = result && getUserPresence()
          .equals(other.getUserPresence());
    }
    result = result && (hasChangeMessageStatus() == other.hasChangeMessageStatus());
    if (hasChangeMessageStatus()) {
      result = result && getChangeMessageStatus()
          .equals(other.getChangeMessageStatus());
    }
    result = result && (hasCurrentUserMessageStatus() == other.hasCurrentUserMessageStatus());
    if (hasCurrentUserMessageStatus()) {
      result = result && getCurrentUserMessageStatus()
          .equals(other.getCurrentUserMessageStatus());
    }
    result = result && (hasChangeMessageReadStatusConfirmation() == other.hasChangeMessageReadStatusConfirmation());
    if (hasChangeMessageReadStatusConfirmation()) {
      result = result && getChangeMessageReadStatusConfirmation()
          .equals(other.getChangeMessageReadStatusConfirmation());
    }
    result = result && (hasDeleteCreatedMessage() == other.hasDeleteCreatedMessage());
    if (hasDeleteCreatedMessage()) {
      result = result && getDeleteCreatedMessage()
          .equals(other.getDeleteCreatedMessage());
    }
    result = result && (hasPongStringMessage() == other.hasPongStringMessage());
    if (hasPongStringMessage()) {
      result = result && getPongStringMessage()
          .equals(other.getPongStringMessage());
    }
    result = result && (hasPongBinaryMessage() == other.hasPongBinaryMessage());
    if (hasPongBinaryMessage()) {
      result = result && getPongBinaryMessage()
          .equals(other.getPongBinaryMessage());
    }
    return result;
  }

  /**
   * The hash is cached in the inherited memoizedHashCode field, where 0 means not yet computed.
   */
  @java.lang.Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Seed 41 is mixed with the class hash. Each present field then adds its number times 37 and
    // its value times 53, so equal values in different fields hash differently. Example with only
    // the flag set: h becomes 37*h+2, then 53*h plus Internal.hashBoolean of the flag.
    int hash = 41;
    hash = (19 * hash) + WebsocketServerContainer.class.hashCode();
    if (hasNextSynchronizationToken()) {
      hash = (37 * hash) + NEXT_SYNCHRONIZATION_TOKEN_FIELD_NUMBER;
      hash = (53 * hash) + getNextSynchronizationToken().hashCode();
    }
    if (hasIsHotsync()) {
      hash = (37 * hash) + IS_HOTSYNC_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(getIsHotsync());
    }
    if (hasCreateMessage()) {
      hash = (37 * hash) + CREATE_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getCreateMessage().hashCode();
    }
    if (hasUpdateMessage()) {
      hash = (37 * hash) + UPDATE_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateMessage().hashCode();
    }
    if (hasDeleteMessage()) {
      hash = (37 * hash) + DELETE_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getDeleteMessage().hashCode();
    }
    if (hasCreateMessageConfirmation()) {
      hash = (37 * hash) + CREATE_MESSAGE_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getCreateMessageConfirmation().hashCode();
    }
    if (hasDeleteMessageConfirmation()) {
      hash = (37 * hash) + DELETE_MESSAGE_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getDeleteMessageConfirmation().hashCode();
    }
    if (hasUpdateMessageConfirmation()) {
      hash = (37 * hash) + UPDATE_MESSAGE_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateMessageConfirmation().hashCode();
    }
    if (hasCreateConversation()) {
      hash = (37 * hash) + CREATE_CONVERSATION_FIELD_NUMBER;
      hash = (53 * hash) + getCreateConversation().hashCode();
    }
    if (hasCreateConversationConfirmation()) {
      hash = (37 * hash) + CREATE_CONVERSATION_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getCreateConversationConfirmation().hashCode();
    }
    if (hasUpdateConversation()) {
      hash = (37 * hash) + UPDATE_CONVERSATION_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateConversation().hashCode();
    }
    if (hasUpdateConversationConfirmation()) {
      hash = (37 * hash) + UPDATE_CONVERSATION_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateConversationConfirmation().hashCode();
    }
    if (hasDeleteConversation()) {
      hash = (37 * hash) + DELETE_CONVERSATION_FIELD_NUMBER;
      hash = (53 * hash) + getDeleteConversation().hashCode();
    }
    if (hasDeleteConversationConfirmation()) {
      hash = (37 * hash) + DELETE_CONVERSATION_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getDeleteConversationConfirmation().hashCode();
    }
    if (hasTyping()) {
      hash = (37 * hash) + TYPING_FIELD_NUMBER;
      hash = (53 * hash) + getTyping().hashCode();
    }
    if (hasUserPresence()) {
      hash = (37 * hash) + USER_PRESENCE_FIELD_NUMBER;
      hash = (53 * hash) + getUserPresence().hashCode();
    }
    if (hasChangeMessageStatus()) {
      hash = (37 * hash) + CHANGE_MESSAGE_STATUS_FIELD_NUMBER;
      hash = (53 * hash) + getChangeMessageStatus().hashCode();
    }
    if (hasCurrentUserMessageStatus()) {
      hash = (37 * hash) + CURRENT_USER_MESSAGE_STATUS_FIELD_NUMBER;
      hash = (53 * hash) + getCurrentUserMessageStatus().hashCode();
    }
    if (hasChangeMessageReadStatusConfirmation()) {
      hash = (37 * hash) + CHANGE_MESSAGE_READ_STATUS_CONFIRMATION_FIELD_NUMBER;
      hash = (53 * hash) + getChangeMessageReadStatusConfirmation().hashCode();
    }
    if (hasDeleteCreatedMessage()) {
      hash = (37 * hash) + DELETE_CREATED_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getDeleteCreatedMessage().hashCode();
    }
    if (hasPongStringMessage()) {
      hash = (37 * hash) + PONG_STRING_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getPongStringMessage().hashCode();
    }
    if (hasPongBinaryMessage()) {
      hash = (37 * hash) + PONG_BINARY_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getPongBinaryMessage().hashCode();
    }
    // Unknown fields are folded in last with factor 29.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parse helper delegates to PARSER. The variants taking a registry pass it down to the
   * nested parsers.
   */
  public static WebsocketServerContainer parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WebsocketServerContainer parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static WebsocketServerContainer parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WebsocketServerContainer parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream variants read until the stream ends, so the stream must hold exactly one message.
   */
  public static WebsocketServerContainer parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static WebsocketServerContainer parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then exactly that many bytes, so several messages can follow
   * each other on one stream.
   */
  public static WebsocketServerContainer parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static WebsocketServerContainer parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  /**
   * Reads from an already positioned coded stream, consuming fields until readTag returns 0.
   */
  public static WebsocketServerContainer parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static WebsocketServerContainer parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Starts an empty builder: no presence bits, no payload case.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Merges the prototype into a new builder, so fields unset in the prototype stay unset.
   */
  public static Builder newBuilder(WebsocketServerContainer prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * Same as newBuilder(this); the builder starts from this message's present fields and payload.
   */
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Mutable counterpart with the same field layout as the message. Setters return the builder for
   * chaining, and build or buildPartial produce an immutable container that refers to the
   * builder's current payload object.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        WebsocketServerContainer, Builder>
      implements WebsocketServerContainerOrBuilder {
    /**
     * Private; builders are obtained through create, newBuilder or toBuilder.
     */
    private Builder() {
      maybeForceBuilderInitialization();
    }

    /**
     * Empty hook; this builder keeps no nested builders, so nothing needs forcing.
     */
    private void maybeForceBuilderInitialization() {
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets both header fields with their bits and drops the payload; the base class clears the
     * unknown fields.
     */
    public Builder clear() {
      super.clear();
      nextSynchronizationToken_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      isHotsync_ = false;
      bitField0_ = (bitField0_ & ~0x00000002);
      msgCase_ = 0;
      msg_ = null;
      return this;
    }

    /**
     * Copies by building a partial message and merging it into a fresh builder.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public WebsocketServerContainer getDefaultInstanceForType() {
      return WebsocketServerContainer.getDefaultInstance();
    }

    /**
     * Throws if the payload is incomplete. buildPartial skips that check, for callers that accept
     * incomplete messages.
     */
    public WebsocketServerContainer build() {
      WebsocketServerContainer result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies the builder state into a new instance through the builder constructor, which also
     * carries over unknown fields.
     */
    public WebsocketServerContainer buildPartial() {
      WebsocketServerContainer result = new WebsocketServerContainer(this);
      // Presence bits are translated one by one; builder and message happen to use the same bit
      // positions.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // The token is copied whether or not its bit is set. Without the bit,
      // hasNextSynchronizationToken is false and writeTo skips it.
      result.nextSynchronizationToken_ = nextSynchronizationToken_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.isHotsync_ = isHotsync_;
      // Only a listed case copies msg_; with case 0 the result's msg_ stays null.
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
      if (msgCase_ == 12) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 13) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 14) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 16) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 17) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 18) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 19) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 20) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 99) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 100) {
        result.msg_ = msg_;
      }
      if (msgCase_ == 101) {
        result.msg_ = msg_;
      }
      // The bits and case are assigned last, after all values are in place.
      result.bitField0_ = to_bitField0_;
      result.msgCase_ = msgCase_;
      return result;
    }

    /**
     * Fields set in other overwrite the scalar fields here, the payload is merged by case, and
     * other's unknown fields are appended to this builder's.
     */
    public Builder mergeFrom(WebsocketServerContainer other) {
      // A reference check against the shared default: merging the empty message changes nothing.
      if (other == WebsocketServerContainer.getDefaultInstance()) return this;
      if (other.hasNextSynchronizationToken()) {
        bitField0_ |= 0x00000001;
        // Copies the stored object directly, String or ByteString, without converting it.
        nextSynchronizationToken_ = other.nextSynchronizationToken_;
      }
      if (other.hasIsHotsync()) {
        // Goes through the setter so the presence bit is set as well.
        setIsHotsync(other.getIsHotsync());
      }
      // A payload in other of the same case merges into the one held here; a different case
      // replaces what this builder held. MSG_NOT_SET matches no branch and leaves the payload
      // unchanged.
      switch (other.getMsgCase()) {
        case CREATE_MESSAGE: {
          mergeCreateMessage(other.getCreateMessage());
          break;
        }
        case UPDATE_MESSAGE: {
          mergeUpdateMessage(other.getUpdateMessage());
          break;
        }
        case DELETE_MESSAGE: {
          mergeDeleteMessage(other.getDeleteMessage());
          break;
        }
        case CREATE_MESSAGE_CONFIRMATION: {
          mergeCreateMessageConfirmation(other.getCreateMessageConfirmation());
          break;
        }
        case DELETE_MESSAGE_CONFIRMATION: {
          mergeDeleteMessageConfirmation(other.getDeleteMessageConfirmation());
          break;
        }
        case UPDATE_MESSAGE_CONFIRMATION: {
          mergeUpdateMessageConfirmation(other.getUpdateMessageConfirmation());
          break;
        }
        case CREATE_CONVERSATION: {
          mergeCreateConversation(other.getCreateConversation());
          break;
        }
        case CREATE_CONVERSATION_CONFIRMATION: {
          mergeCreateConversationConfirmation(other.getCreateConversationConfirmation());
          break;
        }
        case UPDATE_CONVERSATION: {
          mergeUpdateConversation(other.getUpdateConversation());
          break;
        }
        case UPDATE_CONVERSATION_CONFIRMATION: {
          mergeUpdateConversationConfirmation(other.getUpdateConversationConfirmation());
          break;
        }
        case DELETE_CONVERSATION: {
          mergeDeleteConversation(other.getDeleteConversation());
          break;
        }
        case DELETE_CONVERSATION_CONFIRMATION: {
          mergeDeleteConversationConfirmation(other.getDeleteConversationConfirmation());
          break;
        }
        case TYPING: {
          mergeTyping(other.getTyping());
          break;
        }
        case USER_PRESENCE: {
          mergeUserPresence(other.getUserPresence());
          break;
        }
        case CHANGE_MESSAGE_STATUS: {
          mergeChangeMessageStatus(other.getChangeMessageStatus());
          break;
        }
        case CURRENT_USER_MESSAGE_STATUS: {
          mergeCurrentUserMessageStatus(other.getCurrentUserMessageStatus());
          break;
        }
        case CHANGE_MESSAGE_READ_STATUS_CONFIRMATION: {
          mergeChangeMessageReadStatusConfirmation(other.getChangeMessageReadStatusConfirmation());
          break;
        }
        case DELETE_CREATED_MESSAGE: {
          mergeDeleteCreatedMessage(other.getDeleteCreatedMessage());
          break;
        }
        case PONG_STRING_MESSAGE: {
          mergePongStringMessage(other.getPongStringMessage());
          break;
        }
        case PONG_BINARY_MESSAGE: {
          mergePongBinaryMessage(other.getPongBinaryMessage());
          break;
        }
      }

      // Appending keeps both sets of unknown bytes, this builder's first.
      setUnknownFields(
          getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * Same check as the message version but not cached, since the builder can still change.
     */
    public final boolean isInitialized() {
      if (hasCreateMessage()) {
        if (!getCreateMessage().isInitialized()) {
          
          return false;
        }
      }
      if (hasUpdateMessage()) {
        if (!getUpdateMessage().isInitialized()) {
          
          return false;
        }
      }
      if (hasDeleteMessage()) {
        if (!getDeleteMessage().isInitialized()) {
          
          return false;
        }
      }
      if (hasCreateMessageConfirmation()) {
        if (!getCreateMessageConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasDeleteMessageConfirmation()) {
        if (!getDeleteMessageConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasUpdateMessageConfirmation()) {
        if (!getUpdateMessageConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasCreateConversation()) {
        if (!getCreateConversation().isInitialized()) {
          
          return false;
        }
      }
      if (hasCreateConversationConfirmation()) {
        if (!getCreateConversationConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasUpdateConversation()) {
        if (!getUpdateConversation().isInitialized()) {
          
          return false;
        }
      }
      if (hasUpdateConversationConfirmation()) {
        if (!getUpdateConversationConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasDeleteConversation()) {
        if (!getDeleteConversation().isInitialized()) {
          
          return false;
        }
      }
      if (hasDeleteConversationConfirmation()) {
        if (!getDeleteConversationConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasTyping()) {
        if (!getTyping().isInitialized()) {
          
          return false;
        }
      }
      if (hasUserPresence()) {
        if (!getUserPresence().isInitialized()) {
          
          return false;
        }
      }
      if (hasChangeMessageStatus()) {
        if (!getChangeMessageStatus().isInitialized()) {
          
          return false;
        }
      }
      if (hasCurrentUserMessageStatus()) {
        if (!getCurrentUserMessageStatus().isInitialized()) {
          
          return false;
        }
      }
      if (hasChangeMessageReadStatusConfirmation()) {
        if (!getChangeMessageReadStatusConfirmation().isInitialized()) {
          
          return false;
        }
      }
      if (hasDeleteCreatedMessage()) {
        if (!getDeleteCreatedMessage().isInitialized()) {
          
          return false;
        }
      }
      if (hasPongStringMessage()) {
        if (!getPongStringMessage().isInitialized()) {
          
          return false;
        }
      }
      if (hasPongBinaryMessage()) {
        if (!getPongBinaryMessage().isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    /**
     * Parses a whole message first and then merges it. If parsing fails part way, the fields read
     * before the failure are still merged, and then the error is rethrown.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      WebsocketServerContainer parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The exception carries the partly filled message attached by the parsing constructor; the
        // finally block merges it.
        parsedMessage = (WebsocketServerContainer) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own presence bits, with the same meaning as the message's: 0x1 token, 0x2
     * hot-sync flag.
     */
    private int bitField0_;

    /**
     * The builder's payload case, 0 when none; buildPartial copies it to the message.
     */
    private int msgCase_ = 0;
    /**
     * The builder's payload, matching msgCase_ in the same way as on the message.
     */
    private Object msg_;
    /**
     * Same lookup as the message version, applied to the builder's own case number.
     */
    public MsgCase getMsgCase() {
      return MsgCase.valueOf(
          msgCase_);
    }

    /**
     * Drops whatever payload is set, regardless of its case.
     */
    public Builder clearMsg() {
      msgCase_ = 0;
      msg_ = null;
      return this;
    }

    /**
     * Starts as an empty String and, like the message field, may later hold a ByteString.
     */
    private Object nextSynchronizationToken_ = "";
    /**
     * Reads the builder's own bit 0x1, which a set call or a merge from a message with the token
     * turns on.
     */
    public boolean hasNextSynchronizationToken() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Same lazy decoding as the message getter: valid UTF-8 is cached as a String, invalid bytes
     * stay as bytes.
     */
    public String getNextSynchronizationToken() {
      Object ref = nextSynchronizationToken_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          nextSynchronizationToken_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * Encodes a String once and keeps the ByteString for later calls.
     */
    public ByteString getNextSynchronizationTokenBytes() {
      Object ref = nextSynchronizationToken_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        nextSynchronizationToken_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * Rejects null with NullPointerException before changing anything; an empty string still
     * counts as present.
     */
    public Builder setNextSynchronizationToken(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      nextSynchronizationToken_ = value;

      return this;
    }
    /**
     * Restores the default's empty token and clears the bit, so the field is not written.
     */
    public Builder clearNextSynchronizationToken() {
      bitField0_ = (bitField0_ & ~0x00000001);
      nextSynchronizationToken_ = getDefaultInstance().getNextSynchronizationToken();
      return this;
    }
    /**
     * Stores raw bytes without UTF-8 validation; getNextSynchronizationToken decodes them later.
     */
    public Builder setNextSynchronizationTokenBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      nextSynchronizationToken_ = value;

      return this;
    }

    private boolean isHotsync_ ;
    /**
     * Reads bit 0x2; an explicit setIsHotsync(false) still makes this true.
     */
    public boolean hasIsHotsync() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public boolean getIsHotsync() {
      return isHotsync_;
    }
    /**
     * Sets the presence bit for false as well, so setIsHotsync(false) makes writeTo emit field 2
     * with value 0, 2 bytes in all.
     */
    public Builder setIsHotsync(boolean value) {
      bitField0_ |= 0x00000002;
      isHotsync_ = value;

      return this;
    }
    /**
     * Clears both the bit and the value, so the field is omitted on the wire.
     */
    public Builder clearIsHotsync() {
      bitField0_ = (bitField0_ & ~0x00000002);
      isHotsync_ = false;
      return this;
    }

    /**
     * Builder accessor pattern, repeated for every payload below: has and get read msgCase_ and
     * msg_ exactly as on the message.
     */
    public boolean hasCreateMessage() {
      return msgCase_ == 3;
    }
    public CreateMessageServerMessage getCreateMessage() {
      if (msgCase_ == 3) {
        return (CreateMessageServerMessage) msg_;
      }
      return CreateMessageServerMessage.getDefaultInstance();
    }
    /**
     * Replaces a payload of any case. Null is rejected before msg_ is touched, so the oneof does
     * not end up pointing at null.
     */
    public Builder setCreateMessage(CreateMessageServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 3;
      return this;
    }
    /**
     * Calls build on the given builder, so an incomplete nested message throws here instead of
     * being stored.
     */
    public Builder setCreateMessage(
        CreateMessageServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 3;
      return this;
    }
    /**
     * Merges into the current payload only if this case is active and not the shared default
     * instance; otherwise value becomes the payload. Example: with case 4 active,
     * mergeCreateMessage(v) discards the update payload, stores v and sets the case to 3.
     */
    public Builder mergeCreateMessage(CreateMessageServerMessage value) {
      if (msgCase_ == 3 &&
          msg_ != CreateMessageServerMessage.getDefaultInstance()) {
        msg_ = CreateMessageServerMessage.newBuilder((CreateMessageServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 3;
      return this;
    }
    /**
     * Clears only when this case is active; calling it while another payload is set does nothing.
     */
    public Builder clearCreateMessage() {
      if (msgCase_ == 3) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasUpdateMessage() {
      return msgCase_ == 4;
    }
    public UpdateMessageServerMessage getUpdateMessage() {
      if (msgCase_ == 4) {
        return (UpdateMessageServerMessage) msg_;
      }
      return UpdateMessageServerMessage.getDefaultInstance();
    }
    /**
     * Replaces any payload with a non-null update payload and sets case 4.
     */
    public Builder setUpdateMessage(UpdateMessageServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 4;
      return this;
    }
    /**
     * The builder's build step runs first, so an incomplete payload never reaches msg_.
     */
    public Builder setUpdateMessage(
        UpdateMessageServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 4;
      return this;
    }
    /**
     * Merges only into an active, non-default case-4 payload; any other state is replaced.
     */
    public Builder mergeUpdateMessage(UpdateMessageServerMessage value) {
      if (msgCase_ == 4 &&
          msg_ != UpdateMessageServerMessage.getDefaultInstance()) {
        msg_ = UpdateMessageServerMessage.newBuilder((UpdateMessageServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 4;
      return this;
    }
    /**
     * Leaves other cases alone; only an active case 4 is cleared.
     */
    public Builder clearUpdateMessage() {
      if (msgCase_ == 4) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasDeleteMessage() {
      return msgCase_ == 5;
    }
    public DeleteMessageServerMessage getDeleteMessage() {
      if (msgCase_ == 5) {
        return (DeleteMessageServerMessage) msg_;
      }
      return DeleteMessageServerMessage.getDefaultInstance();
    }
    /**
     * Non-null check, then case 5 replaces whatever payload was held.
     */
    public Builder setDeleteMessage(DeleteMessageServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 5;
      return this;
    }
    public Builder setDeleteMessage(
        DeleteMessageServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 5;
      return this;
    }
    /**
     * Case-5 merge: combined with an existing non-default delete payload, else stored directly.
     */
    public Builder mergeDeleteMessage(DeleteMessageServerMessage value) {
      if (msgCase_ == 5 &&
          msg_ != DeleteMessageServerMessage.getDefaultInstance()) {
        msg_ = DeleteMessageServerMessage.newBuilder((DeleteMessageServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 5;
      return this;
    }
    /**
     * Effective only while case 5 is active.
     */
    public Builder clearDeleteMessage() {
      if (msgCase_ == 5) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasCreateMessageConfirmation() {
      return msgCase_ == 6;
    }
    public CreateMessageConfirmationServerMessage getCreateMessageConfirmation() {
      if (msgCase_ == 6) {
        return (CreateMessageConfirmationServerMessage) msg_;
      }
      return CreateMessageConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Sets case 6 after storing a non-null confirmation.
     */
    public Builder setCreateMessageConfirmation(CreateMessageConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 6;
      return this;
    }
    public Builder setCreateMessageConfirmation(
        CreateMessageConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 6;
      return this;
    }
    /**
     * Case-6 merge follows the same rule as the other payloads.
     */
    public Builder mergeCreateMessageConfirmation(CreateMessageConfirmationServerMessage value) {
      if (msgCase_ == 6 &&
          msg_ != CreateMessageConfirmationServerMessage.getDefaultInstance()) {
        msg_ = CreateMessageConfirmationServerMessage.newBuilder((CreateMessageConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 6;
      return this;
    }
    /**
     * No effect unless case 6 is active.
     */
    public Builder clearCreateMessageConfirmation() {
      if (msgCase_ == 6) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasDeleteMessageConfirmation() {
      return msgCase_ == 7;
    }
    public DeleteMessageConfirmationServerMessage getDeleteMessageConfirmation() {
      if (msgCase_ == 7) {
        return (DeleteMessageConfirmationServerMessage) msg_;
      }
      return DeleteMessageConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null delete confirmation under case 7.
     */
    public Builder setDeleteMessageConfirmation(DeleteMessageConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 7;
      return this;
    }
    public Builder setDeleteMessageConfirmation(
        DeleteMessageConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 7;
      return this;
    }
    /**
     * Merges into an active case-7 payload, otherwise replaces the current one.
     */
    public Builder mergeDeleteMessageConfirmation(DeleteMessageConfirmationServerMessage value) {
      if (msgCase_ == 7 &&
          msg_ != DeleteMessageConfirmationServerMessage.getDefaultInstance()) {
        msg_ = DeleteMessageConfirmationServerMessage.newBuilder((DeleteMessageConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 7;
      return this;
    }
    /**
     * Clears only an active case 7.
     */
    public Builder clearDeleteMessageConfirmation() {
      if (msgCase_ == 7) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasUpdateMessageConfirmation() {
      return msgCase_ == 8;
    }
    public UpdateMessageConfirmationServerMessage getUpdateMessageConfirmation() {
      if (msgCase_ == 8) {
        return (UpdateMessageConfirmationServerMessage) msg_;
      }
      return UpdateMessageConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null update confirmation under case 8.
     */
    public Builder setUpdateMessageConfirmation(UpdateMessageConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 8;
      return this;
    }
    public Builder setUpdateMessageConfirmation(
        UpdateMessageConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 8;
      return this;
    }
    /**
     * Case-8 merge; with another case active the value simply replaces it.
     */
    public Builder mergeUpdateMessageConfirmation(UpdateMessageConfirmationServerMessage value) {
      if (msgCase_ == 8 &&
          msg_ != UpdateMessageConfirmationServerMessage.getDefaultInstance()) {
        msg_ = UpdateMessageConfirmationServerMessage.newBuilder((UpdateMessageConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 8;
      return this;
    }
    /**
     * Clears only an active case 8.
     */
    public Builder clearUpdateMessageConfirmation() {
      if (msgCase_ == 8) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasCreateConversation() {
      return msgCase_ == 9;
    }
    public CreateConversationServerMessage getCreateConversation() {
      if (msgCase_ == 9) {
        return (CreateConversationServerMessage) msg_;
      }
      return CreateConversationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null conversation-create payload under case 9.
     */
    public Builder setCreateConversation(CreateConversationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 9;
      return this;
    }
    public Builder setCreateConversation(
        CreateConversationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 9;
      return this;
    }
    /**
     * Merges into an active, non-default case 9, otherwise replaces.
     */
    public Builder mergeCreateConversation(CreateConversationServerMessage value) {
      if (msgCase_ == 9 &&
          msg_ != CreateConversationServerMessage.getDefaultInstance()) {
        msg_ = CreateConversationServerMessage.newBuilder((CreateConversationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 9;
      return this;
    }
    /**
     * Clears only an active case 9.
     */
    public Builder clearCreateConversation() {
      if (msgCase_ == 9) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasCreateConversationConfirmation() {
      return msgCase_ == 10;
    }
    public CreateConversationConfirmationServerMessage getCreateConversationConfirmation() {
      if (msgCase_ == 10) {
        return (CreateConversationConfirmationServerMessage) msg_;
      }
      return CreateConversationConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 10.
     */
    public Builder setCreateConversationConfirmation(CreateConversationConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 10;
      return this;
    }
    public Builder setCreateConversationConfirmation(
        CreateConversationConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 10;
      return this;
    }
    /**
     * Case-10 merge, same rule as the others.
     */
    public Builder mergeCreateConversationConfirmation(CreateConversationConfirmationServerMessage value) {
      if (msgCase_ == 10 &&
          msg_ != CreateConversationConfirmationServerMessage.getDefaultInstance()) {
        msg_ = CreateConversationConfirmationServerMessage.newBuilder((CreateConversationConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 10;
      return this;
    }
    /**
     * Clears only an active case 10.
     */
    public Builder clearCreateConversationConfirmation() {
      if (msgCase_ == 10) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasUpdateConversation() {
      return msgCase_ == 11;
    }
    public UpdateConversationServerMessage getUpdateConversation() {
      if (msgCase_ == 11) {
        return (UpdateConversationServerMessage) msg_;
      }
      return UpdateConversationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 11.
     */
    public Builder setUpdateConversation(UpdateConversationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 11;
      return this;
    }
    public Builder setUpdateConversation(
        UpdateConversationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 11;
      return this;
    }
    /**
     * Case-11 merge; a default-instance payload counts as empty and is replaced.
     */
    public Builder mergeUpdateConversation(UpdateConversationServerMessage value) {
      if (msgCase_ == 11 &&
          msg_ != UpdateConversationServerMessage.getDefaultInstance()) {
        msg_ = UpdateConversationServerMessage.newBuilder((UpdateConversationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 11;
      return this;
    }
    /**
     * Clears only an active case 11.
     */
    public Builder clearUpdateConversation() {
      if (msgCase_ == 11) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasUpdateConversationConfirmation() {
      return msgCase_ == 12;
    }
    public UpdateConversationConfirmationServerMessage getUpdateConversationConfirmation() {
      if (msgCase_ == 12) {
        return (UpdateConversationConfirmationServerMessage) msg_;
      }
      return UpdateConversationConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 12.
     */
    public Builder setUpdateConversationConfirmation(UpdateConversationConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 12;
      return this;
    }
    public Builder setUpdateConversationConfirmation(
        UpdateConversationConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 12;
      return this;
    }
    /**
     * Case-12 merge, same rule.
     */
    public Builder mergeUpdateConversationConfirmation(UpdateConversationConfirmationServerMessage value) {
      if (msgCase_ == 12 &&
          msg_ != UpdateConversationConfirmationServerMessage.getDefaultInstance()) {
        msg_ = UpdateConversationConfirmationServerMessage.newBuilder((UpdateConversationConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 12;
      return this;
    }
    /**
     * Clears only an active case 12.
     */
    public Builder clearUpdateConversationConfirmation() {
      if (msgCase_ == 12) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasDeleteConversation() {
      return msgCase_ == 13;
    }
    public DeleteConversationServerMessage getDeleteConversation() {
      if (msgCase_ == 13) {
        return (DeleteConversationServerMessage) msg_;
      }
      return DeleteConversationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 13.
     */
    public Builder setDeleteConversation(DeleteConversationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 13;
      return this;
    }
    public Builder setDeleteConversation(
        DeleteConversationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 13;
      return this;
    }
    /**
     * Case-13 merge, same rule.
     */
    public Builder mergeDeleteConversation(DeleteConversationServerMessage value) {
      if (msgCase_ == 13 &&
          msg_ != DeleteConversationServerMessage.getDefaultInstance()) {
        msg_ = DeleteConversationServerMessage.newBuilder((DeleteConversationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 13;
      return this;
    }
    /**
     * Clears only an active case 13.
     */
    public Builder clearDeleteConversation() {
      if (msgCase_ == 13) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasDeleteConversationConfirmation() {
      return msgCase_ == 14;
    }
    public DeleteConversationConfirmationServerMessage getDeleteConversationConfirmation() {
      if (msgCase_ == 14) {
        return (DeleteConversationConfirmationServerMessage) msg_;
      }
      return DeleteConversationConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 14.
     */
    public Builder setDeleteConversationConfirmation(DeleteConversationConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 14;
      return this;
    }
    public Builder setDeleteConversationConfirmation(
        DeleteConversationConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 14;
      return this;
    }
    /**
     * Case-14 merge, same rule.
     */
    public Builder mergeDeleteConversationConfirmation(DeleteConversationConfirmationServerMessage value) {
      if (msgCase_ == 14 &&
          msg_ != DeleteConversationConfirmationServerMessage.getDefaultInstance()) {
        msg_ = DeleteConversationConfirmationServerMessage.newBuilder((DeleteConversationConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 14;
      return this;
    }
    /**
     * Clears only an active case 14.
     */
    public Builder clearDeleteConversationConfirmation() {
      if (msgCase_ == 14) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasTyping() {
      return msgCase_ == 16;
    }
    public TypingServerMessage getTyping() {
      if (msgCase_ == 16) {
        return (TypingServerMessage) msg_;
      }
      return TypingServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null typing payload under case 16; there is no case 15.
     */
    public Builder setTyping(TypingServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 16;
      return this;
    }
    public Builder setTyping(
        TypingServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 16;
      return this;
    }
    /**
     * Case-16 merge, same rule.
     */
    public Builder mergeTyping(TypingServerMessage value) {
      if (msgCase_ == 16 &&
          msg_ != TypingServerMessage.getDefaultInstance()) {
        msg_ = TypingServerMessage.newBuilder((TypingServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 16;
      return this;
    }
    /**
     * Clears only an active case 16.
     */
    public Builder clearTyping() {
      if (msgCase_ == 16) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasUserPresence() {
      return msgCase_ == 17;
    }
    public PresenceServerMessage getUserPresence() {
      if (msgCase_ == 17) {
        return (PresenceServerMessage) msg_;
      }
      return PresenceServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null presence payload under case 17.
     */
    public Builder setUserPresence(PresenceServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 17;
      return this;
    }
    public Builder setUserPresence(
        PresenceServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 17;
      return this;
    }
    /**
     * Case-17 merge, same rule.
     */
    public Builder mergeUserPresence(PresenceServerMessage value) {
      if (msgCase_ == 17 &&
          msg_ != PresenceServerMessage.getDefaultInstance()) {
        msg_ = PresenceServerMessage.newBuilder((PresenceServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 17;
      return this;
    }
    /**
     * Clears only an active case 17.
     */
    public Builder clearUserPresence() {
      if (msgCase_ == 17) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasChangeMessageStatus() {
      return msgCase_ == 18;
    }
    public ConversationReceiptServerMessage getChangeMessageStatus() {
      if (msgCase_ == 18) {
        return (ConversationReceiptServerMessage) msg_;
      }
      return ConversationReceiptServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null receipt payload under case 18.
     */
    public Builder setChangeMessageStatus(ConversationReceiptServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 18;
      return this;
    }
    public Builder setChangeMessageStatus(
        ConversationReceiptServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 18;
      return this;
    }
    /**
     * Case-18 merge, same rule.
     */
    public Builder mergeChangeMessageStatus(ConversationReceiptServerMessage value) {
      if (msgCase_ == 18 &&
          msg_ != ConversationReceiptServerMessage.getDefaultInstance()) {
        msg_ = ConversationReceiptServerMessage.newBuilder((ConversationReceiptServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 18;
      return this;
    }
    /**
     * Clears only an active case 18.
     */
    public Builder clearChangeMessageStatus() {
      if (msgCase_ == 18) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasCurrentUserMessageStatus() {
      return msgCase_ == 19;
    }
    public CurrentUserUnreadMessagesServerMessage getCurrentUserMessageStatus() {
      if (msgCase_ == 19) {
        return (CurrentUserUnreadMessagesServerMessage) msg_;
      }
      return CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null unread-messages payload under case 19.
     */
    public Builder setCurrentUserMessageStatus(CurrentUserUnreadMessagesServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 19;
      return this;
    }
    public Builder setCurrentUserMessageStatus(
        CurrentUserUnreadMessagesServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 19;
      return this;
    }
    /**
     * Case-19 merge, same rule.
     */
    public Builder mergeCurrentUserMessageStatus(CurrentUserUnreadMessagesServerMessage value) {
      if (msgCase_ == 19 &&
          msg_ != CurrentUserUnreadMessagesServerMessage.getDefaultInstance()) {
        msg_ = CurrentUserUnreadMessagesServerMessage.newBuilder((CurrentUserUnreadMessagesServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 19;
      return this;
    }
    /**
     * Clears only an active case 19.
     */
    public Builder clearCurrentUserMessageStatus() {
      if (msgCase_ == 19) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasChangeMessageReadStatusConfirmation() {
      return msgCase_ == 20;
    }
    public UpdateConversationReadConfirmationServerMessage getChangeMessageReadStatusConfirmation() {
      if (msgCase_ == 20) {
        return (UpdateConversationReadConfirmationServerMessage) msg_;
      }
      return UpdateConversationReadConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null read confirmation under case 20.
     */
    public Builder setChangeMessageReadStatusConfirmation(UpdateConversationReadConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 20;
      return this;
    }
    public Builder setChangeMessageReadStatusConfirmation(
        UpdateConversationReadConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 20;
      return this;
    }
    /**
     * Case-20 merge, same rule.
     */
    public Builder mergeChangeMessageReadStatusConfirmation(UpdateConversationReadConfirmationServerMessage value) {
      if (msgCase_ == 20 &&
          msg_ != UpdateConversationReadConfirmationServerMessage.getDefaultInstance()) {
        msg_ = UpdateConversationReadConfirmationServerMessage.newBuilder((UpdateConversationReadConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 20;
      return this;
    }
    /**
     * Clears only an active case 20.
     */
    public Builder clearChangeMessageReadStatusConfirmation() {
      if (msgCase_ == 20) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasDeleteCreatedMessage() {
      return msgCase_ == 99;
    }
    public CreateMessageNeedToBeDeletedConfirmationServerMessage getDeleteCreatedMessage() {
      if (msgCase_ == 99) {
        return (CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_;
      }
      return CreateMessageNeedToBeDeletedConfirmationServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null payload under case 99, replacing any of the lower-numbered payloads.
     */
    public Builder setDeleteCreatedMessage(CreateMessageNeedToBeDeletedConfirmationServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 99;
      return this;
    }
    public Builder setDeleteCreatedMessage(
        CreateMessageNeedToBeDeletedConfirmationServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 99;
      return this;
    }
    /**
     * Case-99 merge, same rule.
     */
    public Builder mergeDeleteCreatedMessage(CreateMessageNeedToBeDeletedConfirmationServerMessage value) {
      if (msgCase_ == 99 &&
          msg_ != CreateMessageNeedToBeDeletedConfirmationServerMessage.getDefaultInstance()) {
        msg_ = CreateMessageNeedToBeDeletedConfirmationServerMessage.newBuilder((CreateMessageNeedToBeDeletedConfirmationServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 99;
      return this;
    }
    /**
     * Clears only an active case 99.
     */
    public Builder clearDeleteCreatedMessage() {
      if (msgCase_ == 99) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasPongStringMessage() {
      return msgCase_ == 100;
    }
    public PongStringServerMessage getPongStringMessage() {
      if (msgCase_ == 100) {
        return (PongStringServerMessage) msg_;
      }
      return PongStringServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null string pong under case 100.
     */
    public Builder setPongStringMessage(PongStringServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 100;
      return this;
    }
    public Builder setPongStringMessage(
        PongStringServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 100;
      return this;
    }
    /**
     * Case-100 merge, same rule.
     */
    public Builder mergePongStringMessage(PongStringServerMessage value) {
      if (msgCase_ == 100 &&
          msg_ != PongStringServerMessage.getDefaultInstance()) {
        msg_ = PongStringServerMessage.newBuilder((PongStringServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 100;
      return this;
    }
    /**
     * Clears only an active case 100.
     */
    public Builder clearPongStringMessage() {
      if (msgCase_ == 100) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }

    public boolean hasPongBinaryMessage() {
      return msgCase_ == 101;
    }
    public PongBinaryServerMessage getPongBinaryMessage() {
      if (msgCase_ == 101) {
        return (PongBinaryServerMessage) msg_;
      }
      return PongBinaryServerMessage.getDefaultInstance();
    }
    /**
     * Stores a non-null binary pong under case 101.
     */
    public Builder setPongBinaryMessage(PongBinaryServerMessage value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;

      msgCase_ = 101;
      return this;
    }
    public Builder setPongBinaryMessage(
        PongBinaryServerMessage.Builder builderForValue) {
      msg_ = builderForValue.build();

      msgCase_ = 101;
      return this;
    }
    /**
     * Case-101 merge, same rule.
     */
    public Builder mergePongBinaryMessage(PongBinaryServerMessage value) {
      if (msgCase_ == 101 &&
          msg_ != PongBinaryServerMessage.getDefaultInstance()) {
        msg_ = PongBinaryServerMessage.newBuilder((PongBinaryServerMessage) msg_)
            .mergeFrom(value)
            .buildPartial();
      } else {
        msg_ = value;
      }

      msgCase_ = 101;
      return this;
    }
    /**
     * Clears only an active case 101; clearMsg drops any case at once.
     */
    public Builder clearPongBinaryMessage() {
      if (msgCase_ == 101) {
        msgCase_ = 0;
        msg_ = null;
        
      }
      return this;
    }
  }

  static {
    // Built through the no-init constructor and then given default field values. No bit or case is
    // set, so it serializes to zero bytes.
    defaultInstance = new WebsocketServerContainer(true);
    defaultInstance.initFields();
  }
}
