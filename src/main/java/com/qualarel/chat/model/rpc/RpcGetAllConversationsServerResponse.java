/*
 * Holds a reply that lists all conversations: a next synchronization token, the current user's
 * identifier and a repeated list of conversation-with-last-message entries, in the protocol
 * buffers wire format. Bytes enter through PARSER and the private stream constructor, which reads
 * tagged fields into an instance that is not changed afterwards. The nested Builder creates or
 * edits instances and hands its state over in buildPartial. Both string fields are stored as
 * either String or ByteString and converted lazily by their getters. Serialized size, the
 * initialized check and the hash code are cached per instance, and isInitialized and build require
 * both string fields to be set.
 */
package com.qualarel.chat.model.rpc;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RpcGetAllConversationsServerResponse extends
        GeneratedMessageLite implements
        RpcGetAllConversationsServerResponseOrBuilder {
    // Use RpcGetAllConversationsServerResponse.newBuilder() to construct.
    private RpcGetAllConversationsServerResponse(Builder builder) {
        super(builder);
        // Carries any unrecognized fields the builder collected into the message, so writeTo emits
        // them again.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the shared default instance. Fields stay null here until the static block
     * calls initFields.
     */
    private RpcGetAllConversationsServerResponse(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared empty message with no presence bits set. Builder.mergeFrom compares against it by
     * identity to skip merging.
     */
    private static final RpcGetAllConversationsServerResponse defaultInstance;

    public static RpcGetAllConversationsServerResponse getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public RpcGetAllConversationsServerResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final ByteString unknownFields;

    /**
     * Reads tags until end of input and fills fields as they arrive. A field that repeats
     * overwrites the earlier value for the strings and appends for conversations.
     */
    private RpcGetAllConversationsServerResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Gives every field its empty default first, so fields absent from the input read as "" or
        // as an empty list rather than null.
        initFields();
        // Bit 0x4 here records whether conversations_ has already been replaced with a fresh
        // ArrayList during this parse, so only the first conversation allocates it.
        int mutable_bitField0_ = 0;
        // Tags this class does not handle are copied into this buffer and kept as unknownFields.
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type, and 0 means the input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // If parseUnknownField returns false, the loop stops, so the message ends
                        // there.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2: field 1 with the length-delimited wire type. The raw
                    // bytes are kept, and UTF-8 decoding waits for the getter.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        nextSynchronizationToken_ = input.readBytes();
                        break;
                    }
                    // 18 = (2 << 3) | 2: field 2, length-delimited.
                    case 18: {
                        bitField0_ |= 0x00000002;
                        currentUserIdentifier_ = input.readBytes();
                        break;
                    }
                    // 26 = (3 << 3) | 2: field 3, one embedded message for each occurrence. Three
                    // such tags give a list of three entries, in input order.
                    case 26: {
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            conversations_ =
                                    new ArrayList<ConversationWithLastMessage>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        conversations_.add(input.readMessage(ConversationWithLastMessage.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so Builder.mergeFrom can keep what was read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is rethrown as a protocol buffer exception that carries the
            // same partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so a partial message also exposes an unmodifiable list.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                conversations_ = java.util.Collections.unmodifiableList(conversations_);
            }
            try {
                // Pushes bytes still buffered in the coded stream into unknownFieldsOutput before
                // they are turned into a ByteString.
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
                // Should not happen
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * Every parseFrom and parseDelimitedFrom below delegates here, and each parse builds a new
     * instance through the stream constructor.
     */
    public static Parser<RpcGetAllConversationsServerResponse> PARSER =
            new AbstractParser<RpcGetAllConversationsServerResponse>() {

                @Override
                public RpcGetAllConversationsServerResponse parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new RpcGetAllConversationsServerResponse(input, extensionRegistry);
                }
            };

    @Override
    public Parser<RpcGetAllConversationsServerResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 means the synchronization token was set, 0x2 means the user identifier
     * was set. The conversations list has no bit in the message.
     */
    private int bitField0_;
    public static final int NEXT_SYNCHRONIZATION_TOKEN_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The two getters below swap it to whichever form was
     * last requested.
     */
    private Object nextSynchronizationToken_;

    @Override
    public boolean hasNextSynchronizationToken() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public String getNextSynchronizationToken() {
        // On the ByteString path it decodes, caches the String only when the bytes are valid
        // UTF-8, and keeps the bytes otherwise. So writeTo reproduces invalid input unchanged, and
        // every call decodes again.
        Object ref = nextSynchronizationToken_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                nextSynchronizationToken_ = s;
            }
            return s;
        }
    }

    @Override
    public ByteString getNextSynchronizationTokenBytes() {
        // Encodes a cached String back to UTF-8 and caches the bytes, so repeated serialization
        // does not encode again.
        Object ref = nextSynchronizationToken_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            nextSynchronizationToken_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CURRENT_USER_IDENTIFIER_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage and lazy conversion as nextSynchronizationToken_.
     */
    private Object currentUserIdentifier_;

    @Override
    public boolean hasCurrentUserIdentifier() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public String getCurrentUserIdentifier() {
        Object ref = currentUserIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                currentUserIdentifier_ = s;
            }
            return s;
        }
    }

    @Override
    public ByteString getCurrentUserIdentifierBytes() {
        Object ref = currentUserIdentifier_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            currentUserIdentifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONVERSATIONS_FIELD_NUMBER = 3;
    /**
     * Every path that assigns this list leaves an unmodifiable list (initFields, the parse finally
     * block, Builder.buildPartial), so getters can return it without copying.
     */
    private List<ConversationWithLastMessage> conversations_;

    @Override
    public List<ConversationWithLastMessage> getConversationsList() {
        return conversations_;
    }

    public java.util.List<? extends ConversationWithLastMessageOrBuilder>
    getConversationsOrBuilderList() {
        return conversations_;
    }

    @Override
    public int getConversationsCount() {
        return conversations_.size();
    }

    @Override
    public ConversationWithLastMessage getConversations(int index) {
        return conversations_.get(index);
    }

    public ConversationWithLastMessageOrBuilder getConversationsOrBuilder(
            int index) {
        return conversations_.get(index);
    }

    private void initFields() {
        nextSynchronizationToken_ = "";
        currentUserIdentifier_ = "";
        conversations_ = Collections.emptyList();
    }

    /**
     * -1 means not yet checked, 0 means missing required data, and 1 means complete. The result is
     * cached because the message does not change.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Both string fields count as required. An empty string that was explicitly set still
        // passes, because only the presence bit is tested.
        if (!hasNextSynchronizationToken()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCurrentUserIdentifier()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Each nested conversation must itself be complete. One incomplete entry makes the whole
        // message report false.
        for (int i = 0; i < getConversationsCount(); i++) {
            if (!getConversations(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Computes and caches the sizes first, and nested messages reuse their cached sizes when
        // their length prefixes are written.
        getSerializedSize();
        // Fields are written only when their presence bit is set, so an unset token adds no bytes
        // even though it reads as "".
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getNextSynchronizationTokenBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getCurrentUserIdentifierBytes());
        }
        for (int counter = 0; counter < conversations_.size(); counter++) {
            output.writeMessage(3, conversations_.get(counter));
        }
        // Unrecognized input fields are appended after the known ones, as raw bytes.
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 marks the size as not computed yet. The cached value stays valid because the instance
     * does not change.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: a token "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getNextSynchronizationTokenBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getCurrentUserIdentifierBytes());
        }
        for (int counter = 0; counter < conversations_.size(); counter++) {
            size += CodedOutputStream
                    .computeMessageSize(3, conversations_.get(counter));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object
    writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RpcGetAllConversationsServerResponse)) {
            // Non-matching types fall back to the superclass comparison.
            return super.equals(obj);
        }
        RpcGetAllConversationsServerResponse other = (RpcGetAllConversationsServerResponse) obj;

        boolean result = true;
        // Presence must match as well as value, so a set "" and an unset token are unequal.
        result = result && (hasNextSynchronizationToken() == other.hasNextSynchronizationToken());
        if (hasNextSynchronizationToken()) {
            result = result && getNextSynchronizationToken()
                    .equals(other.getNextSynchronizationToken());
        }
        result = result && (hasCurrentUserIdentifier() == other.hasCurrentUserIdentifier());
        if (hasCurrentUserIdentifier()) {
            result = result && getCurrentUserIdentifier()
                    .equals(other.getCurrentUserIdentifier());
        }
        // List equality compares the entries in order, using each entry's equals.
        result = result && getConversationsList()
                .equals(other.getConversationsList());
        return result;
    }

    @Override
    public int hashCode() {
        // Zero counts as not yet computed, so a hash that happens to be 0 is recalculated on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the class hash separates this type from other message types that have the same
        // field values.
        hash = (19 * hash) + RpcGetAllConversationsServerResponse.class.hashCode();
        if (hasNextSynchronizationToken()) {
            hash = (37 * hash) + NEXT_SYNCHRONIZATION_TOKEN_FIELD_NUMBER;
            hash = (53 * hash) + getNextSynchronizationToken().hashCode();
        }
        if (hasCurrentUserIdentifier()) {
            hash = (37 * hash) + CURRENT_USER_IDENTIFIER_FIELD_NUMBER;
            hash = (53 * hash) + getCurrentUserIdentifier().hashCode();
        }
        // An empty list contributes nothing, matching an absent field.
        if (getConversationsCount() > 0) {
            hash = (37 * hash) + CONVERSATIONS_FIELD_NUMBER;
            hash = (53 * hash) + getConversationsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * All parse variants delegate to PARSER. The delimited forms first read a varint length and
     * then parse exactly that many bytes.
     */
    public static RpcGetAllConversationsServerResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RpcGetAllConversationsServerResponse parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static RpcGetAllConversationsServerResponse parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }

    public static RpcGetAllConversationsServerResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder preloaded with the prototype's present fields, its conversations and its
     * unknown fields.
     */
    public static Builder newBuilder(RpcGetAllConversationsServerResponse prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Protobuf type {@code RpcGetAllConversationsServerResponse}
     */

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RpcGetAllConversationsServerResponse, Builder>
            implements
            RpcGetAllConversationsServerResponseOrBuilder {
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets every field to its default and clears all three bits, so the next list change
         * allocates a new list.
         */
        @Override
        public Builder clear() {
            super.clear();
            nextSynchronizationToken_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            currentUserIdentifier_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            conversations_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        @Override
        public Builder clone() {
            // buildPartial clears this builder's 0x4 bit, so the clone and this builder share the
            // list until one of them edits it and copies.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public RpcGetAllConversationsServerResponse getDefaultInstanceForType() {
            return RpcGetAllConversationsServerResponse.getDefaultInstance();
        }

        @Override
        public RpcGetAllConversationsServerResponse build() {
            RpcGetAllConversationsServerResponse result = buildPartial();
            // Fails if either string field is unset or any conversation is incomplete.
            // buildPartial skips this check.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RpcGetAllConversationsServerResponse buildPartial() {
            RpcGetAllConversationsServerResponse result = new RpcGetAllConversationsServerResponse(this);
            int from_bitField0_ = bitField0_;
            // Only the two presence bits move to the message, because the 0x4 ownership bit has no
            // meaning there.
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.nextSynchronizationToken_ = nextSynchronizationToken_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.currentUserIdentifier_ = currentUserIdentifier_;
            // Wraps the list and drops ownership, so later builder edits copy it instead of
            // changing the list the message now holds.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                conversations_ = Collections.unmodifiableList(conversations_);
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.conversations_ = conversations_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(RpcGetAllConversationsServerResponse other) {
            // The identity check against the shared empty instance avoids work when nothing would
            // change.
            if (other == RpcGetAllConversationsServerResponse.getDefaultInstance()) return this;
            // Set string fields in other overwrite this builder's values, and unset ones leave
            // them alone.
            if (other.hasNextSynchronizationToken()) {
                bitField0_ |= 0x00000001;
                nextSynchronizationToken_ = other.nextSynchronizationToken_;
            }
            if (other.hasCurrentUserIdentifier()) {
                bitField0_ |= 0x00000002;
                currentUserIdentifier_ = other.currentUserIdentifier_;
            }
            // Conversations are appended rather than replaced. When this builder's list is empty
            // it shares other's unmodifiable list and clears 0x4, so a later add copies it first.
            if (!other.conversations_.isEmpty()) {
                if (conversations_.isEmpty()) {
                    conversations_ = other.conversations_;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    ensureConversationsIsMutable();
                    conversations_.addAll(other.conversations_);
                }
            }
            // Unknown fields accumulate: this builder's bytes first, then other's.
            setUnknownFields(
                    getUnknownFields().concat(other.unknownFields));
            return this;
        }

        @Override
        public final boolean isInitialized() {
            if (!hasNextSynchronizationToken()) {

                return false;
            }
            if (!hasCurrentUserIdentifier()) {

                return false;
            }
            for (int i = 0; i < getConversationsCount(); i++) {
                if (!getConversations(i).isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Whatever was parsed, even a partial message taken from the exception, is merged in
            // the finally block before any error propagates.
            RpcGetAllConversationsServerResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (RpcGetAllConversationsServerResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        /**
         * Starts as "", and the getters convert between String and ByteString the same way as the
         * message's getters do.
         */
        private Object nextSynchronizationToken_ = "";

        @Override
        public boolean hasNextSynchronizationToken() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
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

        @Override
        public ByteString getNextSynchronizationTokenBytes() {
            Object ref = nextSynchronizationToken_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nextSynchronizationToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * A null value is rejected. Setting the value also sets the presence bit, which
         * isInitialized and writeTo test.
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

        public Builder clearNextSynchronizationToken() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores "" from the default instance and clears the presence bit, so the field is
            // omitted again on write.
            nextSynchronizationToken_ = getDefaultInstance().getNextSynchronizationToken();

            return this;
        }

        /**
         * Stores the bytes as given, without UTF-8 validation. The String getter decodes them only
         * when asked.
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

        private Object currentUserIdentifier_ = "";

        @Override
        public boolean hasCurrentUserIdentifier() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getCurrentUserIdentifier() {
            Object ref = currentUserIdentifier_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    currentUserIdentifier_ = s;
                }
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getCurrentUserIdentifierBytes() {
            Object ref = currentUserIdentifier_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                currentUserIdentifier_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setCurrentUserIdentifier(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            currentUserIdentifier_ = value;

            return this;
        }

        public Builder clearCurrentUserIdentifier() {
            bitField0_ = (bitField0_ & ~0x00000002);
            currentUserIdentifier_ = getDefaultInstance().getCurrentUserIdentifier();

            return this;
        }

        public Builder setCurrentUserIdentifierBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            currentUserIdentifier_ = value;

            return this;
        }

        private List<ConversationWithLastMessage> conversations_ = Collections.emptyList();

        /**
         * Copy-on-write: the list is replaced by a new ArrayList holding the current entries only
         * when this builder does not own it yet. Every mutator below calls it before changing
         * anything.
         */
        private void ensureConversationsIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                conversations_ = new ArrayList<ConversationWithLastMessage>(conversations_);
                bitField0_ |= 0x00000004;
            }
        }

        @Override
        public List<ConversationWithLastMessage> getConversationsList() {
            // Returns a read-only view, so callers cannot bypass the ownership bit.
            return Collections.unmodifiableList(conversations_);
        }

        @Override
        public int getConversationsCount() {
            return conversations_.size();
        }

        @Override
        public ConversationWithLastMessage getConversations(int index) {
            return conversations_.get(index);
        }

        public Builder setConversations(
                int index, ConversationWithLastMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConversationsIsMutable();
            conversations_.set(index, value);

            return this;
        }

        /**
         * Builds the nested builder first and stores the resulting message.
         */
        public Builder setConversations(
                int index, ConversationWithLastMessage.Builder builderForValue) {
            ensureConversationsIsMutable();
            conversations_.set(index, builderForValue.build());

            return this;
        }

        public Builder addConversations(ConversationWithLastMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConversationsIsMutable();
            conversations_.add(value);

            return this;
        }

        public Builder addConversations(
                int index, ConversationWithLastMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConversationsIsMutable();
            conversations_.add(index, value);

            return this;
        }

        public Builder addConversations(
                ConversationWithLastMessage.Builder builderForValue) {
            ensureConversationsIsMutable();
            conversations_.add(builderForValue.build());

            return this;
        }

        public Builder addConversations(
                int index, ConversationWithLastMessage.Builder builderForValue) {
            ensureConversationsIsMutable();
            conversations_.add(index, builderForValue.build());

            return this;
        }

        /**
         * Makes the list owned first, then lets the library's addAll append each value in
         * iteration order.
         */
        public Builder addAllConversations(
                Iterable<? extends ConversationWithLastMessage> values) {
            ensureConversationsIsMutable();
            AbstractMessageLite.Builder.addAll(values, conversations_);

            return this;
        }

        /**
         * Drops the list without copying and clears ownership, so any list shared with a built
         * message is left untouched.
         */
        public Builder clearConversations() {
            conversations_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000004);

            return this;
        }

        /**
         * Index range errors come from the list, after the list has been copied.
         */
        public Builder removeConversations(int index) {
            ensureConversationsIsMutable();
            conversations_.remove(index);

            return this;
        }
    }

    static {
        // Creates the instance through the no-init constructor and then fills defaults. Its
        // presence bits stay 0, so every has-method on it returns false.
        defaultInstance = new RpcGetAllConversationsServerResponse(true);
        defaultInstance.initFields();
    }
}
