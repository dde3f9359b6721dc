/*
 * Holds a protobuf lite message with a required nested LastMessage (a bytes id plus a uint64
 * creation time), a required send_confirmed flag and an optional last_read_message_id, and
 * converts it to and from the wire format. Bytes come in through PARSER, whose stream constructor
 * reads each tag into a field and keeps unrecognised fields as raw bytes; bytes go out through
 * getSerializedSize and writeTo. Instances are immutable, so changes go through a Builder, whose
 * build fails unless every required field, nested ones included, is present. A private bit mask
 * records which fields are present, and getters, equals, hashCode and serialization all read it.
 */
package com.qualarel.chat.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ReadMessageMessage extends GeneratedMessageLite
        implements ReadMessageMessageOrBuilder {
  private static final long serialVersionUID = 0L;

  // Use ReadMessageMessage.newBuilder() to construct.
  private ReadMessageMessage(GeneratedMessageLite.Builder builder) {
    super(builder);
    // Unknown fields gathered by the builder travel into the message, so merged or parsed bytes
    // the schema does not name survive a later writeTo.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Skips field setup and leaves no unknown bytes; the static block at the end of the class calls
   * it once and then runs initFields itself.
   */
  private ReadMessageMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

  /**
   * Assigned once in the static block; the builder's mergeFrom and clearLastReadMessageId compare
   * against it or read defaults from it.
   */
  private static final ReadMessageMessage defaultInstance;
  public static ReadMessageMessage getDefaultInstance() {
    return defaultInstance;
  }

  public ReadMessageMessage getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final ByteString unknownFields;
  private ReadMessageMessage(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs first so that any field missing from the input still reads as empty bytes, false or the
    // default LastMessage rather than null.
    initFields();
    // Fields with tags the switch does not handle are copied into this buffer so that writeTo can
    // emit them again unchanged.
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput =
        CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // A protobuf tag is the field number shifted left three bits, OR'd with the wire type;
        // readTag returns 0 at the end of the input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField returns false on an end-group tag, which also ends this message;
            // any other unknown tag is copied to the buffer and the loop continues.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
          case 10: {
            LastMessage.Builder subBuilder = null;
            // If last_message already appeared earlier in the same input, the new occurrence is
            // merged into the earlier one instead of replacing it, following protobuf's rule for
            // repeated embedded messages.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = lastMessage_.toBuilder();
            }
            lastMessage_ = input.readMessage(LastMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(lastMessage_);
              lastMessage_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          // Tag 16 is field 2 as a varint: (2 << 3) | 0 = 16.
          case 16: {
            // send_confirmed uses presence bit 0x4 although it is field 2; bits follow declaration
            // order, not field numbers.
            bitField0_ |= 0x00000004;
            sendConfirmed_ = input.readBool();
            break;
          }
          // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26.
          case 26: {
            bitField0_ |= 0x00000002;
            lastReadMessageId_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the half-built message lets Builder.mergeFrom recover whatever was read before
      // the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is rethrown as a protobuf parse exception so callers handle a single
      // exception type, again carrying the partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        unknownFieldsCodedOutput.flush();
      } catch (java.io.IOException e) {
      } finally {
        // Runs even when parsing fails, so the partial message attached to the exception still
        // holds the unknown bytes read so far.
        unknownFields = unknownFieldsOutput.toByteString();
      }
      makeExtensionsImmutable();
    }
  }
  /**
   * Every parse builds a new message through the stream constructor. AbstractParser's parseFrom
   * variants also check isInitialized and throw if a required field is missing, while
   * parsePartialFrom skips that check.
   */
  public static Parser<ReadMessageMessage> PARSER =
      new AbstractParser<ReadMessageMessage>() {
    public ReadMessageMessage parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ReadMessageMessage(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public Parser<ReadMessageMessage> getParserForType() {
    return PARSER;
  }

  /**
   * Bit 0x1 marks last_message present, 0x2 last_read_message_id and 0x4 send_confirmed; getters
   * return defaults whatever the bits say, so check the matching has method.
   */
  private int bitField0_;
  // required LastMessage last_message = 1;
  public static final int LAST_MESSAGE_FIELD_NUMBER = 1;
  private LastMessage lastMessage_;
  /**
   * <code>required LastMessage last_message = 1;</code>
   */
  public boolean hasLastMessage() {
    // Presence is read from the bit mask, not from the value, so a LastMessage equal to the
    // default still counts as set when its bit is on.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required LastMessage last_message = 1;</code>
   */
  public LastMessage getLastMessage() {
    return lastMessage_;
  }

  // optional bytes last_read_message_id = 3;
  public static final int LAST_READ_MESSAGE_ID_FIELD_NUMBER = 3;
  private ByteString lastReadMessageId_;
  /**
   * <code>optional bytes last_read_message_id = 3;</code>
   */
  public boolean hasLastReadMessageId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional bytes last_read_message_id = 3;</code>
   */
  public ByteString getLastReadMessageId() {
    return lastReadMessageId_;
  }

  // required bool send_confirmed = 2;
  public static final int SEND_CONFIRMED_FIELD_NUMBER = 2;
  private boolean sendConfirmed_;
  /**
   * <code>required bool send_confirmed = 2;</code>
   */
  public boolean hasSendConfirmed() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>required bool send_confirmed = 2;</code>
   */
  public boolean getSendConfirmed() {
    return sendConfirmed_;
  }

  /**
   * Gives every field a non-null default before any parse or use of the default instance.
   */
  private void initFields() {
    lastMessage_ = LastMessage.getDefaultInstance();
    lastReadMessageId_ = ByteString.EMPTY;
    sendConfirmed_ = false;
  }
  /**
   * -1 means not yet checked, 0 means missing a required field, 1 means complete; the answer is
   * cached because the message cannot change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasLastMessage()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSendConfirmed()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // A present last_message must itself carry both of its required fields, so the check runs down
    // into the nested message.
    if (!getLastMessage().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and caches this message's size and its nested message's size before writing, so the
    // length prefix for last_message reuses the cached number.
    getSerializedSize();
    // Fields are written in field-number order 1, 2, 3, which differs from their bit order 0x1,
    // 0x4, 0x2; only fields whose bit is set are written.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, lastMessage_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBool(2, sendConfirmed_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(3, lastReadMessageId_);
    }
    // Unknown fields kept from parsing or merging are appended verbatim after the known ones.
    output.writeRawBytes(unknownFields);
  }

  /**
   * -1 means not computed; it is safe to cache because every field is fixed once the message is
   * built.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Worked size: a 16-byte last_read_message_id costs 1 tag byte + 1 length byte + 16 = 18, and
    // send_confirmed costs 1 tag byte + 1 value byte = 2.
    if (size != -1) return size;

    size = 0;
    // A nested LastMessage with a 16-byte id (18 bytes) and a time that needs 41 bits (6 varint
    // bytes + 1 tag byte = 7) is 25 bytes, so this field adds 1 + 1 + 25 = 27.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(1, lastMessage_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBoolSize(2, sendConfirmed_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(3, lastReadMessageId_);
    }
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  protected Object writeReplace()
      throws ObjectStreamException {
    // Java serialization of this message goes through the replacement object that the superclass
    // supplies.
    return super.writeReplace();
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of any other type are handed to the superclass's equals.
    if (!(obj instanceof ReadMessageMessage)) {
      return super.equals(obj);
    }
    ReadMessageMessage other = (ReadMessageMessage) obj;

    // Two messages are equal only if each field is present in both or absent in both, and present
    // fields have equal values; a field absent in both counts as equal whatever value it holds.
    boolean result = true;
    result = result && (hasLastMessage() == other.hasLastMessage());
    if (hasLastMessage()) {
      result = result && getLastMessage()
          .equals(other.getLastMessage());
    }
    result = result && (hasLastReadMessageId() == other.hasLastReadMessageId());
    if (hasLastReadMessageId()) {
      result = result && getLastReadMessageId()
          .equals(other.getLastReadMessageId());
    }
    result = result && (hasSendConfirmed() == other.hasSendConfirmed());
    if (hasSendConfirmed()) {
      result = result && (getSendConfirmed()
          == other.getSendConfirmed());
    }
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // Zero means not computed, so a hash that happens to come out as 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Field numbers are mixed in before each value (1, 3, 2 in this order), so the same value in
    // different fields changes the hash differently; only present fields take part.
    hash = (19 * hash) + ReadMessageMessage.class.hashCode();
    if (hasLastMessage()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + getLastMessage().hashCode();
    }
    if (hasLastReadMessageId()) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + getLastReadMessageId().hashCode();
    }
    if (hasSendConfirmed()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + Internal.hashBoolean(getSendConfirmed());
    }
    // The unknown-field bytes are folded in last.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ReadMessageMessage parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ReadMessageMessage parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ReadMessageMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ReadMessageMessage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ReadMessageMessage parseFrom(InputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static ReadMessageMessage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read one after another from one stream.
   */
  public static ReadMessageMessage parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static ReadMessageMessage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static ReadMessageMessage parseFrom(CodedInputStream input)
      throws java.io.IOException {
    return PARSER.parseFrom(input);
  }
  public static ReadMessageMessage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Builder is the only way to build a populated message; newBuilder(prototype) and toBuilder
   * start from a copy of an existing message's present fields.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder(ReadMessageMessage prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() { return newBuilder(this); }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ReadMessageMessage, Builder>
      implements ReadMessageMessageOrBuilder {
    // Construct using com.qualarel.chat.model.ReadMessageMessage.newBuilder()
    private Builder() {
      // The method it calls has an empty body; construction leaves every field at its default with
      // no presence bits set.
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets each field to its default and clears its presence bit, so hasX returns false
     * afterwards.
     */
    public Builder clear() {
      super.clear();
      lastMessage_ = LastMessage.getDefaultInstance();
      bitField0_ = (bitField0_ & ~0x00000001);
      lastReadMessageId_ = ByteString.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      sendConfirmed_ = false;
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    public Builder clone() {
      // Snapshots the current state without a required-field check, then merges it into a fresh
      // builder so the copy can change independently.
      return create().mergeFrom(buildPartial());
    }

    public ReadMessageMessage getDefaultInstanceForType() {
      return ReadMessageMessage.getDefaultInstance();
    }

    /**
     * Fails with an uninitialized-message exception when last_message or send_confirmed is
     * missing, or when the nested LastMessage lacks its own required fields.
     */
    public ReadMessageMessage build() {
      ReadMessageMessage result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Skips the required-field check. Values are copied whether or not they are set, but only the
     * bits that are set carry over, so an unset field still reads as absent in the result.
     */
    public ReadMessageMessage buildPartial() {
      ReadMessageMessage result = new ReadMessageMessage(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.lastMessage_ = lastMessage_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.lastReadMessageId_ = lastReadMessageId_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.sendConfirmed_ = sendConfirmed_;
      result.bitField0_ = to_bitField0_;
      return result;
    }

    public Builder mergeFrom(ReadMessageMessage other) {
      // Merging the shared default instance is skipped because it carries no set fields.
      if (other == ReadMessageMessage.getDefaultInstance()) return this;
      // last_message is merged field by field, while the scalar fields simply overwrite; a field
      // not present in other leaves this builder's value alone.
      if (other.hasLastMessage()) {
        mergeLastMessage(other.getLastMessage());
      }
      if (other.hasLastReadMessageId()) {
        setLastReadMessageId(other.getLastReadMessageId());
      }
      if (other.hasSendConfirmed()) {
        setSendConfirmed(other.getSendConfirmed());
      }
      // Unknown bytes from other are appended after the ones already held, not replacing them.
      setUnknownFields(
          getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * Uses the same rules as the message's isInitialized but without caching, since builder state
     * can still change.
     */
    public final boolean isInitialized() {
      if (!hasLastMessage()) {
        
        return false;
      }
      if (!hasSendConfirmed()) {
        
        return false;
      }
      if (!getLastMessage().isInitialized()) {
        
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Stays null if parsing fails before any message object exists, in which case nothing is
      // merged.
      ReadMessageMessage parsedMessage = null;
      try {
        parsedMessage = ReadMessageMessage.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Whatever was read before the failure is merged into the builder by the finally block,
        // and the exception is still rethrown.
        parsedMessage = (ReadMessageMessage) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    // required LastMessage last_message = 1;
    private LastMessage lastMessage_ = LastMessage.getDefaultInstance();
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public boolean hasLastMessage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public LastMessage getLastMessage() {
      return lastMessage_;
    }
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public Builder setLastMessage(LastMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      lastMessage_ = value;

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public Builder setLastMessage(
        LastMessage.Builder builderForValue) {
      // build() throws here if the nested builder lacks message_id or the creation time.
      lastMessage_ = builderForValue.build();

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public Builder mergeLastMessage(LastMessage value) {
      // A set, non-default value is merged with value's fields taking precedence; otherwise value
      // replaces it. Example: existing id A with time 5 merged with a value holding only id B
      // gives id B with time 5.
      if (((bitField0_ & 0x00000001) == 0x00000001) &&
          lastMessage_ != LastMessage.getDefaultInstance()) {
        lastMessage_ =
          LastMessage.newBuilder(lastMessage_).mergeFrom(value).buildPartial();
      } else {
        lastMessage_ = value;
      }

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required LastMessage last_message = 1;</code>
     */
    public Builder clearLastMessage() {
      lastMessage_ = LastMessage.getDefaultInstance();

      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional bytes last_read_message_id = 3;
    private ByteString lastReadMessageId_ = ByteString.EMPTY;
    /**
     * <code>optional bytes last_read_message_id = 3;</code>
     */
    public boolean hasLastReadMessageId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional bytes last_read_message_id = 3;</code>
     */
    public ByteString getLastReadMessageId() {
      return lastReadMessageId_;
    }
    /**
     * <code>optional bytes last_read_message_id = 3;</code>
     */
    public Builder setLastReadMessageId(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      lastReadMessageId_ = value;

      return this;
    }
    /**
     * <code>optional bytes last_read_message_id = 3;</code>
     */
    public Builder clearLastReadMessageId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Reading the default instance gives ByteString.EMPTY, the same value initFields uses.
      lastReadMessageId_ = getDefaultInstance().getLastReadMessageId();

      return this;
    }

    // required bool send_confirmed = 2;
    private boolean sendConfirmed_ ;
    /**
     * <code>required bool send_confirmed = 2;</code>
     */
    public boolean hasSendConfirmed() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required bool send_confirmed = 2;</code>
     */
    public boolean getSendConfirmed() {
      return sendConfirmed_;
    }
    /**
     * <code>required bool send_confirmed = 2;</code>
     */
    public Builder setSendConfirmed(boolean value) {
      // Setting false still marks the field present, which is what isInitialized requires, so
      // send_confirmed = false counts as set.
      bitField0_ |= 0x00000004;
      sendConfirmed_ = value;

      return this;
    }
    /**
     * <code>required bool send_confirmed = 2;</code>
     */
    public Builder clearSendConfirmed() {
      bitField0_ = (bitField0_ & ~0x00000004);
      sendConfirmed_ = false;

      return this;
    }
  }

  static {
    // Runs once when the class loads; initFields triggers LastMessage's own static setup through
    // its getDefaultInstance.
    defaultInstance = new ReadMessageMessage(true);
    defaultInstance.initFields();
  }

  /**
   * Shared read view implemented by both LastMessage and its Builder, so code that only reads can
   * accept either.
   */
  public interface LastMessageOrBuilder extends
      MessageLiteOrBuilder {

    // required bytes message_id = 1;
    /**
     * <code>required bytes message_id = 1;</code>
     */
    boolean hasMessageId();
    /**
     * <code>required bytes message_id = 1;</code>
     */
    ByteString getMessageId();

    // required uint64 message_created_time_in_millis = 2;
    /**
     * <code>required uint64 message_created_time_in_millis = 2;</code>
     */
    boolean hasMessageCreatedTimeInMillis();
    /**
     * <code>required uint64 message_created_time_in_millis = 2;</code>
     */
    long getMessageCreatedTimeInMillis();
  }

  /**
   * Nested message naming one earlier chat message by id and creation time; ReadMessageMessage
   * holds one in field 1, and both of its fields are required.
   */
  public static final class LastMessage extends
      GeneratedMessageLite implements
      LastMessageOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use LastMessage.newBuilder() to construct.
    private LastMessage(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LastMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    private static final LastMessage defaultInstance;
    public static LastMessage getDefaultInstance() {
      return defaultInstance;
    }

    public LastMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    private LastMessage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets empty bytes and zero so absent fields never read as null.
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1, length-delimited: (1 << 3) | 2 = 10.
            case 10: {
              bitField0_ |= 0x00000001;
              messageId_ = input.readBytes();
              break;
            }
            // Field 2 as a varint: (2 << 3) | 0 = 16.
            case 16: {
              bitField0_ |= 0x00000002;
              // uint64 is held in a signed long, so wire values of 2^63 or more read back as
              // negative numbers.
              messageCreatedTimeInMillis_ = input.readUInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial LastMessage is attached so a builder merging from the stream keeps what was
        // read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        } finally {
          // Captured even on failure, so the partial message keeps unknown bytes read before the
          // error.
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Used directly by the static parse methods and by ReadMessageMessage's stream constructor
     * when it reads field 1.
     */
    public static Parser<LastMessage> PARSER =
        new AbstractParser<LastMessage>() {
      public LastMessage parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new LastMessage(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<LastMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 marks message_id present and 0x2 marks the creation time present.
     */
    private int bitField0_;
    // required bytes message_id = 1;
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    private ByteString messageId_;
    /**
     * <code>required bytes message_id = 1;</code>
     */
    public boolean hasMessageId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required bytes message_id = 1;</code>
     */
    public ByteString getMessageId() {
      return messageId_;
    }

    // required uint64 message_created_time_in_millis = 2;
    public static final int MESSAGE_CREATED_TIME_IN_MILLIS_FIELD_NUMBER = 2;
    private long messageCreatedTimeInMillis_;
    /**
     * <code>required uint64 message_created_time_in_millis = 2;</code>
     */
    public boolean hasMessageCreatedTimeInMillis() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required uint64 message_created_time_in_millis = 2;</code>
     */
    public long getMessageCreatedTimeInMillis() {
      return messageCreatedTimeInMillis_;
    }

    private void initFields() {
      messageId_ = ByteString.EMPTY;
      messageCreatedTimeInMillis_ = 0L;
    }
    /**
     * Same caching scheme as the outer message: -1 unchecked, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasMessageId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMessageCreatedTimeInMillis()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing, matching the order the outer writeTo uses.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, messageId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Written as an unsigned varint: 0 takes 1 byte, and a value needing 41 bits takes 6 bytes
        // (7 bits per byte).
        output.writeUInt64(2, messageCreatedTimeInMillis_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached after the first call; ReadMessageMessage's size and write of field 1 both call
      // this.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, messageId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt64Size(2, messageCreatedTimeInMillis_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof LastMessage)) {
        return super.equals(obj);
      }
      LastMessage other = (LastMessage) obj;

      // Compares presence first and then the values of present fields, as in the outer equals.
      boolean result = true;
      result = result && (hasMessageId() == other.hasMessageId());
      if (hasMessageId()) {
        result = result && getMessageId()
            .equals(other.getMessageId());
      }
      result = result && (hasMessageCreatedTimeInMillis() == other.hasMessageCreatedTimeInMillis());
      if (hasMessageCreatedTimeInMillis()) {
        result = result && (getMessageCreatedTimeInMillis()
            == other.getMessageCreatedTimeInMillis());
      }
      return result;
    }

    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + LastMessage.class.hashCode();
      if (hasMessageId()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getMessageId().hashCode();
      }
      if (hasMessageCreatedTimeInMillis()) {
        hash = (37 * hash) + 2;
        // The long is reduced to an int hash with the library's helper before mixing.
        hash = (53 * hash) + Internal.hashLong(getMessageCreatedTimeInMillis());
      }
      // Unknown-field bytes are mixed in last.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static LastMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LastMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LastMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LastMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LastMessage parseFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static LastMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes as one LastMessage.
     */
    public static LastMessage parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static LastMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static LastMessage parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static LastMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LastMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          LastMessage, Builder>
        implements LastMessageOrBuilder {
      // Construct using com.qualarel.chat.model.ReadMessageMessage.LastMessage.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Empties both fields and clears both presence bits.
       */
      public Builder clear() {
        super.clear();
        messageId_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        messageCreatedTimeInMillis_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public LastMessage getDefaultInstanceForType() {
        return LastMessage.getDefaultInstance();
      }

      /**
       * Fails unless both message_id and the creation time are set.
       */
      public LastMessage build() {
        LastMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies values unconditionally but carries over only the presence bits that are set.
       */
      public LastMessage buildPartial() {
        LastMessage result = new LastMessage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.messageId_ = messageId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.messageCreatedTimeInMillis_ = messageCreatedTimeInMillis_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(LastMessage other) {
        // The shared default instance has nothing set, so merging it is skipped.
        if (other == LastMessage.getDefaultInstance()) return this;
        if (other.hasMessageId()) {
          setMessageId(other.getMessageId());
        }
        if (other.hasMessageCreatedTimeInMillis()) {
          setMessageCreatedTimeInMillis(other.getMessageCreatedTimeInMillis());
        }
        // Appends other's unknown bytes after the builder's own.
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      /**
       * Checked on every call without caching, since the builder can still change.
       */
      public final boolean isInitialized() {
        if (!hasMessageId()) {
          
          return false;
        }
        if (!hasMessageCreatedTimeInMillis()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        LastMessage parsedMessage = null;
        try {
          parsedMessage = LastMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keeps whatever was parsed before the error so the finally block can merge it before
          // the exception propagates.
          parsedMessage = (LastMessage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required bytes message_id = 1;
      private ByteString messageId_ = ByteString.EMPTY;
      /**
       * <code>required bytes message_id = 1;</code>
       */
      public boolean hasMessageId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required bytes message_id = 1;</code>
       */
      public ByteString getMessageId() {
        return messageId_;
      }
      /**
       * <code>required bytes message_id = 1;</code>
       */
      public Builder setMessageId(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Any non-null value, empty bytes included, marks message_id present.
        bitField0_ |= 0x00000001;
        messageId_ = value;

        return this;
      }
      /**
       * <code>required bytes message_id = 1;</code>
       */
      public Builder clearMessageId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Reads ByteString.EMPTY from the default instance, matching initFields.
        messageId_ = getDefaultInstance().getMessageId();

        return this;
      }

      // required uint64 message_created_time_in_millis = 2;
      private long messageCreatedTimeInMillis_ ;
      /**
       * <code>required uint64 message_created_time_in_millis = 2;</code>
       */
      public boolean hasMessageCreatedTimeInMillis() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required uint64 message_created_time_in_millis = 2;</code>
       */
      public long getMessageCreatedTimeInMillis() {
        return messageCreatedTimeInMillis_;
      }
      /**
       * <code>required uint64 message_created_time_in_millis = 2;</code>
       */
      public Builder setMessageCreatedTimeInMillis(long value) {
        // Any value, 0 included, marks the time present; presence comes only from this bit.
        bitField0_ |= 0x00000002;
        messageCreatedTimeInMillis_ = value;

        return this;
      }
      /**
       * <code>required uint64 message_created_time_in_millis = 2;</code>
       */
      public Builder clearMessageCreatedTimeInMillis() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Resets to 0 and clears the bit, so the builder fails isInitialized until the time is set
        // again.
        messageCreatedTimeInMillis_ = 0L;

        return this;
      }
    }

    static {
      // The default LastMessage is created once at class load and filled with empty bytes and 0.
      defaultInstance = new LastMessage(true);
      defaultInstance.initFields();
    }
  }

}
