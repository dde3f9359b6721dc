/*
 * Holds a reply carrying a list of Blast messages and a required has_more flag, encoded in the
 * protobuf wire format. Bytes enter through PARSER, whose parsing constructor fills the fields and
 * keeps unrecognized fields as raw bytes. writeTo and getSerializedSize turn the message back into
 * bytes. Builder collects values and produces an immutable message through buildPartial or build,
 * and build throws if has_more was never set. The message and Builder each track presence in their
 * own bitField0_, and the bits are laid out differently in each.
 */
package com.qualarel.chat.model.blast;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code RpcGetBlastsServerResponse}
 */
public final class RpcGetBlastsServerResponse extends
        GeneratedMessageLite implements
        RpcGetBlastsServerResponseOrBuilder {
    // Use RpcGetBlastsServerResponse.newBuilder() to construct.
    private RpcGetBlastsServerResponse(GeneratedMessageLite.Builder builder) {
        super(builder);
        // The builder's unknown fields are taken as they are, so anything merged from parsed input
        // is written out again unchanged.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Leaves blasts_ null and hasMore_ false until initFields runs; only the static block uses it,
     * to build the default instance.
     */
    private RpcGetBlastsServerResponse(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    private static final RpcGetBlastsServerResponse defaultInstance;
    public static RpcGetBlastsServerResponse getDefaultInstance() {
        return defaultInstance;
    }

    public RpcGetBlastsServerResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Raw bytes of every field whose tag the parser did not recognize; writeTo appends them after
     * the known fields, and getSerializedSize counts them.
     */
    private final ByteString unknownFields;
    private RpcGetBlastsServerResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        // Bit 0x1 records that blasts_ has been swapped from the shared empty list for a private
        // ArrayList during this parse, so that list is created only once.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits, ORed with the wire type, and
                // readTag returns 0 at end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField copies the field into unknownFieldsCodedOutput and
                        // returns false only on an end-group tag, which also ends this message.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2, which is length-delimited: (1 << 3) | 2
                    // = 10, so each occurrence is one more Blast.
                    case 10: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            blasts_ = new ArrayList<Blast>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        blasts_.add(input.readMessage(Blast.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 16 is field 2 with wire type 0, which is varint: (2 << 3) | 0 = 16, and
                    // a repeated occurrence overwrites the earlier value.
                    case 16: {
                        bitField0_ |= 0x00000001;
                        hasMore_ = input.readBool();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom keep whatever was read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so the unfinished message attached to the exception already
            // has a read-only list.
            if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
                blasts_ = Collections.unmodifiableList(blasts_);
            }
            try {
                // Any flush error is ignored; the inner finally still captures whatever bytes were
                // buffered.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * The static parseFrom and parseDelimitedFrom overloads all go through this parser.
     * parsePartialFrom skips the required-field check, while the parser's parseFrom calls throw
     * when has_more is missing.
     */
    public static Parser<RpcGetBlastsServerResponse> PARSER =
            new AbstractParser<RpcGetBlastsServerResponse>() {
                public RpcGetBlastsServerResponse parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new RpcGetBlastsServerResponse(input, extensionRegistry);
                }
            };

    @Override
    public Parser<RpcGetBlastsServerResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Bit 0x1 means has_more was present in the input or set on the builder.
     */
    private int bitField0_;
    public static final int BLASTS_FIELD_NUMBER = 1;
    private List<Blast> blasts_;
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    public List<Blast> getBlastsList() {
        // Returns the stored list itself, which is either Collections.emptyList or a list made
        // read-only at the end of parsing or in buildPartial.
        return blasts_;
    }
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    public List<? extends BlastOrBuilder>
    getBlastsOrBuilderList() {
        return blasts_;
    }
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    public int getBlastsCount() {
        return blasts_.size();
    }
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    public Blast getBlasts(int index) {
        // An index outside 0 to getBlastsCount() - 1 throws IndexOutOfBoundsException from the
        // list.
        return blasts_.get(index);
    }
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    public BlastOrBuilder getBlastsOrBuilder(
            int index) {
        return blasts_.get(index);
    }

    public static final int HAS_MORE_FIELD_NUMBER = 2;
    private boolean hasMore_;
    /**
     * <code>required bool has_more = 2;</code>
     */
    public boolean hasHasMore() {
        // Presence is kept apart from the value, so an explicit false and a missing field can be
        // told apart.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required bool has_more = 2;</code>
     */
    public boolean getHasMore() {
        return hasMore_;
    }

    private void initFields() {
        // Collections.emptyList is shared and read-only, which is why the parser and Builder copy
        // it into an ArrayList before the first add.
        blasts_ = Collections.emptyList();
        hasMore_ = false;
    }
    /**
     * -1 means not yet checked, 0 means missing required data, and 1 means complete; the message
     * cannot change once built, so the answer can be kept.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // has_more is required, so a message parsed from zero bytes, with no blasts and no flag,
        // reports false here.
        if (!hasHasMore()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Each nested Blast must also pass its own required-field check.
        for (int i = 0; i < getBlastsCount(); i++) {
            if (!getBlasts(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches sizes first, including each nested Blast's size, which writeMessage
        // needs for its length prefixes.
        getSerializedSize();
        for (int i = 0; i < blasts_.size(); i++) {
            output.writeMessage(1, blasts_.get(i));
        }
        // A set flag is written even when it is false, so presence survives a round trip.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBool(2, hasMore_);
        }
        output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // For example, one Blast of 5 bytes costs 1 tag byte, 1 length byte and 5 body bytes, 7 in
        // total, and has_more then adds 2, making 9 before any unknown fields.
        for (int i = 0; i < blasts_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, blasts_.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBoolSize(2, hasMore_);
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the base class's writeReplace.
     */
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
        // Non-response objects are handed to the base class's equals.
        if (!(obj instanceof RpcGetBlastsServerResponse)) {
            return super.equals(obj);
        }
        RpcGetBlastsServerResponse other = (RpcGetBlastsServerResponse) obj;

        boolean result = true;
        // Lists are compared element by element, in order, using Blast.equals.
        result = result && getBlastsList()
                .equals(other.getBlastsList());
        result = result && (hasHasMore() == other.hasHasMore());
        if (hasHasMore()) {
            result = result && (getHasMore()
                    == other.getHasMore());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A value of 0 means no hash has been stored yet, so a hash that happens to come out as 0
        // is computed again on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each present field mixes in its field number and then its value, so an empty list and an
        // unset flag leave the hash untouched.
        hash = (19 * hash) + RpcGetBlastsServerResponse.class.hashCode();
        if (getBlastsCount() > 0) {
            hash = (37 * hash) + BLASTS_FIELD_NUMBER;
            hash = (53 * hash) + getBlastsList().hashCode();
        }
        if (hasHasMore()) {
            hash = (37 * hash) + HAS_MORE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(getHasMore());
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static RpcGetBlastsServerResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RpcGetBlastsServerResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RpcGetBlastsServerResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RpcGetBlastsServerResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RpcGetBlastsServerResponse parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static RpcGetBlastsServerResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; it returns null when the stream is already at its end.
     */
    public static RpcGetBlastsServerResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static RpcGetBlastsServerResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RpcGetBlastsServerResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }
    public static RpcGetBlastsServerResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RpcGetBlastsServerResponse prototype) {
        // Since the new builder's list is empty, mergeFrom shares the prototype's read-only list
        // instead of copying it.
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code RpcGetBlastsServerResponse}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RpcGetBlastsServerResponse, Builder>
            implements
            RpcGetBlastsServerResponseOrBuilder {
        // Construct using com.qualarel.chat.model.blast.RpcGetBlastsServerResponse.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Builder bit 0x1 marks a private mutable blasts_ list, and bit 0x2 marks has_more as set;
         * both are cleared here.
         */
        public Builder clear() {
            super.clear();
            blasts_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000001);
            hasMore_ = false;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public Builder clone() {
            // Calls buildPartial, which makes this builder's list read-only and shares it, so the
            // copy and the original both copy the list on their next change.
            return create().mergeFrom(buildPartial());
        }

        public RpcGetBlastsServerResponse getDefaultInstanceForType() {
            return RpcGetBlastsServerResponse.getDefaultInstance();
        }

        public RpcGetBlastsServerResponse build() {
            RpcGetBlastsServerResponse result = buildPartial();
            // The check covers both has_more and every nested Blast.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public RpcGetBlastsServerResponse buildPartial() {
            RpcGetBlastsServerResponse result = new RpcGetBlastsServerResponse(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // After this step the result and the builder share one read-only list. Clearing bit
            // 0x1 makes the builder's next change copy the list, so the built message never
            // changes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                blasts_ = Collections.unmodifiableList(blasts_);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.blasts_ = blasts_;
            // Moves the builder's has_more bit 0x2 to the message's bit 0x1.
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000001;
            }
            result.hasMore_ = hasMore_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public Builder mergeFrom(RpcGetBlastsServerResponse other) {
            // Comparing by identity with the default instance skips the work, since that instance
            // holds no data.
            if (other == RpcGetBlastsServerResponse.getDefaultInstance()) return this;
            if (!other.blasts_.isEmpty()) {
                // Shares other's read-only list when this one is empty. Clearing bit 0x1 makes a
                // later add copy it first.
                if (blasts_.isEmpty()) {
                    blasts_ = other.blasts_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureBlastsIsMutable();
                    blasts_.addAll(other.blasts_);
                }
            }
            // has_more is overwritten only when other has it set; otherwise this builder's value
            // stays.
            if (other.hasHasMore()) {
                setHasMore(other.getHasMore());
            }
            // Unknown bytes are appended, so fields of both sides are kept in merge order.
            setUnknownFields(
                    getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Unlike the message, this check is run fresh on every call, because the builder keeps
         * changing.
         */
        public final boolean isInitialized() {
            if (!hasHasMore()) {

                return false;
            }
            for (int i = 0; i < getBlastsCount(); i++) {
                if (!getBlasts(i).isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            RpcGetBlastsServerResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the partly parsed message so the finally block can merge what was read;
                // the exception is still rethrown.
                parsedMessage = (RpcGetBlastsServerResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        private List<Blast> blasts_ = Collections.emptyList();
        /**
         * Copies on write: the first change after sharing or clearing replaces blasts_ with a new
         * ArrayList, and later changes reuse it until the flag is cleared.
         */
        private void ensureBlastsIsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                blasts_ = new ArrayList<Blast>(blasts_);
                bitField0_ |= 0x00000001;
            }
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public List<Blast> getBlastsList() {
            // This read-only view still shows later changes made through the builder while the
            // same list is kept.
            return Collections.unmodifiableList(blasts_);
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public int getBlastsCount() {
            return blasts_.size();
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Blast getBlasts(int index) {
            return blasts_.get(index);
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder setBlasts(
                int index, Blast value) {
            // Null elements are rejected, since serialization cannot write them.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBlastsIsMutable();
            blasts_.set(index, value);

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder setBlasts(
                int index, Blast.Builder builderForValue) {
            ensureBlastsIsMutable();
            // builderForValue is built at this point, so later changes to that builder do not
            // reach this list.
            blasts_.set(index, builderForValue.build());

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder addBlasts(Blast value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBlastsIsMutable();
            blasts_.add(value);

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder addBlasts(
                int index, Blast value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBlastsIsMutable();
            blasts_.add(index, value);

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder addBlasts(
                Blast.Builder builderForValue) {
            ensureBlastsIsMutable();
            blasts_.add(builderForValue.build());

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder addBlasts(
                int index, Blast.Builder builderForValue) {
            ensureBlastsIsMutable();
            blasts_.add(index, builderForValue.build());

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder addAllBlasts(
                Iterable<? extends Blast> values) {
            // Appends every element of values to the now-mutable list, keeping their order.
            ensureBlastsIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, blasts_);

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder clearBlasts() {
            // Goes back to the shared empty list without copying, and clears bit 0x1 so the next
            // add creates a fresh ArrayList.
            blasts_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000001);

            return this;
        }
        /**
         * <code>repeated Blast blasts = 1;</code>
         */
        public Builder removeBlasts(int index) {
            ensureBlastsIsMutable();
            blasts_.remove(index);

            return this;
        }

        private boolean hasMore_ ;
        /**
         * <code>required bool has_more = 2;</code>
         */
        public boolean hasHasMore() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required bool has_more = 2;</code>
         */
        public boolean getHasMore() {
            return hasMore_;
        }
        /**
         * <code>required bool has_more = 2;</code>
         */
        public Builder setHasMore(boolean value) {
            // Sets presence along with the value, so false counts as set and lets build succeed.
            bitField0_ |= 0x00000002;
            hasMore_ = value;

            return this;
        }
        /**
         * <code>required bool has_more = 2;</code>
         */
        public Builder clearHasMore() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resetting the value too keeps getHasMore returning false while the field is unset.
            hasMore_ = false;

            return this;
        }
    }

    static {
        // The default instance has an empty list and has_more unset, so its isInitialized is
        // false; it serves only as the empty prototype.
        defaultInstance = new RpcGetBlastsServerResponse(true);
        defaultInstance.initFields();
    }

}
