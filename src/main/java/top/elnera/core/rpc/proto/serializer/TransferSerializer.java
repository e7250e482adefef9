/*
 * Encodes and decodes four protobuf message types: a file-transfer record, a star-transfer record,
 * and a list wrapper around each. Bytes come in through the static parseFrom overloads, which all
 * reach a private streaming constructor that reads one tag at a time. Messages go out through
 * writeTo, and getSerializedSize mirrors its field order and skip rules. Each message has a
 * mutable Builder whose state may sit in plain fields or in lazily created nested field builders;
 * buildPartial copies that state into a fresh immutable message. A static block at the end builds
 * the shared descriptor and the per-type accessor tables that getDescriptor and reflective field
 * access depend on, using AllEntitySerializer's descriptor for the Node and FileBlockKeyProto
 * field types.
 */
package top.elnera.core.rpc.proto.serializer;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public final class TransferSerializer {
    /**
     * Blocks instantiation; every member of the outer class is static or a nested type, so no
     * instance is ever needed.
     */
    private TransferSerializer() {
    }

    /**
     * The body is empty, so a registry passed here gains no extensions from these message types;
     * callers may still call it uniformly with other registration methods.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast picks the ExtensionRegistryLite overload, since ExtensionRegistry is a subtype
        // of it. Without the cast the call would resolve to this same method and recurse until the
        // stack overflows.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // The static block at the end of the class assigns this field once. Class initialisation
        // finishes before any outside caller reaches this method, so such callers see the built
        // descriptor.
        return descriptor;
    }

    /**
     * Read-only view that both FileTransferProto and its Builder implement, so code can read
     * fields without knowing whether it holds a finished message or one still under construction.
     */
    public interface FileTransferProtoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        boolean hasFileBlockKeyProto();

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto();

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder();

        /**
         * <code>string type = 12;</code>
         */
        String getType();

        /**
         * <code>string type = 12;</code>
         */
        ByteString getTypeBytes();

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        boolean hasTo();

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        AllEntitySerializer.Node getTo();

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        AllEntitySerializer.NodeOrBuilder getToOrBuilder();

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        boolean hasFrom();

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        AllEntitySerializer.Node getFrom();

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        AllEntitySerializer.NodeOrBuilder getFromOrBuilder();

        /**
         * <code>int64 byte_count = 45;</code>
         */
        long getByteCount();

        /**
         * <code>int64 time_stamp = 50;</code>
         */
        long getTimeStamp();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.FileTransferProto}
     */
    public static final class FileTransferProto extends
            GeneratedMessageV3 implements
            FileTransferProtoOrBuilder {
        /**
         * These field numbers also fix the wire tags: a tag is the field number shifted left three
         * bits, plus the wire type. That gives the parser's case labels, for example 10 << 3 | 2 =
         * 82 and 45 << 3 | 0 = 360. hashCode also mixes the numbers in, so changing one changes
         * both the encoding and the hash.
         */
        public static final int FILE_BLOCK_KEY_PROTO_FIELD_NUMBER = 10;
        public static final int TYPE_FIELD_NUMBER = 12;
        public static final int TO_FIELD_NUMBER = 30;
        public static final int FROM_FIELD_NUMBER = 40;
        public static final int BYTE_COUNT_FIELD_NUMBER = 45;
        public static final int TIME_STAMP_FIELD_NUMBER = 50;
        private static final long serialVersionUID = 0L;
        /**
         * A single shared instance with every field at its default. toBuilder and
         * Builder.mergeFrom compare against it by identity to skip needless work, and
         * getDefaultInstance hands it out.
         */
        private static final FileTransferProto DEFAULT_INSTANCE;
        /**
         * The one parser shared by every static parseFrom overload. It delegates to the private
         * streaming constructor, so all input paths run the same tag loop.
         */
        private static final Parser<FileTransferProto> PARSER;

        static {
            // Created before PARSER and before any caller can ask for it. newBuilder() starts from
            // DEFAULT_INSTANCE.toBuilder(), so it must exist once class initialisation completes.
            DEFAULT_INSTANCE = new FileTransferProto();
            PARSER = new AbstractParser<FileTransferProto>() {
                @Override
                public FileTransferProto parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // Builds the message straight from the stream. On malformed input the
                    // constructor throws, and the partly filled message travels inside the
                    // exception.
                    return new FileTransferProto(input, extensionRegistry);
                }
            };
        }

        /**
         * Cache for isInitialized: -1 means not computed yet, 1 means true. In the shown code only
         * isInitialized writes it, and it only ever stores 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Holds either a String or the UTF-8 ByteString of that string. getType and getTypeBytes
         * each swap in the form they were asked for. volatile makes such a swap on this otherwise
         * immutable message visible to other threads that read the same instance.
         */
        private volatile Object type_;
        /**
         * int64 field 50. It is 0 both when the field was absent from the input and when it was
         * sent as 0, since proto3 scalars have no presence.
         */
        private long timeStamp_;
        private long byteCount_;
        /**
         * null means the from field is absent. The getters then return the Node default instance
         * instead, and hasFrom reports false.
         */
        private AllEntitySerializer.Node from_;
        private AllEntitySerializer.Node to_;
        /**
         * null means absent. The parse constructor sets this field by tag 82 and buildPartial sets
         * it from the builder.
         */
        private AllEntitySerializer.FileBlockKeyProto fileBlockKeyProto_;

        // Use FileTransferProto.newBuilder() to construct.
        private FileTransferProto(GeneratedMessageV3.Builder<?> builder) {
            // Used only by Builder.buildPartial, which assigns each field directly after this call
            // returns. The super call takes the builder's unknown fields.
            super(builder);
        }

        private FileTransferProto() {
            // Starts type_ as an empty string so the getters never meet null. The remaining fields
            // keep Java defaults: null for the nested messages and 0 for the longs.
            type_ = "";
        }

        public static FileTransferProto parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            // In-memory inputs fail with InvalidProtocolBufferException when the bytes are
            // malformed or truncated. A result comes back only when the whole buffer parsed.
            return PARSER.parseFrom(data);
        }

        public static FileTransferProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The registry is consulted only for extension fields. It must not be null, because
            // the streaming constructor throws NullPointerException before it reads anything.
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FileTransferProto parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            // ByteString input goes through the same parser. The result shares no mutable state
            // with the input, because each field is decoded into a String, a long or an immutable
            // nested message.
            return PARSER.parseFrom(data);
        }

        public static FileTransferProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FileTransferProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Byte-array input is parsed in full. Trailing garbage that forms valid unknown fields
            // is kept in unknownFields rather than rejected.
            return PARSER.parseFrom(data);
        }

        public static FileTransferProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FileTransferProto parseFrom(InputStream input)
                throws IOException {
            // The stream variants go through parseWithIOException, so a real I/O failure on the
            // stream surfaces as IOException instead of being disguised as a protocol error.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FileTransferProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FileTransferProto parseDelimitedFrom(InputStream input)
                throws IOException {
            // The delimited form first reads a varint length prefix and then exactly that many
            // bytes. This lets several messages follow one another on one stream; at end of stream
            // it returns null rather than throwing.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FileTransferProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Same as the delimited overload above, but with a registry. Each call consumes one
            // length prefix and one message, leaving the stream positioned at the next prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FileTransferProto parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream until the end of input or a terminating tag. Unlike
            // the delimited form, no length prefix bounds the read.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FileTransferProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Goes through DEFAULT_INSTANCE.toBuilder, which returns a fresh empty Builder without
            // running a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(FileTransferProto prototype) {
            // Starts empty and then merges prototype. Fields at their defaults in prototype stay
            // at defaults here, and unknown fields are carried over.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static FileTransferProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FileTransferProto> parser() {
            return PARSER;
        }

        public static final Descriptor
        getDescriptor() {
            // Refers to the outer class's static field, which the static block sets from position
            // 0 of the descriptor's message types.
            return internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor;
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A builder with a parent calls back to that parent when it changes. This is how edits
            // reach an enclosing builder when this message is nested inside another.
            Builder builder = new Builder(parent);
            return builder;
        }

        @SuppressWarnings({"unused"})
        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // A reflective hook that returns a blank instance. The UnusedPrivateParameter argument
            // only limits who can call it.
            return new FileTransferProto();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // The identity check avoids merging an all-default message into a new builder. Any
            // other instance is copied into a fresh Builder through mergeFrom.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Holds the fields whose tags this type does not recognise, filled during parsing.
            // writeTo emits them again after the known fields, so data from newer senders survives
            // a round trip.
            return unknownFields;
        }

        private FileTransferProto(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starting from the no-argument constructor leaves every field absent from the input
            // at its default; type_ is the empty string, never null.
            this();
            // Checked first, so a null registry fails before any byte of input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects unrecognised tags as they arrive. The finally block turns it into the
            // message's unknownFields, whether parsing succeeds or fails.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, and case 0 then ends the loop. Any
                    // other value is a field number and wire type packed together.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Stores the unrecognised field in unknownFields. It returns false on
                            // an end-group tag, which also stops the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 is field 10 with wire type 2, length-delimited:
                        // file_block_key_proto.
                        case 82: {
                            AllEntitySerializer.FileBlockKeyProto.Builder subBuilder = null;
                            // If the field already appeared earlier in the same input, the new
                            // occurrence is merged into the old value rather than replacing it.
                            // For example, one occurrence that sets subfield A and a later one
                            // that sets B yield a value with both.
                            if (fileBlockKeyProto_ != null) {
                                subBuilder = fileBlockKeyProto_.toBuilder();
                            }
                            fileBlockKeyProto_ = input.readMessage(AllEntitySerializer.FileBlockKeyProto.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(fileBlockKeyProto_);
                                // buildPartial skips the completeness check, so a merged nested
                                // value is kept even when it would fail isInitialized.
                                fileBlockKeyProto_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 98 is field 12 with wire type 2: type. Invalid UTF-8 throws, and a
                        // later occurrence simply overwrites an earlier one.
                        case 98: {
                            String s = input.readStringRequireUtf8();

                            type_ = s;
                            break;
                        }
                        // Tag 242 is field 30 with wire type 2: to. Repeated occurrences merge the
                        // same way as file_block_key_proto.
                        case 242: {
                            AllEntitySerializer.Node.Builder subBuilder = null;
                            if (to_ != null) {
                                subBuilder = to_.toBuilder();
                            }
                            to_ = input.readMessage(AllEntitySerializer.Node.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(to_);
                                to_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 322 is field 40 with wire type 2: from, merged on repetition like
                        // the other message fields.
                        case 322: {
                            AllEntitySerializer.Node.Builder subBuilder = null;
                            if (from_ != null) {
                                subBuilder = from_.toBuilder();
                            }
                            from_ = input.readMessage(AllEntitySerializer.Node.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(from_);
                                from_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 360 is field 45 with wire type 0, varint: byte_count. A negative
                        // value is valid int64 and takes ten bytes on the wire.
                        case 360: {

                            byteCount_ = input.readInt64();
                            break;
                        }
                        // Tag 400 is field 50 with wire type 0: time_stamp, read as a signed
                        // 64-bit varint. The last occurrence wins.
                        case 400: {

                            timeStamp_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream,
                // ...) recover every field read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // A plain I/O failure is wrapped, so the constructor exposes one exception type.
                // The partial message is attached here as well.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on both the success path and the failure path, so even a partial message
                // ends up with a built, immutable unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table binds reflective getters and setters to the camel-case names
            // registered in the static block. ensureFieldAccessorsInitialized resolves them on
            // first use against this class and Builder.
            return internal_static_top_elnera_tcp_rpc_FileTransferProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FileTransferProto.class, Builder.class);
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        @Override
        public boolean hasFileBlockKeyProto() {
            // Presence of a message field is tracked by null, since proto3 message fields carry
            // presence while scalars do not.
            return fileBlockKeyProto_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        @Override
        public AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto() {
            // Never returns null: an absent field reads as FileBlockKeyProto's default instance.
            // Use hasFileBlockKeyProto to tell an absent field from one set to an empty value.
            return fileBlockKeyProto_ == null ? AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
         */
        @Override
        public AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder() {
            // An immutable message serves as its own OrBuilder view, so this just returns the same
            // value as getFileBlockKeyProto.
            return getFileBlockKeyProto();
        }

        /**
         * <code>string type = 12;</code>
         */
        @Override
        public String getType() {
            // The field is read once into a local, so a concurrent swap by getTypeBytes cannot
            // change it between the instanceof test and the cast.
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches the decoded String, so the next call takes the fast branch. The UTF-8
                // decode happens at most once per swap.
                type_ = s;
                return s;
            }
        }

        /**
         * <code>string type = 12;</code>
         */
        @Override
        public ByteString getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b = ByteString
                        .copyFromUtf8((String) ref);
                // Caches the encoded bytes, so writeTo and getSerializedSize do not encode again.
                // A later getType call then decodes once more and swaps back to a String.
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        @Override
        public boolean hasTo() {
            // Same null-based presence as the other message fields: true only when a to value was
            // parsed or built in.
            return to_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        @Override
        public AllEntitySerializer.Node getTo() {
            // Returns the Node default instance when absent, so callers can chain getters without
            // null checks.
            return to_ == null ? AllEntitySerializer.Node.getDefaultInstance() : to_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
         */
        @Override
        public AllEntitySerializer.NodeOrBuilder getToOrBuilder() {
            // Returns the same object as getTo; the message is immutable, so no builder view is
            // involved.
            return getTo();
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        @Override
        public boolean hasFrom() {
            // Presence check for the from field, based on null like hasTo.
            return from_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        @Override
        public AllEntitySerializer.Node getFrom() {
            // An absent from reads as the Node default instance, never null.
            return from_ == null ? AllEntitySerializer.Node.getDefaultInstance() : from_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
         */
        @Override
        public AllEntitySerializer.NodeOrBuilder getFromOrBuilder() {
            // Same object as getFrom, exposed through the OrBuilder type.
            return getFrom();
        }

        /**
         * <code>int64 byte_count = 45;</code>
         */
        @Override
        public long getByteCount() {
            // Returns 0 both for an unset field and for an explicit 0; nothing in the encoding
            // distinguishes them.
            return byteCount_;
        }

        /**
         * <code>int64 time_stamp = 50;</code>
         */
        @Override
        public long getTimeStamp() {
            // Raw int64 value of field 50. It is 0 when absent, and the code applies no unit or
            // range check.
            return timeStamp_;
        }

        @Override
        public final boolean isInitialized() {
            // These types declare no required fields, so the first call stores 1 and returns true,
            // and every later call returns at the first check.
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
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in ascending field-number order, each only when not at its
            // default. An all-default message therefore writes only its unknown fields, which may
            // be zero bytes.
            if (fileBlockKeyProto_ != null) {
                output.writeMessage(10, getFileBlockKeyProto());
            }
            // The emptiness test calls getTypeBytes, which turns type_ into a ByteString as a side
            // effect; writeString accepts either form.
            if (!getTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, type_);
            }
            if (to_ != null) {
                output.writeMessage(30, getTo());
            }
            if (from_ != null) {
                output.writeMessage(40, getFrom());
            }
            // Example: a byteCount_ of 300 writes a two-byte tag for field 45 and a two-byte
            // varint for 300, four bytes in all. A value of 0 writes nothing.
            if (byteCount_ != 0L) {
                output.writeInt64(45, byteCount_);
            }
            if (timeStamp_ != 0L) {
                output.writeInt64(50, timeStamp_);
            }
            // Unknown fields go last, after the known ones, so bytes this type did not understand
            // are passed on unchanged.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first computation. Because the message is immutable,
            // the cached size stays correct for its lifetime.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Must stay in step with writeTo: the same fields under the same skip conditions.
            // Otherwise delimited writes would declare a wrong length.
            size = 0;
            if (fileBlockKeyProto_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(10, getFileBlockKeyProto());
            }
            if (!getTypeBytes().isEmpty()) {
                // Example: type "abc" adds one tag byte, one length byte and three data bytes,
                // five in total.
                size += GeneratedMessageV3.computeStringSize(12, type_);
            }
            if (to_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(30, getTo());
            }
            if (from_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(40, getFrom());
            }
            if (byteCount_ != 0L) {
                // computeInt64Size counts the tag plus a varint of the value. Negative values
                // count as ten bytes because int64 is sign-extended.
                size += CodedOutputStream
                        .computeInt64Size(45, byteCount_);
            }
            if (timeStamp_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(50, timeStamp_);
            }
            // Unknown fields are included, so a re-serialised parsed message has the same size as
            // the bytes it came from, provided the known fields were encoded the same way.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // The same instance is equal to itself, so the field comparisons are skipped.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof FileTransferProto)) {
                // An object of another type falls back to the base class comparison instead of
                // returning false outright.
                return super.equals(obj);
            }
            FileTransferProto other = (FileTransferProto) obj;

            // Presence is compared first. An absent field and one set to the default instance read
            // the same through getFileBlockKeyProto, but they are unequal here.
            if (hasFileBlockKeyProto() != other.hasFileBlockKeyProto()) {
                return false;
            }
            if (hasFileBlockKeyProto()) {
                if (!getFileBlockKeyProto()
                        .equals(other.getFileBlockKeyProto())) {
                    return false;
                }
            }
            // Compares by string content via getType, whichever form type_ currently holds in
            // either message.
            if (!getType()
                    .equals(other.getType())) {
                return false;
            }
            // Presence of to is compared first, then its value only when both have it.
            if (hasTo() != other.hasTo()) {
                return false;
            }
            if (hasTo()) {
                if (!getTo()
                        .equals(other.getTo())) {
                    return false;
                }
            }
            // The same presence-then-value rule applies to from.
            if (hasFrom() != other.hasFrom()) {
                return false;
            }
            if (hasFrom()) {
                if (!getFrom()
                        .equals(other.getFrom())) {
                    return false;
                }
            }
            // Scalars are compared by value; an unset field and an explicit 0 compare equal.
            if (getByteCount()
                    != other.getByteCount()) {
                return false;
            }
            if (getTimeStamp()
                    != other.getTimeStamp()) {
                return false;
            }
            // Unknown fields count as well: two messages with equal known fields but different
            // unrecognised data are unequal.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 stands for "not yet computed", so a hash that happens to come out as 0 is
            // recomputed on each call; the value itself stays the same.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Seeds with 41 and mixes in the descriptor hash. For each contributing field it then
            // applies 37*hash + field number and 53*hash + value hash, and finally 29*hash +
            // unknown-field hash. Because of the multipliers the same values under different
            // fields hash differently.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Message fields contribute only when present, in line with equals, which ignores
            // absent ones. Equal messages therefore get equal hashes.
            if (hasFileBlockKeyProto()) {
                hash = (37 * hash) + FILE_BLOCK_KEY_PROTO_FIELD_NUMBER;
                hash = (53 * hash) + getFileBlockKeyProto().hashCode();
            }
            // Strings and scalars always contribute, even at their defaults; equal messages still
            // hash alike because both see the same default.
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType().hashCode();
            if (hasTo()) {
                hash = (37 * hash) + TO_FIELD_NUMBER;
                hash = (53 * hash) + getTo().hashCode();
            }
            if (hasFrom()) {
                hash = (37 * hash) + FROM_FIELD_NUMBER;
                hash = (53 * hash) + getFrom().hashCode();
            }
            hash = (37 * hash) + BYTE_COUNT_FIELD_NUMBER;
            // Internal.hashLong folds the 64 bits into an int by XORing the high half with the low
            // half.
            hash = (53 * hash) + Internal.hashLong(
                    getByteCount());
            hash = (37 * hash) + TIME_STAMP_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getTimeStamp());
            // Unknown fields enter last with multiplier 29, matching equals, which also compares
            // them.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<FileTransferProto> getParserForType() {
            // Returns the shared parser, so reflective or generic code parses this type the same
            // way as the static parseFrom methods.
            return PARSER;
        }

        @Override
        public FileTransferProto getDefaultInstanceForType() {
            // Lets generic code reach the all-default instance through any instance of the type.
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.FileTransferProto}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                FileTransferProtoOrBuilder {
            /**
             * Each message field lives either in the plain field below it or, once its
             * get...Builder method has been called, inside this nested builder. The code nulls the
             * plain field at that moment, so at most one of the two holds the value.
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.FileBlockKeyProto, AllEntitySerializer.FileBlockKeyProto.Builder, AllEntitySerializer.FileBlockKeyProtoOrBuilder> fileBlockKeyProtoBuilder_;
            private AllEntitySerializer.FileBlockKeyProto fileBlockKeyProto_;

            /**
             * Uses the same String-or-ByteString scheme as the message's type_ and starts as the
             * empty string. Unlike the message field, it is not volatile.
             */
            private Object type_ = "";

            /**
             * Nested builder for to, created lazily by getToFieldBuilder. While it exists, to_
             * stays null and every read or write goes through it.
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder> toBuilder_;
            private AllEntitySerializer.Node to_;

            /**
             * Nested builder for from. The null checks in hasFrom and getFrom switch between it
             * and from_.
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder> fromBuilder_;
            private AllEntitySerializer.Node from_;

            /**
             * Copied into the message by buildPartial; setByteCount and clearByteCount change it.
             */
            private long byteCount_;

            private long timeStamp_;

            private Builder() {
                // The no-parent form is used by newBuilder and toBuilder for a standalone builder.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                // The parent form lets this builder notify an enclosing builder when it changes.
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptor
            getDescriptor() {
                return internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_top_elnera_tcp_rpc_FileTransferProto_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FileTransferProto.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // super.clear resets the unknown fields. Each field then returns to its default,
                // and nested builders are dropped rather than emptied, so sub-builders handed out
                // earlier stop affecting this builder's result.
                super.clear();
                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProto_ = null;
                } else {
                    fileBlockKeyProto_ = null;
                    fileBlockKeyProtoBuilder_ = null;
                }
                // Reset to the empty string, not null, matching the message constructor's default.
                type_ = "";

                if (toBuilder_ == null) {
                    to_ = null;
                } else {
                    to_ = null;
                    toBuilder_ = null;
                }
                if (fromBuilder_ == null) {
                    from_ = null;
                } else {
                    from_ = null;
                    fromBuilder_ = null;
                }
                // Scalars return to 0, which is also the value writeTo treats as absent.
                byteCount_ = 0L;

                timeStamp_ = 0L;

                return this;
            }

            @Override
            public Descriptor
            getDescriptorForType() {
                return internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor;
            }

            @Override
            public FileTransferProto getDefaultInstanceForType() {
                // Delegates to the message class, giving the same shared DEFAULT_INSTANCE.
                return FileTransferProto.getDefaultInstance();
            }

            @Override
            public FileTransferProto build() {
                // isInitialized on these messages always returns true, so build never throws here
                // and behaves like buildPartial.
                FileTransferProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FileTransferProto buildPartial() {
                // The new message receives the current state. Values held in nested builders are
                // built here, so later edits through those builders affect only future builds, not
                // this result.
                FileTransferProto result = new FileTransferProto(this);
                if (fileBlockKeyProtoBuilder_ == null) {
                    result.fileBlockKeyProto_ = fileBlockKeyProto_;
                } else {
                    result.fileBlockKeyProto_ = fileBlockKeyProtoBuilder_.build();
                }
                // The object is shared as is; both String and ByteString are immutable, so no copy
                // is needed.
                result.type_ = type_;
                if (toBuilder_ == null) {
                    result.to_ = to_;
                } else {
                    result.to_ = toBuilder_.build();
                }
                if (fromBuilder_ == null) {
                    result.from_ = from_;
                } else {
                    result.from_ = fromBuilder_.build();
                }
                result.byteCount_ = byteCount_;
                result.timeStamp_ = timeStamp_;
                // Marks the builder clean, so its next change notifies the parent again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // The reflective setters and clearers below defer to the base class, which reaches
                // the typed fields through the accessor table registered in the static block.
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Input of the same type takes the typed merge below. Any other Message is merged
                // field by field through reflection in the base class.
                if (other instanceof FileTransferProto) {
                    return mergeFrom((FileTransferProto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(FileTransferProto other) {
                // Merging the shared default instance cannot change anything, so the method
                // returns at once.
                if (other == FileTransferProto.getDefaultInstance()) {
                    return this;
                }
                // Message fields merge recursively. Strings and scalars overwrite only when
                // other's value is non-default, so a 0 or an empty string in other never clears a
                // value already set here.
                if (other.hasFileBlockKeyProto()) {
                    mergeFileBlockKeyProto(other.getFileBlockKeyProto());
                }
                if (!other.getType().isEmpty()) {
                    // Copies the raw field, keeping whichever String or ByteString form other
                    // holds.
                    type_ = other.type_;
                    onChanged();
                }
                if (other.hasTo()) {
                    mergeTo(other.getTo());
                }
                if (other.hasFrom()) {
                    // Calls the overload that takes a Node, defined further down, which merges
                    // into the from field. It does not merge a whole message.
                    mergeFrom(other.getFrom());
                }
                // Example: this holds byteCount 10 and other holds 0, so the result stays 10; if
                // other holds 7, the result becomes 7.
                if (other.getByteCount() != 0L) {
                    setByteCount(other.getByteCount());
                }
                if (other.getTimeStamp() != 0L) {
                    setTimeStamp(other.getTimeStamp());
                }
                // Unknown fields from other are merged in, so data this type does not understand
                // also survives a merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No field is required, so a builder always counts as complete.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FileTransferProto parsedMessage = null;
                try {
                    // On a parse error the partial message is taken from the exception and merged
                    // in the finally block before the unwrapped IOException is rethrown. The
                    // builder thus keeps every field read before the failure.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (FileTransferProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public boolean hasFileBlockKeyProto() {
                // Present if either representation holds a value: the nested builder counts as
                // present even when its content is empty.
                return fileBlockKeyProtoBuilder_ != null || fileBlockKeyProto_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto() {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // Without a nested builder, an unset field reads as the FileBlockKeyProto
                    // default instance, not null.
                    return fileBlockKeyProto_ == null ? AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
                } else {
                    // Once the nested builder exists it holds the current value, and getMessage
                    // builds it.
                    return fileBlockKeyProtoBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public Builder setFileBlockKeyProto(AllEntitySerializer.FileBlockKeyProto value) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // Null is rejected only on the plain-field path. With a nested builder the
                    // value goes straight to setMessage.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    fileBlockKeyProto_ = value;
                    onChanged();
                } else {
                    fileBlockKeyProtoBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public Builder setFileBlockKeyProto(
                    AllEntitySerializer.FileBlockKeyProto.Builder builderForValue) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // Builds builderForValue immediately, so later edits to that builder do not
                    // reach this field.
                    fileBlockKeyProto_ = builderForValue.build();
                    onChanged();
                } else {
                    fileBlockKeyProtoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public Builder mergeFileBlockKeyProto(AllEntitySerializer.FileBlockKeyProto value) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // With an existing value, the two are merged through a temporary builder:
                    // subfields set in value overwrite, the others are kept. With no existing
                    // value, value is adopted as is.
                    if (fileBlockKeyProto_ != null) {
                        fileBlockKeyProto_ =
                                AllEntitySerializer.FileBlockKeyProto.newBuilder(fileBlockKeyProto_).mergeFrom(value).buildPartial();
                    } else {
                        fileBlockKeyProto_ = value;
                    }
                    onChanged();
                } else {
                    // With a nested builder active, the merge happens inside it, and it notifies
                    // this builder itself.
                    fileBlockKeyProtoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public Builder clearFileBlockKeyProto() {
                // Dropping the nested builder instead of clearing it detaches it; edits through a
                // sub-builder returned earlier no longer show up in this builder's result.
                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProto_ = null;
                    onChanged();
                } else {
                    fileBlockKeyProto_ = null;
                    fileBlockKeyProtoBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public AllEntitySerializer.FileBlockKeyProto.Builder getFileBlockKeyProtoBuilder() {

                // Marks this builder changed up front, since the caller is about to edit through
                // the returned sub-builder.
                onChanged();
                // The returned builder stays live: edits to it appear in later calls to
                // getFileBlockKeyProto and buildPartial.
                return getFileBlockKeyProtoFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            public AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder() {
                // Prefers the nested builder's view when one exists, so the caller sees unbuilt
                // edits without forcing a build.
                if (fileBlockKeyProtoBuilder_ != null) {
                    return fileBlockKeyProtoBuilder_.getMessageOrBuilder();
                } else {
                    return fileBlockKeyProto_ == null ?
                            AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 10;</code>
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.FileBlockKeyProto, AllEntitySerializer.FileBlockKeyProto.Builder, AllEntitySerializer.FileBlockKeyProtoOrBuilder>
            getFileBlockKeyProtoFieldBuilder() {
                // Created on first request. It is seeded with the current value or the default,
                // and this builder becomes its parent. The plain field is then nulled so the
                // nested builder is the only holder of the value.
                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProtoBuilder_ = new SingleFieldBuilderV3<>(
                            getFileBlockKeyProto(),
                            getParentForChildren(),
                            isClean());
                    fileBlockKeyProto_ = null;
                }
                return fileBlockKeyProtoBuilder_;
            }

            /**
             * <code>string type = 12;</code>
             */
            public String getType() {
                Object ref = type_;
                // Converts a ByteString form to String on first read and caches it, as the message
                // getter does.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string type = 12;</code>
             */
            public ByteString getTypeBytes() {
                Object ref = type_;
                if (ref instanceof String) {
                    ByteString b = ByteString
                            .copyFromUtf8((String) ref);
                    // Caches the encoded form so repeated byte reads do not encode again.
                    type_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string type = 12;</code>
             */
            public Builder setType(
                    String value) {
                // Null is rejected; use clearType to return to the empty default.
                if (value == null) {
                    throw new NullPointerException();
                }

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string type = 12;</code>
             */
            public Builder clearType() {

                // Resets to the default instance's value, which is the empty string.
                type_ = getDefaultInstance().getType();
                onChanged();
                return this;
            }

            /**
             * <code>string type = 12;</code>
             */
            public Builder setTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Throws IllegalArgumentException if the bytes are not valid UTF-8, so the field
                // always holds a valid string.
                checkByteStringIsUtf8(value);

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public boolean hasTo() {
                // True if either the nested builder or the plain field holds a value.
                return toBuilder_ != null || to_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public AllEntitySerializer.Node getTo() {
                if (toBuilder_ == null) {
                    // Returns the Node default instance when unset, never null.
                    return to_ == null ? AllEntitySerializer.Node.getDefaultInstance() : to_;
                } else {
                    return toBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public Builder setTo(AllEntitySerializer.Node value) {
                if (toBuilder_ == null) {
                    // Null check applies only while no nested builder exists.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    to_ = value;
                    onChanged();
                } else {
                    toBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public Builder setTo(
                    AllEntitySerializer.Node.Builder builderForValue) {
                if (toBuilder_ == null) {
                    // Builds the given builder now; later edits to builderForValue do not affect
                    // this field.
                    to_ = builderForValue.build();
                    onChanged();
                } else {
                    toBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public Builder mergeTo(AllEntitySerializer.Node value) {
                if (toBuilder_ == null) {
                    // Merges into an existing value through a temporary Node builder, or adopts
                    // value when none is set.
                    if (to_ != null) {
                        to_ =
                                AllEntitySerializer.Node.newBuilder(to_).mergeFrom(value).buildPartial();
                    } else {
                        to_ = value;
                    }
                    onChanged();
                } else {
                    toBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public Builder clearTo() {
                // Clears the value and drops any nested builder, detaching sub-builders handed out
                // before.
                if (toBuilder_ == null) {
                    to_ = null;
                    onChanged();
                } else {
                    to_ = null;
                    toBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public AllEntitySerializer.Node.Builder getToBuilder() {

                // Signals a change before returning the editable nested builder.
                onChanged();
                return getToFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            public AllEntitySerializer.NodeOrBuilder getToOrBuilder() {
                // The nested builder's view shows unbuilt edits; otherwise the stored value or the
                // default.
                if (toBuilder_ != null) {
                    return toBuilder_.getMessageOrBuilder();
                } else {
                    return to_ == null ?
                            AllEntitySerializer.Node.getDefaultInstance() : to_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 30;</code>
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder>
            getToFieldBuilder() {
                // Lazily wraps the current value in a nested builder parented to this one and
                // nulls to_, so reads and writes go through the nested builder.
                if (toBuilder_ == null) {
                    toBuilder_ = new SingleFieldBuilderV3<>(
                            getTo(),
                            getParentForChildren(),
                            isClean());
                    to_ = null;
                }
                return toBuilder_;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public boolean hasFrom() {
                // Presence of from counts either representation, like hasTo.
                return fromBuilder_ != null || from_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public AllEntitySerializer.Node getFrom() {
                // Reads from_ or its default while no nested builder exists; otherwise builds the
                // nested builder's current state.
                if (fromBuilder_ == null) {
                    return from_ == null ? AllEntitySerializer.Node.getDefaultInstance() : from_;
                } else {
                    return fromBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public Builder setFrom(AllEntitySerializer.Node value) {
                if (fromBuilder_ == null) {
                    // Rejects null on the plain path; with a nested builder the value goes to
                    // setMessage.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    from_ = value;
                    onChanged();
                } else {
                    fromBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public Builder setFrom(
                    AllEntitySerializer.Node.Builder builderForValue) {
                if (fromBuilder_ == null) {
                    // The builder argument is built at once, which freezes its current state into
                    // from_.
                    from_ = builderForValue.build();
                    onChanged();
                } else {
                    fromBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public Builder mergeFrom(AllEntitySerializer.Node value) {
                // Merge for the from field. A caller passing a Node reaches this overload rather
                // than mergeFrom(Message), because the Node parameter is the closest match.
                if (fromBuilder_ == null) {
                    if (from_ != null) {
                        // Subfields set in value overwrite those in from_, and the others are
                        // kept.
                        from_ =
                                AllEntitySerializer.Node.newBuilder(from_).mergeFrom(value).buildPartial();
                    } else {
                        from_ = value;
                    }
                    onChanged();
                } else {
                    fromBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public Builder clearFrom() {
                // Resets from and detaches any nested builder.
                if (fromBuilder_ == null) {
                    from_ = null;
                    onChanged();
                } else {
                    from_ = null;
                    fromBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public AllEntitySerializer.Node.Builder getFromBuilder() {

                // Marks the builder changed before handing out the nested builder for from.
                onChanged();
                return getFromFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            public AllEntitySerializer.NodeOrBuilder getFromOrBuilder() {
                // Returns the live nested view when present; otherwise the stored value or the
                // default.
                if (fromBuilder_ != null) {
                    return fromBuilder_.getMessageOrBuilder();
                } else {
                    return from_ == null ?
                            AllEntitySerializer.Node.getDefaultInstance() : from_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node from = 40;</code>
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder>
            getFromFieldBuilder() {
                // On first call it moves from_ into a new nested builder parented to this builder
                // and nulls from_.
                if (fromBuilder_ == null) {
                    fromBuilder_ = new SingleFieldBuilderV3<>(
                            getFrom(),
                            getParentForChildren(),
                            isClean());
                    from_ = null;
                }
                return fromBuilder_;
            }

            /**
             * <code>int64 byte_count = 45;</code>
             */
            public long getByteCount() {
                // 0 when never set or when cleared.
                return byteCount_;
            }

            /**
             * <code>int64 byte_count = 45;</code>
             */
            public Builder setByteCount(long value) {

                // Any long is accepted. A value of 0 cannot be told apart from unset once
                // serialised, since writeTo skips it.
                byteCount_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int64 byte_count = 45;</code>
             */
            public Builder clearByteCount() {

                // Resets to 0, which writeTo treats as absent.
                byteCount_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>int64 time_stamp = 50;</code>
             */
            public long getTimeStamp() {
                // 0 when never set or when cleared.
                return timeStamp_;
            }

            /**
             * <code>int64 time_stamp = 50;</code>
             */
            public Builder setTimeStamp(long value) {

                // Any long is accepted; the code applies no unit or range check.
                timeStamp_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int64 time_stamp = 50;</code>
             */
            public Builder clearTimeStamp() {

                // Resets to 0; the field is then omitted from the output.
                timeStamp_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown-field set wholesale; final keeps subclasses from changing
                // this behaviour.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merges the given unknown fields into the existing ones; used by mergeFrom to
                // carry over other's unrecognised data.
                return super.mergeUnknownFields(unknownFields);
            }
        }

    }

    /**
     * Read view of the FileTransferProto list wrapper, implemented by both the message and its
     * builder.
     */
    public interface ListFileTransferProtoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        List<FileTransferProto>
        getFileTransferListList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        FileTransferProto getFileTransferList(int index);

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        int getFileTransferListCount();

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        List<? extends FileTransferProtoOrBuilder>
        getFileTransferListOrBuilderList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        FileTransferProtoOrBuilder getFileTransferListOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ListFileTransferProto}
     */
    public static final class ListFileTransferProto extends
            GeneratedMessageV3 implements
            ListFileTransferProtoOrBuilder {
        /**
         * A single repeated field, number 10. Each element is written as its own length-delimited
         * entry with tag 82.
         */
        public static final int FILE_TRANSFER_LIST_FIELD_NUMBER = 10;
        private static final long serialVersionUID = 0L;
        private static final ListFileTransferProto DEFAULT_INSTANCE;
        private static final Parser<ListFileTransferProto> PARSER;

        static {
            DEFAULT_INSTANCE = new ListFileTransferProto();
            PARSER = new AbstractParser<ListFileTransferProto>() {
                @Override
                public ListFileTransferProto parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new ListFileTransferProto(input, extensionRegistry);
                }
            };
        }

        /**
         * Same isInitialized cache as in FileTransferProto; only 1 is ever stored here.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Unmodifiable once construction finishes. It starts as the shared empty list and is
         * replaced only when elements are parsed or built in.
         */
        private List<FileTransferProto> fileTransferList_;

        // Use ListFileTransferProto.newBuilder() to construct.
        private ListFileTransferProto(GeneratedMessageV3.Builder<?> builder) {
            // buildPartial fills fileTransferList_ right after this call.
            super(builder);
        }

        private ListFileTransferProto() {
            // Collections.emptyList is immutable and shared. The parse constructor swaps in its
            // own ArrayList on the first element.
            fileTransferList_ = Collections.emptyList();
        }

        public static ListFileTransferProto parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            // Parses a buffer whose entries each hold one FileTransferProto; a malformed element
            // fails the whole parse.
            return PARSER.parseFrom(data);
        }

        public static ListFileTransferProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListFileTransferProto parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ListFileTransferProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListFileTransferProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ListFileTransferProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListFileTransferProto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ListFileTransferProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ListFileTransferProto parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed list wrapper, so several wrappers can follow one another
            // on one stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ListFileTransferProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ListFileTransferProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ListFileTransferProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty builder whose list is the shared empty list.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ListFileTransferProto prototype) {
            // Copies prototype's elements into a new builder by merging.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ListFileTransferProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ListFileTransferProto> parser() {
            return PARSER;
        }

        public static final Descriptor
        getDescriptor() {
            // Position 1 of the descriptor's message types, set in the static block.
            return internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor;
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A parented builder propagates changes to an enclosing builder.
            Builder builder = new Builder(parent);
            return builder;
        }

        @SuppressWarnings({"unused"})
        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new ListFileTransferProto();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // The default instance yields a plain new builder, skipping a merge of an empty list.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        private ListFileTransferProto(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 records that fileTransferList_ was replaced by a fresh ArrayList. Until then
            // it is the shared empty list and must not be added to.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag of 0 means end of input; any other value selects a case below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are kept; an end-group tag stops the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Each occurrence of tag 82 appends one element, so input order is kept.
                        // For example, three entries in the bytes give a three-element list in
                        // that order.
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                fileTransferList_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            fileTransferList_.add(
                                    input.readMessage(FileTransferProto.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial wrapper, with the elements read so far, goes along with the
                // exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wrapped only when an ArrayList was created. Otherwise the immutable empty list
                // stays, so empty input allocates no list.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    fileTransferList_ = Collections.unmodifiableList(fileTransferList_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds reflective access to the single FileTransferList field of this type and its
            // builder.
            return internal_static_top_elnera_tcp_rpc_ListFileTransferProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ListFileTransferProto.class, ListFileTransferProto.Builder.class);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        @Override
        public List<FileTransferProto> getFileTransferListList() {
            // Returns the unmodifiable list itself; callers cannot change the message through it.
            return fileTransferList_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        @Override
        public List<? extends FileTransferProtoOrBuilder>
        getFileTransferListOrBuilderList() {
            // Same list typed as OrBuilder views; each element is an immutable FileTransferProto.
            return fileTransferList_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        @Override
        public int getFileTransferListCount() {
            // 0 for an empty wrapper.
            return fileTransferList_.size();
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        @Override
        public FileTransferProto getFileTransferList(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
            return fileTransferList_.get(index);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
         */
        @Override
        public FileTransferProtoOrBuilder getFileTransferListOrBuilder(
                int index) {
            return fileTransferList_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // Elements are not checked further, since FileTransferProto has no required fields
            // either.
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
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each element is written as its own field-10 entry, length-prefixed, in list order.
            // An empty list writes only the unknown fields.
            for (int i = 0; i < fileTransferList_.size(); i++) {
                output.writeMessage(10, fileTransferList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Per element: one tag byte, a varint length and the element's size. For example, a
            // 20-byte element adds 1 + 1 + 20 = 22 bytes.
            for (int i = 0; i < fileTransferList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, fileTransferList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            // Cached because the list and its elements are immutable once built.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ListFileTransferProto)) {
                return super.equals(obj);
            }
            ListFileTransferProto other = (ListFileTransferProto) obj;

            // List equality is element by element and depends on order, so [a, b] and [b, a] are
            // unequal.
            if (!getFileTransferListList()
                    .equals(other.getFileTransferListList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // An empty list adds nothing, so an empty wrapper's hash depends only on the seed, the
            // descriptor and the unknown fields.
            if (getFileTransferListCount() > 0) {
                hash = (37 * hash) + FILE_TRANSFER_LIST_FIELD_NUMBER;
                // A List hashCode depends on element order, which matches the order-sensitive
                // equals.
                hash = (53 * hash) + getFileTransferListList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<ListFileTransferProto> getParserForType() {
            return PARSER;
        }

        @Override
        public ListFileTransferProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ListFileTransferProto}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                ListFileTransferProtoOrBuilder {
            /**
             * Bit 0x1 set means fileTransferList_ is an ArrayList owned only by this builder and
             * may be changed in place. Clear means the list may be shared, whether it is the empty
             * list, another message's list or one already handed to a built message, and must be
             * copied first.
             */
            private int bitField0_;

            /**
             * Starts as the shared immutable empty list, not owned.
             */
            private List<FileTransferProto> fileTransferList_ =
                    Collections.emptyList();
            /**
             * Created only on request. Once it exists it owns the elements and fileTransferList_
             * is null.
             */
            private RepeatedFieldBuilderV3<
                    FileTransferProto, FileTransferProto.Builder, FileTransferProtoOrBuilder> fileTransferListBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptor
            getDescriptor() {
                return internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_top_elnera_tcp_rpc_ListFileTransferProto_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ListFileTransferProto.class, ListFileTransferProto.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    // With alwaysUseFieldBuilders set, the repeated field builder is created at
                    // once; otherwise only on first request.
                    getFileTransferListFieldBuilder();
                }
            }

            @Override
            public ListFileTransferProto.Builder clear() {
                super.clear();
                if (fileTransferListBuilder_ == null) {
                    // Back to the shared empty list with the ownership bit cleared, so the next
                    // add copies first.
                    fileTransferList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // With a nested builder active, the clear goes through it, and it stays in
                    // use.
                    fileTransferListBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptor
            getDescriptorForType() {
                return internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor;
            }

            @Override
            public ListFileTransferProto getDefaultInstanceForType() {
                return ListFileTransferProto.getDefaultInstance();
            }

            @Override
            public ListFileTransferProto build() {
                // Always succeeds, because isInitialized always returns true for this type.
                ListFileTransferProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ListFileTransferProto buildPartial() {
                ListFileTransferProto result = new ListFileTransferProto(this);
                int from_bitField0_ = bitField0_;
                if (fileTransferListBuilder_ == null) {
                    // If the list is owned, it is wrapped as unmodifiable for the result and
                    // ownership is given up. A later add on this builder then copies instead of
                    // changing the built message's list.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        fileTransferList_ = Collections.unmodifiableList(fileTransferList_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    // The result shares the list object; it cannot be changed because it is either
                    // unmodifiable or the empty list.
                    result.fileTransferList_ = fileTransferList_;
                } else {
                    // The nested builder produces its own list for the result.
                    result.fileTransferList_ = fileTransferListBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public ListFileTransferProto.Builder clone() {
                return super.clone();
            }

            @Override
            public ListFileTransferProto.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ListFileTransferProto.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ListFileTransferProto.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ListFileTransferProto.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ListFileTransferProto.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ListFileTransferProto.Builder mergeFrom(Message other) {
                // Same-type merges take the typed path below; anything else goes through
                // reflection.
                if (other instanceof ListFileTransferProto) {
                    return mergeFrom((ListFileTransferProto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ListFileTransferProto.Builder mergeFrom(ListFileTransferProto other) {
                // Merging the default instance changes nothing.
                if (other == ListFileTransferProto.getDefaultInstance()) {
                    return this;
                }
                if (fileTransferListBuilder_ == null) {
                    // An empty list in other leaves this list alone.
                    if (!other.fileTransferList_.isEmpty()) {
                        if (fileTransferList_.isEmpty()) {
                            // An empty list here simply adopts other's immutable list without
                            // copying; the bit is cleared, so the next change copies.
                            fileTransferList_ = other.fileTransferList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise copy-on-write, then append other's elements after the
                            // existing ones. For example, [a, b] merged with [c] gives [a, b, c].
                            ensureFileTransferListIsMutable();
                            fileTransferList_.addAll(other.fileTransferList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.fileTransferList_.isEmpty()) {
                        // An empty nested builder is disposed and replaced by other's list
                        // directly. The nested builder is recreated only when
                        // alwaysUseFieldBuilders requires one.
                        if (fileTransferListBuilder_.isEmpty()) {
                            fileTransferListBuilder_.dispose();
                            fileTransferListBuilder_ = null;
                            fileTransferList_ = other.fileTransferList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            fileTransferListBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getFileTransferListFieldBuilder() : null;
                        } else {
                            // Appends other's elements through the nested builder, after the
                            // existing ones.
                            fileTransferListBuilder_.addAllMessages(other.fileTransferList_);
                        }
                    }
                }
                // Unrecognised fields from other are carried over as well.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ListFileTransferProto.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ListFileTransferProto parsedMessage = null;
                try {
                    // On failure the elements parsed so far are merged in the finally block before
                    // the I/O error is rethrown.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ListFileTransferProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureFileTransferListIsMutable() {
                // Copy-on-write: the first change after sharing copies into a new ArrayList and
                // takes ownership. The source list is never changed.
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    fileTransferList_ = new ArrayList<>(fileTransferList_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public List<FileTransferProto> getFileTransferListList() {
                if (fileTransferListBuilder_ == null) {
                    // Wrapped so callers cannot bypass the ownership bit by editing the list
                    // directly.
                    return Collections.unmodifiableList(fileTransferList_);
                } else {
                    return fileTransferListBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public int getFileTransferListCount() {
                if (fileTransferListBuilder_ == null) {
                    // Size of the plain list, or of the nested builder's list once that exists.
                    return fileTransferList_.size();
                } else {
                    return fileTransferListBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public FileTransferProto getFileTransferList(int index) {
                if (fileTransferListBuilder_ == null) {
                    // Throws IndexOutOfBoundsException when index is out of range.
                    return fileTransferList_.get(index);
                } else {
                    return fileTransferListBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder setFileTransferList(
                    int index, FileTransferProto value) {
                if (fileTransferListBuilder_ == null) {
                    // Null elements are rejected on the plain path.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFileTransferListIsMutable();
                    // Replaces the element at index; the index must already exist, from 0 to count
                    // minus 1.
                    fileTransferList_.set(index, value);
                    onChanged();
                } else {
                    fileTransferListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder setFileTransferList(
                    int index, FileTransferProto.Builder builderForValue) {
                if (fileTransferListBuilder_ == null) {
                    ensureFileTransferListIsMutable();
                    // Builds the element now; later edits to builderForValue are not seen.
                    fileTransferList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    fileTransferListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder addFileTransferList(FileTransferProto value) {
                if (fileTransferListBuilder_ == null) {
                    // Null is rejected before the list is copied, so a failed add leaves ownership
                    // unchanged.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFileTransferListIsMutable();
                    // Appends at the end, after copying the list if it was shared.
                    fileTransferList_.add(value);
                    onChanged();
                } else {
                    fileTransferListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder addFileTransferList(
                    int index, FileTransferProto value) {
                if (fileTransferListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFileTransferListIsMutable();
                    // Inserts at index and shifts later elements right; index may equal the count,
                    // which appends.
                    fileTransferList_.add(index, value);
                    onChanged();
                } else {
                    fileTransferListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder addFileTransferList(
                    FileTransferProto.Builder builderForValue) {
                if (fileTransferListBuilder_ == null) {
                    ensureFileTransferListIsMutable();
                    // Appends a snapshot built from the given builder.
                    fileTransferList_.add(builderForValue.build());
                    onChanged();
                } else {
                    fileTransferListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder addFileTransferList(
                    int index, FileTransferProto.Builder builderForValue) {
                if (fileTransferListBuilder_ == null) {
                    ensureFileTransferListIsMutable();
                    // Inserts a built snapshot at index, shifting later elements.
                    fileTransferList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    fileTransferListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder addAllFileTransferList(
                    Iterable<? extends FileTransferProto> values) {
                if (fileTransferListBuilder_ == null) {
                    ensureFileTransferListIsMutable();
                    // The base builder's addAll appends each value in iteration order onto the
                    // now-owned list.
                    addAll(
                            values, fileTransferList_);
                    onChanged();
                } else {
                    fileTransferListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder clearFileTransferList() {
                if (fileTransferListBuilder_ == null) {
                    // Resets to the shared empty list and drops ownership, without allocating.
                    fileTransferList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    fileTransferListBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public Builder removeFileTransferList(int index) {
                if (fileTransferListBuilder_ == null) {
                    ensureFileTransferListIsMutable();
                    // Removes at index and shifts later elements left; the list is copied first if
                    // shared.
                    fileTransferList_.remove(index);
                    onChanged();
                } else {
                    fileTransferListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public FileTransferProto.Builder getFileTransferListBuilder(
                    int index) {
                // Forces the switch to the nested repeated builder and returns an editable builder
                // for the element at index.
                return getFileTransferListFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public FileTransferProtoOrBuilder getFileTransferListOrBuilder(
                    int index) {
                if (fileTransferListBuilder_ == null) {
                    // Without a nested builder, the stored immutable element serves as its own
                    // view.
                    return fileTransferList_.get(index);
                } else {
                    return fileTransferListBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public List<? extends FileTransferProtoOrBuilder>
            getFileTransferListOrBuilderList() {
                if (fileTransferListBuilder_ != null) {
                    // The nested builder's view list reflects unbuilt element edits.
                    return fileTransferListBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(fileTransferList_);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public FileTransferProto.Builder addFileTransferListBuilder() {
                // Appends a new default element and returns its builder; edits to it show up in
                // later builds.
                return getFileTransferListFieldBuilder().addBuilder(
                        FileTransferProto.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public FileTransferProto.Builder addFileTransferListBuilder(
                    int index) {
                // Inserts a default element at index and returns its builder.
                return getFileTransferListFieldBuilder().addBuilder(
                        index, FileTransferProto.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            public List<FileTransferProto.Builder>
            getFileTransferListBuilderList() {
                // Returns live builders for every element, which forces the nested repeated
                // builder into use.
                return getFileTransferListFieldBuilder().getBuilderList();
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.FileTransferProto file_transfer_list = 10;</code>
             */
            private RepeatedFieldBuilderV3<
                    FileTransferProto, FileTransferProto.Builder, FileTransferProtoOrBuilder>
            getFileTransferListFieldBuilder() {
                if (fileTransferListBuilder_ == null) {
                    // Given the current list together with its ownership flag, so the nested
                    // builder copies a shared list before changing it. The plain field is then
                    // nulled.
                    fileTransferListBuilder_ = new RepeatedFieldBuilderV3<>(
                            fileTransferList_,
                            ((bitField0_ & 0x00000001) == 0x00000001),
                            getParentForChildren(),
                            isClean());
                    fileTransferList_ = null;
                }
                return fileTransferListBuilder_;
            }

            @Override
            public final ListFileTransferProto.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown fields entirely.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final ListFileTransferProto.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds to the existing unknown fields rather than replacing them.
                return super.mergeUnknownFields(unknownFields);
            }
        }

    }

    /**
     * Read view of the StarTransferProto fields, shared by the message and its builder. Here
     * time_stamp is a string and count is an int32.
     */
    public interface StarTransferProtoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        boolean hasTo();

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        AllEntitySerializer.Node getTo();

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        AllEntitySerializer.NodeOrBuilder getToOrBuilder();

        /**
         * <code>string type = 15;</code>
         */
        String getType();

        /**
         * <code>string type = 15;</code>
         */
        ByteString getTypeBytes();

        /**
         * <code>string time_stamp = 20;</code>
         */
        String getTimeStamp();

        /**
         * <code>string time_stamp = 20;</code>
         */
        ByteString getTimeStampBytes();

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        boolean hasFileBlockKeyProto();

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto();

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder();

        /**
         * <code>int32 count = 40;</code>
         */
        int getCount();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.StarTransferProto}
     */
    public static final class StarTransferProto extends
            GeneratedMessageV3 implements
            StarTransferProtoOrBuilder {
        /**
         * Wire tags follow from these numbers: to 82, type 122, time_stamp 162,
         * file_block_key_proto 242, count 320. The field numbers are also mixed into hashCode.
         */
        public static final int TO_FIELD_NUMBER = 10;
        public static final int TYPE_FIELD_NUMBER = 15;
        public static final int TIME_STAMP_FIELD_NUMBER = 20;
        public static final int FILE_BLOCK_KEY_PROTO_FIELD_NUMBER = 30;
        public static final int COUNT_FIELD_NUMBER = 40;
        private static final long serialVersionUID = 0L;
        /**
         * Shared all-default instance, used for identity shortcuts in toBuilder and
         * Builder.mergeFrom.
         */
        private static final StarTransferProto DEFAULT_INSTANCE;
        /**
         * One parser shared by every parseFrom overload of this type.
         */
        private static final Parser<StarTransferProto> PARSER;

        static {
            // Must exist before any builder is requested, since newBuilder starts from it.
            DEFAULT_INSTANCE = new StarTransferProto();
            PARSER = new AbstractParser<StarTransferProto>() {
                @Override
                public StarTransferProto parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // Parses straight into a new instance; errors carry the partial message.
                    return new StarTransferProto(input, extensionRegistry);
                }
            };
        }

        /**
         * Cache for isInitialized; only 1 is ever stored.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * type_ holds a String or its UTF-8 ByteString, converted lazily by the getters; volatile
         * makes cached swaps visible across threads.
         */
        private volatile Object type_;
        /**
         * time_stamp is kept as text in the same String-or-ByteString scheme as type_, so no
         * numeric parsing or range check applies to it.
         */
        private volatile Object timeStamp_;
        /**
         * int32 field 40; 0 when absent.
         */
        private int count_;
        /**
         * null means absent; the getters return the FileBlockKeyProto default instance.
         */
        private AllEntitySerializer.FileBlockKeyProto fileBlockKeyProto_;
        /**
         * null means absent; hasTo reports false and getTo returns the Node default.
         */
        private AllEntitySerializer.Node to_;

        // Use StarTransferProto.newBuilder() to construct.
        private StarTransferProto(GeneratedMessageV3.Builder<?> builder) {
            // Builder.buildPartial fills every field right after this call.
            super(builder);
        }

        private StarTransferProto() {
            // Both string fields start empty, never null.
            type_ = "";
            timeStamp_ = "";
        }

        public static StarTransferProto parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            // The whole buffer must parse; malformed input throws InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }

        public static StarTransferProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StarTransferProto parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StarTransferProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StarTransferProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StarTransferProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StarTransferProto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static StarTransferProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static StarTransferProto parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed message and returns null at end of stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static StarTransferProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static StarTransferProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static StarTransferProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Returns a fresh builder through the default instance's identity shortcut.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StarTransferProto prototype) {
            // Empty builder plus a merge of prototype's non-default fields and unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static StarTransferProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<StarTransferProto> parser() {
            return PARSER;
        }

        public static final Descriptor
        getDescriptor() {
            // Position 2 in the descriptor's message types, set by the static block.
            return internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor;
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @SuppressWarnings({"unused"})
        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new StarTransferProto();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Skips the merge for the default instance.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        private StarTransferProto(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Fails on a null registry before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Unknown fields are gathered here and attached in finally, even on failure.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // 0 signals end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are preserved; an end-group tag ends the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 is field 10 with wire type 2: to. A repeated occurrence is merged
                        // into the earlier value.
                        case 82: {
                            AllEntitySerializer.Node.Builder subBuilder = null;
                            if (to_ != null) {
                                subBuilder = to_.toBuilder();
                            }
                            to_ = input.readMessage(AllEntitySerializer.Node.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(to_);
                                to_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 122 is field 15 with wire type 2: type. Invalid UTF-8 throws, and
                        // the last occurrence wins.
                        case 122: {
                            String s = input.readStringRequireUtf8();

                            type_ = s;
                            break;
                        }
                        // Tag 162 is field 20 with wire type 2: time_stamp, a UTF-8 string here,
                        // unlike the int64 time_stamp of FileTransferProto.
                        case 162: {
                            String s = input.readStringRequireUtf8();

                            timeStamp_ = s;
                            break;
                        }
                        // Tag 242 is field 30 with wire type 2: file_block_key_proto, merged on
                        // repetition.
                        case 242: {
                            AllEntitySerializer.FileBlockKeyProto.Builder subBuilder = null;
                            if (fileBlockKeyProto_ != null) {
                                subBuilder = fileBlockKeyProto_.toBuilder();
                            }
                            fileBlockKeyProto_ = input.readMessage(AllEntitySerializer.FileBlockKeyProto.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(fileBlockKeyProto_);
                                fileBlockKeyProto_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 320 is field 40 with wire type 0: count, read as an int32 varint.
                        case 320: {

                            count_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial message for recovery by Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps a stream failure in the protocol exception type, with the partial message
                // attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Always builds the unknown-field set, even after an error.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Maps reflective access to the To, Type, TimeStamp, FileBlockKeyProto and Count
            // accessors.
            return internal_static_top_elnera_tcp_rpc_StarTransferProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            StarTransferProto.class, StarTransferProto.Builder.class);
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        @Override
        public boolean hasTo() {
            // Null-based presence for the to field.
            return to_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        @Override
        public AllEntitySerializer.Node getTo() {
            // Returns the Node default when absent.
            return to_ == null ? AllEntitySerializer.Node.getDefaultInstance() : to_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
         */
        @Override
        public AllEntitySerializer.NodeOrBuilder getToOrBuilder() {
            return getTo();
        }

        /**
         * <code>string type = 15;</code>
         */
        @Override
        public String getType() {
            // Reads the field once so a concurrent swap cannot interleave between the check and
            // the cast.
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches the decoded string for later calls.
                type_ = s;
                return s;
            }
        }

        /**
         * <code>string type = 15;</code>
         */
        @Override
        public ByteString getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b = ByteString
                        .copyFromUtf8((String) ref);
                // Caches the encoded bytes for writeTo and getSerializedSize.
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string time_stamp = 20;</code>
         */
        @Override
        public String getTimeStamp() {
            // Same lazy decode-and-cache as getType, applied to time_stamp.
            Object ref = timeStamp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                timeStamp_ = s;
                return s;
            }
        }

        /**
         * <code>string time_stamp = 20;</code>
         */
        @Override
        public ByteString getTimeStampBytes() {
            Object ref = timeStamp_;
            if (ref instanceof String) {
                ByteString b = ByteString
                        .copyFromUtf8((String) ref);
                // Caches the UTF-8 bytes of the timestamp text.
                timeStamp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        @Override
        public boolean hasFileBlockKeyProto() {
            // Presence of file_block_key_proto is tracked by null.
            return fileBlockKeyProto_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        @Override
        public AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto() {
            // Returns the default instance when absent, never null.
            return fileBlockKeyProto_ == null ? AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
         */
        @Override
        public AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder() {
            return getFileBlockKeyProto();
        }

        /**
         * <code>int32 count = 40;</code>
         */
        @Override
        public int getCount() {
            // 0 when unset or sent as 0; the two cannot be told apart.
            return count_;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so after the first call the answer comes from the cache and is
            // always true.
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
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes fields in ascending number order, skipping each one at its default.
            if (to_ != null) {
                output.writeMessage(10, getTo());
            }
            // Checking emptiness through getTypeBytes converts type_ to bytes as a side effect.
            if (!getTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 15, type_);
            }
            // An empty timestamp string is omitted entirely, just like an unset one.
            if (!getTimeStampBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 20, timeStamp_);
            }
            if (fileBlockKeyProto_ != null) {
                output.writeMessage(30, getFileBlockKeyProto());
            }
            // Example: a count_ of 5 writes tag 320 as two bytes and 5 as one byte. A negative
            // count is sign-extended to ten bytes.
            if (count_ != 0) {
                output.writeInt32(40, count_);
            }
            // Unknown fields follow the known ones.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not computed yet; afterwards the cached size is returned.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Mirrors writeTo field by field; a mismatch would corrupt length prefixes.
            size = 0;
            if (to_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(10, getTo());
            }
            if (!getTypeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(15, type_);
            }
            if (!getTimeStampBytes().isEmpty()) {
                // Example: time_stamp "12" adds two tag bytes (field 20 needs a two-byte tag), one
                // length byte and two data bytes, five in all.
                size += GeneratedMessageV3.computeStringSize(20, timeStamp_);
            }
            if (fileBlockKeyProto_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(30, getFileBlockKeyProto());
            }
            if (count_ != 0) {
                // An int32 size counts the tag plus a varint of the value; negative values count
                // as ten bytes.
                size += CodedOutputStream
                        .computeInt32Size(40, count_);
            }
            // Unknown fields are added so the size matches what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Other types fall back to the base class comparison.
            if (!(obj instanceof StarTransferProto)) {
                return super.equals(obj);
            }
            StarTransferProto other = (StarTransferProto) obj;

            // An absent to and a to set to the default are unequal, even though both read the
            // same.
            if (hasTo() != other.hasTo()) {
                return false;
            }
            if (hasTo()) {
                if (!getTo()
                        .equals(other.getTo())) {
                    return false;
                }
            }
            // Both string fields compare by content, whatever form each side holds.
            if (!getType()
                    .equals(other.getType())) {
                return false;
            }
            if (!getTimeStamp()
                    .equals(other.getTimeStamp())) {
                return false;
            }
            // Presence of file_block_key_proto is compared before its value.
            if (hasFileBlockKeyProto() != other.hasFileBlockKeyProto()) {
                return false;
            }
            if (hasFileBlockKeyProto()) {
                if (!getFileBlockKeyProto()
                        .equals(other.getFileBlockKeyProto())) {
                    return false;
                }
            }
            // count compares by value; unset and 0 are equal.
            if (getCount()
                    != other.getCount()) {
                return false;
            }
            // Unrecognised data must match too.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not computed yet.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Message fields contribute only when present, in line with equals.
            if (hasTo()) {
                hash = (37 * hash) + TO_FIELD_NUMBER;
                hash = (53 * hash) + getTo().hashCode();
            }
            // Both string fields always contribute their content hash.
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType().hashCode();
            hash = (37 * hash) + TIME_STAMP_FIELD_NUMBER;
            hash = (53 * hash) + getTimeStamp().hashCode();
            if (hasFileBlockKeyProto()) {
                hash = (37 * hash) + FILE_BLOCK_KEY_PROTO_FIELD_NUMBER;
                hash = (53 * hash) + getFileBlockKeyProto().hashCode();
            }
            hash = (37 * hash) + COUNT_FIELD_NUMBER;
            // An int contributes itself directly.
            hash = (53 * hash) + getCount();
            // Unknown fields enter last with multiplier 29.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<StarTransferProto> getParserForType() {
            return PARSER;
        }

        @Override
        public StarTransferProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.StarTransferProto}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                StarTransferProtoOrBuilder {
            /**
             * Nested builder for to. While it exists, to_ is null and reads and writes go through
             * it.
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder> toBuilder_;
            private AllEntitySerializer.Node to_;

            /**
             * String-or-ByteString form; starts empty.
             */
            private Object type_ = "";

            /**
             * Timestamp text in the same dual form as type_; starts empty.
             */
            private Object timeStamp_ = "";

            /**
             * Nested builder for file_block_key_proto, created lazily; it and the plain field
             * below are never both non-null.
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.FileBlockKeyProto, AllEntitySerializer.FileBlockKeyProto.Builder, AllEntitySerializer.FileBlockKeyProtoOrBuilder> fileBlockKeyProtoBuilder_;
            private AllEntitySerializer.FileBlockKeyProto fileBlockKeyProto_;

            /**
             * int32 value copied by buildPartial.
             */
            private int count_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptor
            getDescriptor() {
                return internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_top_elnera_tcp_rpc_StarTransferProto_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                StarTransferProto.class, StarTransferProto.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public StarTransferProto.Builder clear() {
                // Resets unknown fields, then every field to its default, dropping nested
                // builders.
                super.clear();
                if (toBuilder_ == null) {
                    to_ = null;
                } else {
                    to_ = null;
                    toBuilder_ = null;
                }
                // Both strings return to empty, not null.
                type_ = "";

                timeStamp_ = "";

                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProto_ = null;
                } else {
                    fileBlockKeyProto_ = null;
                    fileBlockKeyProtoBuilder_ = null;
                }
                // 0 is also what writeTo treats as absent.
                count_ = 0;

                return this;
            }

            @Override
            public Descriptor
            getDescriptorForType() {
                return internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor;
            }

            @Override
            public StarTransferProto getDefaultInstanceForType() {
                return StarTransferProto.getDefaultInstance();
            }

            @Override
            public StarTransferProto build() {
                // Cannot throw, since isInitialized is always true here.
                StarTransferProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public StarTransferProto buildPartial() {
                // Builds nested builders into the result so later edits do not reach it.
                StarTransferProto result = new StarTransferProto(this);
                if (toBuilder_ == null) {
                    result.to_ = to_;
                } else {
                    result.to_ = toBuilder_.build();
                }
                // Strings and ByteStrings are immutable, so the result can share them.
                result.type_ = type_;
                result.timeStamp_ = timeStamp_;
                if (fileBlockKeyProtoBuilder_ == null) {
                    result.fileBlockKeyProto_ = fileBlockKeyProto_;
                } else {
                    result.fileBlockKeyProto_ = fileBlockKeyProtoBuilder_.build();
                }
                result.count_ = count_;
                // Marks the builder clean so the next change notifies the parent again.
                onBuilt();
                return result;
            }

            @Override
            public StarTransferProto.Builder clone() {
                return super.clone();
            }

            @Override
            public StarTransferProto.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // The reflective mutators here and below defer to the base class and the accessor
                // table.
                return super.setField(field, value);
            }

            @Override
            public StarTransferProto.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public StarTransferProto.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public StarTransferProto.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public StarTransferProto.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public StarTransferProto.Builder mergeFrom(Message other) {
                // Same-type merges take the typed path; other messages merge by reflection.
                if (other instanceof StarTransferProto) {
                    return mergeFrom((StarTransferProto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public StarTransferProto.Builder mergeFrom(StarTransferProto other) {
                // Merging the default instance changes nothing.
                if (other == StarTransferProto.getDefaultInstance()) {
                    return this;
                }
                // to merges recursively; the string and int fields overwrite only when other's
                // value is non-default.
                if (other.hasTo()) {
                    mergeTo(other.getTo());
                }
                if (!other.getType().isEmpty()) {
                    type_ = other.type_;
                    onChanged();
                }
                // An empty time_stamp in other keeps the current value here. For example, "9"
                // merged with "" stays "9".
                if (!other.getTimeStamp().isEmpty()) {
                    timeStamp_ = other.timeStamp_;
                    onChanged();
                }
                if (other.hasFileBlockKeyProto()) {
                    mergeFileBlockKeyProto(other.getFileBlockKeyProto());
                }
                // A count of 0 in other never clears a count already set here.
                if (other.getCount() != 0) {
                    setCount(other.getCount());
                }
                // Unknown fields are merged as well.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so a builder is always complete.
                return true;
            }

            @Override
            public StarTransferProto.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                StarTransferProto parsedMessage = null;
                try {
                    // On error the partial message is merged in finally before the unwrapped
                    // IOException is rethrown.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (StarTransferProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public boolean hasTo() {
                // Present if either the nested builder or the plain field holds a value.
                return toBuilder_ != null || to_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public AllEntitySerializer.Node getTo() {
                if (toBuilder_ == null) {
                    // Reads the plain field, or the default when unset.
                    return to_ == null ? AllEntitySerializer.Node.getDefaultInstance() : to_;
                } else {
                    return toBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public Builder setTo(AllEntitySerializer.Node value) {
                if (toBuilder_ == null) {
                    // Null is rejected only while no nested builder exists.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    to_ = value;
                    onChanged();
                } else {
                    toBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public Builder setTo(
                    AllEntitySerializer.Node.Builder builderForValue) {
                if (toBuilder_ == null) {
                    // Takes a snapshot of builderForValue at call time.
                    to_ = builderForValue.build();
                    onChanged();
                } else {
                    toBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public Builder mergeTo(AllEntitySerializer.Node value) {
                if (toBuilder_ == null) {
                    // Merges into an existing value, or adopts value when none is set.
                    if (to_ != null) {
                        to_ =
                                AllEntitySerializer.Node.newBuilder(to_).mergeFrom(value).buildPartial();
                    } else {
                        to_ = value;
                    }
                    onChanged();
                } else {
                    toBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public Builder clearTo() {
                // Drops the value and detaches any nested builder.
                if (toBuilder_ == null) {
                    to_ = null;
                    onChanged();
                } else {
                    to_ = null;
                    toBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public AllEntitySerializer.Node.Builder getToBuilder() {

                // Signals a change before handing out the editable nested builder.
                onChanged();
                return getToFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            public AllEntitySerializer.NodeOrBuilder getToOrBuilder() {
                // The live nested view shows unbuilt edits.
                if (toBuilder_ != null) {
                    return toBuilder_.getMessageOrBuilder();
                } else {
                    return to_ == null ?
                            AllEntitySerializer.Node.getDefaultInstance() : to_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node to = 10;</code>
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.Node, AllEntitySerializer.Node.Builder, AllEntitySerializer.NodeOrBuilder>
            getToFieldBuilder() {
                // Moves to_ into a new nested builder parented to this one and nulls the plain
                // field.
                if (toBuilder_ == null) {
                    toBuilder_ = new SingleFieldBuilderV3<>(
                            getTo(),
                            getParentForChildren(),
                            isClean());
                    to_ = null;
                }
                return toBuilder_;
            }

            /**
             * <code>string type = 15;</code>
             */
            public String getType() {
                // Decodes a ByteString form once and caches the String.
                Object ref = type_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string type = 15;</code>
             */
            public ByteString getTypeBytes() {
                Object ref = type_;
                if (ref instanceof String) {
                    ByteString b = ByteString
                            .copyFromUtf8((String) ref);
                    // Caches the encoded form.
                    type_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string type = 15;</code>
             */
            public Builder setType(
                    String value) {
                // Null is rejected; clearType restores the empty default.
                if (value == null) {
                    throw new NullPointerException();
                }

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string type = 15;</code>
             */
            public Builder clearType() {

                // Returns to the default instance's empty string.
                type_ = getDefaultInstance().getType();
                onChanged();
                return this;
            }

            /**
             * <code>string type = 15;</code>
             */
            public Builder setTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Throws IllegalArgumentException on invalid UTF-8.
                checkByteStringIsUtf8(value);

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string time_stamp = 20;</code>
             */
            public String getTimeStamp() {
                // Same lazy conversion as getType, applied to time_stamp.
                Object ref = timeStamp_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    timeStamp_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string time_stamp = 20;</code>
             */
            public ByteString getTimeStampBytes() {
                Object ref = timeStamp_;
                if (ref instanceof String) {
                    ByteString b = ByteString
                            .copyFromUtf8((String) ref);
                    // Caches the encoded timestamp bytes.
                    timeStamp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string time_stamp = 20;</code>
             */
            public Builder setTimeStamp(
                    String value) {
                // Null is rejected; any other string is accepted without format checks.
                if (value == null) {
                    throw new NullPointerException();
                }

                timeStamp_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string time_stamp = 20;</code>
             */
            public Builder clearTimeStamp() {

                // Resets to the default instance's empty string.
                timeStamp_ = getDefaultInstance().getTimeStamp();
                onChanged();
                return this;
            }

            /**
             * <code>string time_stamp = 20;</code>
             */
            public Builder setTimeStampBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
                checkByteStringIsUtf8(value);

                timeStamp_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public boolean hasFileBlockKeyProto() {
                // Either representation counts as present.
                return fileBlockKeyProtoBuilder_ != null || fileBlockKeyProto_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public AllEntitySerializer.FileBlockKeyProto getFileBlockKeyProto() {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // The default instance stands in for an unset value.
                    return fileBlockKeyProto_ == null ? AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
                } else {
                    return fileBlockKeyProtoBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public Builder setFileBlockKeyProto(AllEntitySerializer.FileBlockKeyProto value) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // Null check on the plain path only.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    fileBlockKeyProto_ = value;
                    onChanged();
                } else {
                    fileBlockKeyProtoBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public Builder setFileBlockKeyProto(
                    AllEntitySerializer.FileBlockKeyProto.Builder builderForValue) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // The builder argument is built immediately.
                    fileBlockKeyProto_ = builderForValue.build();
                    onChanged();
                } else {
                    fileBlockKeyProtoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public Builder mergeFileBlockKeyProto(AllEntitySerializer.FileBlockKeyProto value) {
                if (fileBlockKeyProtoBuilder_ == null) {
                    // Subfields set in value overwrite the existing ones, and the others are kept.
                    if (fileBlockKeyProto_ != null) {
                        fileBlockKeyProto_ =
                                AllEntitySerializer.FileBlockKeyProto.newBuilder(fileBlockKeyProto_).mergeFrom(value).buildPartial();
                    } else {
                        fileBlockKeyProto_ = value;
                    }
                    onChanged();
                } else {
                    fileBlockKeyProtoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public Builder clearFileBlockKeyProto() {
                // Clears the value and detaches the nested builder.
                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProto_ = null;
                    onChanged();
                } else {
                    fileBlockKeyProto_ = null;
                    fileBlockKeyProtoBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public AllEntitySerializer.FileBlockKeyProto.Builder getFileBlockKeyProtoBuilder() {

                // Marks a change before returning the nested builder.
                onChanged();
                return getFileBlockKeyProtoFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            public AllEntitySerializer.FileBlockKeyProtoOrBuilder getFileBlockKeyProtoOrBuilder() {
                // Prefers the nested builder's live view.
                if (fileBlockKeyProtoBuilder_ != null) {
                    return fileBlockKeyProtoBuilder_.getMessageOrBuilder();
                } else {
                    return fileBlockKeyProto_ == null ?
                            AllEntitySerializer.FileBlockKeyProto.getDefaultInstance() : fileBlockKeyProto_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.FileBlockKeyProto file_block_key_proto = 30;</code>
             */
            private SingleFieldBuilderV3<
                    AllEntitySerializer.FileBlockKeyProto, AllEntitySerializer.FileBlockKeyProto.Builder, AllEntitySerializer.FileBlockKeyProtoOrBuilder>
            getFileBlockKeyProtoFieldBuilder() {
                // Created on first use; the plain field is nulled once its value moves into the
                // nested builder.
                if (fileBlockKeyProtoBuilder_ == null) {
                    fileBlockKeyProtoBuilder_ = new SingleFieldBuilderV3<>(
                            getFileBlockKeyProto(),
                            getParentForChildren(),
                            isClean());
                    fileBlockKeyProto_ = null;
                }
                return fileBlockKeyProtoBuilder_;
            }

            /**
             * <code>int32 count = 40;</code>
             */
            public int getCount() {
                // 0 when unset or cleared.
                return count_;
            }

            /**
             * <code>int32 count = 40;</code>
             */
            public Builder setCount(int value) {

                // Any int is accepted, including negatives, which take ten bytes on the wire.
                count_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 count = 40;</code>
             */
            public Builder clearCount() {

                // Resets to 0, which writeTo omits.
                count_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown-field set.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merges into the existing unknown-field set.
                return super.mergeUnknownFields(unknownFields);
            }
        }

    }

    /**
     * Read view of the StarTransferProto list wrapper, shared by the message and its builder.
     */
    public interface ListStarTransferProtoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        List<StarTransferProto>
        getStarTransferListList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        StarTransferProto getStarTransferList(int index);

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        int getStarTransferListCount();

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        List<? extends StarTransferProtoOrBuilder>
        getStarTransferListOrBuilderList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        StarTransferProtoOrBuilder getStarTransferListOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ListStarTransferProto}
     */
    public static final class ListStarTransferProto extends
            GeneratedMessageV3 implements
            ListStarTransferProtoOrBuilder {
        /**
         * A single repeated field, number 10, written with tag 82, one entry per element.
         */
        public static final int STAR_TRANSFER_LIST_FIELD_NUMBER = 10;
        private static final long serialVersionUID = 0L;
        private static final ListStarTransferProto DEFAULT_INSTANCE;
        private static final Parser<ListStarTransferProto> PARSER;

        static {
            DEFAULT_INSTANCE = new ListStarTransferProto();
            PARSER = new AbstractParser<ListStarTransferProto>() {
                @Override
                public ListStarTransferProto parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new ListStarTransferProto(input, extensionRegistry);
                }
            };
        }

        /**
         * isInitialized cache; only 1 is ever stored.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Immutable after construction; starts as the shared empty list.
         */
        private List<StarTransferProto> starTransferList_;

        // Use ListStarTransferProto.newBuilder() to construct.
        private ListStarTransferProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ListStarTransferProto() {
            // The shared empty list avoids an allocation for empty wrappers.
            starTransferList_ = Collections.emptyList();
        }

        public static ListStarTransferProto parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            // A malformed element makes the whole parse fail.
            return PARSER.parseFrom(data);
        }

        public static ListStarTransferProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListStarTransferProto parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ListStarTransferProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListStarTransferProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ListStarTransferProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ListStarTransferProto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ListStarTransferProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ListStarTransferProto parseDelimitedFrom(InputStream input)
                throws IOException {
            // One length-prefixed wrapper per call; returns null at end of stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ListStarTransferProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ListStarTransferProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ListStarTransferProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Fresh builder holding the shared empty list.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ListStarTransferProto prototype) {
            // Copies prototype's elements by merging into an empty builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ListStarTransferProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ListStarTransferProto> parser() {
            return PARSER;
        }

        public static final Descriptor
        getDescriptor() {
            // Position 3 in the descriptor's message types.
            return internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor;
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @SuppressWarnings({"unused"})
        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new ListStarTransferProto();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // The default instance gets a plain new builder without merging.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        private ListStarTransferProto(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Fails on a null registry before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 records that starTransferList_ is a fresh ArrayList rather than the shared
            // empty list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown fields are kept; an end-group tag stops reading.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Each tag 82 appends one element in input order.
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                starTransferList_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            starTransferList_.add(
                                    input.readMessage(StarTransferProto.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Carries the elements parsed so far along with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wraps only a list that was actually allocated.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    starTransferList_ = Collections.unmodifiableList(starTransferList_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds reflective access to the StarTransferList accessors.
            return internal_static_top_elnera_tcp_rpc_ListStarTransferProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ListStarTransferProto.class, ListStarTransferProto.Builder.class);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        @Override
        public List<StarTransferProto> getStarTransferListList() {
            // Unmodifiable or empty, so callers cannot change the message through it.
            return starTransferList_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        @Override
        public List<? extends StarTransferProtoOrBuilder>
        getStarTransferListOrBuilderList() {
            return starTransferList_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        @Override
        public int getStarTransferListCount() {
            // 0 for an empty wrapper.
            return starTransferList_.size();
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        @Override
        public StarTransferProto getStarTransferList(int index) {
            // Throws IndexOutOfBoundsException when index is out of range.
            return starTransferList_.get(index);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
         */
        @Override
        public StarTransferProtoOrBuilder getStarTransferListOrBuilder(
                int index) {
            return starTransferList_.get(index);
        }

        @Override
        public final boolean isInitialized() {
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
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // One length-prefixed field-10 entry per element, in list order.
            for (int i = 0; i < starTransferList_.size(); i++) {
                output.writeMessage(10, starTransferList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Per element: tag, varint length and element size, matching writeTo.
            for (int i = 0; i < starTransferList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, starTransferList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ListStarTransferProto)) {
                return super.equals(obj);
            }
            ListStarTransferProto other = (ListStarTransferProto) obj;

            // Order-sensitive, element-by-element comparison.
            if (!getStarTransferListList()
                    .equals(other.getStarTransferListList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // An empty list contributes nothing to the hash.
            if (getStarTransferListCount() > 0) {
                hash = (37 * hash) + STAR_TRANSFER_LIST_FIELD_NUMBER;
                hash = (53 * hash) + getStarTransferListList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<ListStarTransferProto> getParserForType() {
            return PARSER;
        }

        @Override
        public ListStarTransferProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ListStarTransferProto}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                ListStarTransferProtoOrBuilder {
            /**
             * Bit 0x1 marks starTransferList_ as an ArrayList owned by this builder; when clear,
             * the list may be shared and is copied before any change.
             */
            private int bitField0_;

            /**
             * Starts as the shared empty list, not owned.
             */
            private List<StarTransferProto> starTransferList_ =
                    Collections.emptyList();
            /**
             * Created on request; afterwards it holds the elements and the plain list is null.
             */
            private RepeatedFieldBuilderV3<
                    StarTransferProto, StarTransferProto.Builder, StarTransferProtoOrBuilder> starTransferListBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptor
            getDescriptor() {
                return internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_top_elnera_tcp_rpc_ListStarTransferProto_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ListStarTransferProto.class, ListStarTransferProto.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    // Created eagerly only when alwaysUseFieldBuilders is set.
                    getStarTransferListFieldBuilder();
                }
            }

            @Override
            public ListStarTransferProto.Builder clear() {
                super.clear();
                if (starTransferListBuilder_ == null) {
                    // Back to the shared empty list with ownership cleared.
                    starTransferList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // A nested builder is cleared in place and stays in use.
                    starTransferListBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptor
            getDescriptorForType() {
                return internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor;
            }

            @Override
            public ListStarTransferProto getDefaultInstanceForType() {
                return ListStarTransferProto.getDefaultInstance();
            }

            @Override
            public ListStarTransferProto build() {
                // Never throws, since isInitialized is always true.
                ListStarTransferProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ListStarTransferProto buildPartial() {
                ListStarTransferProto result = new ListStarTransferProto(this);
                int from_bitField0_ = bitField0_;
                if (starTransferListBuilder_ == null) {
                    // An owned list is wrapped for the result and ownership given up, so later
                    // adds copy instead of changing the built message.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        starTransferList_ = Collections.unmodifiableList(starTransferList_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.starTransferList_ = starTransferList_;
                } else {
                    // The nested builder supplies the result's list.
                    result.starTransferList_ = starTransferListBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public ListStarTransferProto.Builder clone() {
                return super.clone();
            }

            @Override
            public ListStarTransferProto.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ListStarTransferProto.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ListStarTransferProto.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ListStarTransferProto.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ListStarTransferProto.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ListStarTransferProto.Builder mergeFrom(Message other) {
                // Same-type input takes the typed merge.
                if (other instanceof ListStarTransferProto) {
                    return mergeFrom((ListStarTransferProto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ListStarTransferProto.Builder mergeFrom(ListStarTransferProto other) {
                // Merging the default instance does nothing.
                if (other == ListStarTransferProto.getDefaultInstance()) {
                    return this;
                }
                if (starTransferListBuilder_ == null) {
                    if (!other.starTransferList_.isEmpty()) {
                        if (starTransferList_.isEmpty()) {
                            // An empty list here adopts other's immutable list without copying and
                            // drops ownership.
                            starTransferList_ = other.starTransferList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise copies if shared, then appends other's elements after the
                            // existing ones.
                            ensureStarTransferListIsMutable();
                            starTransferList_.addAll(other.starTransferList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.starTransferList_.isEmpty()) {
                        // An empty nested builder is replaced by other's list, and recreated only
                        // when alwaysUseFieldBuilders requires it.
                        if (starTransferListBuilder_.isEmpty()) {
                            starTransferListBuilder_.dispose();
                            starTransferListBuilder_ = null;
                            starTransferList_ = other.starTransferList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            starTransferListBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getStarTransferListFieldBuilder() : null;
                        } else {
                            // Appends through the nested builder.
                            starTransferListBuilder_.addAllMessages(other.starTransferList_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ListStarTransferProto.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ListStarTransferProto parsedMessage = null;
                try {
                    // Elements parsed before an error are merged in finally before the error is
                    // rethrown.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ListStarTransferProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureStarTransferListIsMutable() {
                // Copy-on-write: the first change after sharing copies the list and takes
                // ownership.
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    starTransferList_ = new ArrayList<>(starTransferList_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public List<StarTransferProto> getStarTransferListList() {
                if (starTransferListBuilder_ == null) {
                    // Wrapped so outside edits cannot bypass the ownership bit.
                    return Collections.unmodifiableList(starTransferList_);
                } else {
                    return starTransferListBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public int getStarTransferListCount() {
                if (starTransferListBuilder_ == null) {
                    // Size of whichever representation is active.
                    return starTransferList_.size();
                } else {
                    return starTransferListBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public StarTransferProto getStarTransferList(int index) {
                if (starTransferListBuilder_ == null) {
                    return starTransferList_.get(index);
                } else {
                    return starTransferListBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder setStarTransferList(
                    int index, StarTransferProto value) {
                if (starTransferListBuilder_ == null) {
                    // Null elements are rejected on the plain path.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStarTransferListIsMutable();
                    // Replaces an existing element; the index must be from 0 to count minus 1.
                    starTransferList_.set(index, value);
                    onChanged();
                } else {
                    starTransferListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder setStarTransferList(
                    int index, StarTransferProto.Builder builderForValue) {
                if (starTransferListBuilder_ == null) {
                    ensureStarTransferListIsMutable();
                    // Stores a snapshot of builderForValue.
                    starTransferList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    starTransferListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder addStarTransferList(StarTransferProto value) {
                if (starTransferListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStarTransferListIsMutable();
                    // Appends after copying a shared list.
                    starTransferList_.add(value);
                    onChanged();
                } else {
                    starTransferListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder addStarTransferList(
                    int index, StarTransferProto value) {
                if (starTransferListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStarTransferListIsMutable();
                    // Inserts at index; index equal to the count appends.
                    starTransferList_.add(index, value);
                    onChanged();
                } else {
                    starTransferListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder addStarTransferList(
                    StarTransferProto.Builder builderForValue) {
                if (starTransferListBuilder_ == null) {
                    ensureStarTransferListIsMutable();
                    // Appends a built snapshot.
                    starTransferList_.add(builderForValue.build());
                    onChanged();
                } else {
                    starTransferListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder addStarTransferList(
                    int index, StarTransferProto.Builder builderForValue) {
                if (starTransferListBuilder_ == null) {
                    ensureStarTransferListIsMutable();
                    // Inserts a built snapshot at index.
                    starTransferList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    starTransferListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder addAllStarTransferList(
                    Iterable<? extends StarTransferProto> values) {
                if (starTransferListBuilder_ == null) {
                    ensureStarTransferListIsMutable();
                    // Appends each value in iteration order onto the owned list.
                    addAll(
                            values, starTransferList_);
                    onChanged();
                } else {
                    starTransferListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder clearStarTransferList() {
                if (starTransferListBuilder_ == null) {
                    // Resets to the shared empty list without allocating.
                    starTransferList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    starTransferListBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public Builder removeStarTransferList(int index) {
                if (starTransferListBuilder_ == null) {
                    ensureStarTransferListIsMutable();
                    // Removes at index, shifting later elements left.
                    starTransferList_.remove(index);
                    onChanged();
                } else {
                    starTransferListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public StarTransferProto.Builder getStarTransferListBuilder(
                    int index) {
                // Switches to the nested repeated builder and returns an editable element builder.
                return getStarTransferListFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public StarTransferProtoOrBuilder getStarTransferListOrBuilder(
                    int index) {
                if (starTransferListBuilder_ == null) {
                    // Stored elements serve as their own views.
                    return starTransferList_.get(index);
                } else {
                    return starTransferListBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public List<? extends StarTransferProtoOrBuilder>
            getStarTransferListOrBuilderList() {
                if (starTransferListBuilder_ != null) {
                    // The nested view list reflects unbuilt edits.
                    return starTransferListBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(starTransferList_);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public StarTransferProto.Builder addStarTransferListBuilder() {
                // Appends a default element and returns its builder.
                return getStarTransferListFieldBuilder().addBuilder(
                        StarTransferProto.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public StarTransferProto.Builder addStarTransferListBuilder(
                    int index) {
                // Inserts a default element at index and returns its builder.
                return getStarTransferListFieldBuilder().addBuilder(
                        index, StarTransferProto.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            public List<StarTransferProto.Builder>
            getStarTransferListBuilderList() {
                // Live builders for every element; forces the nested builder into use.
                return getStarTransferListFieldBuilder().getBuilderList();
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.StarTransferProto star_transfer_list = 10;</code>
             */
            private RepeatedFieldBuilderV3<
                    StarTransferProto, StarTransferProto.Builder, StarTransferProtoOrBuilder>
            getStarTransferListFieldBuilder() {
                if (starTransferListBuilder_ == null) {
                    // Passes the list and its ownership flag, so a shared list is copied before
                    // any change; the plain list is then nulled.
                    starTransferListBuilder_ = new RepeatedFieldBuilderV3<>(
                            starTransferList_,
                            ((bitField0_ & 0x00000001) == 0x00000001),
                            getParentForChildren(),
                            isClean());
                    starTransferList_ = null;
                }
                return starTransferListBuilder_;
            }

            @Override
            public final ListStarTransferProto.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown fields entirely.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final ListStarTransferProto.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds to the existing unknown fields.
                return super.mergeUnknownFields(unknownFields);
            }
        }

    }

    /**
     * A descriptor and an accessor table for each message type, filled by the static block below.
     * The nested classes read them through getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptor
            internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_FileTransferProto_fieldAccessorTable;
    private static final Descriptor
            internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ListFileTransferProto_fieldAccessorTable;
    private static final Descriptor
            internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_StarTransferProto_fieldAccessorTable;
    private static final Descriptor
            internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ListStarTransferProto_fieldAccessorTable;
    /**
     * The file-level descriptor returned by the outer getDescriptor; assigned once in the static
     * block.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor for the message types above, split into string pieces; the
        // protobuf runtime parses it in the next statement.
        String[] descriptorData = {
                "\n\022fileTransfer.proto\022\022top.elnera.tcp" +
                        ".rpc\032\021allMessage1.proto\"\344\001\n\021FileTransferPr" +
                        "oto\022G\n\024file_block_key_proto\030\n \001(\0132).top.y" +
                        "unduo2018.tcp.rpc.FileBlockKeyProto\022\014\n\004t" +
                        "ype\030\014 \001(\t\022\044\n\002to\030\036 \001(\0132\030.top.elnera.t" +
                        "cp.rpc.Node\022*\n\004from\030( \001(\0132\034.top.yunduo201" +
                        "8.tcp.rpc.Node\022\022\n\nbyte_count\030- \001(\003\022\022\n\nti" +
                        "me_stamp\0302 \001(\003\"^\n\025ListFileTransferProto\022E" +
                        "\n\022file_transfer_list\030\n \003(\0132).top.yunduo20" +
                        "18.tcp.rpc.FileTransferProto\"\257\001\n\021StarTrans" +
                        "ferProto\022\044\n\002to\030\n \001(\0132\030.top.elnera.tc" +
                        "p.rpc.Node\022\014\n\004type\030\017 \001(\t\022\022\n\ntime_stamp\030" +
                        "\024 \001(\t\022\103\n\024file_block_key_proto\030\036 \001(\0132\045.top" +
                        ".elnera.tcp.rpc.FileBlockKeyProto\022\r\n" +
                        "\005count\030( \001(\005\"\132\n\025ListStarTransferProto\022\101\n\022s" +
                        "tar_transfer_list\030\n \003(\0132\045.top.elnera" +
                        ".tcp.rpc.StarTransferProtoB>\n(top.yunduo" +
                        "2018.core.rpc.proto.serializerB\022TransferS" +
                        "erializerb\006proto3"
        };
        // Built against AllEntitySerializer's descriptor, which supplies the Node and
        // FileBlockKeyProto types the fields refer to. Calling it here initialises that class
        // first.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                AllEntitySerializer.getDescriptor(),
                        });
        // Message types are looked up by position, so indices 0 to 3 must line up with the type
        // each nested class expects.
        internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are the camel-case stems of the accessor methods, such as getFileBlockKeyProto
        // and setType, listed in field order; a name with no matching accessor breaks reflective
        // access.
        internal_static_top_elnera_tcp_rpc_FileTransferProto_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_FileTransferProto_descriptor,
                new String[]{"FileBlockKeyProto", "Type", "To", "From", "ByteCount", "TimeStamp",});
        internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // One name for the single repeated field; reflection then finds the get...List,
        // get...Count and add... accessors.
        internal_static_top_elnera_tcp_rpc_ListFileTransferProto_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_ListFileTransferProto_descriptor,
                new String[]{"FileTransferList",});
        internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Stems for the StarTransferProto accessors, again in field order.
        internal_static_top_elnera_tcp_rpc_StarTransferProto_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_StarTransferProto_descriptor,
                new String[]{"To", "Type", "TimeStamp", "FileBlockKeyProto", "Count",});
        internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor =
                getDescriptor().getMessageTypes().get(3);
        // One name for the repeated StarTransferList accessors.
        internal_static_top_elnera_tcp_rpc_ListStarTransferProto_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_ListStarTransferProto_descriptor,
                new String[]{"StarTransferList",});
        // Reads the dependency's descriptor once more and discards the result.
        AllEntitySerializer.getDescriptor();
    }
}
