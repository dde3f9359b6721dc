/*
 * Defines an immutable options message with two string fields (package, class prefix) and one
 * boolean (relax camel case), plus a Builder for it, and registers it as an extension of the
 * protobuf FileOptions message under field 1002. The static block at the end builds the file
 * descriptor from embedded serialized data, then attaches the message descriptor, the reflection
 * accessor table and the extension to it, so descriptor-based calls depend on that block having
 * run. Messages come either from the stream-parsing constructor or from Builder.buildPartial. Both
 * keep a presence bit mask that drives the has-methods, serialization and merging. String fields
 * live in Object slots that switch lazily between String and ByteString forms depending on which
 * getter was called last.
 */
package google.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ObjectivecDescriptor {
  private ObjectivecDescriptor() {}
  /**
   * Once the extension is added, a parser given this registry turns field 1002 of a FileOptions
   * message into a typed ObjectiveCFileOptions value; otherwise that field stays among the unknown
   * fields.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registry.add(objectivecFileOptions);
  }

  /**
   * Returns the root assigned by the callback in the static block below, so it is null until that
   * block has run.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Read-side contract shared by the immutable message and its Builder, so callers can read values
   * from either one without building.
   */
  public interface ObjectiveCFileOptionsOrBuilder extends MessageOrBuilder {
    boolean hasPackage();

    String getPackage();

    ByteString getPackageBytes();

    boolean hasClassPrefix();

    String getClassPrefix();

    ByteString getClassPrefixBytes();

    boolean hasRelaxCamelCase();

    boolean getRelaxCamelCase();
  }

  public static final class ObjectiveCFileOptions extends GeneratedMessage implements ObjectiveCFileOptionsOrBuilder {
    private ObjectiveCFileOptions(GeneratedMessage.Builder<?> builder) {
      super(builder);
      unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; it leaves the value fields unset, which is why the
     * static block below calls initFields.
     */
    private ObjectiveCFileOptions(boolean noInit) {
      unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final ObjectiveCFileOptions defaultInstance = new ObjectiveCFileOptions(true);

    static {
      // Static initializers run in textual order, so this runs after defaultInstance is created;
      // bitField0_ stays 0, so every has-method on the default instance returns false.
      defaultInstance.initFields();
    }

    public static ObjectiveCFileOptions getDefaultInstance() {
      return defaultInstance;
    }

    public ObjectiveCFileOptions getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    private ObjectiveCFileOptions(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      // Defaults go in first, so fields absent from the input read as "" or false rather than
      // null.
      initFields();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      boolean done = false;
      try {
        while (!done) {
          // Each tag is the field number shifted left three bits, ORed with the wire type: 10 is
          // field 1 with type 2 (length-delimited), 18 is field 2 with type 2, and 24 is field 3
          // with type 0 (varint). Placing default first in the switch does not change which case a
          // tag matches.
          int tag = input.readTag();

          switch (tag) {
            case 0:
              done = true;
              break;
            default:
              // Any tag not matched below is kept in the unknown-field set; a false return, as for
              // an end-group tag, stops the loop.
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            case 10: {
              // Raw bytes are stored and decoding is deferred to the getters, so invalid UTF-8
              // survives parsing; if a field appears twice, the later value overwrites the earlier
              // one.
              ByteString bs = input.readBytes();
              bitField0_ |= 1;
              package_ = bs;
              break;
            }
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 2;
              classPrefix_ = bs;
              break;
            }
            case 24: {
              bitField0_ |= 4;
              relaxCamelCase_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets Builder.mergeFrom recover the fields read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are rewrapped so callers see one exception type, still carrying the
        // partial message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs on success and on failure, so even a partial message has its unknown fields
        // assigned.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return ObjectivecDescriptor.internal_static_google_protobuf_ObjectiveCFileOptions_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      // The table is matched to this class and Builder by reflection, using the property names
      // given in the static block.
      return ObjectivecDescriptor.internal_static_google_protobuf_ObjectiveCFileOptions_fieldAccessorTable.ensureFieldAccessorsInitialized(ObjectiveCFileOptions.class, Builder.class);
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload below routes through this parser, which
     * delegates to the stream constructor.
     */
    public static Parser<ObjectiveCFileOptions> PARSER = new AbstractParser<ObjectiveCFileOptions>()  {
      public ObjectiveCFileOptions parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ObjectiveCFileOptions(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ObjectiveCFileOptions> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask: 1 is package, 2 is class prefix, 4 is the relax flag. For example, 5 (binary
     * 101) means package and the relax flag were set and the class prefix was not.
     */
    private int bitField0_;

    public static final int PACKAGE_FIELD_NUMBER = 1;

    /**
     * Holds either a String or a ByteString, and the getters below replace one form with the other
     * in place.
     */
    private Object package_;

    public boolean hasPackage() {
      return ((bitField0_ & 1) == 1);
    }

    /**
     * Decodes UTF-8 on demand and caches the String only when the bytes are valid UTF-8. Invalid
     * bytes are therefore decoded again on each call, but getPackageBytes still returns them
     * unchanged.
     */
    public String getPackage() {
      Object ref = package_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          package_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes a cached String back to bytes and caches those instead, so the stored form can flip
     * between String and ByteString across calls.
     */
    public ByteString getPackageBytes() {
      Object ref = package_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        package_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CLASS_PREFIX_FIELD_NUMBER = 2;

    private Object classPrefix_;

    public boolean hasClassPrefix() {
      return ((bitField0_ & 2) == 2);
    }

    public String getClassPrefix() {
      Object ref = classPrefix_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          classPrefix_ = s;
        }
        return s;
      }
    }

    public ByteString getClassPrefixBytes() {
      Object ref = classPrefix_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        classPrefix_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int RELAX_CAMEL_CASE_FIELD_NUMBER = 3;

    private boolean relaxCamelCase_;

    public boolean hasRelaxCamelCase() {
      return ((bitField0_ & 4) == 4);
    }

    /**
     * Returns false both when the flag is unset and when it was set to false; hasRelaxCamelCase
     * tells the two apart.
     */
    public boolean getRelaxCamelCase() {
      return relaxCamelCase_;
    }

    private void initFields() {
      package_ = "";
      classPrefix_ = "";
      relaxCamelCase_ = false;
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized; as shown, only 1
     * is ever stored.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      // Computing the size first leaves memoizedSerializedSize filled before any bytes are
      // written. Set fields then go out in field-number order, followed by the unknown fields.
      getSerializedSize();
      if (((bitField0_ & 1) == 1)) {
        output.writeBytes(1, getPackageBytes());
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeBytes(2, getClassPrefixBytes());
      }
      if (((bitField0_ & 4) == 4)) {
        output.writeBool(3, relaxCamelCase_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      // The cached size stays valid because the getters only swap between String and ByteString
      // forms, not their contents. Worked example with package "abc" and the flag true:
      // computeBytesSize gives 1 tag byte + 1 length byte + 3 = 5, computeBoolSize gives 1 + 1 =
      // 2, total 7 plus the unknown fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += CodedOutputStream.computeBytesSize(1, getPackageBytes());
      }
      if (((bitField0_ & 2) == 2)) {
        size += CodedOutputStream.computeBytesSize(2, getClassPrefixBytes());
      }
      if (((bitField0_ & 4) == 4)) {
        size += CodedOutputStream.computeBoolSize(3, relaxCamelCase_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      // Java serialization goes through the replacement object supplied by the superclass.
      return super.writeReplace();
    }

    public static ObjectiveCFileOptions parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ObjectiveCFileOptions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ObjectiveCFileOptions parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ObjectiveCFileOptions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ObjectiveCFileOptions parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static ObjectiveCFileOptions parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static ObjectiveCFileOptions parseDelimitedFrom(InputStream input) throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static ObjectiveCFileOptions parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static ObjectiveCFileOptions parseFrom(CodedInputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static ObjectiveCFileOptions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder(ObjectiveCFileOptions prototype) {
      // Starts from an empty builder and merges the prototype, so only the fields set on the
      // prototype are copied.
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart with its own value fields and presence mask; buildPartial copies both
     * into a fresh message.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ObjectiveCFileOptionsOrBuilder {
      public static final Descriptors.Descriptor getDescriptor() {
        return ObjectivecDescriptor.internal_static_google_protobuf_ObjectiveCFileOptions_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ObjectivecDescriptor.internal_static_google_protobuf_ObjectiveCFileOptions_fieldAccessorTable.ensureFieldAccessorsInitialized(ObjectiveCFileOptions.class, Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }

      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        // The superclass clears shared state such as unknown fields; each value then returns to
        // its default and loses its presence bit.
        super.clear();
        package_ = "";
        bitField0_ = (bitField0_ & ~1);
        classPrefix_ = "";
        bitField0_ = (bitField0_ & ~2);
        relaxCamelCase_ = false;
        bitField0_ = (bitField0_ & ~4);
        return this;
      }

      public Builder clone() {
        // Round-trips through buildPartial, so the copy has the same set fields and unknown fields
        // but no tie to this builder's parent.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return ObjectivecDescriptor.internal_static_google_protobuf_ObjectiveCFileOptions_descriptor;
      }

      public ObjectiveCFileOptions getDefaultInstanceForType() {
        return ObjectiveCFileOptions.getDefaultInstance();
      }

      public ObjectiveCFileOptions build() {
        // As shown, isInitialized returns true on every path, so build returns the buildPartial
        // result without throwing.
        ObjectiveCFileOptions result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ObjectiveCFileOptions buildPartial() {
        ObjectiveCFileOptions result = new ObjectiveCFileOptions(this);
        // Values are copied whether or not their bits are set, but only set bits reach the result.
        // An unset field therefore carries the builder's default, and the raw String or ByteString
        // object is shared with the message.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 1) == 1)) {
          to_bitField0_ |= 1;
        }
        result.package_ = package_;
        if (((from_bitField0_ & 2) == 2)) {
          to_bitField0_ |= 2;
        }
        result.classPrefix_ = classPrefix_;
        if (((from_bitField0_ & 4) == 4)) {
          to_bitField0_ |= 4;
        }
        result.relaxCamelCase_ = relaxCamelCase_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A message of this exact class takes the typed merge; any other Message falls back to the
        // reflective merge in the superclass.
        if (other instanceof ObjectiveCFileOptions) {
          return mergeFrom((ObjectiveCFileOptions)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ObjectiveCFileOptions other) {
        // Merging the default instance is skipped by an identity check. Otherwise only the fields
        // set in other overwrite this builder, and the stored form is copied without conversion.
        if (other == ObjectiveCFileOptions.getDefaultInstance()) return this;
        if (other.hasPackage()) {
          bitField0_ |= 1;
          package_ = other.package_;
          onChanged();
        }
        if (other.hasClassPrefix()) {
          bitField0_ |= 2;
          classPrefix_ = other.classPrefix_;
          onChanged();
        }
        if (other.hasRelaxCamelCase()) {
          // Going through the setter sets bit 4 and calls onChanged in one step.
          setRelaxCamelCase(other.getRelaxCamelCase());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        ObjectiveCFileOptions parsedMessage = null;
        try {
          // If parsing fails, the finally block still merges the fields read before the error, and
          // then the exception propagates. The builder is left holding those partial values.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ObjectiveCFileOptions) e.getUnfinishedMessage();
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
       * Starts as "" so getPackage never sees null before a set or a merge.
       */
      private Object package_ = "";

      public boolean hasPackage() {
        return ((bitField0_ & 1) == 1);
      }

      public String getPackage() {
        Object ref = package_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            package_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      public ByteString getPackageBytes() {
        Object ref = package_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          package_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public Builder setPackage(String value) {
        // Null is rejected up front. The bytes variant below accepts any ByteString, including
        // invalid UTF-8, which getPackage then decodes on each call without caching.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        package_ = value;
        onChanged();
        return this;
      }

      public Builder clearPackage() {
        bitField0_ = (bitField0_ & ~1);
        // Restores the default instance's value, "", and drops the bit, so hasPackage is false
        // while getPackage returns "".
        package_ = getDefaultInstance().getPackage();
        onChanged();
        return this;
      }

      public Builder setPackageBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        package_ = value;
        onChanged();
        return this;
      }

      private Object classPrefix_ = "";

      public boolean hasClassPrefix() {
        return ((bitField0_ & 2) == 2);
      }

      public String getClassPrefix() {
        Object ref = classPrefix_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            classPrefix_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      public ByteString getClassPrefixBytes() {
        Object ref = classPrefix_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          classPrefix_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public Builder setClassPrefix(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        classPrefix_ = value;
        onChanged();
        return this;
      }

      public Builder clearClassPrefix() {
        bitField0_ = (bitField0_ & ~2);
        classPrefix_ = getDefaultInstance().getClassPrefix();
        onChanged();
        return this;
      }

      public Builder setClassPrefixBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        classPrefix_ = value;
        onChanged();
        return this;
      }

      private boolean relaxCamelCase_;

      public boolean hasRelaxCamelCase() {
        return ((bitField0_ & 4) == 4);
      }

      public boolean getRelaxCamelCase() {
        return relaxCamelCase_;
      }

      public Builder setRelaxCamelCase(boolean value) {
        bitField0_ |= 4;
        relaxCamelCase_ = value;
        onChanged();
        return this;
      }

      public Builder clearRelaxCamelCase() {
        // Drops the presence bit and restores false, matching the default instance.
        bitField0_ = (bitField0_ & ~4);
        relaxCamelCase_ = false;
        onChanged();
        return this;
      }
    }
  }

  /**
   * Assigned once in the static block from the file's first message type.
   */
  private static final Descriptors.Descriptor internal_static_google_protobuf_ObjectiveCFileOptions_descriptor;
  /**
   * Built with the property names in field order; the base class finds the accessor methods on the
   * message and Builder by these names, so renaming an accessor breaks reflective access.
   */
  private static GeneratedMessage.FieldAccessorTable internal_static_google_protobuf_ObjectiveCFileOptions_fieldAccessorTable;
  /**
   * Field number inside FileOptions. On the wire its tag is 1002 << 3 | 2 = 8018, written as a
   * varint.
   */
  public static final int OBJECTIVEC_FILE_OPTIONS_FIELD_NUMBER = 1002;

  /**
   * Created before the static block runs, because initializers run in textual order. Its call to
   * getDefaultInstance initializes the nested class first, and it gets its descriptor only at
   * internalInit below.
   */
  public static final GeneratedMessage.GeneratedExtension<DescriptorProtos.FileOptions, ObjectiveCFileOptions> objectivecFileOptions = GeneratedMessage.newFileScopedGeneratedExtension(ObjectiveCFileOptions.class, ObjectiveCFileOptions.getDefaultInstance());

  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized form of this file's descriptor, split across string literals and read only by
    // internalBuildGeneratedFileFrom.
    String[] descriptorData = {
      "\n\033objectivec-descriptor.proto\022\017google.pr" +
      "otobuf\032 google/protobuf/descriptor.proto" +
      "\"X\n\025ObjectiveCFileOptions\022\017\n\007package\030\001 \001" +
      "(\t\022\024\n\014class_prefix\030\002 \001(\t\022\030\n\020relax_camel" +
      "_case\030\003 \001(\010:f\n\027objectivec_file_options\022\034" +
      ".google.protobuf.FileOptions\030\352\007 \001(\0132&.go" +
      "ogle.protobuf.ObjectiveCFileOptions"
    };
    // The callback stores the built root before internalBuildGeneratedFileFrom returns, which the
    // following lines depend on. Returning null supplies no extra extension registry.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    // DescriptorProtos's file is passed as a dependency because the extension extends FileOptions,
    // which that file defines.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
          DescriptorProtos.getDescriptor(), }, assigner);
    // getDescriptor works here only because the assigner above has already stored the root.
    internal_static_google_protobuf_ObjectiveCFileOptions_descriptor = getDescriptor().getMessageTypes().get(0);
    internal_static_google_protobuf_ObjectiveCFileOptions_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_google_protobuf_ObjectiveCFileOptions_descriptor, new String[] { "Package", "ClassPrefix", "RelaxCamelCase", });
    // Completes the extension object created above by binding it to the file's first extension
    // descriptor.
    objectivecFileOptions.internalInit(descriptor.getExtensions().get(0));
      DescriptorProtos.getDescriptor();
  }

}
