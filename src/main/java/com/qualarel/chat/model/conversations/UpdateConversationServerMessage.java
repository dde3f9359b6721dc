/*
 * Wire-format message for a conversation update, carrying three required fields: a byte-string
 * conversation id, a nested group-metadata message and an unsigned 64-bit creation time in
 * milliseconds. Bytes reach the message through the static parse methods, which delegate to
 * PARSER, whose constructor decodes tags field by field. Messages are built through the nested
 * Builder, which records values and presence bits and copies them into an instance in
 * buildPartial. One int bitmask per class marks which fields were set, and it drives presence
 * checks, serialization, size, equality and hashing. Required-field validation happens only in
 * isInitialized and Builder.build, not while parsing.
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

public final class UpdateConversationServerMessage extends
        GeneratedMessageLite implements
        UpdateConversationServerMessageOrBuilder {
    // Use UpdateConversationServerMessage.newBuilder() to construct.
    private UpdateConversationServerMessage(GeneratedMessageLite.Builder<?, ?> builder) {
        super(builder);
        // The builder's unknown fields are taken here, so fields it kept from parsing are written
        // back out by writeTo.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only the static default instance uses this constructor; it leaves the fields null or zero
     * until the static block calls initFields, and its unknown fields are empty.
     */
    private UpdateConversationServerMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Shared empty instance with no presence bits set; Builder.mergeFrom recognises it by identity
     * and skips it.
     */
    private static final UpdateConversationServerMessage defaultInstance;
    public static UpdateConversationServerMessage getDefaultInstance() {
        return defaultInstance;
    }

    public UpdateConversationServerMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Raw bytes of fields this class does not recognise, kept verbatim so a parse and re-serialize
     * keeps them.
     */
    private final ByteString unknownFields;
    private UpdateConversationServerMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first so any field absent from the input reads as empty bytes, the
        // default metadata or zero rather than null.
        initFields();
        ByteString.Output byteString =
                ByteString.newOutput();
        // Unrecognised fields are copied into this buffer as they are met and become unknownFields
        // in the finally block.
        CodedOutputStream unknownOutput =
                CodedOutputStream.newInstance(byteString);
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as (number << 3) | type, and readTag
                // returns 0 at end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField copies the field into unknownOutput; a false result
                        // ends the loop.
                        if (!parseUnknownField(input, unknownOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2, length-delimited bytes; a repeated
                    // occurrence replaces the earlier value.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        conversationId_ = input.readBytes();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited; if group metadata already appeared
                    // earlier in the same input, the new occurrence is merged into the old one
                    // instead of replacing it.
                    case 18: {
                        GroupConversationMetadata.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = groupMetadata_.toBuilder();
                        }
                        groupMetadata_ = input.readMessage(GroupConversationMetadata.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(groupMetadata_);
                            groupMetadata_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // Tag 24 is field 3 with wire type 0, a varint read as unsigned 64 bits into a
                    // signed long.
                    case 24: {
                        bitField0_ |= 0x00000004;
                        createdAtMillis_ = input.readUInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so Builder.mergeFrom can
            // still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // This finally runs on success and on failure, so unknown fields captured before an
            // error are kept on the unfinished message.
            try {
                unknownOutput.flush();
            } catch (IOException ignored) {
            } finally {
                unknownFields = byteString.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Every static parseFrom and parseDelimitedFrom overload, as well as Builder.mergeFrom, goes
     * through this parser and thus through the decoding constructor above.
     */
    public static Parser<UpdateConversationServerMessage> PARSER =
            new AbstractParser<UpdateConversationServerMessage>() {
                public UpdateConversationServerMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new UpdateConversationServerMessage(input, extensionRegistry);
                }
            };

    @Override
    public Parser<UpdateConversationServerMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 is the conversation id, 0x2 the group metadata and 0x4 the creation time.
     * For example, 0x5 means the id and time were set and the metadata was not.
     */
    private int bitField0_;
    public static final int CONVERSATION_ID_FIELD_NUMBER = 1;
    private ByteString conversationId_;
    /**
     * <code>required bytes conversation_id = 1;</code>
     */
    public boolean hasConversationId() {
        // Presence is read from the bit, not the value, so an explicitly set empty id still counts
        // as present.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required bytes conversation_id = 1;</code>
     */
    public ByteString getConversationId() {
        return conversationId_;
    }

    public static final int GROUP_METADATA_FIELD_NUMBER = 2;
    private GroupConversationMetadata groupMetadata_;
    /**
     * <code>required GroupConversationMetadata group_metadata = 2;</code>
     */
    public boolean hasGroupMetadata() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required GroupConversationMetadata group_metadata = 2;</code>
     */
    public GroupConversationMetadata getGroupMetadata() {
        // When the field is unset this returns the metadata default instance, not null.
        return groupMetadata_;
    }

    public static final int CREATED_AT_MILLIS_FIELD_NUMBER = 3;
    private long createdAtMillis_;
    /**
     * <code>required uint64 created_at_millis = 3;</code>
     *
     * <pre>
     * when change was created
     * </pre>
     */
    public boolean hasCreatedAtMillis() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required uint64 created_at_millis = 3;</code>
     *
     * <pre>
     * when change was created
     * </pre>
     */
    public long getCreatedAtMillis() {
        // Values above Long.MAX_VALUE on the wire come back negative, since the unsigned field is
        // held in a signed long.
        return createdAtMillis_;
    }

    private void initFields() {
        conversationId_ = ByteString.EMPTY;
        groupMetadata_ = GroupConversationMetadata.getDefaultInstance();
        createdAtMillis_ = 0L;
    }
    /**
     * Cache states: -1 not yet checked, 0 missing a required field, 1 complete. The result is
     * stored because the instance does not change after building.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        if (!hasConversationId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasGroupMetadata()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCreatedAtMillis()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Beyond presence, the nested metadata must also satisfy its own required fields.
        if (!getGroupMetadata().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // Computing the size first caches it; writeTo itself does not use the returned value.
        getSerializedSize();
        // Only fields whose presence bit is set are written, in field-number order, with unknown
        // fields appended last.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, conversationId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, groupMetadata_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeUInt64(3, createdAtMillis_);
        }
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 marks the size as not yet computed; any other value is returned as is.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, conversationId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(2, groupMetadata_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeUInt64Size(3, createdAtMillis_);
        }
        // Unknown fields count with their raw length, as writeTo emits them byte for byte.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateConversationServerMessage)) {
            // Objects of another type fall back to the superclass comparison.
            return super.equals(obj);
        }
        UpdateConversationServerMessage other = (UpdateConversationServerMessage) obj;

        boolean result = true;
        // Presence is compared first, so a set field holding the default value differs from an
        // unset field.
        result = result && (hasConversationId() == other.hasConversationId());
        if (hasConversationId()) {
            result = result && getConversationId()
                    .equals(other.getConversationId());
        }
        result = result && (hasGroupMetadata() == other.hasGroupMetadata());
        if (hasGroupMetadata()) {
            result = result && getGroupMetadata()
                    .equals(other.getGroupMetadata());
        }
        result = result && (hasCreatedAtMillis() == other.hasCreatedAtMillis());
        if (hasCreatedAtMillis()) {
            result = result && (getCreatedAtMillis()
                    == other.getCreatedAtMillis());
        }
        // Unknown fields take no part in this comparison.
        return result;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited memoizedHashCode field, and 0 means it has not been
        // computed yet.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Seeding with the class hash keeps instances of different message types from hashing
        // alike on the same field values.
        hash = (19 * hash) + UpdateConversationServerMessage.class.hashCode();
        if (hasConversationId()) {
            // Each present field mixes in its field number before its value, so the same value in
            // another field yields a different hash.
            hash = (37 * hash) + CONVERSATION_ID_FIELD_NUMBER;
            hash = (53 * hash) + getConversationId().hashCode();
        }
        if (hasGroupMetadata()) {
            hash = (37 * hash) + GROUP_METADATA_FIELD_NUMBER;
            hash = (53 * hash) + getGroupMetadata().hashCode();
        }
        if (hasCreatedAtMillis()) {
            hash = (37 * hash) + CREATED_AT_MILLIS_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getCreatedAtMillis());
        }
        // Unknown fields are part of the hash.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UpdateConversationServerMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UpdateConversationServerMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UpdateConversationServerMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UpdateConversationServerMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UpdateConversationServerMessage parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static UpdateConversationServerMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    public static UpdateConversationServerMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static UpdateConversationServerMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static UpdateConversationServerMessage parseFrom(CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static UpdateConversationServerMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new Builder starts with no presence bits set and default field values.
     */
    public static Builder newBuilder() {
        return Builder.create();
    }
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(
            UpdateConversationServerMessage prototype) {
        // The prototype's set fields are copied in through mergeFrom, so an unset field in the
        // prototype stays unset in the builder.
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Mutable counterpart of the message, holding its own presence mask and field values until
     * build or buildPartial copies them out.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    UpdateConversationServerMessage, Builder>
            implements UpdateConversationServerMessageOrBuilder {
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        public Builder clear() {
            // Each field is reset to its default and its presence bit cleared, so the builder is
            // back to the state of newBuilder.
            super.clear();
            conversationId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            groupMetadata_ = GroupConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000002);
            createdAtMillis_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public Builder clone() {
            // The copy goes through buildPartial, so an incomplete builder can be cloned without
            // an exception.
            return create().mergeFrom(buildPartial());
        }

        public UpdateConversationServerMessage getDefaultInstanceForType() {
            return UpdateConversationServerMessage.getDefaultInstance();
        }

        public UpdateConversationServerMessage build() {
            UpdateConversationServerMessage result = buildPartial();
            if (!result.isInitialized()) {
                // build refuses a message that is missing any required field or whose metadata is
                // incomplete; buildPartial does not check.
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public UpdateConversationServerMessage buildPartial() {
            UpdateConversationServerMessage result = new UpdateConversationServerMessage(this);
            // Values are copied whether or not they were set; unset builder fields hold defaults,
            // and only the mask decides presence in the result.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.conversationId_ = conversationId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.groupMetadata_ = groupMetadata_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.createdAtMillis_ = createdAtMillis_;
            // The result gets a fresh mask holding only bits 0x1, 0x2 and 0x4 taken from the
            // builder.
            result.bitField0_ = to_bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(
                UpdateConversationServerMessage other) {
            // Merging the default instance would change nothing, since none of its bits are set
            // and it has no unknown fields, so it returns at once.
            if (other == UpdateConversationServerMessage.getDefaultInstance()) {
                return this;
            }
            if (other.hasConversationId()) {
                // Scalar fields from other overwrite this builder's values, while group metadata
                // is merged field by field.
                setConversationId(other.getConversationId());
            }
            if (other.hasGroupMetadata()) {
                mergeGroupMetadata(other.getGroupMetadata());
            }
            if (other.hasCreatedAtMillis()) {
                setCreatedAtMillis(other.getCreatedAtMillis());
            }
            // Unknown fields accumulate: those of other are appended after this builder's.
            this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Same checks as the message's isInitialized, but nothing is cached because the builder's
         * fields can still change.
         */
        public final boolean isInitialized() {
            if (!hasConversationId()) {
                return false;
            }
            if (!hasGroupMetadata()) {
                return false;
            }
            if (!hasCreatedAtMillis()) {
                return false;
            }
            if (!getGroupMetadata().isInitialized()) {
                return false;
            }
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UpdateConversationServerMessage parsedMessage = null;
            try {
                // parsePartialFrom does not check required fields, so an incomplete message is
                // accepted and merged.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The unfinished message from the parse error is merged in the finally block
                // before the exception goes to the caller.
                parsedMessage = (UpdateConversationServerMessage) e.getUnfinishedMessage();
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
        /**
         * <code>required bytes conversation_id = 1;</code>
         */
        public boolean hasConversationId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required bytes conversation_id = 1;</code>
         */
        public ByteString getConversationId() {
            return conversationId_;
        }
        /**
         * <code>required bytes conversation_id = 1;</code>
         */
        public Builder setConversationId(ByteString value) {
            // Null is rejected so the getter never returns null; an empty ByteString clears the
            // value but still marks it present.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            conversationId_ = value;

            return this;
        }
        /**
         * <code>required bytes conversation_id = 1;</code>
         */
        public Builder clearConversationId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // The default instance's id is ByteString.EMPTY, set by initFields in the static
            // block.
            conversationId_ = getDefaultInstance().getConversationId();
            return this;
        }

        private GroupConversationMetadata groupMetadata_ = GroupConversationMetadata.getDefaultInstance();
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public boolean hasGroupMetadata() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public GroupConversationMetadata getGroupMetadata() {
            return groupMetadata_;
        }
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public Builder setGroupMetadata(GroupConversationMetadata value) {
            if (value == null) {
                throw new NullPointerException();
            }
            groupMetadata_ = value;

            bitField0_ |= 0x00000002;
            return this;
        }
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public Builder setGroupMetadata(
                GroupConversationMetadata.Builder builderForValue) {
            // The builder is built with build, which throws if the metadata lacks its own required
            // fields.
            groupMetadata_ = builderForValue.build();

            bitField0_ |= 0x00000002;
            return this;
        }
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public Builder mergeGroupMetadata(GroupConversationMetadata value) {
            // A merge happens only when metadata is both marked present and not the default
            // instance; otherwise value replaces it outright.
            if (((bitField0_ & 0x00000002) == 0x00000002) &&
                    groupMetadata_ != GroupConversationMetadata.getDefaultInstance()) {
                // Fields set in value override those already held, and the merged result is built
                // without a required-field check.
                groupMetadata_ =
                        GroupConversationMetadata.newBuilder(groupMetadata_).mergeFrom(value).buildPartial();
            } else {
                groupMetadata_ = value;
            }

            bitField0_ |= 0x00000002;
            return this;
        }
        /**
         * <code>required GroupConversationMetadata group_metadata = 2;</code>
         */
        public Builder clearGroupMetadata() {
            groupMetadata_ = GroupConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        private long createdAtMillis_;
        /**
         * <code>required uint64 created_at_millis = 3;</code>
         *
         * <pre>
         * when change was created
         * </pre>
         */
        public boolean hasCreatedAtMillis() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required uint64 created_at_millis = 3;</code>
         *
         * <pre>
         * when change was created
         * </pre>
         */
        public long getCreatedAtMillis() {
            return createdAtMillis_;
        }
        /**
         * <code>required uint64 created_at_millis = 3;</code>
         *
         * <pre>
         * when change was created
         * </pre>
         */
        public Builder setCreatedAtMillis(long value) {
            // Any long is accepted, and a negative value is written to the wire as a large
            // unsigned number.
            bitField0_ |= 0x00000004;
            createdAtMillis_ = value;

            return this;
        }
        /**
         * <code>required uint64 created_at_millis = 3;</code>
         *
         * <pre>
         * when change was created
         * </pre>
         */
        public Builder clearCreatedAtMillis() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clearing resets the value to 0 as well as the bit, so the getter then returns 0.
            createdAtMillis_ = 0L;
            return this;
        }
    }

    static {
        // initFields must run after construction so the shared default instance reports empty
        // bytes, default metadata and 0 instead of null.
        defaultInstance = new UpdateConversationServerMessage(true);
        defaultInstance.initFields();
    }
}
