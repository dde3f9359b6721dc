/*
 * Holds an immutable message with three fields: conversation id bytes (field 1), a creation time
 * read as an unsigned 64-bit value (field 2) and a nested ConversationMetadata (field 3), each
 * tracked by a presence bit in bitField0_. Bytes come in through PARSER, whose parsePartialFrom
 * runs the stream constructor, or through the nested Builder, whose buildPartial copies values and
 * presence bits into a new instance. isInitialized, getSerializedSize and hashCode cache their
 * results in fields, which relies on the instance not changing after construction. writeTo emits
 * only present fields, in field-number order, then the unknown-field bytes kept from parsing so
 * they survive a round trip.
 */
package com.qualarel.chat.model.conversations;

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
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class CreateConversationServerMessage extends
        GeneratedMessageLite implements
        CreateConversationServerMessageOrBuilder {
    // Use CreateConversationServerMessage.newBuilder() to construct.
    private CreateConversationServerMessage(GeneratedMessageLite.Builder builder) {
        // Unknown fields collected by the builder carry over here; field values and presence bits
        // are copied afterwards by buildPartial.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static initializer for the default instance; the boolean is not read, and
     * fields stay unset until initFields runs there.
     */
    private CreateConversationServerMessage(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared all-defaults instance with no presence bits set; Builder.mergeFrom compares against
     * it by identity to skip work.
     */
    private static final CreateConversationServerMessage defaultInstance;
    public static CreateConversationServerMessage getDefaultInstance() {
        return defaultInstance;
    }

    public CreateConversationServerMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Raw bytes of every tag the parse loop did not recognise, in the order read; writeTo appends
     * them and getSerializedSize counts them.
     */
    private final ByteString unknownFields;
    private CreateConversationServerMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults first, so any field absent from the stream reads as empty bytes, 0 or the
        // default metadata.
        initFields();
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        // Unrecognised fields are re-encoded into this stream, which wraps unknownFieldsOutput; it
        // must be flushed before toByteString sees the bytes.
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type; readTag returns 0 at end of input,
                // which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField copies the field into the unknown-field stream; it
                        // returns false on an end-group tag, which also stops the loop.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited byte
                    // string; a later occurrence overwrites an earlier one.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        conversationId_ = input.readBytes();
                        break;
                    }
                    // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint read as unsigned
                    // 64-bit into a signed long, so values above Long.MAX_VALUE appear negative.
                    case 16: {
                        bitField0_ |= 0x00000002;
                        createdAtMillis_ = input.readUInt64();
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited nested
                    // message.
                    case 26: {
                        ConversationMetadata.Builder subBuilder = null;
                        // If metadata already appeared earlier in the stream, the new occurrence
                        // is merged into the old one rather than replacing it, so fields absent
                        // from the later copy are kept.
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder = metadata_.toBuilder();
                        }
                        metadata_ = input.readMessage(ConversationMetadata.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(metadata_);
                            metadata_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is attached so callers such as Builder.mergeFrom can still
            // merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rethrown as InvalidProtocolBufferException, so parse callers
            // see one checked type with the partial message attached.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // Flush failures are ignored so that unknownFields is still assigned on every
                // path, including the exception paths above.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates here; the library's
     * parseFrom variants call parsePartialFrom and then reject a result whose isInitialized is
     * false.
     */
    public static Parser<CreateConversationServerMessage> PARSER =
            new AbstractParser<CreateConversationServerMessage>() {
                public CreateConversationServerMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new CreateConversationServerMessage(input, extensionRegistry);
                }
            };

    @Override
    public Parser<CreateConversationServerMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 conversation id, 0x2 creation time, 0x4 metadata. A field holding its
     * default value still counts as present when its bit is set, and that is what the has methods
     * report.
     */
    private int bitField0_;
    public static final int CONVERSATION_ID_FIELD_NUMBER = 1;
    private ByteString conversationId_;
    public boolean hasConversationId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getConversationId() {
        return conversationId_;
    }

    public static final int CREATED_AT_MILLIS_FIELD_NUMBER = 2;
    private long createdAtMillis_;
    public boolean hasCreatedAtMillis() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getCreatedAtMillis() {
        return createdAtMillis_;
    }

    public static final int METADATA_FIELD_NUMBER = 3;
    private ConversationMetadata metadata_;
    public boolean hasMetadata() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public ConversationMetadata getMetadata() {
        return metadata_;
    }

    /**
     * Defaults for absent fields, so getters return empty bytes, 0 or the default metadata rather
     * than null.
     */
    private void initFields() {
        conversationId_ = ByteString.EMPTY;
        createdAtMillis_ = 0L;
        metadata_ = ConversationMetadata.getDefaultInstance();
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // All three fields are required, and the nested metadata must pass its own check; for
        // example, a message parsed from only tags 10 and 16 fails at hasMetadata.
        if (!hasConversationId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCreatedAtMillis()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasMetadata()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getMetadata().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect: it fills the size caches before writing, including that of
        // the nested metadata, whose size writeMessage writes as a length prefix.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, conversationId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt64(2, createdAtMillis_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeMessage(3, metadata_);
        }
        // Unknown fields go last, after the known fields.
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not computed; the cache holds because the message does not change after
     * construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Each present field costs its tag plus payload; for example, a 16-byte id takes 1 tag
        // byte + 1 length byte + 16 = 18, and a creation time of 300 takes 1 tag byte + 2 varint
        // bytes = 3.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, conversationId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt64Size(2, createdAtMillis_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeMessageSize(3, metadata_);
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization writes the replacement object returned by the superclass instead of
        // this instance.
        return super.writeReplace();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other type falls back to the superclass comparison.
        if (!(obj instanceof CreateConversationServerMessage)) {
            return super.equals(obj);
        }
        CreateConversationServerMessage other = (CreateConversationServerMessage) obj;

        // Values compare only when both sides agree on presence, so an unset field never equals
        // one set to its default value; unknownFields take no part in this comparison.
        boolean result = true;
        result = result && (hasConversationId() == other.hasConversationId());
        if (hasConversationId()) {
            result = result && getConversationId()
                    .equals(other.getConversationId());
        }
        result = result && (hasCreatedAtMillis() == other.hasCreatedAtMillis());
        if (hasCreatedAtMillis()) {
            result = result && (getCreatedAtMillis()
                    == other.getCreatedAtMillis());
        }
        result = result && (hasMetadata() == other.hasMetadata());
        if (hasMetadata()) {
            result = result && getMetadata()
                    .equals(other.getMetadata());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode belongs to the superclass; 0 means not computed, so a hash that works
        // out to 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each present field mixes in its field number and then its value, so equal values in
        // different fields hash differently.
        hash = (19 * hash) + CreateConversationServerMessage.class.hashCode();
        if (hasConversationId()) {
            hash = (37 * hash) + CONVERSATION_ID_FIELD_NUMBER;
            hash = (53 * hash) + getConversationId().hashCode();
        }
        if (hasCreatedAtMillis()) {
            hash = (37 * hash) + CREATED_AT_MILLIS_FIELD_NUMBER;
            // hashLong folds the 64-bit value into an int by xoring its high and low halves.
            hash = (53 * hash) + Internal.hashLong(getCreatedAtMillis());
        }
        if (hasMetadata()) {
            hash = (37 * hash) + METADATA_FIELD_NUMBER;
            hash = (53 * hash) + getMetadata().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static CreateConversationServerMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CreateConversationServerMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CreateConversationServerMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CreateConversationServerMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CreateConversationServerMessage parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static CreateConversationServerMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    public static CreateConversationServerMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static CreateConversationServerMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static CreateConversationServerMessage parseFrom(CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static CreateConversationServerMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges the prototype, so only fields present in it are
     * copied.
     */
    public static Builder newBuilder(CreateConversationServerMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart with its own presence bits: setters set a bit, clear methods reset the
     * bit and the default value, and build or buildPartial snapshot the state into a new message.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CreateConversationServerMessage, Builder>
            implements CreateConversationServerMessageOrBuilder {
        // Construct using CreateConversationServerMessage.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Each field returns to its default and loses its presence bit, so every has method
         * reports false afterwards.
         */
        public Builder clear() {
            super.clear();
            conversationId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            createdAtMillis_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000002);
            metadata_ = ConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public Builder clone() {
            // Copies by building a partial message and merging it into a fresh builder, so
            // required fields need not be set to clone.
            return create().mergeFrom(buildPartial());
        }

        public CreateConversationServerMessage getDefaultInstanceForType() {
            return CreateConversationServerMessage.getDefaultInstance();
        }

        /**
         * Throws if any required field, or a required field of the metadata, is missing;
         * buildPartial skips this check.
         */
        public CreateConversationServerMessage build() {
            CreateConversationServerMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Values are copied even when their bit is clear, but only set bits carry over, so an
         * unset field holds its default while its has method stays false.
         */
        public CreateConversationServerMessage buildPartial() {
            CreateConversationServerMessage result = new CreateConversationServerMessage(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.conversationId_ = conversationId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.createdAtMillis_ = createdAtMillis_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.metadata_ = metadata_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public Builder mergeFrom(CreateConversationServerMessage other) {
            // The default instance has no fields set, so merging it would change nothing.
            if (other == CreateConversationServerMessage.getDefaultInstance()) return this;
            if (other.hasConversationId()) {
                setConversationId(other.getConversationId());
            }
            if (other.hasCreatedAtMillis()) {
                setCreatedAtMillis(other.getCreatedAtMillis());
            }
            if (other.hasMetadata()) {
                // Metadata merges field by field instead of replacing the current value.
                mergeMetadata(other.getMetadata());
            }
            // Unknown bytes from both sides are kept, this builder's first.
            this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Same rules as the message's check but computed each time, because the builder can still
         * change.
         */
        public final boolean isInitialized() {
            if (!hasConversationId()) {

                return false;
            }
            if (!hasCreatedAtMillis()) {

                return false;
            }
            if (!hasMetadata()) {

                return false;
            }
            if (!getMetadata().isInitialized()) {

                return false;
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CreateConversationServerMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the fields read so far are still merged in the finally block
                // before the exception propagates.
                parsedMessage = (CreateConversationServerMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        private ByteString conversationId_ = ByteString.EMPTY;
        public boolean hasConversationId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public ByteString getConversationId() {
            return conversationId_;
        }
        /**
         * Null is rejected; an empty ByteString still counts as present.
         */
        public Builder setConversationId(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            conversationId_ = value;

            return this;
        }
        public Builder clearConversationId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            conversationId_ = getDefaultInstance().getConversationId();
            return this;
        }

        private long createdAtMillis_ ;
        public boolean hasCreatedAtMillis() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public long getCreatedAtMillis() {
            return createdAtMillis_;
        }
        public Builder setCreatedAtMillis(long value) {
            bitField0_ |= 0x00000002;
            createdAtMillis_ = value;

            return this;
        }
        public Builder clearCreatedAtMillis() {
            bitField0_ = (bitField0_ & ~0x00000002);
            createdAtMillis_ = 0L;
            return this;
        }

        private ConversationMetadata metadata_ = ConversationMetadata.getDefaultInstance();
        public boolean hasMetadata() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public ConversationMetadata getMetadata() {
            return metadata_;
        }
        public Builder setMetadata(ConversationMetadata value) {
            if (value == null) {
                throw new NullPointerException();
            }
            metadata_ = value;

            bitField0_ |= 0x00000004;
            return this;
        }
        public Builder setMetadata(
                ConversationMetadata.Builder builderForValue) {
            // build throws if that metadata lacks its own required fields.
            metadata_ = builderForValue.build();

            bitField0_ |= 0x00000004;
            return this;
        }
        public Builder mergeMetadata(ConversationMetadata value) {
            // When metadata is present and not the shared default instance, value is merged over
            // it; otherwise value replaces it. For example, after setMetadata(a), mergeMetadata(b)
            // keeps a's fields that b lacks.
            if (((bitField0_ & 0x00000004) == 0x00000004) &&
                    metadata_ != ConversationMetadata.getDefaultInstance()) {
                metadata_ =
                        ConversationMetadata.newBuilder(metadata_).mergeFrom(value).buildPartial();
            } else {
                metadata_ = value;
            }

            bitField0_ |= 0x00000004;
            return this;
        }
        public Builder clearMetadata() {
            metadata_ = ConversationMetadata.getDefaultInstance();

            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

    }

    static {
        // Built with the no-init constructor and then given default values; no presence bits are
        // set.
        defaultInstance = new CreateConversationServerMessage(true);
        defaultInstance.initFields();
    }
}
