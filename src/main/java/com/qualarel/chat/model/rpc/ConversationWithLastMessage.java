/*
 * Holds one conversation record with an optional latest message, a list of per-message receipt
 * records and an optional unread summary for the current user, and converts it to and from the
 * protocol buffer wire format. Incoming bytes go through PARSER into the private stream
 * constructor, which fills the four fields and records which are present in bitField0_. Outgoing
 * bytes come from writeTo, which first calls getSerializedSize so that sizes are cached. The
 * nested Builder gathers values under its own presence bits. buildPartial copies them into a new
 * message, and build also rejects a message whose required conversation is absent or whose nested
 * messages are incomplete.
 */
package com.qualarel.chat.model.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fields are assigned only by the constructors, buildPartial and the static initializer, and no
 * setter exists on the message itself, so the cached results of isInitialized, getSerializedSize
 * and hashCode stay valid after construction.
 */
public final class ConversationWithLastMessage extends
        GeneratedMessageLite implements
        ConversationWithLastMessageOrBuilder {
  // Use ConversationWithLastMessage.newBuilder() to construct.
  private ConversationWithLastMessage(GeneratedMessageLite.Builder builder) {
    // The superclass receives the builder first; the four known fields are not copied here but are
    // assigned afterwards by buildPartial.
    super(builder);
    // Bytes of tags this type does not recognise are kept so that writeTo emits them again and
    // getSerializedSize counts them.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used by the static initializer to create the default instance; the flag is ignored, initFields
   * is not called here, and the static block calls it afterwards.
   */
  private ConversationWithLastMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY;}

  /**
   * Shared empty message that every getDefaultInstance call returns; Builder.mergeFrom compares
   * against it by reference and skips the merge on a match.
   */
  private static final ConversationWithLastMessage defaultInstance;
  public static ConversationWithLastMessage getDefaultInstance() {
    return defaultInstance;
  }

  public ConversationWithLastMessage getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Raw bytes of unrecognised fields, kept in the order they were read and appended unchanged
   * after the known fields on output.
   */
  private final ByteString unknownFields;
  private ConversationWithLastMessage(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Every field starts at its empty default, so a field missing from the input reads as a
    // default instance or an empty list, not as null.
    initFields();
    // Local flags for this parse only: bit 0x04 here means messagesStatuses_ has been replaced by
    // a growable ArrayList, which is unrelated to bit 0x04 of bitField0_.
    int mutable_bitField0_ = 0;
    // Unrecognised tags are copied into this buffer, which becomes unknownFields once the loop
    // ends, whether it ends normally or by an exception.
    ByteString.Output unknownFieldsOutput =
        ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput =
        CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // A tag is (field number << 3) | wire type, and 0 means the input has ended; so 10 is
        // field 1 length-delimited (1*8+2), 18 is field 2, 26 is field 3 and 34 is field 4.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField returns false on an end-group tag, and that tag also ends this
            // message.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            com.qualarel.chat.model.conversations.CreateConversationServerMessage.Builder subBuilder = null;
            // If field 1 already appeared earlier in the same input, the new occurrence is merged
            // into the earlier one rather than replacing it; for example, a later copy that sets
            // only one subfield keeps the rest from the earlier copy.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = conversation_.toBuilder();
            }
            conversation_ = input.readMessage(com.qualarel.chat.model.conversations.CreateConversationServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(conversation_);
              conversation_ = subBuilder.buildPartial();
            }
            // Presence is recorded only after a successful read, so a failure inside readMessage
            // leaves the bit as it was.
            bitField0_ |= 0x00000001;
            break;
          }
          case 18: {
            com.qualarel.chat.model.messages.CreateMessageServerMessage.Builder subBuilder = null;
            // Same merge-on-repeat rule as field 1, applied to the optional last message.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
              subBuilder = lastMessage_.toBuilder();
            }
            lastMessage_ = input.readMessage(com.qualarel.chat.model.messages.CreateMessageServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(lastMessage_);
              lastMessage_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000002;
            break;
          }
          case 26: {
            // The list still holds the shared immutable empty list from initFields, so the first
            // element creates an ArrayList and later elements reuse it.
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              messagesStatuses_ = new java.util.ArrayList<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage>();
              mutable_bitField0_ |= 0x00000004;
            }
            // Each occurrence of tag 26 adds one element, keeping the order of the input.
            messagesStatuses_.add(input.readMessage(com.qualarel.chat.model.statuses.ConversationReceiptServerMessage.PARSER, extensionRegistry));
            break;
          }
          case 34: {
            com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.Builder subBuilder = null;
            // Field 4 takes bit 0x04 of bitField0_, while mutable_bitField0_ uses its own bit 0x04
            // for the list; they are separate ints and do not collide.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = currentUserMessagesStatuses_.toBuilder();
            }
            currentUserMessagesStatuses_ = input.readMessage(com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(currentUserMessagesStatuses_);
              currentUserMessagesStatuses_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000004;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached so that Builder.mergeFrom can still merge the fields
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are rethrown as InvalidProtocolBufferException, carrying the same
      // partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike; the list is wrapped only if it was replaced, because
      // the emptyList default is already unmodifiable.
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        messagesStatuses_ = java.util.Collections.unmodifiableList(messagesStatuses_);
      }
      try {
        // The coded stream buffers its output, so it must be flushed before the bytes are
        // collected, or the last unknown fields would be lost.
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
      // Should not happen
      } finally {
        unknownFields = unknownFieldsOutput.toByteString();
      }
      // Also runs on a failed parse, so the partial message attached to the exception is sealed in
      // the same way.
      makeExtensionsImmutable();
    }
  }
  /**
   * Every static parseFrom and parseDelimitedFrom passes through here. parsePartialFrom does not
   * check required fields, but the AbstractParser parseFrom variants check isInitialized
   * afterwards and fail when the conversation is missing.
   */
  public static com.google.protobuf.Parser<ConversationWithLastMessage> PARSER =
      new com.google.protobuf.AbstractParser<ConversationWithLastMessage>() {
    public ConversationWithLastMessage parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ConversationWithLastMessage(input, extensionRegistry);
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<ConversationWithLastMessage> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits of the built message: 0x01 conversation, 0x02 last message, 0x04 current-user
   * statuses; the repeated field has no bit, and an empty list counts as absent.
   */
  private int bitField0_;
  public static final int CONVERSATION_FIELD_NUMBER = 1;
  private com.qualarel.chat.model.conversations.CreateConversationServerMessage conversation_;
  /**
   * <code>required .CreateConversationServerMessage conversation = 1;</code>
   */
  public boolean hasConversation() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>required .CreateConversationServerMessage conversation = 1;</code>
   */
  public com.qualarel.chat.model.conversations.CreateConversationServerMessage getConversation() {
    // Returns the default instance rather than null when the field is absent, so use
    // hasConversation to tell absence from an empty value.
    return conversation_;
  }

  public static final int LAST_MESSAGE_FIELD_NUMBER = 2;
  private com.qualarel.chat.model.messages.CreateMessageServerMessage lastMessage_;
  /**
   * <code>optional .CreateMessageServerMessage last_message = 2;</code>
   */
  public boolean hasLastMessage() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional .CreateMessageServerMessage last_message = 2;</code>
   */
  public com.qualarel.chat.model.messages.CreateMessageServerMessage getLastMessage() {
    // Like getConversation, yields the default instance when absent; check hasLastMessage first.
    return lastMessage_;
  }

  public static final int MESSAGES_STATUSES_FIELD_NUMBER = 3;
  private java.util.List<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage> messagesStatuses_;
  /**
   * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
   */
  public java.util.List<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage> getMessagesStatusesList() {
    // Returns the stored list itself; it is either the empty list or a list wrapped as
    // unmodifiable, so callers cannot change the message through it.
    return messagesStatuses_;
  }
  /**
   * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
   */
  public java.util.List<? extends com.qualarel.chat.model.statuses.ConversationReceiptServerMessageOrBuilder> 
      getMessagesStatusesOrBuilderList() {
    // The same list object, typed through the read-only OrBuilder interface.
    return messagesStatuses_;
  }
  /**
   * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
   */
  public int getMessagesStatusesCount() {
    return messagesStatuses_.size();
  }
  /**
   * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
   */
  public com.qualarel.chat.model.statuses.ConversationReceiptServerMessage getMessagesStatuses(int index) {
    // An index outside 0 to count-1 throws IndexOutOfBoundsException from the list.
    return messagesStatuses_.get(index);
  }
  /**
   * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
   */
  public com.qualarel.chat.model.statuses.ConversationReceiptServerMessageOrBuilder getMessagesStatusesOrBuilder(
      int index) {
    return messagesStatuses_.get(index);
  }

  public static final int CURRENT_USER_MESSAGES_STATUSES_FIELD_NUMBER = 4;
  private com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage currentUserMessagesStatuses_;
  /**
   * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
   */
  public boolean hasCurrentUserMessagesStatuses() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
   */
  public com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage getCurrentUserMessagesStatuses() {
    // Yields the default instance when absent; hasCurrentUserMessagesStatuses tells the two cases
    // apart.
    return currentUserMessagesStatuses_;
  }

  /**
   * Gives each field a non-null starting value; called by the stream constructor and the static
   * initializer, both before anything else reads the fields.
   */
  private void initFields() {
    conversation_ = com.qualarel.chat.model.conversations.CreateConversationServerMessage.getDefaultInstance();
    lastMessage_ = com.qualarel.chat.model.messages.CreateMessageServerMessage.getDefaultInstance();
    messagesStatuses_ = java.util.Collections.emptyList();
    currentUserMessagesStatuses_ = com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true; the result can be cached because
   * the message does not change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Only the required conversation makes a message incomplete by its absence; the optional and
    // repeated fields are checked only when present, and each check recurses into the nested
    // message.
    if (!hasConversation()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getConversation().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasLastMessage()) {
      if (!getLastMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Example: with three statuses where the second lacks its own required fields, the loop stops
    // at i = 1, caches 0 and returns false.
    for (int i = 0; i < getMessagesStatusesCount(); i++) {
      if (!getMessagesStatuses(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasCurrentUserMessagesStatuses()) {
      if (!getCurrentUserMessagesStatuses().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called for its side effect: it fills the cached size of this message and, through
    // computeMessageSize, of each nested message, so the length prefixes that writeMessage writes
    // are read from cache.
    getSerializedSize();
    // Fields go out in ascending field number, and the unknown bytes are appended last, unchanged.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, conversation_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(2, lastMessage_);
    }
    // Each element is written as its own field-3 record; an empty list writes nothing.
    for (int i = 0; i < messagesStatuses_.size(); i++) {
      output.writeMessage(3, messagesStatuses_.get(i));
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(4, currentUserMessagesStatuses_);
    }
    output.writeRawBytes(unknownFields);
  }

  /**
   * -1 means the size has not been computed yet; a real size is 0 or more, so it cannot clash.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // computeMessageSize counts the tag, the length varint and the body; for example, a 5-byte
      // nested body under field 1 adds 1 + 1 + 5 = 7.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, conversation_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, lastMessage_);
    }
    // Sizes add up one element at a time, matching the one record per element that writeTo writes.
    for (int i = 0; i < messagesStatuses_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, messagesStatuses_.get(i));
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, currentUserMessagesStatuses_);
    }
    // Unknown bytes count at their raw length because writeTo copies them out verbatim.
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Java serialization uses whatever object the superclass returns in place of this one.
   */
  @java.lang.Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of any other type are compared by the superclass equals.
    if (!(obj instanceof com.qualarel.chat.model.rpc.ConversationWithLastMessage)) {
      return super.equals(obj);
    }
    com.qualarel.chat.model.rpc.ConversationWithLastMessage other = (com.qualarel.chat.model.rpc.ConversationWithLastMessage) obj;

    boolean result = true;
    // Presence must match before values are compared, so an absent field and a field explicitly
    // set to its default value make two messages unequal.
    result = result && (hasConversation() == other.hasConversation());
    if (hasConversation()) {
      result = result && getConversation()
          .equals(other.getConversation());
    }
    result = result && (hasLastMessage() == other.hasLastMessage());
    if (hasLastMessage()) {
      result = result && getLastMessage()
          .equals(other.getLastMessage());
    }
    // Lists are compared element by element in order, so the same receipts in a different order
    // are unequal.
    result = result && getMessagesStatusesList()
        .equals(other.getMessagesStatusesList());
    result = result && (hasCurrentUserMessagesStatuses() == other.hasCurrentUserMessagesStatuses());
    if (hasCurrentUserMessagesStatuses()) {
      result = result && getCurrentUserMessagesStatuses()
          .equals(other.getCurrentUserMessagesStatuses());
    }
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means not yet computed; a hash that really works out to 0 is simply recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field mixes in both its number and its value, so the same value in different
    // fields hashes differently; absent fields and an empty list add nothing.
    int hash = 41;
    hash = (19 * hash) + ConversationWithLastMessage.class.hashCode();
    if (hasConversation()) {
      hash = (37 * hash) + CONVERSATION_FIELD_NUMBER;
      hash = (53 * hash) + getConversation().hashCode();
    }
    if (hasLastMessage()) {
      hash = (37 * hash) + LAST_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getLastMessage().hashCode();
    }
    if (getMessagesStatusesCount() > 0) {
      hash = (37 * hash) + MESSAGES_STATUSES_FIELD_NUMBER;
      hash = (53 * hash) + getMessagesStatusesList().hashCode();
    }
    if (hasCurrentUserMessagesStatuses()) {
      hash = (37 * hash) + CURRENT_USER_MESSAGES_STATUSES_FIELD_NUMBER;
      hash = (53 * hash) + getCurrentUserMessagesStatuses().hashCode();
    }
    // Unknown bytes are mixed in last, after all known fields.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each overload delegates to PARSER and throws InvalidProtocolBufferException on malformed bytes
   * or on a missing required conversation.
   */
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then exactly that many bytes as one message, so several
   * messages can follow each other in one stream; returns null if the stream is already at its
   * end.
   */
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseDelimitedFrom(InputStream input)
      throws IOException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(CodedInputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }
  public static com.qualarel.chat.model.rpc.ConversationWithLastMessage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Each call returns a fresh, empty builder.
   */
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty builder and merges the prototype into it; the prototype is not changed.
   */
  public static Builder newBuilder(com.qualarel.chat.model.rpc.ConversationWithLastMessage prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * The builder shares this message's list until the builder first edits it, at which point the
   * list is copied, so this message is unaffected.
   */
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Builder presence bits differ from the message's: 0x01 conversation, 0x02 last message, 0x04
   * means this builder owns a private mutable list, and 0x08 marks current-user statuses;
   * buildPartial translates 0x08 into the message's 0x04.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        com.qualarel.chat.model.rpc.ConversationWithLastMessage, Builder>
      implements
      com.qualarel.chat.model.rpc.ConversationWithLastMessageOrBuilder {
    // Construct using com.qualarel.chat.model.rpc.ConversationWithLastMessage.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    /**
     * Does nothing; no nested field builders exist to create.
     */
    private void maybeForceBuilderInitialization() {
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets each field and clears bit 0x04 as well, so the next list edit starts a fresh copy
     * rather than writing to a list a built message may hold.
     */
    public Builder clear() {
      super.clear();
      conversation_ = com.qualarel.chat.model.conversations.CreateConversationServerMessage.getDefaultInstance();
      bitField0_ = (bitField0_ & ~0x00000001);
      lastMessage_ = com.qualarel.chat.model.messages.CreateMessageServerMessage.getDefaultInstance();
      bitField0_ = (bitField0_ & ~0x00000002);
      messagesStatuses_ = java.util.Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000004);
      currentUserMessagesStatuses_ = com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    public Builder clone() {
      // Goes through a partial message, so an incomplete builder can still be cloned; both
      // builders then share the sealed list until either one edits it.
      return create().mergeFrom(buildPartial());
    }

    public com.qualarel.chat.model.rpc.ConversationWithLastMessage getDefaultInstanceForType() {
      return com.qualarel.chat.model.rpc.ConversationWithLastMessage.getDefaultInstance();
    }

    /**
     * Throws UninitializedMessageException when the conversation is missing or any present nested
     * message is incomplete.
     */
    public com.qualarel.chat.model.rpc.ConversationWithLastMessage build() {
      com.qualarel.chat.model.rpc.ConversationWithLastMessage result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public com.qualarel.chat.model.rpc.ConversationWithLastMessage buildPartial() {
      // The builder constructor copies only the unknown fields; the known fields are assigned
      // below.
      com.qualarel.chat.model.rpc.ConversationWithLastMessage result = new com.qualarel.chat.model.rpc.ConversationWithLastMessage(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // Values are copied even when absent, so the message holds the default instances rather than
      // null.
      result.conversation_ = conversation_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.lastMessage_ = lastMessage_;
      // The list is sealed and bit 0x04 is cleared before the message receives it, so any later
      // edit on this builder copies the list first and cannot change the built message.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        messagesStatuses_ = java.util.Collections.unmodifiableList(messagesStatuses_);
        bitField0_ = (bitField0_ & ~0x00000004);
      }
      result.messagesStatuses_ = messagesStatuses_;
      // Example: builder bits 0x0B (conversation, last message, current-user statuses, no owned
      // list) become message bits 0x07.
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000004;
      }
      result.currentUserMessagesStatuses_ = currentUserMessagesStatuses_;
      result.bitField0_ = to_bitField0_;
      return result;
    }

    public Builder mergeFrom(com.qualarel.chat.model.rpc.ConversationWithLastMessage other) {
      // Merging the shared default instance would change nothing, so it returns early by reference
      // comparison.
      if (other == com.qualarel.chat.model.rpc.ConversationWithLastMessage.getDefaultInstance()) return this;
      if (other.hasConversation()) {
        mergeConversation(other.getConversation());
      }
      if (other.hasLastMessage()) {
        mergeLastMessage(other.getLastMessage());
      }
      // An empty builder list adopts the other message's list without copying and drops ownership,
      // so a later edit copies it; otherwise elements are appended after the existing ones, and 2
      // here plus 3 there gives 5 in that order.
      if (!other.messagesStatuses_.isEmpty()) {
        if (messagesStatuses_.isEmpty()) {
          messagesStatuses_ = other.messagesStatuses_;
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          ensureMessagesStatusesIsMutable();
          messagesStatuses_.addAll(other.messagesStatuses_);
        }

      }
      if (other.hasCurrentUserMessagesStatuses()) {
        mergeCurrentUserMessagesStatuses(other.getCurrentUserMessagesStatuses());
      }
      // Unknown bytes are concatenated, the incoming ones after the existing ones.
      this.setUnknownFields(
          this.getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * Unlike the message version, the result is not cached, because builder fields can still
     * change.
     */
    public final boolean isInitialized() {
      if (!hasConversation()) {
        
        return false;
      }
      if (!getConversation().isInitialized()) {
        
        return false;
      }
      if (hasLastMessage()) {
        if (!getLastMessage().isInitialized()) {
          
          return false;
        }
      }
      for (int i = 0; i < getMessagesStatusesCount(); i++) {
        if (!getMessagesStatuses(i).isInitialized()) {
          
          return false;
        }
      }
      if (hasCurrentUserMessagesStatuses()) {
        if (!getCurrentUserMessagesStatuses().isInitialized()) {
          
          return false;
        }
      }
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      com.qualarel.chat.model.rpc.ConversationWithLastMessage parsedMessage = null;
      try {
        // parsePartialFrom skips the required-field check, so an incomplete message can still be
        // merged and checked later by build.
        parsedMessage = com.qualarel.chat.model.rpc.ConversationWithLastMessage.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the fields read so far are still merged by the finally block before the
        // exception is rethrown.
        parsedMessage = (com.qualarel.chat.model.rpc.ConversationWithLastMessage) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder presence bits as described on the class; each set and merge method sets its bit, and
     * each clear method clears it.
     */
    private int bitField0_;

    // required .CreateConversationServerMessage conversation = 1;
    private com.qualarel.chat.model.conversations.CreateConversationServerMessage conversation_ = com.qualarel.chat.model.conversations.CreateConversationServerMessage.getDefaultInstance();
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public boolean hasConversation() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public com.qualarel.chat.model.conversations.CreateConversationServerMessage getConversation() {
      return conversation_;
    }
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public Builder setConversation(com.qualarel.chat.model.conversations.CreateConversationServerMessage value) {
      // Null is rejected, so getConversation returns null on no path.
      if (value == null) {
        throw new NullPointerException();
      }
      conversation_ = value;

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public Builder setConversation(
        com.qualarel.chat.model.conversations.CreateConversationServerMessage.Builder builderForValue) {
      // build on the nested builder throws if that nested message is incomplete, and then this
      // builder is left unchanged.
      conversation_ = builderForValue.build();

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public Builder mergeConversation(com.qualarel.chat.model.conversations.CreateConversationServerMessage value) {
      // Merges field by field only when a non-default value is already present; otherwise the
      // incoming value is stored as is, which avoids building a copy.
      if (((bitField0_ & 0x00000001) == 0x00000001) &&
          conversation_ != com.qualarel.chat.model.conversations.CreateConversationServerMessage.getDefaultInstance()) {
        conversation_ =
          com.qualarel.chat.model.conversations.CreateConversationServerMessage.newBuilder(conversation_).mergeFrom(value).buildPartial();
      } else {
        conversation_ = value;
      }

      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>required .CreateConversationServerMessage conversation = 1;</code>
     */
    public Builder clearConversation() {
      conversation_ = com.qualarel.chat.model.conversations.CreateConversationServerMessage.getDefaultInstance();
      // Absence is tracked by the bit alone; the field goes back to the default instance so the
      // getter still never returns null.
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional .CreateMessageServerMessage last_message = 2;
    private com.qualarel.chat.model.messages.CreateMessageServerMessage lastMessage_ = com.qualarel.chat.model.messages.CreateMessageServerMessage.getDefaultInstance();
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public boolean hasLastMessage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public com.qualarel.chat.model.messages.CreateMessageServerMessage getLastMessage() {
      return lastMessage_;
    }
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public Builder setLastMessage(com.qualarel.chat.model.messages.CreateMessageServerMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      lastMessage_ = value;

      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public Builder setLastMessage(
        com.qualarel.chat.model.messages.CreateMessageServerMessage.Builder builderForValue) {
      lastMessage_ = builderForValue.build();

      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public Builder mergeLastMessage(com.qualarel.chat.model.messages.CreateMessageServerMessage value) {
      // Same rule as mergeConversation: a stored non-default value is merged into, and otherwise
      // the new value replaces it.
      if (((bitField0_ & 0x00000002) == 0x00000002) &&
          lastMessage_ != com.qualarel.chat.model.messages.CreateMessageServerMessage.getDefaultInstance()) {
        lastMessage_ =
          com.qualarel.chat.model.messages.CreateMessageServerMessage.newBuilder(lastMessage_).mergeFrom(value).buildPartial();
      } else {
        lastMessage_ = value;
      }

      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * <code>optional .CreateMessageServerMessage last_message = 2;</code>
     */
    public Builder clearLastMessage() {
      lastMessage_ = com.qualarel.chat.model.messages.CreateMessageServerMessage.getDefaultInstance();
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    // repeated .ConversationReceiptServerMessage messages_statuses = 3;
    private java.util.List<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage> messagesStatuses_ = java.util.Collections.emptyList();
    /**
     * Copy-on-write: while bit 0x04 is clear, the list may be the shared empty list or a list also
     * held by a built message, so it is copied into a new ArrayList before the first edit.
     */
    private void ensureMessagesStatusesIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        messagesStatuses_ = new java.util.ArrayList<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage>(messagesStatuses_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public java.util.List<com.qualarel.chat.model.statuses.ConversationReceiptServerMessage> getMessagesStatusesList() {
      // A read-only view of the current list object; a later copy-on-write replaces that object,
      // so a view taken earlier may not show later edits.
      return java.util.Collections.unmodifiableList(messagesStatuses_);
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public int getMessagesStatusesCount() {
      return messagesStatuses_.size();
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public com.qualarel.chat.model.statuses.ConversationReceiptServerMessage getMessagesStatuses(int index) {
      return messagesStatuses_.get(index);
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder setMessagesStatuses(
        int index, com.qualarel.chat.model.statuses.ConversationReceiptServerMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureMessagesStatusesIsMutable();
      // Replaces an existing element; an index outside 0 to count-1 throws
      // IndexOutOfBoundsException.
      messagesStatuses_.set(index, value);

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder setMessagesStatuses(
        int index, com.qualarel.chat.model.statuses.ConversationReceiptServerMessage.Builder builderForValue) {
      ensureMessagesStatusesIsMutable();
      messagesStatuses_.set(index, builderForValue.build());

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder addMessagesStatuses(com.qualarel.chat.model.statuses.ConversationReceiptServerMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureMessagesStatusesIsMutable();
      messagesStatuses_.add(value);

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder addMessagesStatuses(
        int index, com.qualarel.chat.model.statuses.ConversationReceiptServerMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureMessagesStatusesIsMutable();
      // Inserts at the index and shifts later elements up; an index equal to the count appends.
      messagesStatuses_.add(index, value);

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder addMessagesStatuses(
        com.qualarel.chat.model.statuses.ConversationReceiptServerMessage.Builder builderForValue) {
      ensureMessagesStatusesIsMutable();
      messagesStatuses_.add(builderForValue.build());

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder addMessagesStatuses(
        int index, com.qualarel.chat.model.statuses.ConversationReceiptServerMessage.Builder builderForValue) {
      ensureMessagesStatusesIsMutable();
      messagesStatuses_.add(index, builderForValue.build());

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder addAllMessagesStatuses(
        java.lang.Iterable<? extends com.qualarel.chat.model.statuses.ConversationReceiptServerMessage> values) {
      ensureMessagesStatusesIsMutable();
      // The list is made private to this builder first, so adding the values cannot touch a list
      // shared with a built message.
      super.addAll(values, messagesStatuses_);

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder clearMessagesStatuses() {
      // Goes back to the shared empty list and drops ownership, so the next add copies before
      // writing.
      messagesStatuses_ = java.util.Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000004);

      return this;
    }
    /**
     * <code>repeated .ConversationReceiptServerMessage messages_statuses = 3;</code>
     */
    public Builder removeMessagesStatuses(int index) {
      ensureMessagesStatusesIsMutable();
      // Removes one element and shifts the later ones down; an index outside 0 to count-1 throws
      // IndexOutOfBoundsException.
      messagesStatuses_.remove(index);

      return this;
    }

    // optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;
    private com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage currentUserMessagesStatuses_ = com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public boolean hasCurrentUserMessagesStatuses() {
      // The builder uses bit 0x08 for this field, while the built message uses 0x04.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage getCurrentUserMessagesStatuses() {
      return currentUserMessagesStatuses_;
    }
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public Builder setCurrentUserMessagesStatuses(com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      currentUserMessagesStatuses_ = value;

      bitField0_ |= 0x00000008;
      return this;
    }
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public Builder setCurrentUserMessagesStatuses(
        com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.Builder builderForValue) {
      currentUserMessagesStatuses_ = builderForValue.build();

      bitField0_ |= 0x00000008;
      return this;
    }
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public Builder mergeCurrentUserMessagesStatuses(com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage value) {
      // Same rule as the other merge methods, with the builder's 0x08 bit as the presence test.
      if (((bitField0_ & 0x00000008) == 0x00000008) &&
          currentUserMessagesStatuses_ != com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.getDefaultInstance()) {
        currentUserMessagesStatuses_ =
          com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.newBuilder(currentUserMessagesStatuses_).mergeFrom(value).buildPartial();
      } else {
        currentUserMessagesStatuses_ = value;
      }

      bitField0_ |= 0x00000008;
      return this;
    }
    /**
     * <code>optional .CurrentUserUnreadMessagesServerMessage current_user_messages_statuses = 4;</code>
     */
    public Builder clearCurrentUserMessagesStatuses() {
      currentUserMessagesStatuses_ = com.qualarel.chat.model.statuses.CurrentUserUnreadMessagesServerMessage.getDefaultInstance();
      // Only bit 0x08 is cleared; the owned-list bit 0x04 is left as it is.
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }
  }

  static {
    // Runs once when the class loads; the constructor leaves the fields null, so initFields fills
    // them with the nested default instances, and no presence bit is set.
    defaultInstance = new ConversationWithLastMessage(true);
    defaultInstance.initFields();
  }
}
