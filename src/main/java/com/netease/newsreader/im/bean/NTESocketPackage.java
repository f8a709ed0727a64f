/*
 * Describes and implements a protobuf message, PackageBean, with four string fields, two int32
 * fields and one int64 field, on top of the protobuf Java runtime. A static initializer builds the
 * file descriptor first, and the message descriptor and field accessor table are read from it, so
 * reflective access depends on that order. Bytes come in through the static parse methods, which
 * go through PARSER into the parsing constructor. Bytes go out through getSerializedSize and
 * writeTo, which skip every field that holds its default value. New messages are assembled in
 * PackageBeanBuilder, whose buildPartial copies the builder's fields into a new PackageBean.
 */
package com.netease.newsreader.im.bean;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NTESocketPackage {

  /**
   * Descriptor of the message type at index 0 of the file descriptor; the message, its builder and
   * the accessor table all read it.
   */
  private static final Descriptors.Descriptor internal_static_com_netease_newsreader_im_bean_PackageBean_descriptor;

  /**
   * Binds descriptor fields to accessor methods for reflective get and set; it is bound to
   * concrete classes lazily, in internalGetFieldAccessorTable.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
      internal_static_com_netease_newsreader_im_bean_PackageBean_fieldAccessorTable;

  /**
   * Assigned once in the static initializer; getDescriptor returns it.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized form of the schema file, split into string pieces; any change to these bytes
    // changes the schema that parsing and reflection see.
    String[] descriptorData =
        new String[] {
          "\n\024socket_package.proto\022\036com.netease.new"
              + "sreader.im.bean\"\177\n\013PackageBean\022\016\n\006packI"
              + "d\030\001 \001(\t\022\013\n\003app\030\002 \001(\t\022\020\n\010business\030\003 \001(\t\022\017"
              + "\n\007command\030\004 \001(\005\022\021\n\ttimestamp\030\005 \001(\003\022\017\n\007ve"
              + "rsion\030\006 \001(\005\022\014\n\004body\030\007 \001(\tB\022B\020NTESocketPa"
              + "ckageb\006proto3"
        };
    // The empty array means the schema depends on no other files; this assignment has to run
    // before the next two, which read it through getDescriptor.
    descriptor =
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            descriptorData, new Descriptors.FileDescriptor[] {});
    internal_static_com_netease_newsreader_im_bean_PackageBean_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The accessor table finds methods by these names ("PackId" maps to getPackId and setPackId)
    // and pairs them with descriptor fields in order, so renaming an accessor or reordering this
    // array breaks reflective access.
    internal_static_com_netease_newsreader_im_bean_PackageBean_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            internal_static_com_netease_newsreader_im_bean_PackageBean_descriptor,
            new String[] {"PackId", "App", "Business", "Command", "Timestamp", "Version", "Body"});
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /** Protobuf type {@code com.netease.newsreader.im.bean.PackageBean} */
  public static final class PackageBean extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Wire tags in the parsing constructor derive from these numbers as field number shifted left
     * by three plus wire type, so changing a number breaks decoding of existing bytes.
     */
    public static final int PACKID_FIELD_NUMBER = 1;

    public static final int APP_FIELD_NUMBER = 2;

    public static final int BUSINESS_FIELD_NUMBER = 3;

    public static final int COMMAND_FIELD_NUMBER = 4;

    public static final int TIMESTAMP_FIELD_NUMBER = 5;

    public static final int VERSION_FIELD_NUMBER = 6;

    public static final int BODY_FIELD_NUMBER = 7;

    /**
     * Holds empty strings and zeros; newBuilder, toBuilder and mergePackageBean compare against
     * this instance by identity.
     */
    private static final PackageBean DEFAULT_INSTANCE;

    private static final Parser<PackageBean> PARSER;

    private static final long serialVersionUID = 0L;

    static {
      // Created before PARSER because builder creation starts from DEFAULT_INSTANCE.
      DEFAULT_INSTANCE = new PackageBean();
      PARSER =
          new AbstractParser<PackageBean>() {
            @Override
            public PackageBean parsePartialFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
              // The static parse methods and the builder's stream merge reach the parsing
              // constructor through this method.
              return new PackageBean(input, extensionRegistry);
            }
          };
    }

    /**
     * Memo for isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Holds a String or a ByteString; the String and Bytes getters swap the stored form on demand,
     * and volatile makes the swapped reference visible across threads. app_, business_ and body_
     * work the same way.
     */
    private volatile Object packId_;

    private volatile Object app_;

    private volatile Object business_;

    private int command_;

    private long timestamp_;

    private int version_;

    private volatile Object body_;

    /**
     * Strings start empty while the numeric fields keep Java's zero, so a message with nothing set
     * equals the default instance.
     */
    private PackageBean() {
      packId_ = "";
      app_ = "";
      business_ = "";
      body_ = "";
    }

    /**
     * Field values are filled in afterwards by buildPartial.
     */
    private PackageBean(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Decodes one message from the stream, keeping the last value seen when a field number
     * repeats.
     */
    private PackageBean(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A registry is required even though this message declares no extensions.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 shifted left by three (8) plus wire type 2 for length-delimited;
            // readStringRequireUtf8 rejects bytes that are not valid UTF-8.
            case 10:
              {
                String s = input.readStringRequireUtf8();
                packId_ = s;
                break;
              }
            case 18:
              {
                String s = input.readStringRequireUtf8();
                app_ = s;
                break;
              }
            case 26:
              {
                String s = input.readStringRequireUtf8();
                business_ = s;
                break;
              }
            // Tag 32 is field 4 shifted left by three plus wire type 0 for varint; tags 40 and 48
            // follow the same rule for fields 5 and 6.
            case 32:
              {
                command_ = input.readInt32();
                break;
              }
            case 40:
              {
                timestamp_ = input.readInt64();
                break;
              }
            case 48:
              {
                version_ = input.readInt32();
                break;
              }
            // Tag 58 is field 7 shifted left by three (56) plus wire type 2.
            case 58:
              {
                String s = input.readStringRequireUtf8();
                body_ = s;
                break;
              }
            // Unrecognised tags are stored in unknownFields and written back by writeTo;
            // parseUnknownField returns false on an end-group tag, which stops reading.
            default:
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the half-filled message so callers such as the builder's mergeFrom can keep the
        // fields already read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped so that callers see only InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even an unfinished message has its unknown fields
        // set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return NTESocketPackage.internal_static_com_netease_newsreader_im_bean_PackageBean_descriptor;
    }

    public static PackageBean getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Starts from an empty builder, because toBuilder on DEFAULT_INSTANCE skips the merge.
     */
    public static PackageBean.PackageBeanBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the prototype's non-default fields, through mergePackageBean.
     */
    public static PackageBean.PackageBeanBuilder newBuilder(PackageBean prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergePackageBean(prototype);
    }

    /**
     * Reads a varint length prefix and then that many bytes; the runtime returns null when the
     * stream is already at its end.
     */
    public static PackageBean parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static PackageBean parseDelimitedFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Malformed input throws InvalidProtocolBufferException; the byte-based overloads below behave
     * the same way.
     */
    public static PackageBean parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PackageBean parseFrom(
        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PackageBean parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PackageBean parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PackageBean parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PackageBean parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads pass I/O errors through as IOException rather than wrapping them.
     */
    public static PackageBean parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PackageBean parseFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PackageBean parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PackageBean parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<PackageBean> parser() {
      return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Messages of other classes fall back to the runtime's descriptor-based comparison.
      if (!(obj instanceof PackageBean)) {
        return super.equals(obj);
      }
      PackageBean other = (PackageBean) obj;

      // Comparing through the getters makes a String and a ByteString with the same UTF-8 content
      // count as equal.
      if (!getPackId().equals(other.getPackId())) {
        return false;
      }
      if (!getApp().equals(other.getApp())) {
        return false;
      }
      if (!getBusiness().equals(other.getBusiness())) {
        return false;
      }
      if (getCommand() != other.getCommand()) {
        return false;
      }
      if (getTimestamp() != other.getTimestamp()) {
        return false;
      }
      if (getVersion() != other.getVersion()) {
        return false;
      }
      if (!getBody().equals(other.getBody())) {
        return false;
      }
      // Two messages that match on all seven fields but carry different unknown fields are
      // unequal.
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public PackageBean getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /** <code>string app = 2;</code> */
    public String getApp() {
      // A ByteString is decoded once and the String is stored back, so later calls skip the
      // conversion.
      Object ref = app_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        app_ = s;
        return s;
      }
    }

    /** <code>string app = 2;</code> */
    public ByteString getAppBytes() {
      // Mirrors getApp: a String is encoded to UTF-8 once and the ByteString is cached in its
      // place.
      Object ref = app_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        app_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /** <code>string body = 7;</code> */
    public String getBody() {
      Object ref = body_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        body_ = s;
        return s;
      }
    }

    /** <code>string body = 7;</code> */
    public ByteString getBodyBytes() {
      Object ref = body_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        body_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /** <code>string business = 3;</code> */
    public String getBusiness() {
      Object ref = business_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        business_ = s;
        return s;
      }
    }

    /** <code>string business = 3;</code> */
    public ByteString getBusinessBytes() {
      Object ref = business_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        business_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /** <code>int32 command = 4;</code> */
    public int getCommand() {
      return command_;
    }

    /** <code>string packId = 1;</code> */
    public String getPackId() {
      Object ref = packId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        packId_ = s;
        return s;
      }
    }

    /** <code>string packId = 1;</code> */
    public ByteString getPackIdBytes() {
      Object ref = packId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        packId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public Parser<PackageBean> getParserForType() {
      return PARSER;
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1, so the size is computed once and then reused.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      // Empty strings cost no bytes. For example, packId_ "ab" adds 4: one tag byte, one length
      // byte and two data bytes.
      if (!isStringEmpty(packId_)) {
        size += GeneratedMessageV3.computeStringSize(1, packId_);
      }
      if (!isStringEmpty(app_)) {
        size += GeneratedMessageV3.computeStringSize(2, app_);
      }
      if (!isStringEmpty(business_)) {
        size += GeneratedMessageV3.computeStringSize(3, business_);
      }
      // command_ 5 adds 2 bytes (tag and one varint byte), while a negative int32 adds 11, because
      // it is sign-extended to a 10-byte varint.
      if (command_ != 0) {
        size += CodedOutputStream.computeInt32Size(4, command_);
      }
      if (timestamp_ != 0L) {
        size += CodedOutputStream.computeInt64Size(5, timestamp_);
      }
      if (version_ != 0) {
        size += CodedOutputStream.computeInt32Size(6, version_);
      }
      if (!isStringEmpty(body_)) {
        size += GeneratedMessageV3.computeStringSize(7, body_);
      }
      // Unknown fields count too, because writeTo emits them.
      size += unknownFields.getSerializedSize();
      // Caching holds because the fields never change after construction; the getters only swap
      // between equivalent String and ByteString forms.
      memoizedSize = size;
      return size;
    }

    /** <code>int64 timestamp = 5;</code> */
    public long getTimestamp() {
      return timestamp_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /** <code>int32 version = 6;</code> */
    public int getVersion() {
      return version_;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed, so a hash that really comes to 0 is recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor, then each field number and its value, so equal messages as
      // defined by equals get equal hashes.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PACKID_FIELD_NUMBER;
      hash = (53 * hash) + getPackId().hashCode();
      hash = (37 * hash) + APP_FIELD_NUMBER;
      hash = (53 * hash) + getApp().hashCode();
      hash = (37 * hash) + BUSINESS_FIELD_NUMBER;
      hash = (53 * hash) + getBusiness().hashCode();
      hash = (37 * hash) + COMMAND_FIELD_NUMBER;
      hash = (53 * hash) + getCommand();
      hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
      // Internal.hashLong folds the 64-bit timestamp into an int.
      hash = (53 * hash) + Internal.hashLong(getTimestamp());
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + BODY_FIELD_NUMBER;
      hash = (53 * hash) + getBody().hashCode();
      // Unknown fields are included, matching equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds the shared table to this class and the builder on first use and returns it
      // afterwards.
      return NTESocketPackage
          .internal_static_com_netease_newsreader_im_bean_PackageBean_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PackageBean.class, PackageBean.PackageBeanBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so the check ends up true and is memoised as 1.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(UnusedPrivateParameter unused) {
      // The runtime uses this to create blank instances.
      return new PackageBean();
    }

    @Override
    public PackageBean.PackageBeanBuilder newBuilderForType() {
      return newBuilder();
    }

    @Override
    protected PackageBean.PackageBeanBuilder newBuilderForType(BuilderParent parent) {
      // A builder with a parent reports its changes to that parent through onChanged.
      PackageBeanBuilder builder = new PackageBeanBuilder(parent);
      return builder;
    }

    @Override
    public PackageBean.PackageBeanBuilder toBuilder() {
      // The default instance has nothing to copy, so it gets a fresh builder without a merge.
      return this == DEFAULT_INSTANCE
          ? new PackageBean.PackageBeanBuilder()
          : new PackageBean.PackageBeanBuilder().mergePackageBean(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Fields are written in ascending number under the same skip conditions as
      // getSerializedSize, so the bytes written match the computed size.
      if (!isStringEmpty(packId_)) {
        GeneratedMessageV3.writeString(output, 1, packId_);
      }
      if (!isStringEmpty(app_)) {
        GeneratedMessageV3.writeString(output, 2, app_);
      }
      if (!isStringEmpty(business_)) {
        GeneratedMessageV3.writeString(output, 3, business_);
      }
      if (command_ != 0) {
        output.writeInt32(4, command_);
      }
      if (timestamp_ != 0L) {
        output.writeInt64(5, timestamp_);
      }
      if (version_ != 0) {
        output.writeInt32(6, version_);
      }
      if (!isStringEmpty(body_)) {
        GeneratedMessageV3.writeString(output, 7, body_);
      }
      // Unknown fields go last, after all known fields.
      unknownFields.writeTo(output);
    }

    /**
     * Mutable counterpart of PackageBean; setters and merges change its fields, and build or
     * buildPartial copy them into a new message.
     */
    public static final class PackageBeanBuilder
        extends GeneratedMessageV3.Builder<PackageBean.PackageBeanBuilder>
        implements MessageOrBuilder {
      /**
       * Mirrors the message's fields; the Object-typed ones hold a String or a ByteString, because
       * mergePackageBean copies the stored form as it is.
       */
      private int command;

      private Object app = "";

      private Object body = "";

      private Object business = "";

      private Object packId = "";

      private long timestamp;

      private int version;

      private PackageBeanBuilder() {
        maybeForceBuilderInitialization();
      }

      private PackageBeanBuilder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      @Override
      public PackageBean.PackageBeanBuilder addRepeatedField(
          Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public PackageBean build() {
        // isInitialized on the result always returns true here, so this never throws for this
        // type.
        PackageBean result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PackageBean buildPartial() {
        // The builder keeps its own values, so it can go on being changed and built into further
        // independent messages.
        PackageBean result = new PackageBean(this);
        result.packId_ = packId;
        result.app_ = app;
        result.business_ = business;
        result.command_ = command;
        result.timestamp_ = timestamp;
        result.version_ = version;
        result.body_ = body;
        // Notifies the runtime that a message has been built from this builder.
        onBuilt();
        return result;
      }

      @Override
      public PackageBean.PackageBeanBuilder clear() {
        // Resets every field to the same defaults the default instance has.
        super.clear();
        packId = "";

        app = "";

        business = "";

        command = 0;

        timestamp = 0L;

        version = 0;

        body = "";

        return this;
      }

      @Override
      public PackageBean.PackageBeanBuilder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public PackageBean.PackageBeanBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public PackageBean.PackageBeanBuilder clone() {
        return super.clone();
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return NTESocketPackage
            .internal_static_com_netease_newsreader_im_bean_PackageBean_descriptor;
      }

      @Override
      public PackageBean getDefaultInstanceForType() {
        return PackageBean.getDefaultInstance();
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return NTESocketPackage
            .internal_static_com_netease_newsreader_im_bean_PackageBean_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PackageBean.class, PackageBean.PackageBeanBuilder.class);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public PackageBean.PackageBeanBuilder mergeFrom(
          CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        PackageBean parsedMessage = null;
        try {
          // Decodes a whole message first, then merges it, so a decoding failure leaves this
          // builder unchanged until the finally block runs.
          parsedMessage = PackageBean.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keeps whatever fields were decoded before the failure.
          parsedMessage = (PackageBean) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the failure wrapped one.
          throw e.unwrapIOException();
        } finally {
          // Merges the partial data before the exception leaves the method.
          if (parsedMessage != null) {
            mergePackageBean(parsedMessage);
          }
        }
        return this;
      }

      public PackageBean.PackageBeanBuilder mergePackageBean(PackageBean other) {
        // The default instance has nothing to contribute.
        if (other == PackageBean.getDefaultInstance()) {
          return this;
        }
        // Only non-empty strings overwrite, so a merge cannot clear a field: with packId "x" here
        // and "" in other, packId stays "x".
        if (!other.getPackId().isEmpty()) {
          // Copies the stored form (String or ByteString) directly, without converting it.
          packId = other.packId_;
          onChanged();
        }
        if (!other.getApp().isEmpty()) {
          app = other.app_;
          onChanged();
        }
        if (!other.getBusiness().isEmpty()) {
          business = other.business_;
          onChanged();
        }
        // Numeric fields also overwrite only when non-zero; the setters call onChanged themselves.
        if (other.getCommand() != 0) {
          setCommand(other.getCommand());
        }
        if (other.getTimestamp() != 0L) {
          setTimestamp(other.getTimestamp());
        }
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (!other.getBody().isEmpty()) {
          body = other.body_;
          onChanged();
        }
        // Unknown fields of both messages are combined.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public PackageBean.PackageBeanBuilder mergeFrom(Message other) {
        if (other instanceof PackageBean) {
          return mergePackageBean((PackageBean) other);
        } else {
          // Other message types are merged reflectively, field by field, by descriptor.
          super.mergeFrom(other);
          return this;
        }
      }

      @Override
      public final PackageBean.PackageBeanBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      @Override
      public PackageBean.PackageBeanBuilder setField(
          Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      /** <code>string packId = 1;</code> */
      public PackageBean.PackageBeanBuilder setPackId(String value) {
        // Null is rejected; clearing a string field means setting "" or calling clear.
        if (value == null) {
          throw new NullPointerException();
        }
        packId = value;
        onChanged();
        return this;
      }

      /** <code>string app = 2;</code> */
      public PackageBean.PackageBeanBuilder setApp(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        app = value;
        onChanged();
        return this;
      }

      /** <code>string business = 3;</code> */
      public PackageBean.PackageBeanBuilder setBusiness(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        business = value;
        onChanged();
        return this;
      }

      /** <code>string body = 7;</code> */
      public PackageBean.PackageBeanBuilder setBody(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        body = value;
        onChanged();
        return this;
      }

      /** <code>int32 command = 4;</code> */
      public PackageBean.PackageBeanBuilder setCommand(int value) {

        // Any int is accepted; 0 is the default and is then left out by writeTo.
        command = value;
        onChanged();
        return this;
      }

      @Override
      public PackageBean.PackageBeanBuilder setRepeatedField(
          Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      /** <code>int64 timestamp = 5;</code> */
      public PackageBean.PackageBeanBuilder setTimestamp(long value) {

        timestamp = value;
        onChanged();
        return this;
      }

      @Override
      public final PackageBean.PackageBeanBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /** <code>int32 version = 6;</code> */
      public PackageBean.PackageBeanBuilder setVersion(int value) {

        version = value;
        onChanged();
        return this;
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {}
      }
    }
  }
}
