/*
 * Holds one conversation record in protobuf lite form: local and remote ids as bytes, deleted and
 * synced flags, and nested ConversationMetadata, with one presence bit per field in bitField0_.
 * PARSER reads bytes through the private constructor, which consumes tagged fields until tag 0 and
 * keeps unrecognised ones verbatim; writeTo emits only fields whose bit is set, then those kept
 * bytes. The nested Builder gathers values by setters or merges; build() rejects a result missing
 * localId, either flag or initialized metadata, while buildPartial() skips that check. Serialized
 * size, hash and initialization state are cached per message after first use.
 */
package com.qualarel.chat.model;

import com.qualarel.chat.model.conversations.ConversationMetadata;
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

/**
 * All three constructors are private, so instances come only from Builder, PARSER or the static
 * default instance.
 */
public final class ConversationMessage extends
        GeneratedMessageLite implements
        ConversationMessageOrBuilder {
    // Use ConversationMessage.newBuilder() to construct.
    private ConversationMessage(GeneratedMessageLite.Builder builder) {
        // Only buildPartial calls this constructor; it copies field values and presence bits in
        // afterwards, while the unknown fields the builder collected are taken here.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block to create the default instance; fields stay at Java defaults
     * until initFields runs there.
     */
    private ConversationMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    /**
     * Shared instance with no presence bit set; Builder.mergeFrom compares against it by identity
     * to skip work, and the clear methods read default values from it.
     */
    private static final ConversationMessage defaultInstance;
    public static ConversationMessage getDefaultInstance() {
        return defaultInstance;
    }

    public ConversationMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Raw bytes of fields this type does not recognise, kept so writeTo can emit them again and
     * counted in the serialized size and hash.
     */
    private final ByteString unknownFields;
    private ConversationMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from defaults means fields absent from the stream read as empty bytes, false or
        // default metadata rather than null.
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        // Unrecognised fields are re-encoded into this buffer instead of being dropped, so a
        // parse-then-write cycle keeps them.
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs field number and wire type as (number << 3) | type; for example
                // 10 is field 1 with type 2 (length-delimited) and 24 is field 3 with type 0
                // (varint). A tag of 0 marks end of input and ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Java matches switch cases by value, so this default placed first still
                        // only catches tags not listed below; when parseUnknownField returns false
                        // the loop ends.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // The presence bit is set before the value is stored, so a field sent with
                        // empty bytes or false still counts as present.
                        bitField0_ |= 0x00000001;
                        localId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        remoteId_ = input.readBytes();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        deleted_ = input.readBool();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        synced_ = input.readBool();
                        break;
                    }
                    case 42: {
                        ConversationMetadata.Builder subBuilder = null;
                        // A repeated field 5 is merged rather than replaced: if metadata was
                        // already read, the earlier value becomes a builder and the new one is
                        // merged over it through ConversationMetadata's own merge.
                        if (((bitField0_ & 0x00000010) == 0x00000010)) {
                            subBuilder = metadata_.toBuilder();
                        }
                        metadata_ = input.readMessage(ConversationMetadata.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(metadata_);
                            metadata_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000010;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels on the exception so Builder.mergeFrom can keep
            // whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped so callers see one exception type, also carrying
            // the partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // This block runs on success and failure alike, so unknown fields read up to that
            // point are stored either way.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * Every static parse method below delegates here; parsePartialFrom itself runs the parsing
     * constructor without the required-field check.
     */
    public static Parser<ConversationMessage> PARSER =
            new AbstractParser<ConversationMessage>() {
                public ConversationMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new ConversationMessage(input, extensionRegistry);
                }
            };

    public Parser<ConversationMessage> getParserForType() {
        return PARSER;
    }

    /**
     * One presence bit per field: 0x01 localId, 0x02 remoteId, 0x04 deleted, 0x08 synced, 0x10
     * metadata. A getter returns the default when its bit is clear, so use the has-methods to tell
     * an absent field from an empty one.
     */
    private int bitField0_;
    public static final int LOCAL_ID_FIELD_NUMBER = 1;
    private ByteString localId_;
    public boolean hasLocalId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getLocalId() {
        return localId_;
    }

    public static final int REMOTE_ID_FIELD_NUMBER = 2;
    private ByteString remoteId_;
    public boolean hasRemoteId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getRemoteId() {
        return remoteId_;
    }

    public static final int DELETED_FIELD_NUMBER = 3;
    private boolean deleted_;
    public boolean hasDeleted() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public boolean getDeleted() {
        return deleted_;
    }

    public static final int SYNCED_FIELD_NUMBER = 4;
    private boolean synced_;
    public boolean hasSynced() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public boolean getSynced() {
        return synced_;
    }

    public static final int METADATA_FIELD_NUMBER = 5;
    private ConversationMetadata metadata_;
    public boolean hasMetadata() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public ConversationMetadata getMetadata() {
        return metadata_;
    }

    /**
     * Sets every field to its default without touching presence bits; used by the parsing
     * constructor and by the default instance.
     */
    private void initFields() {
        localId_ = ByteString.EMPTY;
        remoteId_ = ByteString.EMPTY;
        deleted_ = false;
        synced_ = false;
        metadata_ = ConversationMetadata.getDefaultInstance();
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 a required field is missing, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Required fields are localId, deleted, synced and metadata, and metadata must itself be
        // initialized; remoteId is optional. Example: a message with only localId and deleted set
        // fails at the synced check and caches 0.
        if (!hasLocalId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasDeleted()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasSynced()) {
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
        // Computes and caches sizes first, so the size lookups made while writing the nested
        // metadata reuse cached values.
        getSerializedSize();
        // Fields go out in field-number order and only when their presence bit is set; a field
        // never set is not written at all, not even as a default.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, localId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, remoteId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBool(3, deleted_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBool(4, synced_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(5, metadata_);
        }
        // Unknown fields captured during parsing follow the known fields byte for byte.
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed; once filled, the cached value is returned on every later call, so
     * it relies on fields not changing after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each term counts tag plus payload: a 3-byte localId adds 1 tag byte, 1 length byte and 3
        // data bytes, 5 in all, and a set flag adds 2.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, localId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, remoteId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBoolSize(3, deleted_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBoolSize(4, synced_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeMessageSize(5, metadata_);
        }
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
        if (!(obj instanceof ConversationMessage)) {
            // Objects of another type are handed to the superclass equals.
            return super.equals(obj);
        }
        ConversationMessage other = (ConversationMessage) obj;

        // Presence must match field by field, and values are compared only for fields that are
        // set, so an unset field and one set to its default value make two messages unequal.
        boolean result = true;
        result = result && (hasLocalId() == other.hasLocalId());
        if (hasLocalId()) {
            result = result && getLocalId()
                    .equals(other.getLocalId());
        }
        result = result && (hasRemoteId() == other.hasRemoteId());
        if (hasRemoteId()) {
            result = result && getRemoteId()
                    .equals(other.getRemoteId());
        }
        result = result && (hasDeleted() == other.hasDeleted());
        if (hasDeleted()) {
            result = result && (getDeleted()
                    == other.getDeleted());
        }
        result = result && (hasSynced() == other.hasSynced());
        if (hasSynced()) {
            result = result && (getSynced()
                    == other.getSynced());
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
        // memoizedHashCode, held by the superclass, uses 0 to mean not computed, so a hash that
        // truly came out 0 is simply recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41, then 19*41 = 779 plus the class hash; each set field folds in as hash =
        // 37*hash + field number, then hash = 53*hash + value hash, and unknown fields finish as
        // 29*hash + their hash. Unset fields add nothing.
        int hash = 41;
        hash = (19 * hash) + ConversationMessage.class.hashCode();
        if (hasLocalId()) {
            hash = (37 * hash) + LOCAL_ID_FIELD_NUMBER;
            hash = (53 * hash) + getLocalId().hashCode();
        }
        if (hasRemoteId()) {
            hash = (37 * hash) + REMOTE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRemoteId().hashCode();
        }
        if (hasDeleted()) {
            hash = (37 * hash) + DELETED_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(getDeleted());
        }
        if (hasSynced()) {
            hash = (37 * hash) + SYNCED_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(getSynced());
        }
        if (hasMetadata()) {
            hash = (37 * hash) + METADATA_FIELD_NUMBER;
            hash = (53 * hash) + getMetadata().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * These overloads differ only in input source; PARSER's parseFrom also rejects a message
     * missing a required field, unlike parsePartialFrom.
     */
    public static ConversationMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConversationMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConversationMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConversationMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConversationMessage parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static ConversationMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited forms read a varint length prefix first, so several messages can follow one
     * another on one stream.
     */
    public static ConversationMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static ConversationMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ConversationMessage parseFrom(CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static ConversationMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding a copy of the prototype's set fields; the prototype itself is left
     * unchanged, and toBuilder uses the same path.
     */
    public static Builder newBuilder(ConversationMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart holding its own copies of the five fields and their presence bits;
     * build() and buildPartial() snapshot them into a new message and leave the builder usable
     * afterwards.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ConversationMessage, Builder>
            implements
            ConversationMessageOrBuilder {
        // Construct using com.qualarel.chat.model.ConversationMessage.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Returns each field to its default and drops its presence bit, so every has-method
         * reports false afterwards.
         */
        public Builder clear() {
            super.clear();
            localId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            remoteId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            deleted_ = false;
            bitField0_ = (bitField0_ & ~0x00000004);
            synced_ = false;
            bitField0_ = (bitField0_ & ~0x00000008);
            metadata_ = ConversationMetadata.getDefaultInstance();
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public Builder clone() {
            // Copies by building a partial message and merging it into a fresh builder; since
            // mergeFrom copies only set fields, the clone's presence bits match this builder's.
            return create().mergeFrom(buildPartial());
        }

        public ConversationMessage getDefaultInstanceForType() {
            return ConversationMessage.getDefaultInstance();
        }

        /**
         * Throws when a required field is missing, by the same rules as isInitialized;
         * buildPartial returns an incomplete message instead.
         */
        public ConversationMessage build() {
            ConversationMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public ConversationMessage buildPartial() {
            ConversationMessage result = new ConversationMessage(this);
            // Values are copied whether or not their bit is set, but only set bits carry over, so
            // an unset field reads as the builder's default and reports absent. ByteString and
            // metadata references are shared with the result rather than copied.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.localId_ = localId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.remoteId_ = remoteId_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.deleted_ = deleted_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.synced_ = synced_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.metadata_ = metadata_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public Builder mergeFrom(ConversationMessage other) {
            // Merging the default instance would change nothing, so an identity match returns
            // early.
            if (other == ConversationMessage.getDefaultInstance()) return this;
            // Fields present in other overwrite this builder's values and fields absent in other
            // leave ours alone, except metadata, which is merged field by field.
            if (other.hasLocalId()) {
                setLocalId(other.getLocalId());
            }
            if (other.hasRemoteId()) {
                setRemoteId(other.getRemoteId());
            }
            if (other.hasDeleted()) {
                setDeleted(other.getDeleted());
            }
            if (other.hasSynced()) {
                setSynced(other.getSynced());
            }
            if (other.hasMetadata()) {
                mergeMetadata(other.getMetadata());
            }
            // Unknown bytes accumulate: this builder's first, then the other message's.
            setUnknownFields(
                    getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Checked afresh on every call, unlike the message's cached answer, because setters can
         * change the result between calls; the required fields are the same as the message's.
         */
        public final boolean isInitialized() {
            if (!hasLocalId()) {
                return false;
            }
            if (!hasDeleted()) {
                return false;
            }
            if (!hasSynced()) {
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
            // On a parse error the partial message attached to the exception is still merged in
            // the finally block before the exception propagates, so the builder keeps every field
            // read before the failure.
            ConversationMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ConversationMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        private ByteString localId_ = ByteString.EMPTY;
        public boolean hasLocalId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public ByteString getLocalId() {
            return localId_;
        }
        public Builder setLocalId(ByteString value) {
            // Null is rejected explicitly; an empty ByteString is accepted and still marks the
            // field present.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            localId_ = value;

            return this;
        }
        public Builder clearLocalId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // The default instance's localId is ByteString.EMPTY, set by initFields in the static
            // block.
            localId_ = getDefaultInstance().getLocalId();
            return this;
        }

        private ByteString remoteId_ = ByteString.EMPTY;
        public boolean hasRemoteId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public ByteString getRemoteId() {
            return remoteId_;
        }
        public Builder setRemoteId(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            remoteId_ = value;

            return this;
        }
        public Builder clearRemoteId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Same pattern as clearLocalId: clear the bit, then restore the default instance's
            // empty value.
            remoteId_ = getDefaultInstance().getRemoteId();
            return this;
        }

        private boolean deleted_;
        public boolean hasDeleted() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public boolean getDeleted() {
            return deleted_;
        }
        public Builder setDeleted(boolean value) {
            bitField0_ |= 0x00000004;
            deleted_ = value;

            return this;
        }
        public Builder clearDeleted() {
            bitField0_ = (bitField0_ & ~0x00000004);
            deleted_ = false;
            return this;
        }

        private boolean synced_;
        public boolean hasSynced() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public boolean getSynced() {
            return synced_;
        }
        public Builder setSynced(boolean value) {
            bitField0_ |= 0x00000008;
            synced_ = value;

            return this;
        }
        public Builder clearSynced() {
            bitField0_ = (bitField0_ & ~0x00000008);
            synced_ = false;
            return this;
        }

        private ConversationMetadata metadata_ = ConversationMetadata.getDefaultInstance();
        public boolean hasMetadata() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public ConversationMetadata getMetadata() {
            return metadata_;
        }
        /**
         * Replaces any earlier metadata wholesale, unlike mergeMetadata.
         */
        public Builder setMetadata(ConversationMetadata value) {
            if (value == null) {
                throw new NullPointerException();
            }
            metadata_ = value;

            bitField0_ |= 0x00000010;
            return this;
        }
        public Builder setMetadata(
                ConversationMetadata.Builder builderForValue) {
            // build() is called at once, so the given builder's current state is captured and
            // later changes to that builder do not reach this field.
            metadata_ = builderForValue.build();

            bitField0_ |= 0x00000010;
            return this;
        }
        public Builder mergeMetadata(ConversationMetadata value) {
            // Merges only when metadata is already set and is not the shared default instance;
            // otherwise the new value is stored as is. Example: setting A then merging B combines
            // both through ConversationMetadata's merge, while merging B into a fresh builder just
            // stores B.
            if (((bitField0_ & 0x00000010) == 0x00000010) &&
                    metadata_ != ConversationMetadata.getDefaultInstance()) {
                metadata_ =
                        ConversationMetadata.newBuilder(metadata_).mergeFrom(value).buildPartial();
            } else {
                metadata_ = value;
            }

            bitField0_ |= 0x00000010;
            return this;
        }
        public Builder clearMetadata() {
            // Reverts to the shared default metadata and clears bit 0x10, so build() then fails
            // the required-metadata check.
            metadata_ = ConversationMetadata.getDefaultInstance();

            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }
    }

    static {
        // Static initializers run in text order, so PARSER already exists here; the noInit
        // constructor leaves fields null, and initFields must follow to give the default instance
        // empty ids, false flags and default metadata, with no presence bit set.
        defaultInstance = new ConversationMessage(true);
        defaultInstance.initFields();
    }
}
