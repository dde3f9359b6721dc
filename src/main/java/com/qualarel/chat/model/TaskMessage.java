/*
 * Holds one protocol-buffers lite message with four byte-string fields, numbered 1 to 4, and a
 * nested Builder that collects values and produces instances. Data arrives either through PARSER,
 * whose stream constructor reads tags in a loop, stores each known field, sets its presence bit in
 * bitField0_ and copies unrecognised fields into unknownFields, or through Builder setters, which
 * set the same bits before buildPartial copies values and bits into a new message. isInitialized
 * requires fields 1 to 3, and build throws without them. getSerializedSize and writeTo emit only
 * fields whose bit is set, followed by the raw unknown bytes.
 */
package com.qualarel.chat.model;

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

public final class TaskMessage extends
        GeneratedMessageLite implements
        TaskMessageOrBuilder {
    // Use TaskMessage.newBuilder() to construct.
    private TaskMessage(GeneratedMessageLite.Builder<TaskMessage, ?> builder) {
        // The unknown bytes gathered by the builder, for example through mergeFrom, are carried
        // into the new message here.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block to create the default instance; the fields stay null until
     * initFields runs there.
     */
    private TaskMessage(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared message with no presence bits set and empty values; Builder.mergeFrom compares
     * against it by identity to skip work.
     */
    private static final TaskMessage defaultInstance;
    public static TaskMessage getDefaultInstance() {
        return defaultInstance;
    }

    public TaskMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Raw encoded bytes of every field whose number the parser does not recognise, kept so that
     * writeTo can emit them again.
     */
    private ByteString unknownFields;
    private TaskMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs first so that a field absent from the input reads as ByteString.EMPTY rather than
        // null.
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input; a tag is (field number << 3) | wire type, so
                // 10 = 1<<3|2 is field 1 as length-delimited bytes, and 18, 26 and 34 are fields
                // 2, 3 and 4.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Copies the unrecognised field into unknownFieldsCodedOutput; a false
                        // return means an end-group tag was read, which ends this message.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // If the same field number appears twice, the later readBytes overwrites
                        // the earlier value and the bit simply stays set.
                        bitField0_ |= 0x00000001;
                        taskName_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        taskParams_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        conversationLocalId_ = input.readBytes();
                        break;
                    }
                    case 34: {
                        bitField0_ |= 0x00000008;
                        messageId_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that Builder.mergeFrom can still merge the
            // fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // Runs even on failure, so bytes buffered in the coded stream reach
                // unknownFieldsOutput before toByteString; an exception from flush itself is
                // dropped.
                unknownFieldsCodedOutput.flush();
            } catch (java.io.IOException e) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    /**
     * Every static parseFrom and parseDelimitedFrom overload and Builder.mergeFrom parse through
     * this object. Its parseFrom methods come from AbstractParser, which rejects a message whose
     * required fields are missing, while parsePartialFrom does not.
     */
    public static Parser<TaskMessage> PARSER =
            new AbstractParser<TaskMessage>() {
                public TaskMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new TaskMessage(input, extensionRegistry);
                }
            };

    @Override
    public Parser<TaskMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x1 task_name, 0x2 task_params, 0x4 conversation_local_id and 0x8 message_id.
     * A getter returns ByteString.EMPTY when its bit is clear.
     */
    private int bitField0_;
    // required bytes task_name = 1;
    public static final int TASK_NAME_FIELD_NUMBER = 1;
    private ByteString taskName_;
    /**
     * Lets callers tell an explicitly set empty value apart from an absent one, since both getters
     * return empty bytes.
     */
    public boolean hasTaskName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getTaskName() {
        return taskName_;
    }

    // required bytes task_params = 2;
    public static final int TASK_PARAMS_FIELD_NUMBER = 2;
    private ByteString taskParams_;
    public boolean hasTaskParams() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getTaskParams() {
        return taskParams_;
    }

    // required bytes conversation_local_id = 3;
    public static final int CONVERSATION_LOCAL_ID_FIELD_NUMBER = 3;
    private ByteString conversationLocalId_;
    public boolean hasConversationLocalId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public ByteString getConversationLocalId() {
        return conversationLocalId_;
    }

    // optional bytes message_id = 4;
    public static final int MESSAGE_ID_FIELD_NUMBER = 4;
    private ByteString messageId_;
    public boolean hasMessageId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public ByteString getMessageId() {
        return messageId_;
    }

    private void initFields() {
        taskName_ = ByteString.EMPTY;
        taskParams_ = ByteString.EMPTY;
        conversationLocalId_ = ByteString.EMPTY;
        messageId_ = ByteString.EMPTY;
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Only fields 1 to 3 are checked, because message_id is optional. For example, a message with
     * task_name and conversation_local_id but no task_params caches 0 and returns false.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        if (!hasTaskName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTaskParams()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasConversationLocalId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect of filling memoizedSerializedSize before bytes are written.
        getSerializedSize();
        // Fields are written in ascending field number, and unknownFields is appended last, so
        // unknown fields end up after the known ones whatever their position in the input.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, taskName_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, taskParams_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, conversationLocalId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, messageId_);
        }
        output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums tag, length prefix and data for each present field. For example, a 5-byte task_name
     * costs 1 tag byte + 1 length byte + 5 = 7. The result is cached after the first call.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, taskName_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, taskParams_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(3, conversationLocalId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBytesSize(4, messageId_);
        }
        // unknownFields is already encoded, so its raw length is added as is.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization goes through the superclass, which replaces the object with the
        // library's own serialized form.
        return super.writeReplace();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TaskMessage)) {
            // Anything that is not a TaskMessage falls back to the superclass comparison.
            return super.equals(obj);
        }
        TaskMessage other = (TaskMessage) obj;

        boolean result = true;
        // Presence must match before values are compared, so a message with task_name set to empty
        // bytes is not equal to one without task_name.
        result = result && (hasTaskName() == other.hasTaskName());
        if (hasTaskName()) {
            result = result && getTaskName()
                    .equals(other.getTaskName());
        }
        result = result && (hasTaskParams() == other.hasTaskParams());
        if (hasTaskParams()) {
            result = result && getTaskParams()
                    .equals(other.getTaskParams());
        }
        result = result && (hasConversationLocalId() == other.hasConversationLocalId());
        if (hasConversationLocalId()) {
            result = result && getConversationLocalId()
                    .equals(other.getConversationLocalId());
        }
        result = result && (hasMessageId() == other.hasMessageId());
        if (hasMessageId()) {
            result = result && getMessageId()
                    .equals(other.getMessageId());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode is inherited, and 0 means not yet computed, so a hash that comes out as
        // 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = TaskMessage.class.hashCode() + 779;
        if (hasTaskName()) {
            // Each present field mixes in its number (37×) before its value (53×), so the same
            // bytes in different fields give different hashes.
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getTaskName().hashCode();
        }
        if (hasTaskParams()) {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getTaskParams().hashCode();
        }
        if (hasConversationLocalId()) {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getConversationLocalId().hashCode();
        }
        if (hasMessageId()) {
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getMessageId().hashCode();
        }
        // Unknown fields take part in the hash.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The parseFrom overloads differ only in input type and optional extension registry, and all
     * delegate to PARSER.
     */
    public static TaskMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TaskMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TaskMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskMessage parseFrom(InputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static TaskMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * share one stream.
     */
    public static TaskMessage parseDelimitedFrom(InputStream input)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static TaskMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static TaskMessage parseFrom(CodedInputStream input)
            throws java.io.IOException {
        return PARSER.parseFrom(input);
    }
    public static TaskMessage parseFrom(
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
     * Copies only the fields present in prototype, plus its unknown fields.
     */
    public static Builder newBuilder(TaskMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }
    /**
     * Mutable collector with its own presence bits and field copies. Built messages receive the
     * same ByteString references, which is sound because ByteString is immutable.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TaskMessage, Builder>
            implements
            TaskMessageOrBuilder {
        // Construct using com.qualarel.chat.model.TaskMessage.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        private static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clear() {
            // Each field returns to ByteString.EMPTY and its presence bit is cleared, so hasX is
            // false afterwards.
            super.clear();
            taskName_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            taskParams_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            conversationLocalId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            messageId_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public Builder clone() {
            // Goes through buildPartial, so cloning works even while required fields are missing.
            return create().mergeFrom(buildPartial());
        }

        public TaskMessage getDefaultInstanceForType() {
            return TaskMessage.getDefaultInstance();
        }

        /**
         * Throws the library's uninitialized-message exception when any of fields 1 to 3 is unset;
         * buildPartial skips this check.
         */
        public TaskMessage build() {
            TaskMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public TaskMessage buildPartial() {
            // Values are copied whatever the bits say, and only set bits are carried, so an unset
            // field holds EMPTY with its bit clear.
            TaskMessage result = new TaskMessage(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.taskName_ = taskName_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.taskParams_ = taskParams_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.conversationLocalId_ = conversationLocalId_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.messageId_ = messageId_;
            // The presence bits are assigned only after all four values have been copied.
            result.bitField0_ = to_bitField0_;
            return result;
        }

        /**
         * A field present in other overwrites this builder's value, an absent one leaves it
         * untouched, and unknown fields are concatenated. For example, a builder with task_name=a
         * merged with task_name=b and message_id=c ends with b and c.
         */
        public Builder mergeFrom(TaskMessage other) {
            // The default instance has no bits and no unknown bytes, so merging it would change
            // nothing.
            if (other == TaskMessage.getDefaultInstance()) return this;
            if (other.hasTaskName()) {
                setTaskName(other.getTaskName());
            }
            if (other.hasTaskParams()) {
                setTaskParams(other.getTaskParams());
            }
            if (other.hasConversationLocalId()) {
                setConversationLocalId(other.getConversationLocalId());
            }
            if (other.hasMessageId()) {
                setMessageId(other.getMessageId());
            }
            this.setUnknownFields(
                    this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Recomputed on every call without a cache, because a builder's fields keep changing.
         */
        public final boolean isInitialized() {
            if (!hasTaskName()) {

                return false;
            }
            if (!hasTaskParams()) {

                return false;
            }
            if (!hasConversationLocalId()) {

                return false;
            }
            return true;
        }

        /**
         * Parses a whole message from the stream and then merges it field by field.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            TaskMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the partial message from the exception is merged in the
                // finally block before the exception propagates, so the builder keeps the fields
                // read before the failure.
                parsedMessage = (TaskMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        // required bytes task_name = 1;
        private ByteString taskName_ = ByteString.EMPTY;
        public boolean hasTaskName() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public ByteString getTaskName() {
            return taskName_;
        }
        /**
         * Null is rejected with NullPointerException before the presence bit changes; an empty
         * ByteString is accepted and counts as present.
         */
        public Builder setTaskName(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            taskName_ = value;

            return this;
        }
        /**
         * Clears the bit and restores the default instance's value, which is ByteString.EMPTY.
         */
        public Builder clearTaskName() {
            bitField0_ = (bitField0_ & ~0x00000001);
            taskName_ = getDefaultInstance().getTaskName();
            return this;
        }

        // required bytes task_params = 2;
        private ByteString taskParams_ = ByteString.EMPTY;
        public boolean hasTaskParams() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public ByteString getTaskParams() {
            return taskParams_;
        }
        /**
         * Same contract as setTaskName, for field 2 and bit 0x2.
         */
        public Builder setTaskParams(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            taskParams_ = value;

            return this;
        }
        public Builder clearTaskParams() {
            bitField0_ = (bitField0_ & ~0x00000002);
            taskParams_ = getDefaultInstance().getTaskParams();
            return this;
        }

        // required bytes conversation_local_id = 3;
        private ByteString conversationLocalId_ = ByteString.EMPTY;
        public boolean hasConversationLocalId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public ByteString getConversationLocalId() {
            return conversationLocalId_;
        }
        /**
         * Same contract as setTaskName, for field 3 and bit 0x4.
         */
        public Builder setConversationLocalId(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            conversationLocalId_ = value;

            return this;
        }
        public Builder clearConversationLocalId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            conversationLocalId_ = getDefaultInstance().getConversationLocalId();
            return this;
        }

        // optional bytes message_id = 4;
        private ByteString messageId_ = ByteString.EMPTY;
        public boolean hasMessageId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public ByteString getMessageId() {
            return messageId_;
        }
        /**
         * Sets the optional field 4; it has no effect on isInitialized or build.
         */
        public Builder setMessageId(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            messageId_ = value;

            return this;
        }
        public Builder clearMessageId() {
            bitField0_ = (bitField0_ & ~0x00000008);
            messageId_ = getDefaultInstance().getMessageId();
            return this;
        }
    }

    static {
        // The no-init constructor leaves the fields null, so initFields must follow for the
        // default getters to return EMPTY.
        defaultInstance = new TaskMessage(true);
        defaultInstance.initFields();
    }
}
