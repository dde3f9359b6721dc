/*
 * Encodes and decodes, in the protobuf lite wire format, a presence message that carries a user id
 * and at most one of three presence states: online, offline with a last-seen time in milliseconds,
 * or never seen. Bytes enter through PARSER, whose private constructors read tags one by one, keep
 * known fields and copy every other field into unknownFields so writeTo emits them again. Messages
 * are built through the nested Builder classes, whose buildPartial copies fields and presence bits
 * into a new instance. The pair presenceCase_/presence_ forms the oneof, and bitField0_ records
 * which optional-looking fields were actually set. isInitialized requires the user id, and also
 * the last-seen time when the offline case is chosen.
 */
package com.qualarel.chat.model.presence;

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

/**
 * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage}
 */
public final class PresenceServerMessage extends
        GeneratedMessageLite implements
        PresenceServerMessageOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PresenceServerMessage.newBuilder() to construct.
    private PresenceServerMessage(Builder builder) {
        // The superclass takes the builder first; then the unknown bytes the builder collected are
        // copied over, and buildPartial fills in the field values after this constructor returns.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only by the static initializer to create the shared default instance; the boolean
     * argument is never read and only keeps this signature apart from the other constructors.
     */
    private PresenceServerMessage(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared empty instance: no user id bit and presence case 0. Builder.mergeFrom compares
     * against it by identity and returns at once, so merging it never changes a builder.
     */
    private static final PresenceServerMessage defaultInstance;

    public static PresenceServerMessage getDefaultInstance() {
        return defaultInstance;
    }

    public PresenceServerMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final ByteString unknownFields;

    static {
        // The instance must exist before initFields runs, because initFields writes into it;
        // afterwards userId_ is the empty string rather than null, so getUserId on the default
        // instance returns "".
        defaultInstance = new PresenceServerMessage(true);
        defaultInstance.initFields();
    }

    /**
     * Parsing constructor used by PARSER: reads tags until the end of input or an end-group tag,
     * stores fields 1 to 4 and copies any other field byte for byte into unknownFields.
     */
    private PresenceServerMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Start from defaults so that a message with no field 1 on the wire still reads its user
        // id as "" rather than null.
        initFields();
        // Unknown fields are written through a coded stream into an in-memory buffer and turned
        // into one ByteString in the finally block below.
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type;
                // readTag returns 0 when the input or the current length limit is exhausted, which
                // ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField skips the field while copying it into the buffer, and
                        // returns false only for an end-group tag, which marks the end of this
                        // message inside an enclosing group.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2, length-delimited). The user
                    // id is kept as raw bytes here; decoding to a String waits until getUserId, so
                    // bytes that are not valid UTF-8 do not make parsing fail.
                    case 10: {
                        ByteString bs = input.readBytes();
                        // The bit is set even for a zero-length id, so hasUserId tells an
                        // explicitly empty id apart from a missing one.
                        bitField0_ |= 0x00000001;
                        userId_ = bs;
                        break;
                    }
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2), holding an embedded Online
                    // message.
                    case 18: {
                        // Merge into an already present value of the same oneof case
                        Online.Builder subBuilder = null;
                        // Two occurrences of the same case are merged; if a different case was set
                        // before, for example an offline field followed by an online field,
                        // subBuilder stays null and the earlier value is dropped, so the last case
                        // seen on the wire wins.
                        if (presenceCase_ == 2) {
                            subBuilder = ((Online) presence_).toBuilder();
                        }
                        // readMessage reads the length prefix, limits the stream to that many
                        // bytes and parses the nested message with its own parser.
                        presence_ = input.readMessage(Online.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((Online) presence_);
                            // buildPartial skips the required-field check; required fields are
                            // checked only when the whole top-level message is built or parsed
                            // with parseFrom.
                            presence_ = subBuilder.buildPartial();
                        }
                        presenceCase_ = 2;
                        break;
                    }
                    // Tag 26 is field 3, length-delimited (3 << 3 | 2). When two Offline values
                    // arrive, the merge keeps the later last-seen time if the later one has it,
                    // otherwise the earlier one.
                    case 26: {
                        Offline.Builder subBuilder = null;
                        if (presenceCase_ == 3) {
                            subBuilder = ((Offline) presence_).toBuilder();
                        }
                        presence_ = input.readMessage(Offline.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((Offline) presence_);
                            presence_ = subBuilder.buildPartial();
                        }
                        presenceCase_ = 3;
                        break;
                    }
                    // Tag 34 is field 4, length-delimited (4 << 3 | 2); same merge-or-replace rule
                    // as the two cases above.
                    case 34: {
                        NeverSeen.Builder subBuilder = null;
                        if (presenceCase_ == 4) {
                            subBuilder = ((NeverSeen) presence_).toBuilder();
                        }
                        presence_ = input.readMessage(NeverSeen.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((NeverSeen) presence_);
                            presence_ = subBuilder.buildPartial();
                        }
                        presenceCase_ = 4;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this half-built message lets callers such as Builder.mergeFrom keep
            // whatever fields were read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O error is wrapped into the protobuf exception type with the same
            // partial message attached, so callers need to handle only one exception type.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // The coded stream buffers its output; it must be flushed before toByteString,
                // otherwise the last unknown bytes would be missing.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
                // Should not happen
            } finally {
                // Assigned in an inner finally so unknownFields gets a value even if flush throws.
                unknownFields = unknownFieldsOutput.toByteString();
            }
            // Runs on both success and failure, after unknownFields has been assigned.
            makeExtensionsImmutable();
        }
    }

    /**
     * Names the oneof cases by their field numbers; 0 stands for no presence field set, matching
     * the initial value of presenceCase_.
     */
    public enum PresenceCase
            implements Internal.EnumLite {
        ONLINE(2),
        OFFLINE(3),
        NEVER_SEEN(4),
        PRESENCE_NOT_SET(0);
        private int value = 0;

        private PresenceCase(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from the stored int; only 0, 2, 3 and 4 are accepted, and any other
         * number throws IllegalArgumentException. The code here only ever assigns these four
         * values to presenceCase_.
         */
        public static PresenceCase valueOf(int value) {
            switch (value) {
                case 2:
                    return ONLINE;
                case 3:
                    return OFFLINE;
                case 4:
                    return NEVER_SEEN;
                case 0:
                    return PRESENCE_NOT_SET;
                default:
                    throw new IllegalArgumentException("Value is undefined for this oneof enum.");
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * Oneof state: presenceCase_ says which type presence_ holds (2 Online, 3 Offline, 4
     * NeverSeen), and 0 means presence_ is unused. Every accessor casts presence_ according to the
     * case, so the two fields must always change together.
     */
    private int presenceCase_ = 0;
    private Object presence_;

    public PresenceCase getPresenceCase() {
        return PresenceCase.valueOf(
                presenceCase_);
    }

    /**
     * Bit 0x1 records that the user id was set; no other bit is used in this class.
     */
    private int bitField0_;
    /**
     * Shared by every static parseFrom overload. parsePartialFrom builds without checking required
     * fields; AbstractParser's parseFrom methods call it and then throw if isInitialized returns
     * false.
     */
    public static Parser<PresenceServerMessage> PARSER =
            new AbstractParser<PresenceServerMessage>() {
                public PresenceServerMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new PresenceServerMessage(input, extensionRegistry);
                }
            };

    @Override
    public Parser<PresenceServerMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Read contract shared by NeverSeen and its builder; it has no accessors because NeverSeen
     * declares no fields.
     */
    public interface NeverSeenOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.Online}
     */
    public static final class Online extends
            GeneratedMessageLite implements
            OnlineOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use Online.newBuilder() to construct.
        private Online(Builder builder) {
            // Copies the builder's unknown bytes; Online has no declared fields, so these bytes
            // are its whole content.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Creates only the shared default instance, which has no unknown bytes.
         */
        private Online(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returned by the outer getOnline when the presence case is not 2, so callers never
         * receive null.
         */
        private static final Online defaultInstance;

        public static Online getDefaultInstance() {
            return defaultInstance;
        }

        public Online getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        static {
            defaultInstance = new Online(true);
            defaultInstance.initFields();
        }

        /**
         * Online declares no fields, so every tag except 0 and end-group is copied into
         * unknownFields; fields from a wider schema therefore survive a parse and write round
         * trip.
         */
        private Online(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds Online instances from bytes; the outer parser passes it to readMessage for tag
         * 18.
         */
        public static Parser<Online> PARSER =
                new AbstractParser<Online>() {
                    public Online parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Online(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Online> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        /**
         * Three-state cache: -1 not yet computed, 0 known false, 1 known true. Caching holds
         * because fields never change after construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Online has no required fields, so the first call stores 1 and every later call returns
         * true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * getSerializedSize is called first so the size is computed and cached before any bytes
         * are written; the body is just the preserved unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not computed yet; since the message cannot change after construction, the first
         * computed size stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * With no declared fields, the size equals the unknown byte count, so an Online with
         * nothing unknown serializes to zero bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization is routed through the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.Online}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Online, Builder> implements
                OnlineOrBuilder {

            /**
             * The hook is empty because Online has no nested builders that need creating up front.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                // Copies by building a partial message and merging it into a fresh builder, which
                // carries over the unknown bytes.
                return create().mergeFrom(buildPartial());
            }

            public Online getDefaultInstanceForType() {
                return Online.getDefaultInstance();
            }

            /**
             * Checks required fields on the built message; for Online the check always passes.
             */
            public Online build() {
                Online result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Online buildPartial() {
                // The constructor takes the builder's unknown bytes; there are no declared fields
                // to copy.
                Online result = new Online(this);
                return result;
            }

            public Builder mergeFrom(Online other) {
                // Identity check on the default instance: merging it would add nothing.
                if (other == Online.getDefaultInstance()) return this;
                // The other message's unknown bytes are appended after this builder's, so both
                // sets are written out, in that order.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one complete message and merges it in. On a parse error the partial message
             * attached to the exception is still merged in the finally block before the exception
             * propagates, so the builder keeps what was read.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Online parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Online) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

        /**
         * Any two Online instances compare equal, since there are no fields to compare; objects of
         * other types are handed to super.equals.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Online)) {
                return super.equals(obj);
            }
            Online other = (Online) obj;

            boolean result = true;
            return result;
        }

        /**
         * memoizedHashCode is inherited and 0 means not yet computed. The hash starts at 779 plus
         * the class hash and then takes 29 times itself plus the hash of the unknown bytes.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779 + Online.class.hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * These overloads all delegate to PARSER; the non-delimited ones expect the input to hold
         * exactly one message and read until its end.
         */
        public static Online parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Online parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Online parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Online parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Online parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Online parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow each other on one stream.
         */
        public static Online parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Online parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Online parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Online parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Every builder starts empty; set fields on it and call build or buildPartial.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype into a new builder through mergeFrom; passing the default instance
         * yields an empty builder.
         */
        public static Builder newBuilder(Online prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The returned builder is independent; changing it does not change this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }
    }

    /**
     * Read contract shared by Online and its builder; it has no accessors because Online declares
     * no fields.
     */
    public interface OnlineOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.Offline}
     */
    public static final class Offline extends
            GeneratedMessageLite implements
            OfflineOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use Offline.newBuilder() to construct.
        private Offline(Builder builder) {
            // The builder's field value and presence bit are copied in buildPartial after this
            // constructor returns.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance, whose last-seen bit stays clear; isInitialized
         * therefore reports false for it.
         */
        private Offline(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returned by the outer getOffline when the case is not 3; its getLastSeenInMillis is 0
         * and hasLastSeenInMillis is false.
         */
        private static final Offline defaultInstance;

        public static Offline getDefaultInstance() {
            return defaultInstance;
        }

        public Offline getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        static {
            // initFields runs after creation and sets the last-seen value to 0.
            defaultInstance = new Offline(true);
            defaultInstance.initFields();
        }

        /**
         * Offline parsing: reads field 1 as a varint and keeps all other fields as unknown bytes,
         * in the same loop as the outer message.
         */
        private Offline(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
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
                        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0, varint). readInt64
                        // decodes up to ten bytes, and a negative value always takes all ten.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            lastSeenInMillis_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message goes with the exception so that a builder merging from the
                // stream keeps what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Assigned in a finally so unknownFields is set even if flushing fails.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds Offline instances from bytes; the outer parser uses it for tag 26.
         */
        public static Parser<Offline> PARSER =
                new AbstractParser<Offline>() {
                    public Offline parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Offline(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Offline> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 records that the last-seen time was read or set; the value 0 alone cannot mark
         * absence, because 0 is a valid time.
         */
        private int bitField0_;
        // required int64 last_seen_in_millis = 1;
        public static final int LAST_SEEN_IN_MILLIS_FIELD_NUMBER = 1;
        private long lastSeenInMillis_;

        public boolean hasLastSeenInMillis() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when the field is absent; call hasLastSeenInMillis to tell that apart from an
         * explicit 0.
         */
        public long getLastSeenInMillis() {
            return lastSeenInMillis_;
        }

        /**
         * Resets only the value; the presence bit starts clear as a plain int field.
         */
        private void initFields() {
            lastSeenInMillis_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Cached like Online's check, but this one can fail: an Offline with no last-seen time
         * stores 0 and returns false, which makes build() and parseFrom on the outer message
         * throw.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasLastSeenInMillis()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Field 1 is written only when its bit is set, so an explicit 0 still goes out as the two
         * bytes 0x08 0x00, while an absent value writes nothing.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, lastSeenInMillis_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds the tag and varint size of field 1 when set. Example: a last-seen of 1000 needs one
         * tag byte and two varint bytes (1000 is below 16384), so the size is 3, plus any unknown
         * bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, lastSeenInMillis_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization is routed through the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.Offline}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Offline, Builder> implements
                OfflineOrBuilder {

            /**
             * The hook is empty because Offline has no nested message fields.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears the superclass state, then resets the value to 0 and drops the presence bit,
             * so the builder looks as if nothing was set.
             */
            public Builder clear() {
                super.clear();
                lastSeenInMillis_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Copies through buildPartial so that a builder without a last-seen time can still be
             * cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Offline getDefaultInstanceForType() {
                return Offline.getDefaultInstance();
            }

            /**
             * Throws an uninitialized-message exception when no last-seen time was set.
             */
            public Offline build() {
                Offline result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The value is copied whether or not it was set, but the bit only when set, so an
             * unset builder yields value 0 with hasLastSeenInMillis false.
             */
            public Offline buildPartial() {
                Offline result = new Offline(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.lastSeenInMillis_ = lastSeenInMillis_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies the last-seen time only when the other message has it; otherwise this
             * builder's value stays. Unknown bytes are always appended.
             */
            public Builder mergeFrom(Offline other) {
                if (other == Offline.getDefaultInstance()) return this;
                if (other.hasLastSeenInMillis()) {
                    setLastSeenInMillis(other.getLastSeenInMillis());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Same required check as the message, but computed each time because a builder can
             * change.
             */
            public final boolean isInitialized() {
                if (!hasLastSeenInMillis()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses from the stream and merges; on an error the partial message is merged in the
             * finally block and the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Offline parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Offline) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's own presence bit, copied into the message's bit by buildPartial.
             */
            private int bitField0_;

            // required int64 last_seen_in_millis = 1;
            private long lastSeenInMillis_;

            public boolean hasLastSeenInMillis() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public long getLastSeenInMillis() {
                return lastSeenInMillis_;
            }

            /**
             * Any long is accepted, including negative values; the bit is set so build succeeds
             * afterwards.
             */
            public Builder setLastSeenInMillis(long value) {
                bitField0_ |= 0x00000001;
                lastSeenInMillis_ = value;

                return this;
            }

            /**
             * Clears both bit and value, after which build throws until a new time is set.
             */
            public Builder clearLastSeenInMillis() {
                bitField0_ = (bitField0_ & ~0x00000001);
                lastSeenInMillis_ = 0L;

                return this;
            }
        }

        /**
         * Equal when both have or both lack a last-seen time and, if present, the times match;
         * unknown bytes are not part of this comparison.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Offline)) {
                return super.equals(obj);
            }
            Offline other = (Offline) obj;

            boolean result = true;
            result = result && (hasLastSeenInMillis() == other.hasLastSeenInMillis());
            if (hasLastSeenInMillis()) {
                result = result && (getLastSeenInMillis()
                        == other.getLastSeenInMillis());
            }
            return result;
        }

        /**
         * Cached in memoizedHashCode. When the field is set, the field number 1 is mixed in with
         * factor 37 and the value with factor 53, where Internal.hashLong folds the 64-bit value
         * into an int.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779 + Offline.class.hashCode();
            if (hasLastSeenInMillis()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.hashLong(
                        getLastSeenInMillis());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Delegates to PARSER; because last_seen_in_millis is required, a message without it
         * throws here.
         */
        public static Offline parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Offline parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Offline parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Offline parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Offline parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Offline parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several Offline messages can share one stream.
         */
        public static Offline parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Offline parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Offline parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Offline parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Every builder starts empty and must get a last-seen time before build succeeds.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's value and unknown bytes into a fresh builder.
         */
        public static Builder newBuilder(Offline prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The returned builder is independent of this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }
    }

    /**
     * Read accessors shared by Offline and its builder, so code can inspect either one through
     * this interface.
     */
    public interface OfflineOrBuilder
            extends MessageLiteOrBuilder {

        // required int64 last_seen_in_millis = 1;
        boolean hasLastSeenInMillis();

        long getLastSeenInMillis();
    }

    /**
     * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.NeverSeen}
     */
    public static final class NeverSeen extends
            GeneratedMessageLite implements
            NeverSeenOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use NeverSeen.newBuilder() to construct.
        private NeverSeen(Builder builder) {
            // Copies the builder's unknown bytes; NeverSeen has no declared fields.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the shared default instance.
         */
        private NeverSeen(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returned by the outer getNeverSeen when the case is not 4.
         */
        private static final NeverSeen defaultInstance;

        public static NeverSeen getDefaultInstance() {
            return defaultInstance;
        }

        public NeverSeen getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        static {
            defaultInstance = new NeverSeen(true);
            defaultInstance.initFields();
        }

        /**
         * Like Online, every tag other than 0 and end-group is kept as unknown bytes, so data from
         * a wider schema survives a round trip.
         */
        private NeverSeen(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Builds NeverSeen instances; the outer parser uses it for tag 34.
         */
        public static Parser<NeverSeen> PARSER =
                new AbstractParser<NeverSeen>() {
                    public NeverSeen parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new NeverSeen(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<NeverSeen> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        /**
         * Three-state cache: -1 not computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No required fields, so the check always ends true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Computes and caches the size first, then writes only the preserved unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Size equals the unknown byte count; with none, a NeverSeen takes zero bytes inside its
         * field-4 wrapper.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization is routed through the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage.NeverSeen}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NeverSeen, Builder> implements
                NeverSeenOrBuilder {

            /**
             * The hook is empty; there are no nested builders.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            /**
             * Copies through buildPartial and mergeFrom, which carries over the unknown bytes.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public NeverSeen getDefaultInstanceForType() {
                return NeverSeen.getDefaultInstance();
            }

            /**
             * The required-field check always passes for NeverSeen.
             */
            public NeverSeen build() {
                NeverSeen result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public NeverSeen buildPartial() {
                // The constructor copies the builder's unknown bytes; nothing else needs copying.
                NeverSeen result = new NeverSeen(this);
                return result;
            }

            public Builder mergeFrom(NeverSeen other) {
                // Merging the default instance adds nothing, so it returns right away.
                if (other == NeverSeen.getDefaultInstance()) return this;
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses and merges; on an error the partial message is merged before the exception is
             * rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                NeverSeen parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (NeverSeen) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

        /**
         * Any two NeverSeen instances compare equal; other types go to super.equals.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof NeverSeen)) {
                return super.equals(obj);
            }
            NeverSeen other = (NeverSeen) obj;

            boolean result = true;
            return result;
        }

        /**
         * Cached hash from the class hash and the unknown bytes, computed the same way as
         * Online's.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779 + NeverSeen.class.hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Delegates to PARSER; since there are no required fields, only malformed bytes cause an
         * exception.
         */
        public static NeverSeen parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NeverSeen parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NeverSeen parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NeverSeen parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NeverSeen parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NeverSeen parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static NeverSeen parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static NeverSeen parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static NeverSeen parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NeverSeen parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Every builder starts empty; build always succeeds.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's unknown bytes into a fresh builder.
         */
        public static Builder newBuilder(NeverSeen prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }
    }

    // required string user_id = 1;
    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Parsing stores bytes, setUserId stores a String, and
     * the getters below swap in whichever form was last computed, so repeated calls do not convert
     * again.
     */
    private Object userId_;

    /**
     * Set by parsing tag 10 or by buildPartial copying the builder's bit; it stays false on the
     * default instance.
     */
    public boolean hasUserId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes stored bytes on first use. The String is cached only when the bytes are valid UTF-8;
     * otherwise the original bytes stay in place, so serialization writes them unchanged while
     * this method returns a decoded String that may contain replacement characters.
     */
    public String getUserId() {
        Object ref = userId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                userId_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a stored String once and caches the bytes; getSerializedSize and writeTo both call
     * this, so the encoding happens only on the first of them.
     */
    public ByteString getUserIdBytes() {
        Object ref = userId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            userId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional .com.qualarel.chat.model.presence.PresenceServerMessage.Online online = 2;
    public static final int ONLINE_FIELD_NUMBER = 2;

    /**
     * Depends only on the oneof case, not on the content; an Online with no bytes still counts as
     * present.
     */
    public boolean hasOnline() {
        return presenceCase_ == 2;
    }

    /**
     * Never returns null: when another case or none is set, the Online default instance comes
     * back, so use hasOnline to tell the cases apart.
     */
    public Online getOnline() {
        if (presenceCase_ == 2) {
            return (Online) presence_;
        }
        return Online.getDefaultInstance();
    }

    // optional .com.qualarel.chat.model.presence.PresenceServerMessage.Offline offline = 3;
    public static final int OFFLINE_FIELD_NUMBER = 3;

    /**
     * True only when case 3 is active.
     */
    public boolean hasOffline() {
        return presenceCase_ == 3;
    }

    /**
     * Falls back to the Offline default instance, whose last-seen time is 0 and unset.
     */
    public Offline getOffline() {
        if (presenceCase_ == 3) {
            return (Offline) presence_;
        }
        return Offline.getDefaultInstance();
    }

    // optional .com.qualarel.chat.model.presence.PresenceServerMessage.NeverSeen never_seen = 4;
    public static final int NEVER_SEEN_FIELD_NUMBER = 4;

    public boolean hasNeverSeen() {
        return presenceCase_ == 4;
    }

    /**
     * Falls back to the NeverSeen default instance when case 4 is not active.
     */
    public NeverSeen getNeverSeen() {
        if (presenceCase_ == 4) {
            return (NeverSeen) presence_;
        }
        return NeverSeen.getDefaultInstance();
    }

    /**
     * Only the user id needs a default; the oneof starts at case 0 with presence_ null.
     */
    private void initFields() {
        userId_ = "";
    }

    private byte memoizedIsInitialized = -1;

    /**
     * Requires the user id and, only when the offline case is active, a last-seen time inside it.
     * Example: an id with an Offline lacking its time returns false and caches 0; an id with
     * Online or no presence returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        if (!hasUserId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasOffline()) {
            if (!getOffline().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields are written in number order: the user id, then the single active oneof field, then
     * the unknown bytes. Only one of the three case branches can match.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Writes the stored bytes, not a re-encoded String, so invalid UTF-8 read from the
            // wire is written back unchanged.
            output.writeBytes(1, getUserIdBytes());
        }
        if (presenceCase_ == 2) {
            output.writeMessage(2, (Online) presence_);
        }
        if (presenceCase_ == 3) {
            output.writeMessage(3, (Offline) presence_);
        }
        if (presenceCase_ == 4) {
            output.writeMessage(4, (NeverSeen) presence_);
        }
        output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;

    /**
     * Cached total of the user id, the active presence field and the unknown bytes. Example: id
     * "abc" costs 1 tag + 1 length + 3 = 5 bytes; an Offline with time 1000 costs 1 tag + 1 length
     * + 3 = 5; the total is 10.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getUserIdBytes());
        }
        if (presenceCase_ == 2) {
            size += CodedOutputStream
                    .computeMessageSize(2, (Online) presence_);
        }
        if (presenceCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (Offline) presence_);
        }
        if (presenceCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (NeverSeen) presence_);
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Java serialization is routed through the superclass's replacement object.
     */
    protected Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Protobuf type {@code com.qualarel.chat.model.presence.PresenceServerMessage}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    PresenceServerMessage, Builder> implements
            PresenceServerMessageOrBuilder {

        /**
         * The hook is empty; nested messages are stored as built instances, not as builders.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets the user id to "", drops its bit and clears the oneof, so a reused builder starts
         * from nothing.
         */
        public Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            presenceCase_ = 0;
            presence_ = null;
            return this;
        }

        /**
         * Copies through buildPartial, so even a builder missing required fields can be cloned.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public PresenceServerMessage getDefaultInstanceForType() {
            return PresenceServerMessage.getDefaultInstance();
        }

        /**
         * Throws when the user id is missing, or when the offline case is chosen without a
         * last-seen time.
         */
        public PresenceServerMessage build() {
            PresenceServerMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies the bit and the user id, and shares the presence_ reference with the new message;
         * the nested messages cannot change, so sharing does not link the two. With case 0, the
         * result's presence_ stays null.
         */
        public PresenceServerMessage buildPartial() {
            PresenceServerMessage result = new PresenceServerMessage(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            // Copied even when unset; it is then "" and hasUserId on the result is false.
            result.userId_ = userId_;
            if (presenceCase_ == 2) {
                result.presence_ = presence_;
            }
            if (presenceCase_ == 3) {
                result.presence_ = presence_;
            }
            if (presenceCase_ == 4) {
                result.presence_ = presence_;
            }
            result.bitField0_ = to_bitField0_;
            result.presenceCase_ = presenceCase_;
            return result;
        }

        /**
         * The user id is overwritten only when the other message has one; the raw String or
         * ByteString object is copied without conversion. The oneof is merged by the other's case,
         * and when the other has no presence this builder's case is left as is.
         */
        public Builder mergeFrom(PresenceServerMessage other) {
            if (other == PresenceServerMessage.getDefaultInstance()) return this;
            if (other.hasUserId()) {
                bitField0_ |= 0x00000001;
                userId_ = other.userId_;

            }
            switch (other.getPresenceCase()) {
                case ONLINE: {
                    mergeOnline(other.getOnline());
                    break;
                }
                case OFFLINE: {
                    mergeOffline(other.getOffline());
                    break;
                }
                case NEVER_SEEN: {
                    mergeNeverSeen(other.getNeverSeen());
                    break;
                }
            }
            // The other message's unknown bytes are appended after this builder's.
            this.setUnknownFields(
                    this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Same rules as the message's isInitialized, computed afresh each time because the builder
         * can still change.
         */
        public final boolean isInitialized() {
            if (!hasUserId()) {

                return false;
            }
            if (hasOffline()) {
                if (!getOffline().isInitialized()) {

                    return false;
                }
            }
            return true;
        }

        /**
         * Parses one message and merges it; after a parse error the partial message attached to
         * the exception is merged in the finally block, then the exception is rethrown.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PresenceServerMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PresenceServerMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The builder's own oneof pair, kept in step by the set, merge and clear methods below and
         * copied as a pair by buildPartial.
         */
        private int presenceCase_ = 0;
        private Object presence_;

        public PresenceCase getPresenceCase() {
            return PresenceCase.valueOf(
                    presenceCase_);
        }

        /**
         * Drops whichever presence case is set; build still succeeds afterwards if the user id is
         * present.
         */
        public Builder clearPresence() {
            presenceCase_ = 0;
            presence_ = null;

            return this;
        }

        /**
         * Bit 0x1 records that the user id was set on this builder.
         */
        private int bitField0_;

        // required string user_id = 1;
        private Object userId_ = "";

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Same lazy decoding as the message's getUserId: the String is cached only when the bytes
         * are valid UTF-8.
         */
        public String getUserId() {
            Object ref = userId_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                if (((ByteString) ref).isValidUtf8()) {
                    userId_ = s;
                }
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * Encodes a String once and caches the result in place of it.
         */
        public ByteString getUserIdBytes() {
            Object ref = userId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                userId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Null is rejected with a NullPointerException; an empty String is accepted and still sets
         * the bit, so it satisfies the required check.
         */
        public Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            userId_ = value;

            return this;
        }

        /**
         * Drops the bit and restores the default instance's value, which is "".
         */
        public Builder clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userId_ = getDefaultInstance().getUserId();

            return this;
        }

        /**
         * Stores the bytes as given without checking UTF-8; getUserId later decodes them and
         * caches a String only if they are valid.
         */
        public Builder setUserIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            userId_ = value;

            return this;
        }

        // optional .com.qualarel.chat.model.presence.PresenceServerMessage.Online online = 2;

        public boolean hasOnline() {
            return presenceCase_ == 2;
        }

        public Online getOnline() {
            if (presenceCase_ == 2) {
                return (Online) presence_;
            }
            return Online.getDefaultInstance();
        }

        /**
         * Replaces whatever presence case was set, so an earlier Offline or NeverSeen value is
         * discarded.
         */
        public Builder setOnline(Online value) {
            if (value == null) {
                throw new NullPointerException();
            }
            presence_ = value;

            presenceCase_ = 2;
            return this;
        }

        public Builder setOnline(
                Online.Builder builderForValue) {
            // Calls build on the given builder, which runs that builder's own required check
            // before the value is stored.
            presence_ = builderForValue.build();

            presenceCase_ = 2;
            return this;
        }

        /**
         * When case 2 already holds a non-default Online, the two are merged, which for Online
         * means joining their unknown bytes; in any other state, including another case being
         * active, the given value simply replaces presence_.
         */
        public Builder mergeOnline(Online value) {
            if (presenceCase_ == 2 &&
                    presence_ != Online.getDefaultInstance()) {
                presence_ =
                        Online.newBuilder((Online) presence_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                presence_ = value;
            }

            presenceCase_ = 2;
            return this;
        }

        /**
         * Clears only when case 2 is active; if Offline or NeverSeen is set, it stays.
         */
        public Builder clearOnline() {
            if (presenceCase_ == 2) {
                presenceCase_ = 0;
                presence_ = null;

            }
            return this;
        }

        // optional .com.qualarel.chat.model.presence.PresenceServerMessage.Offline offline = 3;

        public boolean hasOffline() {
            // True only when case 3 is active on this builder.
            return presenceCase_ == 3;
        }

        public Offline getOffline() {
            if (presenceCase_ == 3) {
                return (Offline) presence_;
            }
            return Offline.getDefaultInstance();
        }

        /**
         * Null is rejected; any other presence case is replaced.
         */
        public Builder setOffline(Offline value) {
            if (value == null) {
                throw new NullPointerException();
            }
            presence_ = value;

            presenceCase_ = 3;
            return this;
        }

        public Builder setOffline(
                Offline.Builder builderForValue) {
            // Offline.Builder.build throws when the given builder has no last-seen time, so
            // nothing is stored in that case.
            presence_ = builderForValue.build();

            presenceCase_ = 3;
            return this;
        }

        /**
         * With an existing non-default Offline in case 3, the given value's last-seen time
         * overrides the current one only if set; otherwise the given value replaces presence_.
         * Example: current time 500 merged with a value of 900 gives 900.
         */
        public Builder mergeOffline(Offline value) {
            if (presenceCase_ == 3 &&
                    presence_ != Offline.getDefaultInstance()) {
                presence_ =
                        Offline.newBuilder((Offline) presence_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                presence_ = value;
            }

            presenceCase_ = 3;
            return this;
        }

        /**
         * Clears only when case 3 is active; other cases are left alone.
         */
        public Builder clearOffline() {
            if (presenceCase_ == 3) {
                presenceCase_ = 0;
                presence_ = null;

            }
            return this;
        }

        // optional .com.qualarel.chat.model.presence.PresenceServerMessage.NeverSeen never_seen = 4;

        public boolean hasNeverSeen() {
            return presenceCase_ == 4;
        }

        public NeverSeen getNeverSeen() {
            if (presenceCase_ == 4) {
                return (NeverSeen) presence_;
            }
            return NeverSeen.getDefaultInstance();
        }

        /**
         * Null is rejected; any other presence case is replaced.
         */
        public Builder setNeverSeen(NeverSeen value) {
            if (value == null) {
                throw new NullPointerException();
            }
            presence_ = value;

            presenceCase_ = 4;
            return this;
        }

        public Builder setNeverSeen(
                NeverSeen.Builder builderForValue) {
            // The given builder is built first; for NeverSeen this always succeeds.
            presence_ = builderForValue.build();

            presenceCase_ = 4;
            return this;
        }

        /**
         * Merges with an existing non-default NeverSeen by joining unknown bytes; otherwise the
         * given value replaces presence_.
         */
        public Builder mergeNeverSeen(NeverSeen value) {
            if (presenceCase_ == 4 &&
                    presence_ != NeverSeen.getDefaultInstance()) {
                presence_ =
                        NeverSeen.newBuilder((NeverSeen) presence_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                presence_ = value;
            }

            presenceCase_ = 4;
            return this;
        }

        /**
         * Clears only when case 4 is active.
         */
        public Builder clearNeverSeen() {
            if (presenceCase_ == 4) {
                presenceCase_ = 0;
                presence_ = null;

            }
            return this;
        }
    }

    /**
     * Compares user id presence and decoded value, then each presence branch in turn. At most one
     * has method is true per message, so comparing them also compares the oneof cases.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PresenceServerMessage)) {
            return super.equals(obj);
        }
        PresenceServerMessage other = (PresenceServerMessage) obj;

        boolean result = true;
        result = result && (hasUserId() == other.hasUserId());
        if (hasUserId()) {
            result = result && getUserId()
                    .equals(other.getUserId());
        }
        result = result && (hasOnline() == other.hasOnline());
        if (hasOnline()) {
            result = result && getOnline()
                    .equals(other.getOnline());
        }
        result = result && (hasOffline() == other.hasOffline());
        if (hasOffline()) {
            result = result && getOffline()
                    .equals(other.getOffline());
        }
        result = result && (hasNeverSeen() == other.hasNeverSeen());
        if (hasNeverSeen()) {
            result = result && getNeverSeen()
                    .equals(other.getNeverSeen());
        }
        return result;
    }

    /**
     * Cached in memoizedHashCode. For each set field, 37 times the hash plus the field number,
     * then 53 times that plus the value's hash; the unknown bytes come in last with factor 29.
     */
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + PresenceServerMessage.class.hashCode();
        if (hasUserId()) {
            hash = (37 * hash) + USER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getUserId().hashCode();
        }
        if (hasOnline()) {
            hash = (37 * hash) + ONLINE_FIELD_NUMBER;
            hash = (53 * hash) + getOnline().hashCode();
        }
        if (hasOffline()) {
            hash = (37 * hash) + OFFLINE_FIELD_NUMBER;
            hash = (53 * hash) + getOffline().hashCode();
        }
        if (hasNeverSeen()) {
            hash = (37 * hash) + NEVER_SEEN_FIELD_NUMBER;
            hash = (53 * hash) + getNeverSeen().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Delegates to PARSER, which throws InvalidProtocolBufferException for malformed bytes or when
     * required fields are missing.
     */
    public static PresenceServerMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PresenceServerMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PresenceServerMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PresenceServerMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PresenceServerMessage parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static PresenceServerMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several presence messages can follow each other on
     * one stream.
     */
    public static PresenceServerMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static PresenceServerMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static PresenceServerMessage parseFrom(CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static PresenceServerMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Every builder starts with no user id and presence case 0.
     */
    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies the prototype's user id, presence case and unknown bytes into a fresh builder.
     */
    public static Builder newBuilder(PresenceServerMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * The returned builder is independent; changing it does not change this message.
     */
    public Builder toBuilder() {
        return newBuilder(this);
    }
}
