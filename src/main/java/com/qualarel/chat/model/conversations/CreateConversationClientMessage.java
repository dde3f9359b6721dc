/*
 * Holds a client request to create a conversation: a required opaque transaction id (field 1) and
 * a required ConversationMetadata (field 2), in the protobuf lite wire format. Bytes enter through
 * PARSER, whose stream constructor reads tags until the end of input and keeps unrecognised fields
 * verbatim so writeTo can write them back out. Whether each field is present is tracked in
 * bitField0_, which drives serialization, size, equality and hashing. A message's fields do not
 * change once it is built. The nested Builder collects values with its own presence bits, and
 * build() rejects the result unless both fields are present and the metadata is itself
 * initialized.
 */
package com.qualarel.chat.model.conversations;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class CreateConversationClientMessage extends
        GeneratedMessageLite implements
        CreateConversationClientMessageOrBuilder {
    /**
     * Used by Builder.buildPartial. The builder's accumulated unknown fields become this
     * message's, and buildPartial copies field values and presence bits in afterwards.
     */
    private CreateConversationClientMessage(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance. The flag is ignored, and initFields in the static
     * block fills the fields.
     */
    private CreateConversationClientMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY;}

    /**
     * Shared empty message with no presence bits set, holding an empty transaction id and default
     * metadata. Builder.mergeFrom also compares against it by identity.
     */
    private static final CreateConversationClientMessage defaultInstance;
    public static CreateConversationClientMessage getDefaultInstance() {
        return defaultInstance;
    }

    public CreateConversationClientMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final ByteString unknownFields;
    /**
     * Parses one message from the stream. initFields runs first so that any field absent from the
     * input reads as its default rather than null.
     */
    private CreateConversationClientMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag packs field number and wire type as (number << 3) | type. Zero means the
                // end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Fields this class does not know are copied into unknownFieldsCodedOutput.
                    // parseUnknownField returns false on an end-group tag, which also stops the
                    // loop.
                    default: {
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. A
                    // later occurrence replaces an earlier one.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        transactionId_ = input.readBytes();
                        break;
                    }
                    // Tag 18 is field 2, also length-delimited: (2 << 3) | 2 = 18.
                    case 18: {
                        com.qualarel.chat.model.conversations.ConversationMetadata.Builder subBuilder = null;
                        // If metadata was already read, the new occurrence is merged into the
                        // earlier one instead of replacing it. This follows protobuf rules for a
                        // singular message field that appears more than once.
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = metadata_.toBuilder();
                        }
                        metadata_ = input.readMessage(com.qualarel.chat.model.conversations.ConversationMetadata.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(metadata_);
                            metadata_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets Builder.mergeFrom keep the fields that
            // were read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are rewrapped so callers see only InvalidProtocolBufferException,
            // which also carries the partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so unknownFields is assigned even when parsing
            // aborts.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Every static parseFrom method delegates here. parsePartialFrom builds the message without
     * checking the required fields.
     */
    public static Parser<CreateConversationClientMessage> PARSER =
            new AbstractParser<CreateConversationClientMessage>() {
                public CreateConversationClientMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new CreateConversationClientMessage(input, extensionRegistry);
                }
            };

    @Override
    public Parser<CreateConversationClientMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 means the transaction id was set and 0x2 means metadata was set. Only
     * fields whose bit is set are written, sized, compared and hashed.
     */
    private int bitField0_;
    // required bytes transaction_id = 1;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 1;
    private ByteString transactionId_;
    public boolean hasTransactionId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getTransactionId() {
        return transactionId_;
    }

    // required .ConversationMetadata metadata = 2;
    public static final int METADATA_FIELD_NUMBER = 2;
    private com.qualarel.chat.model.conversations.ConversationMetadata metadata_;
    public boolean hasMetadata() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.qualarel.chat.model.conversations.ConversationMetadata getMetadata() {
        return metadata_;
    }

    /**
     * Sets the defaults used before parsing and for the default instance. Without them, unset
     * fields would be null.
     */
    private void initFields() {
        transactionId_ = ByteString.EMPTY;
        metadata_ = com.qualarel.chat.model.conversations.ConversationMetadata.getDefaultInstance();
    }
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     * Caching works because the fields never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        if (!hasTransactionId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasMetadata()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Both required fields must be present, and the nested metadata must also have its own
        // required fields.
        if (!getMetadata().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fills memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, transactionId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, metadata_);
        }
        // Unknown fields captured during parsing are appended unchanged, so data under other field
        // numbers survives a parse followed by a rewrite.
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: a 3-byte transaction id costs 1 tag byte + 1 length byte + 3 data bytes = 5
        // bytes. Metadata adds its tag, a length varint and its own size.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, transactionId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(2, metadata_);
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Hands Java serialization to the superclass's replacement object.
     */
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }
    private static final long serialVersionUID = 0L;

    /**
     * Compares presence first, then values only for the fields that are present. Unknown fields
     * are not compared, and objects of other types fall back to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateConversationClientMessage)) {
            return super.equals(obj);
        }
        CreateConversationClientMessage other = (CreateConversationClientMessage) obj;

        boolean result = true;
        result = result && (hasTransactionId() == other.hasTransactionId());
        if (hasTransactionId()) {
            result = result && getTransactionId()
                    .equals(other.getTransactionId());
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
        // memoizedHashCode is inherited, and 0 means not yet computed.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the class hash separates this type from others with equal fields. Each present
        // field adds its field number and then its value hash.
        hash = (19 * hash) + CreateConversationClientMessage.class.hashCode();
        if (hasTransactionId()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getTransactionId().hashCode();
        }
        if (hasMetadata()) {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getMetadata().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }


    /**
     * Every parseFrom variant delegates to PARSER, which under the protobuf Parser contract throws
     * when a required field is missing.
     */
    public static CreateConversationClientMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CreateConversationClientMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CreateConversationClientMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CreateConversationClientMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CreateConversationClientMessage parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static CreateConversationClientMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can share one stream.
     */
    public static CreateConversationClientMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CreateConversationClientMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CreateConversationClientMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static CreateConversationClientMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * toBuilder and newBuilder(prototype) start from a fresh builder and merge the source into it,
     * leaving the source unchanged.
     */
    public static CreateConversationClientMessage.Builder newBuilder() { return CreateConversationClientMessage.Builder.create(); }
    public CreateConversationClientMessage.Builder newBuilderForType() { return newBuilder(); }
    public static CreateConversationClientMessage.Builder newBuilder(com.qualarel.chat.model.conversations.CreateConversationClientMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    public CreateConversationClientMessage.Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart with its own presence bits. build() checks the required fields, but
     * buildPartial() does not.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CreateConversationClientMessage, CreateConversationClientMessage.Builder> implements
            CreateConversationClientMessageOrBuilder {
        // Construct using com.qualarel.chat.model.conversations.CreateConversationClientMessage.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets both values to their defaults and clears their presence bits, along with whatever
         * the superclass clears.
         */
        public Builder clear() {
            super.clear();
            transactionId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            metadata_ = com.qualarel.chat.model.conversations.ConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder clone() {
            // Snapshots the current state with buildPartial and merges it into a new builder, so
            // missing required fields do not throw.
            return create().mergeFrom(buildPartial());
        }

        public CreateConversationClientMessage getDefaultInstanceForType() {
            return CreateConversationClientMessage.getDefaultInstance();
        }

        public CreateConversationClientMessage build() {
            CreateConversationClientMessage result = buildPartial();
            // Throws when the transaction id or metadata is missing, or when the metadata is
            // itself incomplete.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage buildPartial() {
            // Values are copied even when unset, so the result holds defaults, and only the
            // presence bits decide what counts as set. Example: builder bits 0x2 give result bits
            // 0x2, and hasTransactionId is false.
            CreateConversationClientMessage result = new CreateConversationClientMessage(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.transactionId_ = transactionId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.metadata_ = metadata_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder mergeFrom(CreateConversationClientMessage other) {
            // Merging the default instance would change nothing, so the method returns early.
            if (other == CreateConversationClientMessage.getDefaultInstance()) return this;
            if (other.hasTransactionId()) {
                setTransactionId(other.getTransactionId());
            }
            if (other.hasMetadata()) {
                // Metadata is merged field by field through mergeMetadata, while the transaction
                // id is simply overwritten.
                mergeMetadata(other.getMetadata());
            }
            // Unknown fields from both sides are kept, with this builder's first.
            this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Runs the same checks as the message's isInitialized, but without caching, because the
         * builder can still change.
         */
        public final boolean isInitialized() {
            if (!hasTransactionId()) {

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

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error, the finally block still merges the partial message before the
            // exception propagates, so fields read before the failure are kept.
            CreateConversationClientMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CreateConversationClientMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        // required bytes transaction_id = 1;
        private ByteString transactionId_ = ByteString.EMPTY;

        public boolean hasTransactionId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getTransactionId() {
            return transactionId_;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder setTransactionId(ByteString value) {
            // Null is refused, and clearTransactionId is the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            transactionId_ = value;

            return this;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder clearTransactionId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores the default instance's value, an empty ByteString.
            transactionId_ = getDefaultInstance().getTransactionId();
            return this;
        }

        // required .ConversationMetadata metadata = 2;
        private com.qualarel.chat.model.conversations.ConversationMetadata metadata_ = com.qualarel.chat.model.conversations.ConversationMetadata.getDefaultInstance();

        public boolean hasMetadata() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public com.qualarel.chat.model.conversations.ConversationMetadata getMetadata() {
            return metadata_;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder setMetadata(com.qualarel.chat.model.conversations.ConversationMetadata value) {
            if (value == null) {
                throw new NullPointerException();
            }
            metadata_ = value;

            bitField0_ |= 0x00000002;
            return this;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder setMetadata(
                com.qualarel.chat.model.conversations.ConversationMetadata.Builder builderForValue) {
            // Calls build() on the sub-builder, not buildPartial().
            metadata_ = builderForValue.build();

            bitField0_ |= 0x00000002;
            return this;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder mergeMetadata(com.qualarel.chat.model.conversations.ConversationMetadata value) {
            // Merges into the current metadata only when it is set and is not the shared default.
            // Otherwise the given value replaces it. Example: if the current metadata has one
            // field set and value sets another, the result has both.
            if (((bitField0_ & 0x00000002) == 0x00000002) &&
                    metadata_ != com.qualarel.chat.model.conversations.ConversationMetadata.getDefaultInstance()) {
                metadata_ =
                        com.qualarel.chat.model.conversations.ConversationMetadata.newBuilder(metadata_).mergeFrom(value).buildPartial();
            } else {
                metadata_ = value;
            }

            bitField0_ |= 0x00000002;
            return this;
        }

        public com.qualarel.chat.model.conversations.CreateConversationClientMessage.Builder clearMetadata() {
            metadata_ = com.qualarel.chat.model.conversations.ConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }
    }

    static {
        // Runs at class load. The no-init constructor leaves the fields null, so initFields gives
        // the default instance its defaults here.
        defaultInstance = new CreateConversationClientMessage(true);
        defaultInstance.initFields();
    }
}
