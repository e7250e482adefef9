/*
 * Defines six protobuf message classes with their builders: Node, ChatMessage, ListChat,
 * ChatFriend, ListChatFriend and FriendSameContent. Bytes come in through each class's static
 * parseFrom methods, which pass a CodedInputStream to its PARSER and private parsing constructor;
 * a message goes out through writeTo, whose byte count getSerializedSize computes and caches.
 * Messages are immutable and are assembled in a Builder, whose buildPartial copies the builder's
 * field values into a new instance. ChatMessage embeds one Node, and ListChat and ListChatFriend
 * hold repeated ChatMessage and ChatFriend entries. Every class reads its Descriptor and
 * FieldAccessorTable from static fields of the outer class, which the static initializer at the
 * end fills from a serialized file descriptor.
 */
package top.elnera.core.rpc.proto.protoserializer;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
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

/**
 * Keeps no state beyond the static descriptor fields at its end. It serves as the namespace for
 * the six message classes, their OrBuilder interfaces and builders, and the static initializer
 * that builds the descriptors they all point at.
 */
public final class FriendSerializer {
    /**
     * Private, so no instance of the container is ever made; all useful members are static or
     * nested.
     */
    private FriendSerializer() {
    }

    /**
     * The body is empty, so any registry passed here is left unchanged: the types shown declare no
     * extensions to register.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Accepts the full ExtensionRegistry and forwards it to the lite overload, so both entry
     * points end in the same empty body.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast selects the ExtensionRegistryLite overload. Without it the call would resolve
        // back to this method, because ExtensionRegistry is the more specific parameter type, and
        // would recurse until the stack overflowed.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view shared by Node and Node.Builder, so code that only reads id, host and port
     * can accept either a built message or a builder still being filled.
     */
    public interface NodeOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.Node)
            MessageOrBuilder {

        /**
         * <code>bytes id = 1;</code>
         *
         * @return The id.
         */
        public ByteString getId();

        /**
         * <code>string host = 2;</code>
         *
         * @return The host.
         */
        public String getHost();

        /**
         * <code>string host = 2;</code>
         *
         * @return The bytes for host.
         */
        public ByteString getHostBytes();

        /**
         * <code>int32 port = 3;</code>
         *
         * @return The port.
         */
        public int getPort();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.Node}
     */
    public static final class Node extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.Node)
            NodeOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.Node, with fields id (1), host
         * (2) and port (3). Create one with newBuilder() or parseFrom. Java serialization of these
         * messages goes through their wire bytes, so this constant stays at zero.
         */
        private static final long serialVersionUID = 0L;

        // Use Node.newBuilder() to construct.
        private Node(GeneratedMessageV3.Builder<?> builder) {
            // Builder path: the library constructor takes over the builder's unknown fields, and
            // buildPartial then copies the three field values into this new instance right after
            // this call returns.
            super(builder);
        }

        /**
         * Used for DEFAULT_INSTANCE, for newInstance and as the first step of the parsing
         * constructor. It sets the proto3 defaults so that an absent field reads as empty rather
         * than null; port_ needs no line because an int field already starts at 0.
         */
        private Node() {
            id_ = ByteString.EMPTY;
            host_ = "";
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Reflection hook from GeneratedMessageV3. The UnusedPrivateParameter argument only
            // gates access; the result is a fresh instance with every field at its default.
            return new Node();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Returns the unknown-field set captured while parsing or taken from a builder.
            // writeTo, getSerializedSize, equals and hashCode all include it, so fields this
            // schema lacks survive a parse-and-write round trip.
            return this.unknownFields;
        }

        /**
         * Parsing constructor behind PARSER. It reads tags until the input ends or an end-group
         * tag appears and fills the fields in place; a field that occurs twice keeps its last
         * value, because each case simply overwrites.
         */
        private Node(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults, so fields missing from the input stay empty or 0 instead
            // of null.
            this();
            // The registry is only handed on to parseUnknownField; a null one is refused here,
            // before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects fields whose tags match no case below; the finally block turns it into
            // this.unknownFields even when parsing fails.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which case 0 turns into loop
                    // exit. Every tag is the field number shifted left three bits, ORed with the
                    // wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unrecognised tag: parseUnknownField stores the field and returns false
                        // only for an end-group tag, which also ends this message. Java picks
                        // switch cases by value, so this case's position before the others changes
                        // nothing.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 = (1 << 3) | 2: field 1, id, length-delimited; readBytes returns
                        // the payload as an immutable ByteString.
                        case 10: {

                            id_ = input.readBytes();
                            break;
                        }
                        // Tag 18 = (2 << 3) | 2: field 2, host. readStringRequireUtf8 throws
                        // InvalidProtocolBufferException on malformed UTF-8, so parsing only ever
                        // stores a valid String in host_.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            host_ = s;
                            break;
                        }
                        // Tag 24 = (3 << 3) | 0: field 3, port, as a varint. A negative int32
                        // arrives as a ten-byte varint and readInt32 keeps its low 32 bits.
                        case 24: {

                            port_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled instance to the exception, so callers such as
                // Builder.mergeFrom can still use the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other IOException from the stream is wrapped the same way, so this
                // constructor only ever throws InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // In finally so it runs on success and failure alike; a partial message handed out
                // through setUnfinishedMessage therefore still has a non-null unknown-field set.
                this.unknownFields = unknownFields.build();
                // Library hook run at the end of parsing; being in the finally block, it also runs
                // when parsing stops on an error.
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the descriptor the outer static block took from position 0 of the file's
            // message types; reflection and descriptor-based comparison use it to learn Node's
            // three fields.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized looks up, on first use, the accessor methods named
            // Id, Host and Port on Node and Node.Builder; reflective getField and setField calls
            // depend on those methods keeping exactly these names.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.Node.class, FriendSerializer.Node.Builder.class);
        }

        /**
         * The field-number constants match the wire tags the parsing constructor switches on and
         * are also mixed into hashCode.
         */
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Never null: the no-argument constructor sets ByteString.EMPTY, and only readBytes or
         * buildPartial replace it.
         */
        private ByteString id_;

        /**
         * <code>bytes id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public ByteString getId() {
            // Returns the stored ByteString itself; ByteString is immutable, so a caller cannot
            // alter the message through it.
            return id_;
        }

        public static final int HOST_FIELD_NUMBER = 2;
        /**
         * Holds either a String or its UTF-8 ByteString; the two getters below convert on demand
         * and cache the other form. volatile lets a form cached by one thread be seen whole by
         * another thread reading the same message.
         */
        private volatile Object host_;

        /**
         * <code>string host = 2;</code>
         *
         * @return The host.
         */
        @Override
        public String getHost() {
            // Reads the field once into ref, so the type test and the cast see the same object
            // even if another thread swaps the cached form in between.
            Object ref = host_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decodes the bytes and caches the String, so later calls take the fast branch;
                // equals and hashCode go through this getter.
                String s = bs.toStringUtf8();
                host_ = s;
                return s;
            }
        }

        /**
         * <code>string host = 2;</code>
         *
         * @return The bytes for host.
         */
        @Override
        public ByteString
        getHostBytes() {
            // Inverse of getHost: encodes a String once, caches the ByteString and returns it.
            // writeTo and getSerializedSize call this first, so after the first write host_ holds
            // bytes.
            Object ref = host_;
            if (ref instanceof String) {
                // Example: host_ = "abc" becomes a 3-byte ByteString here; a second call finds a
                // ByteString and returns it without encoding again.
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                host_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PORT_FIELD_NUMBER = 3;
        /**
         * Starts at 0 by Java rules; nothing checks the range, so any int32, negatives included,
         * is stored and written.
         */
        private int port_;

        /**
         * <code>int32 port = 3;</code>
         *
         * @return The port.
         */
        @Override
        public int getPort() {
            return port_;
        }

        /**
         * Cache for isInitialized: -1 means not yet checked, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // The method checks no field, so the first call stores 1; nothing in this class stores
            // 0, which makes the result true every time.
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

        /**
         * Writes fields in ascending field-number order and skips any at its proto3 default (empty
         * id or host, port 0), so a default Node writes only its unknown fields. The bytes written
         * must total getSerializedSize(), which length-prefixed writers rely on.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!this.id_.isEmpty()) {
                output.writeBytes(1, this.id_);
            }
            // Tests via getHostBytes instead of host_ because host_ may hold a String; the call
            // also caches the encoded bytes that writeString then reuses.
            if (!getHostBytes().isEmpty()) {
                // writeString accepts host_ as either String or ByteString; after the check above
                // it is the cached ByteString, so no second encoding takes place.
                GeneratedMessageV3.writeString(output, 2, this.host_);
            }
            // A port of 0 is never written; a reader cannot tell it from an absent port and reads
            // 0 in both cases.
            if (this.port_ != 0) {
                output.writeInt32(3, this.port_);
            }
            // Unknown fields go out last, after the known ones, preserving data from tags this
            // class does not recognise.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1 and is filled by the first call; the message cannot
            // change, so the cached value stays right.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: an id of 20 bytes costs 1 tag + 1 length + 20 = 22; a host of 5
            // ASCII chars costs 1 + 1 + 5 = 7; port 8080 costs 1 tag + 2 varint bytes = 3; total
            // 32 before unknown fields.
            size = 0;
            if (!this.id_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(1, this.id_);
            }
            if (!getHostBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.host_);
            }
            // A negative port costs 1 + 10 bytes, because an int32 is sign-extended to 64 bits
            // before varint encoding.
            if (this.port_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, this.port_);
            }
            size += this.unknownFields.getSerializedSize();
            // Each test here must mirror writeTo: a field counted but not written, or the reverse,
            // corrupts the length prefix that an enclosing ChatMessage writes for this Node.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before any field is examined; also covers comparing
            // DEFAULT_INSTANCE with itself.
            if (obj == this) {
                return true;
            }
            // Any argument that is not a Node goes to the superclass comparison, which works
            // through descriptors and reflection.
            if (!(obj instanceof FriendSerializer.Node)) {
                return super.equals(obj);
            }
            FriendSerializer.Node other = (FriendSerializer.Node) obj;

            // Compares field by field in field-number order and returns at the first difference;
            // host goes through getHost, so a String form and a ByteString form of the same text
            // compare equal.
            if (!getId()
                    .equals(other.getId())) {
                return false;
            }
            if (!getHost()
                    .equals(other.getHost())) {
                return false;
            }
            // Plain int comparison. Unknown fields are compared last, so two Nodes with equal
            // known fields but different unknown data are not equal.
            if (getPort() != other.getPort()) {
                return false;
            }
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not yet computed; a hash that happens to come out as 0 is
            // recomputed on each call, with the same result.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Mixes in the descriptor, then each field's number and value, with fixed multipliers;
            // every field takes part even at its default, matching equals, which also compares
            // defaults.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId().hashCode();
            hash = (37 * hash) + HOST_FIELD_NUMBER;
            hash = (53 * hash) + getHost().hashCode();
            hash = (37 * hash) + PORT_FIELD_NUMBER;
            // One step traced: with hash h before it, port 8080 gives 53 * h + 8080; int overflow
            // simply wraps.
            hash = (53 * hash) + getPort();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses a whole message from the buffer's remaining bytes through PARSER, which also
         * checks isInitialized; for Node that check always passes, so only malformed input makes
         * it throw.
         */
        public static FriendSerializer.Node
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Same as the ByteBuffer overload with an explicit registry, which the parsing constructor
         * passes down to parseUnknownField.
         */
        public static FriendSerializer.Node
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Parses an immutable ByteString that holds exactly one Node.
         */
        public static FriendSerializer.Node
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.Node
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Parses a byte array holding exactly one Node; bytes after the message would be read as
         * further fields, not ignored.
         */
        public static FriendSerializer.Node parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.Node
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overload: parseWithIOException unwraps a wrapped IOException, so stream failures
         * surface as plain IOException. The stream is read to its end.
         */
        public static FriendSerializer.Node
        parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.Node
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; returns null when the stream is already at its end
         * before the prefix.
         */
        public static FriendSerializer.Node parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        /**
         * Registry variant of parseDelimitedFrom with the same length-prefix framing.
         */
        public static FriendSerializer.Node parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from an existing CodedInputStream, starting at its current position, for callers
         * that frame the data themselves.
         */
        public static FriendSerializer.Node
        parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.Node
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.Node.Builder
        newBuilderForType() {
            // Instance form of newBuilder() required by the Message interface; the result does not
            // depend on this instance's fields.
            return newBuilder();
        }

        public static FriendSerializer.Node.Builder
        newBuilder() {
            // DEFAULT_INSTANCE.toBuilder() takes the branch that returns a plain new Builder, so
            // no merge work happens.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.Node.Builder
        newBuilder(FriendSerializer.Node prototype) {
            // Copies prototype's non-default fields and unknown fields into a fresh builder; later
            // changes to the builder do not touch prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.Node.Builder
        toBuilder() {
            // The default instance has nothing to merge, so it skips mergeFrom; any other instance
            // is merged into a new builder, which reproduces it because mergeFrom copies every
            // non-default field.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.Node.Builder() : new FriendSerializer.Node.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.Node.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Builder tied to a parent builder: its changes call onChanged on the parent, which
            // keeps an enclosing ChatMessage builder informed when a nested Node builder is
            // edited.
            FriendSerializer.Node.Builder builder = new FriendSerializer.Node.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.Node}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.Node.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.Node)
                FriendSerializer.NodeOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor as Node.getDescriptor(); builders need it for reflective
                // setField and clearField.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Same accessor table as Node; after the first call
                // ensureFieldAccessorsInitialized only returns the already resolved table.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.Node.class, FriendSerializer.Node.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.Node.newBuilder()
            private Builder() {
                // A new builder holds the defaults from the field declarations below: empty id, ""
                // host, port 0.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // Registers the parent, so onChanged in this builder reaches it.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.Node.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public FriendSerializer.Node.Builder clear() {
                // super.clear() resets the unknown fields; the lines below put the three fields
                // back to the values a new Builder starts with.
                super.clear();
                this.id_ = ByteString.EMPTY;

                this.host_ = "";

                this.port_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_descriptor;
            }

            @Override
            public FriendSerializer.Node
            getDefaultInstanceForType() {
                return FriendSerializer.Node.getDefaultInstance();
            }

            @Override
            public FriendSerializer.Node build() {
                // buildPartial does the copying; build only adds the isInitialized check, which
                // for Node always passes, so both give the same message.
                FriendSerializer.Node result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.Node buildPartial() {
                // The Node(Builder) constructor takes the unknown fields; the three values are
                // then copied by reference, which keeps builder and message independent because
                // ByteString and String cannot change.
                FriendSerializer.Node result = new FriendSerializer.Node(this);
                result.id_ = this.id_;
                // Copies host_ in whichever form it holds, String or ByteString, without
                // converting.
                result.host_ = this.host_;
                result.port_ = this.port_;
                // Tells the library a message was produced from this builder; the builder stays
                // usable, and its later changes do not reach result.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.Node.Builder clone() {
                // Covariant override: the superclass returns a new builder holding a snapshot of
                // this one, so the two can change independently.
                return super.clone();
            }

            @Override
            public FriendSerializer.Node.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter keyed by a field descriptor; overridden only to return
                // Node.Builder, and routed to the typed setters through the accessor table.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.Node.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                // Reflective clear, narrowed to this builder type like the overrides that follow.
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.Node.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.Node.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.Node.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.Node.Builder mergeFrom(Message other) {
                // A Node takes the typed merge below; any other Message goes to the reflective
                // merge, which throws IllegalArgumentException when its descriptor differs from
                // Node's.
                if (other instanceof FriendSerializer.Node) {
                    return mergeFrom((FriendSerializer.Node) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge: copies each field of other that is not at its default and adds other's
             * unknown fields. Example: this has host "a" and port 9, other has host "b" and port
             * 0; the result has host "b" and port 9, because a 0 port cannot override.
             */
            public FriendSerializer.Node.Builder mergeFrom(FriendSerializer.Node other) {
                // The shared default instance has nothing to contribute, so the merge returns
                // early without calling onChanged.
                if (other == FriendSerializer.Node.getDefaultInstance()) {
                    return this;
                }
                // Reference test against the EMPTY constant: any other ByteString is copied, and
                // an empty one that is not EMPTY itself still leaves id empty.
                if (other.getId() != ByteString.EMPTY) {
                    setId(other.getId());
                }
                if (!other.getHost().isEmpty()) {
                    // Takes other.host_ directly, String or ByteString, avoiding a conversion; the
                    // isEmpty test above went through getHost and may have cached the String form
                    // in other.
                    this.host_ = other.host_;
                    onChanged();
                }
                if (other.getPort() != 0) {
                    setPort(other.getPort());
                }
                // Adds other's unknown fields to this builder's set, then one onChanged covers the
                // whole merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Returns true without checks, so build never throws for missing fields.
                return true;
            }

            /**
             * Parses the input into a temporary Node, then merges it into this builder with the
             * typed mergeFrom.
             */
            @Override
            public FriendSerializer.Node.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.Node parsedMessage = null;
                try {
                    // parsePartialFrom skips the isInitialized check; this method only merges what
                    // it reads.
                    parsedMessage = FriendSerializer.Node.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the half-read Node attached by the parsing constructor, so the
                    // finally block merges the fields read before the error; unwrapIOException
                    // rethrows the original IOException when one caused the failure.
                    parsedMessage = (FriendSerializer.Node) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // parsedMessage stays null only when the exception carried no unfinished
                    // message; then nothing is merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copies of the fields, holding the values buildPartial copies; each starts at
             * its proto3 default.
             */
            private ByteString id_ = ByteString.EMPTY;

            /**
             * <code>bytes id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public ByteString getId() {
                return id_;
            }

            /**
             * <code>bytes id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder setId(ByteString value) {
                // Null is refused with NullPointerException before any state changes; an empty
                // ByteString is accepted and leaves id out of the output.
                if (value == null) {
                    throw new NullPointerException();
                }

                id_ = value;
                // onChanged marks the builder changed and notifies a parent builder if there is
                // one, so an enclosing builder picks up the new value.
                onChanged();
                return this;
            }

            /**
             * <code>bytes id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder clearId() {

                // Resets to the default instance's id, which is ByteString.EMPTY.
                id_ = FriendSerializer.Node.getDefaultInstance().getId();
                onChanged();
                return this;
            }

            /**
             * Holds a String or a ByteString; the getters convert and cache as in Node, and
             * buildPartial hands over whichever form is present.
             */
            private Object host_ = "";

            /**
             * <code>string host = 2;</code>
             *
             * @return The host.
             */
            public String getHost() {
                // Same lazy decoding as Node.getHost with the branches swapped; it has no
                // @Override annotation but still implements NodeOrBuilder.getHost.
                Object ref = host_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    host_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string host = 2;</code>
             *
             * @return The bytes for host.
             */
            public ByteString
            getHostBytes() {
                // Encodes and caches the UTF-8 bytes, so a later buildPartial hands the message
                // the ByteString form.
                Object ref = host_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    host_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string host = 2;</code>
             *
             * @param value The host to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder setHost(
                    String value) {
                // Refuses null; any String is accepted, and "" means host is left out of the
                // output.
                if (value == null) {
                    throw new NullPointerException();
                }

                host_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string host = 2;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder clearHost() {

                // The default instance's host is "", so this has the same effect as setting the
                // empty string.
                host_ = FriendSerializer.Node.getDefaultInstance().getHost();
                onChanged();
                return this;
            }

            /**
             * <code>string host = 2;</code>
             *
             * @param value The bytes for host to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder setHostBytes(
                    ByteString value) {
                // Byte-level setter for the string field host; null is refused first.
                if (value == null) {
                    throw new NullPointerException();
                }
                // checkByteStringIsUtf8 throws IllegalArgumentException for malformed bytes before
                // host_ is touched, so getHost can always decode the stored bytes.
                checkByteStringIsUtf8(value);

                host_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of port, 0 until set; buildPartial copies it into the message.
             */
            private int port_;

            /**
             * <code>int32 port = 3;</code>
             *
             * @return The port.
             */
            @Override
            public int getPort() {
                return port_;
            }

            /**
             * <code>int32 port = 3;</code>
             *
             * @param value The port to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder setPort(int value) {

                // No validation: negative values or values above the usual port range are stored
                // as given.
                port_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 port = 3;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.Node.Builder clearPort() {

                // Sets the int32 default 0, which writeTo then leaves out.
                port_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final FriendSerializer.Node.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type; it replaces the unknown-field
                // set buildPartial hands to the message.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.Node.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type; it merges into the
                // unknown-field set.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.Node)
        private static final FriendSerializer.Node DEFAULT_INSTANCE;

        static {
            // Created once when Node is initialised, through the no-argument constructor, so every
            // field is at its default; newBuilder, toBuilder and mergeFrom compare against this
            // exact instance.
            DEFAULT_INSTANCE = new FriendSerializer.Node();
        }

        /**
         * Shared immutable default; ChatMessage.getServer returns it when no server is set.
         */
        public static FriendSerializer.Node getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The single parser for Node; every parseFrom overload and ChatMessage's reading of its
         * server field go through its parsePartialFrom.
         */
        private static final Parser<FriendSerializer.Node> PARSER =
                new AbstractParser<FriendSerializer.Node>() {
                    @Override
                    public FriendSerializer.Node parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Each call builds a new Node through the parsing constructor; the parser
                        // keeps no state between calls.
                        return new FriendSerializer.Node(input, extensionRegistry);
                    }
                };

        /**
         * Static access to the parser, used by ChatMessage's parsing constructor when reading
         * field 50.
         */
        public static Parser<FriendSerializer.Node> parser() {
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.Node>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.Node
        getDefaultInstanceForType() {
            // Lets generic code reach the default instance from any Node it holds.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read view over the eight ChatMessage fields, shared by the message and its builder;
     * hasServer tells an absent server from a present one that holds only defaults.
     */
    public interface ChatMessageOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.ChatMessage)
            MessageOrBuilder {

        /**
         * <code>bytes to = 10;</code>
         *
         * @return The to.
         */
        public ByteString getTo();

        /**
         * <code>string time = 20;</code>
         *
         * @return The time.
         */
        public String getTime();

        /**
         * <code>string time = 20;</code>
         *
         * @return The bytes for time.
         */
        public ByteString
        getTimeBytes();

        /**
         * <code>bytes from = 30;</code>
         *
         * @return The from.
         */
        public ByteString getFrom();

        /**
         * <code>bytes message_key = 40;</code>
         *
         * @return The messageKey.
         */
        public ByteString getMessageKey();

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         *
         * @return Whether the server field is set.
         */
        public boolean hasServer();

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         *
         * @return The server.
         */
        public FriendSerializer.Node getServer();

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         */
        public FriendSerializer.NodeOrBuilder getServerOrBuilder();

        /**
         * <code>bytes message = 60;</code>
         *
         * @return The message.
         */
        public ByteString getMessage();

        /**
         * <code>bytes fileBytes = 70;</code>
         *
         * @return The fileBytes.
         */
        public ByteString getFileBytes();

        /**
         * <code>int32 sendStatus = 80;</code>
         *
         * @return The sendStatus.
         */
        public int getSendStatus();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ChatMessage}
     */
    public static final class ChatMessage extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.ChatMessage)
            ChatMessageOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.ChatMessage. Field numbers run
         * 10, 20, ..., 80. From field 16 upward a tag needs two bytes, so fields 20 to 80 each
         * cost one byte more per occurrence than field 10.
         */
        private static final long serialVersionUID = 0L;

        // Use ChatMessage.newBuilder() to construct.
        private ChatMessage(GeneratedMessageV3.Builder<?> builder) {
            // Builder path: the library constructor takes the builder's unknown fields, and
            // buildPartial fills the eight field values next.
            super(builder);
        }

        /**
         * Defaults for the no-argument constructor: bytes fields EMPTY and time "". server_ stays
         * null, which hasServer reads as absent, and sendStatus_ starts at 0.
         */
        private ChatMessage() {
            to_ = ByteString.EMPTY;
            time_ = "";
            from_ = ByteString.EMPTY;
            messageKey_ = ByteString.EMPTY;
            message_ = ByteString.EMPTY;
            fileBytes_ = ByteString.EMPTY;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh all-default instance for the library's reflective construction.
            return new ChatMessage();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Unknown fields gathered while parsing or copied from the builder; they take part in
            // writing, size, equals and hashCode.
            return this.unknownFields;
        }

        /**
         * Parsing constructor: reads tags until 0 or an end-group tag. Bytes, string and int
         * fields keep the last value seen, while repeated occurrences of server are merged into
         * one Node.
         */
        private ChatMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails here; otherwise it would be passed to parseUnknownField and
            // readMessage.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is (field number << 3) | wire type; the field numbers 10 to 80
                    // produce the larger tag values below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown tags are kept in unknownFields; an end-group tag makes
                        // parseUnknownField return false and stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 = (10 << 3) | 2: field to, length-delimited.
                        case 82: {

                            to_ = input.readBytes();
                            break;
                        }
                        // Tag 162 = (20 << 3) | 2: field time; malformed UTF-8 throws here, so
                        // parsing only stores valid text in time_.
                        case 162: {
                            String s = input.readStringRequireUtf8();

                            time_ = s;
                            break;
                        }
                        // Tag 242 = (30 << 3) | 2: field from.
                        case 242: {

                            from_ = input.readBytes();
                            break;
                        }
                        // Tag 322 = (40 << 3) | 2: field message_key.
                        case 322: {

                            messageKey_ = input.readBytes();
                            break;
                        }
                        // Tag 402 = (50 << 3) | 2: the embedded Node server. readMessage reads a
                        // length prefix and parses that many bytes with Node's parser.
                        case 402: {
                            FriendSerializer.Node.Builder subBuilder = null;
                            // When server already appeared earlier in this input, its contents go
                            // into a builder so the new occurrence merges into them instead of
                            // replacing them.
                            if (server_ != null) {
                                subBuilder = server_.toBuilder();
                            }
                            server_ = input.readMessage(
                                    FriendSerializer.Node.parser(), extensionRegistry);
                            // Example: a first server with host set and a second with only port
                            // set yield one Node with both; a field set in both takes the later
                            // value. buildPartial skips the initialisation check.
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(server_);
                                server_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 482 = (60 << 3) | 2: field message.
                        case 482: {

                            message_ = input.readBytes();
                            break;
                        }
                        // Tag 562 = (70 << 3) | 2: field fileBytes; readBytes keeps the whole
                        // payload in memory as one ByteString.
                        case 562: {

                            fileBytes_ = input.readBytes();
                            break;
                        }
                        // Tag 640 = (80 << 3) | 0: sendStatus as a varint.
                        case 640: {

                            sendStatus_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly read message, so a builder's mergeFrom can still take the
                // fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream errors become InvalidProtocolBufferException carrying the same
                // partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // In finally, so the partial message also carries its unknown fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Position 1 among the file's message types, set by the outer static block.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The table's names To, Time, From, MessageKey, Server, Message, FileBytes and
            // SendStatus are resolved to get and set methods on the message and builder; renaming
            // one of those accessors breaks reflective access.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.ChatMessage.class, FriendSerializer.ChatMessage.Builder.class);
        }

        /**
         * Field numbers step by 10; they appear in the parse tags and in hashCode.
         */
        public static final int TO_FIELD_NUMBER = 10;
        /**
         * Never null: EMPTY by default, replaced only by parsing or buildPartial.
         */
        private ByteString to_;

        /**
         * <code>bytes to = 10;</code>
         *
         * @return The to.
         */
        @Override
        public ByteString getTo() {
            return to_;
        }

        public static final int TIME_FIELD_NUMBER = 20;
        /**
         * String or ByteString, converted lazily by the two getters below; volatile so a form
         * cached by one thread is seen whole by another.
         */
        private volatile Object time_;

        /**
         * <code>string time = 20;</code>
         *
         * @return The time.
         */
        @Override
        public String getTime() {
            // Reads the field once into ref so test and cast agree; a ByteString is decoded and
            // cached on first use.
            Object ref = time_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                time_ = s;
                return s;
            }
        }

        /**
         * <code>string time = 20;</code>
         *
         * @return The bytes for time.
         */
        @Override
        public ByteString
        getTimeBytes() {
            // Encodes once and caches; writeTo and getSerializedSize call this, so after
            // serialization time_ holds bytes.
            Object ref = time_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                time_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FROM_FIELD_NUMBER = 30;
        /**
         * Bytes field from; like to_, never null.
         */
        private ByteString from_;

        /**
         * <code>bytes from = 30;</code>
         *
         * @return The from.
         */
        @Override
        public ByteString getFrom() {
            return from_;
        }

        public static final int MESSAGE_KEY_FIELD_NUMBER = 40;
        /**
         * Bytes field message_key, kept exactly as given and never null.
         */
        private ByteString messageKey_;

        /**
         * <code>bytes message_key = 40;</code>
         *
         * @return The messageKey.
         */
        @Override
        public ByteString getMessageKey() {
            return messageKey_;
        }

        public static final int SERVER_FIELD_NUMBER = 50;
        /**
         * null means absent. Parsing sets it only when tag 402 appears, and buildPartial copies
         * the builder's server_ or builds its serverBuilder_.
         */
        private FriendSerializer.Node server_;

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         *
         * @return Whether the server field is set.
         */
        @Override
        public boolean hasServer() {
            // Tests the reference, not the content: a server equal to the default Node still
            // counts as present if it was set or parsed.
            return server_ != null;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         *
         * @return The server.
         */
        @Override
        public FriendSerializer.Node getServer() {
            // Never returns null: an absent server reads as the shared Node default, so callers
            // need hasServer to tell absent from empty.
            return server_ == null ? FriendSerializer.Node.getDefaultInstance() : server_;
        }

        /**
         * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
         */
        @Override
        public FriendSerializer.NodeOrBuilder getServerOrBuilder() {
            // A built message has no nested builder, so the OrBuilder view is the Node itself.
            return getServer();
        }

        public static final int MESSAGE_FIELD_NUMBER = 60;
        /**
         * Bytes field message, EMPTY by default.
         */
        private ByteString message_;

        /**
         * <code>bytes message = 60;</code>
         *
         * @return The message.
         */
        @Override
        public ByteString getMessage() {
            return message_;
        }

        public static final int FILEBYTES_FIELD_NUMBER = 70;
        /**
         * Bytes field fileBytes, EMPTY by default.
         */
        private ByteString fileBytes_;

        /**
         * <code>bytes fileBytes = 70;</code>
         *
         * @return The fileBytes.
         */
        @Override
        public ByteString getFileBytes() {
            return fileBytes_;
        }

        public static final int SENDSTATUS_FIELD_NUMBER = 80;
        /**
         * int32 field, 0 by default and then not written.
         */
        private int sendStatus_;

        /**
         * <code>int32 sendStatus = 80;</code>
         *
         * @return The sendStatus.
         */
        @Override
        public int getSendStatus() {
            return sendStatus_;
        }

        /**
         * Cache for isInitialized, -1 until the first call.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // No field is checked, so the first call stores 1 and every call returns true.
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
            // Writes in field-number order and skips defaults. server is written whenever present,
            // even with all its own fields at default, as a zero-length embedded message.
            if (!this.to_.isEmpty()) {
                output.writeBytes(10, this.to_);
            }
            // getTimeBytes both tests for emptiness and caches the ByteString that writeString
            // then writes.
            if (!getTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 20, this.time_);
            }
            if (!this.from_.isEmpty()) {
                output.writeBytes(30, this.from_);
            }
            if (!this.messageKey_.isEmpty()) {
                output.writeBytes(40, this.messageKey_);
            }
            // Presence decides, not content: a set but empty server still costs 2 tag bytes + 1
            // length byte = 3 bytes.
            if (this.server_ != null) {
                output.writeMessage(50, getServer());
            }
            if (!this.message_.isEmpty()) {
                output.writeBytes(60, this.message_);
            }
            if (!this.fileBytes_.isEmpty()) {
                output.writeBytes(70, this.fileBytes_);
            }
            // 0 is skipped; a negative sendStatus takes a ten-byte varint.
            if (this.sendStatus_ != 0) {
                output.writeInt32(80, this.sendStatus_);
            }
            // Unknown fields trail the known ones.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first computation; valid because the message never changes.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: to of 20 bytes costs 1 + 1 + 20 = 22, since tag 82 fits one byte;
            // time of 13 chars costs 2 + 1 + 13 = 16; sendStatus 1 costs 2 + 1 = 3.
            size = 0;
            if (!this.to_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(10, this.to_);
            }
            if (!getTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(20, this.time_);
            }
            if (!this.from_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(30, this.from_);
            }
            if (!this.messageKey_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(40, this.messageKey_);
            }
            // computeMessageSize counts the tag, a varint length prefix and the Node's own
            // getSerializedSize, which that Node caches.
            if (this.server_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(50, getServer());
            }
            if (!this.message_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(60, this.message_);
            }
            // A 200-byte fileBytes costs 2 tag + 2 length + 200 = 204: 200 exceeds 127, so its
            // length varint takes two bytes.
            if (!this.fileBytes_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(70, this.fileBytes_);
            }
            if (this.sendStatus_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(80, this.sendStatus_);
            }
            size += this.unknownFields.getSerializedSize();
            // Must agree with writeTo field for field; an enclosing ListChat uses this size as the
            // entry's length prefix.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before comparing the eight fields.
            if (obj == this) {
                return true;
            }
            // Non-ChatMessage arguments get the reflective comparison of the superclass, as in
            // Node.
            if (!(obj instanceof FriendSerializer.ChatMessage)) {
                return super.equals(obj);
            }
            FriendSerializer.ChatMessage other = (FriendSerializer.ChatMessage) obj;

            // Fields are compared in number order; the first mismatch returns false.
            if (!getTo()
                    .equals(other.getTo())) {
                return false;
            }
            if (!getTime()
                    .equals(other.getTime())) {
                return false;
            }
            if (!getFrom()
                    .equals(other.getFrom())) {
                return false;
            }
            if (!getMessageKey()
                    .equals(other.getMessageKey())) {
                return false;
            }
            // Presence must match first: an absent server and a set but default server make two
            // messages unequal, although both getServer calls return equal Nodes.
            if (hasServer() != other.hasServer()) {
                return false;
            }
            // Only when both have a server are the two Nodes compared, with Node.equals.
            if (hasServer()) {
                if (!getServer()
                        .equals(other.getServer())) {
                    return false;
                }
            }
            if (!getMessage()
                    .equals(other.getMessage())) {
                return false;
            }
            if (!getFileBytes()
                    .equals(other.getFileBytes())) {
                return false;
            }
            if (getSendStatus()
                    != other.getSendStatus()) {
                return false;
            }
            // Unknown fields take part in equality as well.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Same mixing scheme as Node over the eight fields; server enters only when present,
            // which matches equals, where presence matters.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + TO_FIELD_NUMBER;
            hash = (53 * hash) + getTo().hashCode();
            hash = (37 * hash) + TIME_FIELD_NUMBER;
            hash = (53 * hash) + getTime().hashCode();
            hash = (37 * hash) + FROM_FIELD_NUMBER;
            hash = (53 * hash) + getFrom().hashCode();
            hash = (37 * hash) + MESSAGE_KEY_FIELD_NUMBER;
            hash = (53 * hash) + getMessageKey().hashCode();
            // An absent server adds nothing, so equal messages without a server hash alike.
            if (hasServer()) {
                hash = (37 * hash) + SERVER_FIELD_NUMBER;
                hash = (53 * hash) + getServer().hashCode();
            }
            hash = (37 * hash) + MESSAGE_FIELD_NUMBER;
            hash = (53 * hash) + getMessage().hashCode();
            hash = (37 * hash) + FILEBYTES_FIELD_NUMBER;
            hash = (53 * hash) + getFileBytes().hashCode();
            hash = (37 * hash) + SENDSTATUS_FIELD_NUMBER;
            // sendStatus enters as its raw int value after the multiply.
            hash = (53 * hash) + getSendStatus();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static FriendSerializer.ChatMessage
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Whole-buffer parse through PARSER; the initialisation check always passes for this
            // type, so only malformed bytes throw.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a ByteString holding exactly one ChatMessage.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array; every byte is read as part of this one message.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end; stream failures surface as IOException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ChatMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read for streams carrying several messages in sequence; returns null
            // when the stream ends before the prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(CodedInputStream input)
                throws IOException {
            // Continues from the current position of an existing CodedInputStream.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatMessage
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.ChatMessage.Builder
        newBuilderForType() {
            // Message-interface form of newBuilder(); ignores this instance's fields.
            return newBuilder();
        }

        public static FriendSerializer.ChatMessage.Builder
        newBuilder() {
            // toBuilder on the default instance returns a fresh Builder without merging.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.ChatMessage.Builder
        newBuilder(FriendSerializer.ChatMessage prototype) {
            // Seeds a builder with prototype's non-default fields and unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.ChatMessage.Builder
        toBuilder() {
            // Other messages are copied into the new builder through mergeFrom; server arrives via
            // mergeServer, which on an empty builder simply keeps the same Node.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.ChatMessage.Builder() : new FriendSerializer.ChatMessage.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.ChatMessage.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Builder attached to a parent, as used when a parent builder such as ListChat.Builder
            // hands out nested builders.
            FriendSerializer.ChatMessage.Builder builder = new FriendSerializer.ChatMessage.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ChatMessage}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.ChatMessage.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.ChatMessage)
                FriendSerializer.ChatMessageOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor as ChatMessage.getDescriptor(), for reflective builder access.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Accessor table shared with the message class, resolved on first use.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.ChatMessage.class, FriendSerializer.ChatMessage.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.ChatMessage.newBuilder()
            private Builder() {
                // A new builder starts with all fields at their declared defaults and no server.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is notified through onChanged whenever this builder changes.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.ChatMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public FriendSerializer.ChatMessage.Builder clear() {
                // Resets unknown fields through super.clear(), then each field to its default.
                super.clear();
                this.to_ = ByteString.EMPTY;

                this.time_ = "";

                this.from_ = ByteString.EMPTY;

                this.messageKey_ = ByteString.EMPTY;

                // Both branches null server_; when a nested builder exists it is dropped as well,
                // so hasServer is false afterwards.
                if (serverBuilder_ == null) {
                    server_ = null;
                } else {
                    server_ = null;
                    serverBuilder_ = null;
                }
                this.message_ = ByteString.EMPTY;

                this.fileBytes_ = ByteString.EMPTY;

                this.sendStatus_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor;
            }

            @Override
            public FriendSerializer.ChatMessage
            getDefaultInstanceForType() {
                return FriendSerializer.ChatMessage.getDefaultInstance();
            }

            @Override
            public FriendSerializer.ChatMessage build() {
                // Delegates to buildPartial; the isInitialized check cannot fail for this type.
                FriendSerializer.ChatMessage result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.ChatMessage buildPartial() {
                // Bytes and string fields are shared by reference with the builder; they are
                // immutable, so later builder changes do not reach the message.
                FriendSerializer.ChatMessage result = new FriendSerializer.ChatMessage(this);
                result.to_ = this.to_;
                result.time_ = this.time_;
                result.from_ = this.from_;
                result.messageKey_ = this.messageKey_;
                // server comes from whichever representation is active: the plain server_
                // reference, or a Node built from the nested builder, which includes edits made
                // through getServerBuilder.
                if (serverBuilder_ == null) {
                    result.server_ = server_;
                } else {
                    // Builds the nested Node's current state; the nested builder stays active for
                    // later edits.
                    result.server_ = serverBuilder_.build();
                }
                result.message_ = this.message_;
                result.fileBytes_ = this.fileBytes_;
                result.sendStatus_ = this.sendStatus_;
                // Marks that a message was built; the builder can go on being used.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.ChatMessage.Builder clone() {
                // Returns an independent copy; later changes to either builder do not reach the
                // other.
                return super.clone();
            }

            @Override
            public FriendSerializer.ChatMessage.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter narrowed to this builder type; the accessor table routes it to
                // the typed setters.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.ChatMessage.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                // This and the next three reflective overrides only narrow the return type; the
                // superclass does the work through the accessor table.
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.ChatMessage.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.ChatMessage.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.ChatMessage.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.ChatMessage.Builder mergeFrom(Message other) {
                // A ChatMessage takes the typed merge; any other Message is merged reflectively
                // and must share this descriptor, or IllegalArgumentException is thrown.
                if (other instanceof FriendSerializer.ChatMessage) {
                    return mergeFrom((FriendSerializer.ChatMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies each non-default field of other, merging server into the existing one instead
             * of replacing it. Example: this has sendStatus 2 and other has sendStatus 0, so 2
             * stays.
             */
            public FriendSerializer.ChatMessage.Builder mergeFrom(FriendSerializer.ChatMessage other) {
                if (other == FriendSerializer.ChatMessage.getDefaultInstance()) {
                    return this;
                }
                // Reference comparison with the EMPTY constant; an empty value from elsewhere is
                // also copied and still leaves the field empty.
                if (other.getTo() != ByteString.EMPTY) {
                    setTo(other.getTo());
                }
                // getTime may decode and cache inside other; the raw time_ object is then copied
                // without conversion.
                if (!other.getTime().isEmpty()) {
                    this.time_ = other.time_;
                    onChanged();
                }
                if (other.getFrom() != ByteString.EMPTY) {
                    setFrom(other.getFrom());
                }
                if (other.getMessageKey() != ByteString.EMPTY) {
                    setMessageKey(other.getMessageKey());
                }
                // Presence decides: a set server in other, even an all-default one, reaches
                // mergeServer, and an absent one leaves this builder's server untouched.
                if (other.hasServer()) {
                    mergeServer(other.getServer());
                }
                if (other.getMessage() != ByteString.EMPTY) {
                    setMessage(other.getMessage());
                }
                if (other.getFileBytes() != ByteString.EMPTY) {
                    setFileBytes(other.getFileBytes());
                }
                if (other.getSendStatus() != 0) {
                    setSendStatus(other.getSendStatus());
                }
                // Adds other's unknown fields before the single onChanged for the merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No checks, so build never fails on initialisation.
                return true;
            }

            @Override
            public FriendSerializer.ChatMessage.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.ChatMessage parsedMessage = null;
                try {
                    // parsePartialFrom parses the whole input into a new message, which the
                    // finally block merges here.
                    parsedMessage = FriendSerializer.ChatMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure the fields read so far are still merged by the finally block;
                    // then the underlying IOException is rethrown if there is one.
                    parsedMessage = (FriendSerializer.ChatMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of to, EMPTY until set.
             */
            private ByteString to_ = ByteString.EMPTY;

            /**
             * <code>bytes to = 10;</code>
             *
             * @return The to.
             */
            @Override
            public ByteString getTo() {
                return to_;
            }

            /**
             * <code>bytes to = 10;</code>
             *
             * @param value The to to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setTo(ByteString value) {
                // Null is refused before the field changes; passing EMPTY leaves to out of the
                // output.
                if (value == null) {
                    throw new NullPointerException();
                }

                to_ = value;
                // onChanged notifies a parent builder, so its view of this nested message is
                // refreshed.
                onChanged();
                return this;
            }

            /**
             * <code>bytes to = 10;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearTo() {

                // The default instance's to is ByteString.EMPTY.
                to_ = FriendSerializer.ChatMessage.getDefaultInstance().getTo();
                onChanged();
                return this;
            }

            /**
             * String or ByteString, converted and cached by the getters below.
             */
            private Object time_ = "";

            /**
             * <code>string time = 20;</code>
             *
             * @return The time.
             */
            public String getTime() {
                // Decodes a ByteString set through setTimeBytes or mergeFrom and caches the
                // String.
                Object ref = time_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    time_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string time = 20;</code>
             *
             * @return The bytes for time.
             */
            public ByteString
            getTimeBytes() {
                // Encodes once and caches the bytes for buildPartial to hand over.
                Object ref = time_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    time_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string time = 20;</code>
             *
             * @param value The time to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setTime(
                    String value) {
                // Refuses null; "" leaves time out of the output.
                if (value == null) {
                    throw new NullPointerException();
                }

                time_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string time = 20;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearTime() {

                // Resets to "", the default instance's value.
                time_ = FriendSerializer.ChatMessage.getDefaultInstance().getTime();
                onChanged();
                return this;
            }

            /**
             * <code>string time = 20;</code>
             *
             * @param value The bytes for time to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setTimeBytes(
                    ByteString value) {
                // Byte-level setter for the string field time; null is refused first.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Malformed UTF-8 throws IllegalArgumentException before time_ changes.
                checkByteStringIsUtf8(value);

                time_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of from, EMPTY until set.
             */
            private ByteString from_ = ByteString.EMPTY;

            /**
             * <code>bytes from = 30;</code>
             *
             * @return The from.
             */
            @Override
            public ByteString getFrom() {
                return from_;
            }

            /**
             * <code>bytes from = 30;</code>
             *
             * @param value The from to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setFrom(ByteString value) {
                // Refuses null; the ByteString is kept by reference.
                if (value == null) {
                    throw new NullPointerException();
                }

                from_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes from = 30;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearFrom() {

                // Back to ByteString.EMPTY, the default instance's value.
                from_ = FriendSerializer.ChatMessage.getDefaultInstance().getFrom();
                onChanged();
                return this;
            }

            /**
             * Builder copy of message_key, EMPTY until set.
             */
            private ByteString messageKey_ = ByteString.EMPTY;

            /**
             * <code>bytes message_key = 40;</code>
             *
             * @return The messageKey.
             */
            @Override
            public ByteString getMessageKey() {
                return messageKey_;
            }

            /**
             * <code>bytes message_key = 40;</code>
             *
             * @param value The messageKey to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setMessageKey(ByteString value) {
                // Refuses null, then stores the key bytes as given.
                if (value == null) {
                    throw new NullPointerException();
                }

                messageKey_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes message_key = 40;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearMessageKey() {

                // Back to ByteString.EMPTY.
                messageKey_ = FriendSerializer.ChatMessage.getDefaultInstance().getMessageKey();
                onChanged();
                return this;
            }

            /**
             * Two representations for server: the plain server_ reference, or serverBuilder_ once
             * getServerBuilder has been used. While serverBuilder_ exists, server_ is null and
             * every read and write goes through the nested builder.
             */
            private FriendSerializer.Node server_;
            private SingleFieldBuilderV3<
                    FriendSerializer.Node, FriendSerializer.Node.Builder,
                    FriendSerializer.NodeOrBuilder> serverBuilder_;

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             *
             * @return Whether the server field is set.
             */
            public boolean hasServer() {
                // Present if a nested builder exists, even one still holding defaults, or if a
                // Node has been set.
                return serverBuilder_ != null || server_ != null;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             *
             * @return The server.
             */
            public FriendSerializer.Node getServer() {
                // Plain mode returns the stored Node or the default instance; builder mode returns
                // the nested builder's current message.
                if (serverBuilder_ == null) {
                    return server_ == null ? FriendSerializer.Node.getDefaultInstance() : server_;
                } else {
                    return serverBuilder_.getMessage();
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.ChatMessage.Builder setServer(FriendSerializer.Node value) {
                // In plain mode a null value throws here; in builder mode the nested builder
                // receives the value.
                if (serverBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    server_ = value;
                    // Notifies a parent builder; in builder mode the nested field builder handles
                    // notification itself.
                    onChanged();
                } else {
                    serverBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.ChatMessage.Builder setServer(
                    FriendSerializer.Node.Builder builderForValue) {
                // Builds builderForValue at once, so later edits to that builder are not seen
                // here.
                if (serverBuilder_ == null) {
                    server_ = builderForValue.build();
                    onChanged();
                } else {
                    serverBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.ChatMessage.Builder mergeServer(FriendSerializer.Node value) {
                // Merges value into the current server: with none set, value is taken as it is;
                // otherwise each non-default field of value overrides. Example: current host "a"
                // with port 0, plus value with port 7, gives host "a" and port 7.
                if (serverBuilder_ == null) {
                    if (server_ != null) {
                        // newBuilder(server_) copies the existing Node, mergeFrom applies value,
                        // and buildPartial returns the combined Node.
                        server_ =
                                FriendSerializer.Node.newBuilder(server_).mergeFrom(value).buildPartial();
                    } else {
                        server_ = value;
                    }
                    onChanged();
                } else {
                    serverBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.ChatMessage.Builder clearServer() {
                // Removes the server in both modes; afterwards hasServer returns false.
                if (serverBuilder_ == null) {
                    server_ = null;
                    onChanged();
                } else {
                    server_ = null;
                    serverBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.Node.Builder getServerBuilder() {

                // Marks this builder changed up front, because the caller may edit the nested
                // builder it gets back.
                onChanged();
                // Switches to builder mode if needed and returns the nested Node.Builder; edits to
                // it show in getServer and in the next buildPartial.
                return getServerFieldBuilder().getBuilder();
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            public FriendSerializer.NodeOrBuilder getServerOrBuilder() {
                // Builder mode returns a live view of the nested builder; plain mode returns the
                // Node or the default instance, never null.
                if (serverBuilder_ != null) {
                    return serverBuilder_.getMessageOrBuilder();
                } else {
                    return server_ == null ?
                            FriendSerializer.Node.getDefaultInstance() : server_;
                }
            }

            /**
             * <code>.top.elnera.tcp.rpc.Node server = 50;</code>
             */
            private SingleFieldBuilderV3<
                    FriendSerializer.Node, FriendSerializer.Node.Builder,
                    FriendSerializer.NodeOrBuilder>
            getServerFieldBuilder() {
                // Creates the nested builder on first use, seeded with the current server or the
                // default Node, and attached to this builder as parent.
                if (serverBuilder_ == null) {
                    serverBuilder_ = new SingleFieldBuilderV3<>(
                            getServer(),
                            getParentForChildren(),
                            isClean());
                    // Nulling server_ keeps the rule that the plain and builder representations
                    // never both hold a value.
                    server_ = null;
                }
                return serverBuilder_;
            }

            /**
             * Builder copy of message, EMPTY until set.
             */
            private ByteString message_ = ByteString.EMPTY;

            /**
             * <code>bytes message = 60;</code>
             *
             * @return The message.
             */
            @Override
            public ByteString getMessage() {
                return message_;
            }

            /**
             * <code>bytes message = 60;</code>
             *
             * @param value The message to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setMessage(ByteString value) {
                // Refuses null, then keeps the bytes by reference.
                if (value == null) {
                    throw new NullPointerException();
                }

                message_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes message = 60;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearMessage() {

                // Back to ByteString.EMPTY.
                message_ = FriendSerializer.ChatMessage.getDefaultInstance().getMessage();
                onChanged();
                return this;
            }

            /**
             * Builder copy of fileBytes, EMPTY until set.
             */
            private ByteString fileBytes_ = ByteString.EMPTY;

            /**
             * <code>bytes fileBytes = 70;</code>
             *
             * @return The fileBytes.
             */
            @Override
            public ByteString getFileBytes() {
                return fileBytes_;
            }

            /**
             * <code>bytes fileBytes = 70;</code>
             *
             * @param value The fileBytes to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setFileBytes(ByteString value) {
                // Refuses null, then holds the given ByteString without copying it.
                if (value == null) {
                    throw new NullPointerException();
                }

                fileBytes_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes fileBytes = 70;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearFileBytes() {

                // Back to ByteString.EMPTY.
                fileBytes_ = FriendSerializer.ChatMessage.getDefaultInstance().getFileBytes();
                onChanged();
                return this;
            }

            /**
             * Builder copy of sendStatus, 0 by default.
             */
            private int sendStatus_;

            /**
             * <code>int32 sendStatus = 80;</code>
             *
             * @return The sendStatus.
             */
            @Override
            public int getSendStatus() {
                return sendStatus_;
            }

            /**
             * <code>int32 sendStatus = 80;</code>
             *
             * @param value The sendStatus to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder setSendStatus(int value) {

                // No range check; any int32 is kept, and 0 leaves the field out of the output.
                sendStatus_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 sendStatus = 80;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatMessage.Builder clearSendStatus() {

                // Sets the int32 default 0.
                sendStatus_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final FriendSerializer.ChatMessage.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type; replaces the unknown-field
                // set.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.ChatMessage.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type; merges into the unknown-field
                // set.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.ChatMessage)
        private static final FriendSerializer.ChatMessage DEFAULT_INSTANCE;

        static {
            // All-default instance built once at class initialisation, with server absent.
            DEFAULT_INSTANCE = new FriendSerializer.ChatMessage();
        }

        public static FriendSerializer.ChatMessage getDefaultInstance() {
            // Shared default; newBuilder starts from it and mergeFrom skips it.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by every ChatMessage parseFrom overload and by ListChat when reading its
         * entries.
         */
        private static final Parser<FriendSerializer.ChatMessage> PARSER =
                new AbstractParser<FriendSerializer.ChatMessage>() {
                    @Override
                    public FriendSerializer.ChatMessage parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Each call builds a new message through the parsing constructor.
                        return new FriendSerializer.ChatMessage(input, extensionRegistry);
                    }
                };

        public static Parser<FriendSerializer.ChatMessage> parser() {
            // Static access used by ListChat's parsing constructor for each list_chat entry.
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.ChatMessage>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.ChatMessage
        getDefaultInstanceForType() {
            // Default instance for generic code that only holds a message of this type.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read view over the repeated list_chat field, shared by ListChat and its builder; the
     * index-based getters follow List rules for positions outside 0 to count minus 1.
     */
    public interface ListChatOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.ListChat)
            MessageOrBuilder {

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        List<FriendSerializer.ChatMessage>
        getListChatList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        FriendSerializer.ChatMessage getListChat(int index);

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        int getListChatCount();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        List<? extends FriendSerializer.ChatMessageOrBuilder>
        getListChatOrBuilderList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        FriendSerializer.ChatMessageOrBuilder getListChatOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ListChat}
     */
    public static final class ListChat extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.ListChat)
            ListChatOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.ListChat: one repeated
         * ChatMessage field, number 1. Entries keep the order in which they were read or added.
         */
        private static final long serialVersionUID = 0L;

        // Use ListChat.newBuilder() to construct.
        private ListChat(GeneratedMessageV3.Builder<?> builder) {
            // Builder path: unknown fields come from the builder, and buildPartial sets listChat_
            // next.
            super(builder);
        }

        private ListChat() {
            // Starts with the shared immutable empty list, so a ListChat without entries allocates
            // no list.
            listChat_ = Collections.emptyList();
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh empty instance for the library's reflective construction.
            return new ListChat();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor: every tag 10 adds one ChatMessage in input order; entries may be
         * interleaved with unknown fields.
         */
        private ListChat(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0 records whether a private ArrayList has replaced the shared empty list during
            // this parse; it decides both when to allocate and whether to wrap the list at the
            // end.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tag 0 ends the input; tags are (field number << 3) | wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are kept; an end-group tag stops the loop.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 = (1 << 3) | 2: one list_chat entry, length-delimited.
                        case 10: {
                            // The first entry replaces the shared empty list with a new ArrayList;
                            // later entries append to it.
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                listChat_ = new ArrayList<FriendSerializer.ChatMessage>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // readMessage reads a length prefix and parses exactly that many bytes
                            // as one ChatMessage, so entries never run into each other.
                            listChat_.add(
                                    input.readMessage(FriendSerializer.ChatMessage.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message, with the entries read so far, travels with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Stream errors are wrapped, so only InvalidProtocolBufferException leaves.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure: an allocated list is wrapped read-only, so neither the
                // finished nor the partial message can be changed through getListChatList.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    listChat_ = Collections.unmodifiableList(listChat_);
                }
                // Unknown fields are fixed in place whether parsing succeeded or not.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Position 2 among the file's message types.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The name ListChat resolves to getListChatList, getListChatCount, getListChat and the
            // builder's set, add and clear methods used reflectively.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.ListChat.class, FriendSerializer.ListChat.Builder.class);
        }

        /**
         * Field number 1; mixed into hashCode only when the list is not empty.
         */
        public static final int LIST_CHAT_FIELD_NUMBER = 1;
        /**
         * Never null: the shared empty list by default, a read-only wrapper after parsing, or the
         * list handed over by buildPartial.
         */
        private List<FriendSerializer.ChatMessage> listChat_;

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        @Override
        public List<FriendSerializer.ChatMessage> getListChatList() {
            // Returns the stored list itself, without a copy.
            return listChat_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        @Override
        public List<? extends FriendSerializer.ChatMessageOrBuilder>
        getListChatOrBuilderList() {
            // The same list, typed as OrBuilder views; every entry is a built message.
            return listChat_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        @Override
        public int getListChatCount() {
            // Entry count; 0 for a default or empty message.
            return listChat_.size();
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        @Override
        public FriendSerializer.ChatMessage getListChat(int index) {
            // Entry at index, in input order or in the order entries were added.
            return listChat_.get(index);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
         */
        @Override
        public FriendSerializer.ChatMessageOrBuilder getListChatOrBuilder(
                int index) {
            return listChat_.get(index);
        }

        /**
         * Cache for isInitialized, -1 until the first call.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // Entries are not checked either: the first call stores 1 and every call returns true.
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
            // Writes each entry as its own field-1 embedded message in list order, each with its
            // own tag and length; an empty list writes only the unknown fields.
            for (int i = 0; i < this.listChat_.size(); i++) {
                output.writeMessage(1, this.listChat_.get(i));
            }
            // Unknown fields follow the entries.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call; the list never changes.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Example: three entries of 100 bytes each cost 3 × (1 tag + 1 length + 100) = 306;
            // one entry of 200 bytes costs 1 + 2 + 200 = 203.
            size = 0;
            for (int i = 0; i < this.listChat_.size(); i++) {
                // computeMessageSize calls each entry's getSerializedSize, which every ChatMessage
                // caches.
                size += CodedOutputStream
                        .computeMessageSize(1, this.listChat_.get(i));
            }
            size += this.unknownFields.getSerializedSize();
            // Stored for writeDelimitedTo and enclosing writers; it must match what writeTo
            // writes.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before comparing lists.
            if (obj == this) {
                return true;
            }
            // Non-ListChat arguments get the reflective comparison of the superclass.
            if (!(obj instanceof FriendSerializer.ListChat)) {
                return super.equals(obj);
            }
            FriendSerializer.ListChat other = (FriendSerializer.ListChat) obj;

            // List equality compares entries pairwise in order, so the same messages in another
            // order are unequal.
            if (!getListChatList()
                    .equals(other.getListChatList())) {
                return false;
            }
            // Unknown fields must match too.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // An empty list adds nothing, so an empty ListChat hashes like the default instance.
            if (getListChatCount() > 0) {
                hash = (37 * hash) + LIST_CHAT_FIELD_NUMBER;
                // List.hashCode combines the entry hashes in order, consistent with the ordered
                // equals.
                hash = (53 * hash) + getListChatList().hashCode();
            }
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static FriendSerializer.ListChat
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Whole-buffer parse through PARSER; no initialisation failure is possible for this
            // type.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChat
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChat
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a ByteString holding exactly one ListChat.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChat
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChat parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array; entries are appended in the order they are met.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChat
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChat
        parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end; IOException passes through unwrapped.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChat
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ListChat parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null when the stream ends before the prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChat parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ListChat
        parseFrom(CodedInputStream input)
                throws IOException {
            // Continues from the CodedInputStream's current position.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChat
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.ListChat.Builder
        newBuilderForType() {
            // Message-interface form of newBuilder().
            return newBuilder();
        }

        public static FriendSerializer.ListChat.Builder
        newBuilder() {
            // The default instance's toBuilder returns a plain new Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.ListChat.Builder
        newBuilder(FriendSerializer.ListChat prototype) {
            // Seeds a builder with prototype's entries, shared with prototype rather than copied
            // until the builder changes them.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.ListChat.Builder
        toBuilder() {
            // Other instances are merged into a fresh builder, which adopts their entry list by
            // reference.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.ListChat.Builder() : new FriendSerializer.ListChat.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.ListChat.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Builder attached to a parent for change notification.
            FriendSerializer.ListChat.Builder builder = new FriendSerializer.ListChat.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ListChat}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.ListChat.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.ListChat)
                FriendSerializer.ListChatOrBuilder {
            /**
             * Bit 0 set means listChat_ is an ArrayList owned by this builder and may be changed
             * in place; clear means it may be shared with a message or be the empty list, and must
             * be copied before any change.
             */
            private int bitField0_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Position 2 descriptor, same as the message's.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Accessor table shared with ListChat.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.ListChat.class, FriendSerializer.ListChat.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.ListChat.newBuilder()
            private Builder() {
                // A new builder starts with the shared empty list and bit 0 clear.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent receives onChanged notifications.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.ListChat.alwaysUseFieldBuilders) {
                    // When the library forces field builders on, the repeated field builder is
                    // created at once instead of on the first nested-builder request.
                    getListChatFieldBuilder();
                }
            }

            @Override
            public FriendSerializer.ListChat.Builder clear() {
                // super.clear() resets unknown fields; the list is then emptied in whichever mode
                // is active.
                super.clear();
                if (listChatBuilder_ == null) {
                    // Back to the shared empty list with bit 0 cleared, so the next add copies
                    // into a new ArrayList.
                    listChat_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // In builder mode the nested builder empties itself and stays in use.
                    listChatBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_descriptor;
            }

            @Override
            public FriendSerializer.ListChat
            getDefaultInstanceForType() {
                return FriendSerializer.ListChat.getDefaultInstance();
            }

            @Override
            public FriendSerializer.ListChat build() {
                // Never fails on initialisation, so it returns the same as buildPartial.
                FriendSerializer.ListChat result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.ListChat buildPartial() {
                // In list mode the builder's list is frozen and handed to the message; in builder
                // mode the nested builder builds the entry list.
                FriendSerializer.ListChat result = new FriendSerializer.ListChat(this);
                int from_bitField0_ = bitField0_;
                if (listChatBuilder_ == null) {
                    // An owned list is wrapped read-only and bit 0 cleared: message and builder
                    // now share it, and the builder's next change copies first.
                    if (((bitField0_ & 0x00000001) != 0)) {
                        listChat_ = Collections.unmodifiableList(listChat_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    // Shared with the message; copy-on-write through ensureListChatIsMutable keeps
                    // the message unchanged afterwards.
                    result.listChat_ = listChat_;
                } else {
                    // Builds each entry from its nested builder, or takes the stored message where
                    // no nested builder was opened.
                    result.listChat_ = listChatBuilder_.build();
                }
                // Marks that a message was built; the builder stays usable.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.ListChat.Builder clone() {
                // Independent copy of this builder.
                return super.clone();
            }

            @Override
            public FriendSerializer.ListChat.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter; it and the overrides below only narrow the return type.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.ListChat.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.ListChat.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.ListChat.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                // Reflective setter for one position of the repeated field.
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.ListChat.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective add, appending to list_chat through the accessor table.
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.ListChat.Builder mergeFrom(Message other) {
                // A ListChat takes the typed merge; any other descriptor goes to the reflective
                // merge, which rejects a mismatching type with IllegalArgumentException.
                if (other instanceof FriendSerializer.ListChat) {
                    return mergeFrom((FriendSerializer.ListChat) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's entries after this builder's, in order. Example: this holds [a, b]
             * and other holds [c], giving [a, b, c]; duplicates are kept.
             */
            public FriendSerializer.ListChat.Builder mergeFrom(FriendSerializer.ListChat other) {
                // The default instance adds nothing, so no change is signalled.
                if (other == FriendSerializer.ListChat.getDefaultInstance()) {
                    return this;
                }
                if (listChatBuilder_ == null) {
                    if (!other.listChat_.isEmpty()) {
                        // An empty builder adopts other's list by reference with bit 0 cleared, so
                        // the list is copied before this builder ever changes it.
                        if (listChat_.isEmpty()) {
                            listChat_ = other.listChat_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Not empty: copy into an owned ArrayList if needed, then append.
                            ensureListChatIsMutable();
                            listChat_.addAll(other.listChat_);
                        }
                        onChanged();
                    }
                } else {
                    // Builder mode: an empty nested builder is disposed and the list adopted as in
                    // list mode; otherwise the entries go into the nested builder.
                    if (!other.listChat_.isEmpty()) {
                        if (listChatBuilder_.isEmpty()) {
                            // dispose detaches the nested builder from this parent before it is
                            // dropped.
                            listChatBuilder_.dispose();
                            listChatBuilder_ = null;
                            listChat_ = other.listChat_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            // Recreated only when field builders are forced; otherwise the builder
                            // stays in list mode until a nested builder is requested.
                            listChatBuilder_ =
                                    FriendSerializer.ListChat.alwaysUseFieldBuilders ?
                                            getListChatFieldBuilder() : null;
                        } else {
                            listChatBuilder_.addAllMessages(other.listChat_);
                        }
                    }
                }
                // Adds other's unknown fields to this builder's set.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No checks, so build never fails on initialisation.
                return true;
            }

            @Override
            public FriendSerializer.ListChat.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.ListChat parsedMessage = null;
                try {
                    // Parses the input into a new ListChat, whose entries the finally block
                    // appends here.
                    parsedMessage = FriendSerializer.ListChat.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Entries read before a failure are still appended by the finally block.
                    parsedMessage = (FriendSerializer.ListChat) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts as the shared empty list; meaningful only while listChatBuilder_ is null.
             */
            private List<FriendSerializer.ChatMessage> listChat_ =
                    Collections.emptyList();

            /**
             * Copy-on-write step: when bit 0 is clear, the current entries are copied into a new
             * ArrayList this builder owns, and bit 0 is set so the copy happens once per sharing.
             */
            private void ensureListChatIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    listChat_ = new ArrayList<FriendSerializer.ChatMessage>(listChat_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Nested builder for the entries, null until a nested ChatMessage.Builder is
             * requested; once set, listChat_ is null and every operation goes through it.
             */
            private RepeatedFieldBuilderV3<
                    FriendSerializer.ChatMessage, FriendSerializer.ChatMessage.Builder, FriendSerializer.ChatMessageOrBuilder> listChatBuilder_;

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            @Override
            public List<FriendSerializer.ChatMessage> getListChatList() {
                // List mode wraps the builder's list read-only, so the caller sees later changes
                // but cannot make them; builder mode returns the nested builder's message list.
                if (listChatBuilder_ == null) {
                    return Collections.unmodifiableList(listChat_);
                } else {
                    return listChatBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            @Override
            public int getListChatCount() {
                // Count from whichever representation is active.
                if (listChatBuilder_ == null) {
                    return listChat_.size();
                } else {
                    return listChatBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            @Override
            public FriendSerializer.ChatMessage getListChat(int index) {
                // Entry from the active representation; an out-of-range index throws.
                if (listChatBuilder_ == null) {
                    return listChat_.get(index);
                } else {
                    return listChatBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder setListChat(
                    int index, FriendSerializer.ChatMessage value) {
                // Replaces the entry at index; in list mode null is refused and the list is made
                // owned first.
                if (listChatBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListChatIsMutable();
                    listChat_.set(index, value);
                    onChanged();
                } else {
                    listChatBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder setListChat(
                    int index, FriendSerializer.ChatMessage.Builder builderForValue) {
                // Builds builderForValue at once; its later edits are not seen.
                if (listChatBuilder_ == null) {
                    ensureListChatIsMutable();
                    listChat_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    listChatBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder addListChat(FriendSerializer.ChatMessage value) {
                // Appends value at the end; null is refused in list mode.
                if (listChatBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Copies before changing, because the list may be shared with a built message.
                    ensureListChatIsMutable();
                    listChat_.add(value);
                    onChanged();
                } else {
                    listChatBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder addListChat(
                    int index, FriendSerializer.ChatMessage value) {
                // Inserts at index, shifting later entries right; index equal to the count
                // appends.
                if (listChatBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListChatIsMutable();
                    listChat_.add(index, value);
                    onChanged();
                } else {
                    listChatBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder addListChat(
                    FriendSerializer.ChatMessage.Builder builderForValue) {
                // Builds and appends; the builder passed in stays independent.
                if (listChatBuilder_ == null) {
                    ensureListChatIsMutable();
                    listChat_.add(builderForValue.build());
                    onChanged();
                } else {
                    listChatBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder addListChat(
                    int index, FriendSerializer.ChatMessage.Builder builderForValue) {
                // Builds and inserts at index, shifting later entries right.
                if (listChatBuilder_ == null) {
                    ensureListChatIsMutable();
                    listChat_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    listChatBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder addAllListChat(
                    Iterable<? extends FriendSerializer.ChatMessage> values) {
                // Appends every element of values in iteration order.
                if (listChatBuilder_ == null) {
                    ensureListChatIsMutable();
                    // AbstractMessageLite.Builder.addAll copies the elements into the owned list.
                    AbstractMessageLite.Builder.addAll(
                            values, listChat_);
                    onChanged();
                } else {
                    listChatBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder clearListChat() {
                // Drops all entries; list mode returns to the shared empty list with bit 0 clear.
                if (listChatBuilder_ == null) {
                    listChat_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    listChatBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ListChat.Builder removeListChat(int index) {
                // Removes the entry at index, shifting later ones left; the list is copied first
                // if shared.
                if (listChatBuilder_ == null) {
                    ensureListChatIsMutable();
                    listChat_.remove(index);
                    onChanged();
                } else {
                    listChatBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ChatMessage.Builder getListChatBuilder(
                    int index) {
                // Returns a nested builder for the entry at index, switching to builder mode; its
                // edits appear in the next build.
                return getListChatFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            @Override
            public FriendSerializer.ChatMessageOrBuilder getListChatOrBuilder(
                    int index) {
                // OrBuilder view at index from the active representation.
                if (listChatBuilder_ == null) {
                    return listChat_.get(index);
                } else {
                    return listChatBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            @Override
            public List<? extends FriendSerializer.ChatMessageOrBuilder>
            getListChatOrBuilderList() {
                // Builder mode gives views that follow the nested builders; list mode gives a
                // read-only wrapper.
                if (listChatBuilder_ != null) {
                    return listChatBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(listChat_);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ChatMessage.Builder addListChatBuilder() {
                // Appends a new default ChatMessage and returns its nested builder for filling in
                // place.
                return getListChatFieldBuilder().addBuilder(
                        FriendSerializer.ChatMessage.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public FriendSerializer.ChatMessage.Builder addListChatBuilder(
                    int index) {
                // Inserts a new default entry at index and returns its nested builder.
                return getListChatFieldBuilder().addBuilder(
                        index, FriendSerializer.ChatMessage.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatMessage list_chat = 1;</code>
             */
            public List<FriendSerializer.ChatMessage.Builder>
            getListChatBuilderList() {
                // Nested builders for all entries, in order; switches to builder mode.
                return getListChatFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    FriendSerializer.ChatMessage, FriendSerializer.ChatMessage.Builder, FriendSerializer.ChatMessageOrBuilder>
            getListChatFieldBuilder() {
                // Creates the nested builder from the current list, passing bit 0 so it knows
                // whether it owns the list or must copy before changing it, and this builder as
                // parent.
                if (listChatBuilder_ == null) {
                    listChatBuilder_ = new RepeatedFieldBuilderV3<
                            FriendSerializer.ChatMessage, FriendSerializer.ChatMessage.Builder, FriendSerializer.ChatMessageOrBuilder>(
                            listChat_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    // Nulling the list makes the nested builder the only holder of the entries.
                    listChat_ = null;
                }
                return listChatBuilder_;
            }

            @Override
            public final FriendSerializer.ListChat.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.ListChat.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.ListChat)
        private static final FriendSerializer.ListChat DEFAULT_INSTANCE;

        static {
            // Empty ListChat created once at class initialisation.
            DEFAULT_INSTANCE = new FriendSerializer.ListChat();
        }

        public static FriendSerializer.ListChat getDefaultInstance() {
            // Shared default; mergeFrom skips it.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser for ListChat, used by every parseFrom overload.
         */
        private static final Parser<FriendSerializer.ListChat> PARSER =
                new AbstractParser<FriendSerializer.ListChat>() {
                    @Override
                    public FriendSerializer.ListChat parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // A new message per call, through the parsing constructor.
                        return new FriendSerializer.ListChat(input, extensionRegistry);
                    }
                };

        public static Parser<FriendSerializer.ListChat> parser() {
            // Static parser access for generic code.
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.ListChat>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.ListChat
        getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read view over ChatFriend's four fields, shared by the message and its builder.
     */
    public interface ChatFriendOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.ChatFriend)
            MessageOrBuilder {

        /**
         * <code>bytes my_node_id = 10;</code>
         *
         * @return The myNodeId.
         */
        public ByteString getMyNodeId();

        /**
         * <code>bytes friend_node_id = 20;</code>
         *
         * @return The friendNodeId.
         */
        public ByteString getFriendNodeId();

        /**
         * <code>int32 similarity = 30;</code>
         *
         * @return The similarity.
         */
        public int getSimilarity();

        /**
         * <code>string friend_name = 40;</code>
         *
         * @return The friendName.
         */
        public String getFriendName();

        /**
         * <code>string friend_name = 40;</code>
         *
         * @return The bytes for friendName.
         */
        public ByteString
        getFriendNameBytes();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ChatFriend}
     */
    public static final class ChatFriend extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.ChatFriend)
            ChatFriendOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.ChatFriend: bytes fields 10 and
         * 20, int32 field 30 and string field 40.
         */
        private static final long serialVersionUID = 0L;

        // Use ChatFriend.newBuilder() to construct.
        private ChatFriend(GeneratedMessageV3.Builder<?> builder) {
            // Builder path; buildPartial sets the field values right after this returns.
            super(builder);
        }

        /**
         * Defaults: two empty bytes fields and friendName ""; similarity_ starts at 0 by Java
         * rules.
         */
        private ChatFriend() {
            myNodeId_ = ByteString.EMPTY;
            friendNodeId_ = ByteString.EMPTY;
            friendName_ = "";
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh all-default instance for reflective construction.
            return new ChatFriend();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor: reads tags until 0 or an end-group tag; a field seen twice keeps
         * its last value.
         */
        private ChatFriend(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is (field number << 3) | wire type; 0 marks the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown fields are kept for round trips; an end-group tag stops reading.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 = (10 << 3) | 2: my_node_id.
                        case 82: {

                            myNodeId_ = input.readBytes();
                            break;
                        }
                        // Tag 162 = (20 << 3) | 2: friend_node_id.
                        case 162: {

                            friendNodeId_ = input.readBytes();
                            break;
                        }
                        // Tag 240 = (30 << 3) | 0: similarity as a varint; a negative value
                        // arrives as ten bytes.
                        case 240: {

                            similarity_ = input.readInt32();
                            break;
                        }
                        // Tag 322 = (40 << 3) | 2: friend_name, checked as UTF-8; malformed text
                        // ends parsing with InvalidProtocolBufferException.
                        case 322: {
                            String s = input.readStringRequireUtf8();

                            friendName_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached, so builders can merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other IOExceptions are wrapped the same way.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Done on every exit, so the partial message also has its unknown fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Position 3 among the file's message types.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The names MyNodeId, FriendNodeId, Similarity and FriendName must match the getter
            // and setter names for reflective access.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.ChatFriend.class, FriendSerializer.ChatFriend.Builder.class);
        }

        /**
         * Field numbers 10 to 40 appear in the parse tags and in hashCode.
         */
        public static final int MY_NODE_ID_FIELD_NUMBER = 10;
        /**
         * Never null; EMPTY by default.
         */
        private ByteString myNodeId_;

        /**
         * <code>bytes my_node_id = 10;</code>
         *
         * @return The myNodeId.
         */
        @Override
        public ByteString getMyNodeId() {
            return myNodeId_;
        }

        public static final int FRIEND_NODE_ID_FIELD_NUMBER = 20;
        /**
         * Never null; EMPTY by default.
         */
        private ByteString friendNodeId_;

        /**
         * <code>bytes friend_node_id = 20;</code>
         *
         * @return The friendNodeId.
         */
        @Override
        public ByteString getFriendNodeId() {
            return friendNodeId_;
        }

        public static final int SIMILARITY_FIELD_NUMBER = 30;
        /**
         * int32, 0 by default; any value including negatives is kept.
         */
        private int similarity_;

        /**
         * <code>int32 similarity = 30;</code>
         *
         * @return The similarity.
         */
        @Override
        public int getSimilarity() {
            return similarity_;
        }

        public static final int FRIEND_NAME_FIELD_NUMBER = 40;
        /**
         * String or UTF-8 ByteString, swapped lazily by the getters; volatile so the swap is seen
         * whole across threads.
         */
        private volatile Object friendName_;

        /**
         * <code>string friend_name = 40;</code>
         *
         * @return The friendName.
         */
        @Override
        public String getFriendName() {
            // Decodes and caches a ByteString form on first call; a parsed message already holds a
            // String.
            Object ref = friendName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                friendName_ = s;
                return s;
            }
        }

        /**
         * <code>string friend_name = 40;</code>
         *
         * @return The bytes for friendName.
         */
        @Override
        public ByteString
        getFriendNameBytes() {
            // Encodes and caches; writeTo and getSerializedSize call it before writing the string.
            Object ref = friendName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                friendName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Cache for isInitialized, -1 until the first call.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // No field is checked; the result is cached as 1 and is always true.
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
            // Writes the four fields in number order, skipping empty bytes, 0 and "".
            if (!this.myNodeId_.isEmpty()) {
                output.writeBytes(10, this.myNodeId_);
            }
            if (!this.friendNodeId_.isEmpty()) {
                output.writeBytes(20, this.friendNodeId_);
            }
            // A similarity of 0 is not written and reads back as 0.
            if (this.similarity_ != 0) {
                output.writeInt32(30, this.similarity_);
            }
            // getFriendNameBytes caches the encoded form that writeString reuses.
            if (!getFriendNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 40, this.friendName_);
            }
            // Unknown fields written last.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size; the message is immutable.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: two 32-byte node ids cost 1 + 1 + 32 = 34 and 2 + 1 + 32 = 35;
            // similarity 75 costs 2 + 1 = 3; a 6-char ASCII name costs 2 + 1 + 6 = 9; total 81
            // before unknown fields.
            size = 0;
            if (!this.myNodeId_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(10, this.myNodeId_);
            }
            if (!this.friendNodeId_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(20, this.friendNodeId_);
            }
            // A negative similarity costs 2 + 10 = 12 bytes.
            if (this.similarity_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(30, this.similarity_);
            }
            if (!getFriendNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(40, this.friendName_);
            }
            size += this.unknownFields.getSerializedSize();
            // Must match writeTo; ListChatFriend uses it as each entry's length prefix.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before the field comparison.
            if (obj == this) {
                return true;
            }
            // Reflective comparison for arguments of other types.
            if (!(obj instanceof FriendSerializer.ChatFriend)) {
                return super.equals(obj);
            }
            FriendSerializer.ChatFriend other = (FriendSerializer.ChatFriend) obj;

            // Field by field in number order, first difference returns false; friendName goes
            // through getFriendName, so String and ByteString forms compare by text.
            if (!getMyNodeId()
                    .equals(other.getMyNodeId())) {
                return false;
            }
            if (!getFriendNodeId()
                    .equals(other.getFriendNodeId())) {
                return false;
            }
            if (getSimilarity()
                    != other.getSimilarity()) {
                return false;
            }
            if (!getFriendName()
                    .equals(other.getFriendName())) {
                return false;
            }
            // Unknown fields are compared too.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Same scheme as the other types; all four fields are mixed in, even at their
            // defaults.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + MY_NODE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getMyNodeId().hashCode();
            hash = (37 * hash) + FRIEND_NODE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getFriendNodeId().hashCode();
            hash = (37 * hash) + SIMILARITY_FIELD_NUMBER;
            // similarity enters as its raw int.
            hash = (53 * hash) + getSimilarity();
            hash = (37 * hash) + FRIEND_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getFriendName().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static FriendSerializer.ChatFriend
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Whole-buffer parse; the initialisation check always passes here.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a ByteString holding exactly one ChatFriend.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatFriend parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array holding exactly one ChatFriend.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end; IOException passes through unwrapped.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ChatFriend parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null when the stream ends before the prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatFriend parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(CodedInputStream input)
                throws IOException {
            // Continues from the CodedInputStream's position.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ChatFriend
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.ChatFriend.Builder
        newBuilderForType() {
            return newBuilder();
        }

        public static FriendSerializer.ChatFriend.Builder
        newBuilder() {
            // The default instance's toBuilder gives a plain Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.ChatFriend.Builder
        newBuilder(FriendSerializer.ChatFriend prototype) {
            // Seeds a builder with prototype's non-default fields and unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.ChatFriend.Builder
        toBuilder() {
            // Other instances are merged into a fresh builder; every field is immutable, so
            // nothing needs a deep copy.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.ChatFriend.Builder() : new FriendSerializer.ChatFriend.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.ChatFriend.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Parent-attached builder, used for nested editing.
            FriendSerializer.ChatFriend.Builder builder = new FriendSerializer.ChatFriend.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ChatFriend}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.ChatFriend.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.ChatFriend)
                FriendSerializer.ChatFriendOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Descriptor for reflective builder access.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Accessor table shared with the message.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.ChatFriend.class, FriendSerializer.ChatFriend.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.ChatFriend.newBuilder()
            private Builder() {
                // A new builder holds all defaults.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is notified through onChanged.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.ChatFriend.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public FriendSerializer.ChatFriend.Builder clear() {
                // Unknown fields are reset by super.clear(), then each field goes back to its
                // default.
                super.clear();
                this.myNodeId_ = ByteString.EMPTY;

                this.friendNodeId_ = ByteString.EMPTY;

                this.similarity_ = 0;

                this.friendName_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor;
            }

            @Override
            public FriendSerializer.ChatFriend
            getDefaultInstanceForType() {
                return FriendSerializer.ChatFriend.getDefaultInstance();
            }

            @Override
            public FriendSerializer.ChatFriend build() {
                // buildPartial plus an initialisation check that cannot fail here.
                FriendSerializer.ChatFriend result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.ChatFriend buildPartial() {
                // Values copied by reference; all are immutable or primitive, so builder and
                // message stay independent.
                FriendSerializer.ChatFriend result = new FriendSerializer.ChatFriend(this);
                result.myNodeId_ = this.myNodeId_;
                result.friendNodeId_ = this.friendNodeId_;
                result.similarity_ = this.similarity_;
                // friendName_ passes over in whichever form it holds.
                result.friendName_ = this.friendName_;
                // Marks the build; the builder stays usable.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.ChatFriend.Builder clone() {
                // Independent copy of this builder.
                return super.clone();
            }

            @Override
            public FriendSerializer.ChatFriend.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter; the next four overrides also only narrow the return type.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.ChatFriend.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.ChatFriend.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.ChatFriend.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.ChatFriend.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.ChatFriend.Builder mergeFrom(Message other) {
                // Typed merge for ChatFriend, reflective merge with a descriptor check otherwise.
                if (other instanceof FriendSerializer.ChatFriend) {
                    return mergeFrom((FriendSerializer.ChatFriend) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies the non-default fields of other. Example: this has similarity 40, other has
             * similarity 0 and name "x"; the result has similarity 40 and name "x".
             */
            public FriendSerializer.ChatFriend.Builder mergeFrom(FriendSerializer.ChatFriend other) {
                // The default instance contributes nothing, so no change is signalled.
                if (other == FriendSerializer.ChatFriend.getDefaultInstance()) {
                    return this;
                }
                // Reference test against EMPTY; any other value is copied, and an empty non-EMPTY
                // value leaves the field empty anyway.
                if (other.getMyNodeId() != ByteString.EMPTY) {
                    setMyNodeId(other.getMyNodeId());
                }
                if (other.getFriendNodeId() != ByteString.EMPTY) {
                    setFriendNodeId(other.getFriendNodeId());
                }
                // 0 cannot override a value under proto3 merge rules.
                if (other.getSimilarity() != 0) {
                    setSimilarity(other.getSimilarity());
                }
                if (!other.getFriendName().isEmpty()) {
                    // The raw friendName_ object is copied, String or ByteString, without
                    // conversion.
                    this.friendName_ = other.friendName_;
                    onChanged();
                }
                // Adds other's unknown fields to this builder's set.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No checks, so build never fails on initialisation.
                return true;
            }

            @Override
            public FriendSerializer.ChatFriend.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.ChatFriend parsedMessage = null;
                try {
                    // Parses the whole input into a temporary ChatFriend, then merges it.
                    parsedMessage = FriendSerializer.ChatFriend.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Fields read before a failure are still merged in finally.
                    parsedMessage = (FriendSerializer.ChatFriend) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of my_node_id, EMPTY until set.
             */
            private ByteString myNodeId_ = ByteString.EMPTY;

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @return The myNodeId.
             */
            @Override
            public ByteString getMyNodeId() {
                return myNodeId_;
            }

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @param value The myNodeId to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder setMyNodeId(ByteString value) {
                // Refuses null before changing any state.
                if (value == null) {
                    throw new NullPointerException();
                }

                myNodeId_ = value;
                // Notifies a parent builder, if any.
                onChanged();
                return this;
            }

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder clearMyNodeId() {

                // Back to ByteString.EMPTY, the default instance's value.
                myNodeId_ = FriendSerializer.ChatFriend.getDefaultInstance().getMyNodeId();
                onChanged();
                return this;
            }

            /**
             * Builder copy of friend_node_id, EMPTY until set.
             */
            private ByteString friendNodeId_ = ByteString.EMPTY;

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @return The friendNodeId.
             */
            @Override
            public ByteString getFriendNodeId() {
                return friendNodeId_;
            }

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @param value The friendNodeId to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder setFriendNodeId(ByteString value) {
                // Refuses null; the bytes are kept by reference.
                if (value == null) {
                    throw new NullPointerException();
                }

                friendNodeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder clearFriendNodeId() {

                // Back to ByteString.EMPTY.
                friendNodeId_ = FriendSerializer.ChatFriend.getDefaultInstance().getFriendNodeId();
                onChanged();
                return this;
            }

            /**
             * Builder copy of similarity, 0 until set.
             */
            private int similarity_;

            /**
             * <code>int32 similarity = 30;</code>
             *
             * @return The similarity.
             */
            @Override
            public int getSimilarity() {
                return similarity_;
            }

            /**
             * <code>int32 similarity = 30;</code>
             *
             * @param value The similarity to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder setSimilarity(int value) {

                // No range check; 0 leaves the field out of the output.
                similarity_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 similarity = 30;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder clearSimilarity() {

                // Back to the int32 default 0.
                similarity_ = 0;
                onChanged();
                return this;
            }

            /**
             * String or ByteString, converted lazily by the getters below.
             */
            private Object friendName_ = "";

            /**
             * <code>string friend_name = 40;</code>
             *
             * @return The friendName.
             */
            public String getFriendName() {
                // Decodes and caches on the first read as String.
                Object ref = friendName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    friendName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string friend_name = 40;</code>
             *
             * @return The bytes for friendName.
             */
            @Override
            public ByteString
            getFriendNameBytes() {
                // Encodes and caches the UTF-8 bytes.
                Object ref = friendName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    friendName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string friend_name = 40;</code>
             *
             * @param value The friendName to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder setFriendName(
                    String value) {
                // Refuses null; "" leaves the field out of the output.
                if (value == null) {
                    throw new NullPointerException();
                }

                friendName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string friend_name = 40;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder clearFriendName() {

                // Back to "", the default instance's value.
                friendName_ = FriendSerializer.ChatFriend.getDefaultInstance().getFriendName();
                onChanged();
                return this;
            }

            /**
             * <code>string friend_name = 40;</code>
             *
             * @param value The bytes for friendName to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.ChatFriend.Builder setFriendNameBytes(
                    ByteString value) {
                // Byte-level setter for the string field friend_name; null is refused first.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Malformed UTF-8 throws IllegalArgumentException before the field changes.
                checkByteStringIsUtf8(value);

                friendName_ = value;
                onChanged();
                return this;
            }

            @Override
            public final FriendSerializer.ChatFriend.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.ChatFriend.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.ChatFriend)
        private static final FriendSerializer.ChatFriend DEFAULT_INSTANCE;

        static {
            // Default ChatFriend created once, at class initialisation.
            DEFAULT_INSTANCE = new FriendSerializer.ChatFriend();
        }

        public static FriendSerializer.ChatFriend getDefaultInstance() {
            // Shared default; newBuilder starts from it and mergeFrom skips it.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by the parseFrom overloads and by ListChatFriend for each entry.
         */
        private static final Parser<FriendSerializer.ChatFriend> PARSER =
                new AbstractParser<FriendSerializer.ChatFriend>() {
                    @Override
                    public FriendSerializer.ChatFriend parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // A new message per parse, through the parsing constructor.
                        return new FriendSerializer.ChatFriend(input, extensionRegistry);
                    }
                };

        public static Parser<FriendSerializer.ChatFriend> parser() {
            // Static parser access used by ListChatFriend's parsing constructor.
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.ChatFriend>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.ChatFriend
        getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read view over the repeated list_chat_friend field, shared by the message and its builder.
     */
    public interface ListChatFriendOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.ListChatFriend)
            MessageOrBuilder {

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        List<FriendSerializer.ChatFriend>
        getListChatFriendList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        FriendSerializer.ChatFriend getListChatFriend(int index);

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        int getListChatFriendCount();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        List<? extends FriendSerializer.ChatFriendOrBuilder>
        getListChatFriendOrBuilderList();

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        FriendSerializer.ChatFriendOrBuilder getListChatFriendOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.ListChatFriend}
     */
    public static final class ListChatFriend extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.ListChatFriend)
            ListChatFriendOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.ListChatFriend: one repeated
         * ChatFriend field, number 10. Entries keep the order in which they were read or added.
         */
        private static final long serialVersionUID = 0L;

        // Use ListChatFriend.newBuilder() to construct.
        private ListChatFriend(GeneratedMessageV3.Builder<?> builder) {
            // Builder path; buildPartial sets the list next.
            super(builder);
        }

        private ListChatFriend() {
            // The shared empty list as default; nothing is allocated until an entry arrives.
            listChatFriend_ = Collections.emptyList();
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh empty instance for reflective construction.
            return new ListChatFriend();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor: every tag 82 adds one ChatFriend in input order.
         */
        private ListChatFriend(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0 tracks whether a private ArrayList has replaced the shared empty list during
            // this parse.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tag 0 ends the input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown tags are kept; an end-group tag stops reading.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 = (10 << 3) | 2: one list_chat_friend entry, length-delimited.
                        case 82: {
                            // The first entry allocates the ArrayList; later ones append to it.
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                listChatFriend_ = new ArrayList<FriendSerializer.ChatFriend>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Each entry is read through its own length prefix with ChatFriend's
                            // parser.
                            listChatFriend_.add(
                                    input.readMessage(FriendSerializer.ChatFriend.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial list travels with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream errors are wrapped the same way.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wraps the list read-only on every exit, failure included.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    listChatFriend_ = Collections.unmodifiableList(listChatFriend_);
                }
                // Unknown fields are fixed in place.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Position 4 among the file's message types.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The name ListChatFriend resolves to the repeated-field getters and builder methods.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.ListChatFriend.class, FriendSerializer.ListChatFriend.Builder.class);
        }

        /**
         * Field number 10; mixed into hashCode only when the list is not empty.
         */
        public static final int LIST_CHAT_FRIEND_FIELD_NUMBER = 10;
        /**
         * Never null: the shared empty list, a read-only wrapper after parsing, or the builder's
         * frozen list.
         */
        private List<FriendSerializer.ChatFriend> listChatFriend_;

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        @Override
        public List<FriendSerializer.ChatFriend> getListChatFriendList() {
            // Returns the stored list without a copy.
            return listChatFriend_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        @Override
        public List<? extends FriendSerializer.ChatFriendOrBuilder>
        getListChatFriendOrBuilderList() {
            // The same list as OrBuilder views.
            return listChatFriend_;
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        @Override
        public int getListChatFriendCount() {
            // Entry count; 0 for a default or empty message.
            return listChatFriend_.size();
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        @Override
        public FriendSerializer.ChatFriend getListChatFriend(int index) {
            // Entry by index, in input or add order.
            return listChatFriend_.get(index);
        }

        /**
         * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
         */
        @Override
        public FriendSerializer.ChatFriendOrBuilder getListChatFriendOrBuilder(
                int index) {
            return listChatFriend_.get(index);
        }

        /**
         * Cache for isInitialized, -1 until the first call.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // No checks; the first call caches 1, and the result is always true.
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
            // Each entry is written as its own field-10 embedded message, in list order.
            for (int i = 0; i < this.listChatFriend_.size(); i++) {
                output.writeMessage(10, this.listChatFriend_.get(i));
            }
            // Unknown fields follow the entries.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size; the list never changes.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Example: two entries of 81 bytes each cost 2 × (1 tag + 1 length + 81) = 166; an
            // entry of 130 bytes costs 1 + 2 + 130 = 133.
            size = 0;
            for (int i = 0; i < this.listChatFriend_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, this.listChatFriend_.get(i));
            }
            size += this.unknownFields.getSerializedSize();
            // Must match what writeTo writes.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before comparing lists.
            if (obj == this) {
                return true;
            }
            // Reflective comparison for other types.
            if (!(obj instanceof FriendSerializer.ListChatFriend)) {
                return super.equals(obj);
            }
            FriendSerializer.ListChatFriend other = (FriendSerializer.ListChatFriend) obj;

            // Ordered pairwise comparison of entries; the same friends in another order are
            // unequal.
            if (!getListChatFriendList()
                    .equals(other.getListChatFriendList())) {
                return false;
            }
            // Unknown fields are compared too.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // An empty list adds nothing, matching the default instance.
            if (getListChatFriendCount() > 0) {
                hash = (37 * hash) + LIST_CHAT_FRIEND_FIELD_NUMBER;
                hash = (53 * hash) + getListChatFriendList().hashCode();
            }
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Whole-buffer parse; the initialisation check always passes here.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a ByteString holding exactly one ListChatFriend.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChatFriend parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array holding exactly one ListChatFriend.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ListChatFriend parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null when the stream ends before the prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChatFriend parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(CodedInputStream input)
                throws IOException {
            // Continues from the current position.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.ListChatFriend
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.ListChatFriend.Builder
        newBuilderForType() {
            return newBuilder();
        }

        public static FriendSerializer.ListChatFriend.Builder
        newBuilder() {
            // A plain Builder from the default instance.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.ListChatFriend.Builder
        newBuilder(FriendSerializer.ListChatFriend prototype) {
            // Builder seeded with prototype's entries, shared until the builder changes them.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.ListChatFriend.Builder
        toBuilder() {
            // Other instances are merged in; the builder adopts their list by reference.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.ListChatFriend.Builder() : new FriendSerializer.ListChatFriend.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.ListChatFriend.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Parent-attached builder for nested use.
            FriendSerializer.ListChatFriend.Builder builder = new FriendSerializer.ListChatFriend.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ListChatFriend}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.ListChatFriend.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.ListChatFriend)
                FriendSerializer.ListChatFriendOrBuilder {
            /**
             * Bit 0 set means listChatFriend_ is an owned ArrayList; clear means it may be shared
             * and is copied before any change.
             */
            private int bitField0_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Position 4 descriptor, same as the message's.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Accessor table shared with the message.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.ListChatFriend.class, FriendSerializer.ListChatFriend.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.ListChatFriend.newBuilder()
            private Builder() {
                // A new builder starts with the shared empty list.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is notified on change.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.ListChatFriend.alwaysUseFieldBuilders) {
                    // With field builders forced on, the nested builder is created at once.
                    getListChatFriendFieldBuilder();
                }
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder clear() {
                // Empties the list in the active mode; super.clear() has reset the unknown fields.
                super.clear();
                if (listChatFriendBuilder_ == null) {
                    // Shared empty list with bit 0 cleared, so the next add allocates.
                    listChatFriend_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // The nested builder empties itself and stays in use.
                    listChatFriendBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor;
            }

            @Override
            public FriendSerializer.ListChatFriend
            getDefaultInstanceForType() {
                return FriendSerializer.ListChatFriend.getDefaultInstance();
            }

            @Override
            public FriendSerializer.ListChatFriend build() {
                // Cannot fail on initialisation.
                FriendSerializer.ListChatFriend result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.ListChatFriend buildPartial() {
                // In list mode the list is frozen and shared; in builder mode it is built from the
                // nested builders.
                FriendSerializer.ListChatFriend result = new FriendSerializer.ListChatFriend(this);
                int from_bitField0_ = bitField0_;
                if (listChatFriendBuilder_ == null) {
                    // An owned list is wrapped read-only and bit 0 cleared; message and builder
                    // share it until the builder changes it.
                    if (((bitField0_ & 0x00000001) != 0)) {
                        listChatFriend_ = Collections.unmodifiableList(listChatFriend_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.listChatFriend_ = listChatFriend_;
                } else {
                    // The nested builder produces the entry list.
                    result.listChatFriend_ = listChatFriendBuilder_.build();
                }
                // Marks the build; the builder stays usable.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder clone() {
                // Independent copy of this builder.
                return super.clone();
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter; the following overrides only narrow the return type.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder mergeFrom(Message other) {
                // Typed merge, or reflective merge with a descriptor check.
                if (other instanceof FriendSerializer.ListChatFriend) {
                    return mergeFrom((FriendSerializer.ListChatFriend) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's entries, keeping order and duplicates. Example: [f1] merged with
             * [f2, f3] gives [f1, f2, f3].
             */
            public FriendSerializer.ListChatFriend.Builder mergeFrom(FriendSerializer.ListChatFriend other) {
                // The default instance contributes nothing.
                if (other == FriendSerializer.ListChatFriend.getDefaultInstance()) {
                    return this;
                }
                if (listChatFriendBuilder_ == null) {
                    if (!other.listChatFriend_.isEmpty()) {
                        // An empty builder adopts other's list by reference with bit 0 clear.
                        if (listChatFriend_.isEmpty()) {
                            listChatFriend_ = other.listChatFriend_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise the list is made owned and appended to.
                            ensureListChatFriendIsMutable();
                            listChatFriend_.addAll(other.listChatFriend_);
                        }
                        onChanged();
                    }
                } else {
                    // Builder mode: an empty nested builder is disposed and the list adopted;
                    // otherwise the entries are appended to it.
                    if (!other.listChatFriend_.isEmpty()) {
                        if (listChatFriendBuilder_.isEmpty()) {
                            // dispose detaches the nested builder from this parent.
                            listChatFriendBuilder_.dispose();
                            listChatFriendBuilder_ = null;
                            listChatFriend_ = other.listChatFriend_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            // Recreated only when field builders are forced.
                            listChatFriendBuilder_ =
                                    FriendSerializer.ListChatFriend.alwaysUseFieldBuilders ?
                                            getListChatFriendFieldBuilder() : null;
                        } else {
                            listChatFriendBuilder_.addAllMessages(other.listChatFriend_);
                        }
                    }
                }
                // Adds other's unknown fields.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No checks, so build never fails on initialisation.
                return true;
            }

            @Override
            public FriendSerializer.ListChatFriend.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.ListChatFriend parsedMessage = null;
                try {
                    // Parses into a temporary message, then merges its entries.
                    parsedMessage = FriendSerializer.ListChatFriend.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Entries read before a failure are still merged.
                    parsedMessage = (FriendSerializer.ListChatFriend) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Shared empty list until the first change; meaningful only while the nested builder
             * is null.
             */
            private List<FriendSerializer.ChatFriend> listChatFriend_ =
                    Collections.emptyList();

            /**
             * Copy-on-write: copies into an owned ArrayList once and sets bit 0.
             */
            private void ensureListChatFriendIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    listChatFriend_ = new ArrayList<FriendSerializer.ChatFriend>(listChatFriend_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Nested builder, null until a nested ChatFriend.Builder is requested; from then on
             * listChatFriend_ is null.
             */
            private RepeatedFieldBuilderV3<
                    FriendSerializer.ChatFriend, FriendSerializer.ChatFriend.Builder, FriendSerializer.ChatFriendOrBuilder> listChatFriendBuilder_;

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            @Override
            public List<FriendSerializer.ChatFriend> getListChatFriendList() {
                // Read-only view of the list in list mode; the nested builder's message list in
                // builder mode.
                if (listChatFriendBuilder_ == null) {
                    return Collections.unmodifiableList(listChatFriend_);
                } else {
                    return listChatFriendBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            @Override
            public int getListChatFriendCount() {
                // Count from the active representation.
                if (listChatFriendBuilder_ == null) {
                    return listChatFriend_.size();
                } else {
                    return listChatFriendBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            @Override
            public FriendSerializer.ChatFriend getListChatFriend(int index) {
                // Entry by index from the active representation.
                if (listChatFriendBuilder_ == null) {
                    return listChatFriend_.get(index);
                } else {
                    return listChatFriendBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder setListChatFriend(
                    int index, FriendSerializer.ChatFriend value) {
                // Replaces the entry at index; null is refused in list mode.
                if (listChatFriendBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListChatFriendIsMutable();
                    listChatFriend_.set(index, value);
                    onChanged();
                } else {
                    listChatFriendBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder setListChatFriend(
                    int index, FriendSerializer.ChatFriend.Builder builderForValue) {
                // Builds builderForValue at once and sets the result at index.
                if (listChatFriendBuilder_ == null) {
                    ensureListChatFriendIsMutable();
                    listChatFriend_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    listChatFriendBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder addListChatFriend(FriendSerializer.ChatFriend value) {
                // Appends at the end; null is refused in list mode.
                if (listChatFriendBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListChatFriendIsMutable();
                    listChatFriend_.add(value);
                    onChanged();
                } else {
                    listChatFriendBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder addListChatFriend(
                    int index, FriendSerializer.ChatFriend value) {
                // Inserts at index, shifting later entries right.
                if (listChatFriendBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListChatFriendIsMutable();
                    listChatFriend_.add(index, value);
                    onChanged();
                } else {
                    listChatFriendBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder addListChatFriend(
                    FriendSerializer.ChatFriend.Builder builderForValue) {
                // Builds, then appends.
                if (listChatFriendBuilder_ == null) {
                    ensureListChatFriendIsMutable();
                    listChatFriend_.add(builderForValue.build());
                    onChanged();
                } else {
                    listChatFriendBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder addListChatFriend(
                    int index, FriendSerializer.ChatFriend.Builder builderForValue) {
                // Builds, then inserts at index.
                if (listChatFriendBuilder_ == null) {
                    ensureListChatFriendIsMutable();
                    listChatFriend_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    listChatFriendBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder addAllListChatFriend(
                    Iterable<? extends FriendSerializer.ChatFriend> values) {
                // Appends all values in iteration order.
                if (listChatFriendBuilder_ == null) {
                    ensureListChatFriendIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, listChatFriend_);
                    onChanged();
                } else {
                    listChatFriendBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder clearListChatFriend() {
                // Drops all entries.
                if (listChatFriendBuilder_ == null) {
                    listChatFriend_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    listChatFriendBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ListChatFriend.Builder removeListChatFriend(int index) {
                // Removes the entry at index after making the list owned.
                if (listChatFriendBuilder_ == null) {
                    ensureListChatFriendIsMutable();
                    listChatFriend_.remove(index);
                    onChanged();
                } else {
                    listChatFriendBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ChatFriend.Builder getListChatFriendBuilder(
                    int index) {
                // Nested builder for the entry at index; switches to builder mode.
                return getListChatFriendFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            @Override
            public FriendSerializer.ChatFriendOrBuilder getListChatFriendOrBuilder(
                    int index) {
                // OrBuilder view at index.
                if (listChatFriendBuilder_ == null) {
                    return listChatFriend_.get(index);
                } else {
                    return listChatFriendBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            @Override
            public List<? extends FriendSerializer.ChatFriendOrBuilder>
            getListChatFriendOrBuilderList() {
                // Views that follow the nested builders, or a read-only list.
                if (listChatFriendBuilder_ != null) {
                    return listChatFriendBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(listChatFriend_);
                }
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ChatFriend.Builder addListChatFriendBuilder() {
                // Appends a default ChatFriend and returns its nested builder.
                return getListChatFriendFieldBuilder().addBuilder(
                        FriendSerializer.ChatFriend.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public FriendSerializer.ChatFriend.Builder addListChatFriendBuilder(
                    int index) {
                // Inserts a default entry at index and returns its nested builder.
                return getListChatFriendFieldBuilder().addBuilder(
                        index, FriendSerializer.ChatFriend.getDefaultInstance());
            }

            /**
             * <code>repeated .top.elnera.tcp.rpc.ChatFriend list_chat_friend = 10;</code>
             */
            public List<FriendSerializer.ChatFriend.Builder>
            getListChatFriendBuilderList() {
                // All nested builders, in order.
                return getListChatFriendFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    FriendSerializer.ChatFriend, FriendSerializer.ChatFriend.Builder, FriendSerializer.ChatFriendOrBuilder>
            getListChatFriendFieldBuilder() {
                // Creates the nested builder from the current list and its ownership bit, then
                // nulls the list.
                if (listChatFriendBuilder_ == null) {
                    listChatFriendBuilder_ = new RepeatedFieldBuilderV3<
                            FriendSerializer.ChatFriend, FriendSerializer.ChatFriend.Builder, FriendSerializer.ChatFriendOrBuilder>(
                            listChatFriend_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    // From here on only the nested builder holds the entries.
                    listChatFriend_ = null;
                }
                return listChatFriendBuilder_;
            }

            @Override
            public final FriendSerializer.ListChatFriend.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.ListChatFriend.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.ListChatFriend)
        private static final FriendSerializer.ListChatFriend DEFAULT_INSTANCE;

        static {
            // Empty default created once, at class initialisation.
            DEFAULT_INSTANCE = new FriendSerializer.ListChatFriend();
        }

        public static FriendSerializer.ListChatFriend getDefaultInstance() {
            // Shared default; mergeFrom skips it.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by every parseFrom overload.
         */
        private static final Parser<FriendSerializer.ListChatFriend> PARSER =
                new AbstractParser<FriendSerializer.ListChatFriend>() {
                    @Override
                    public FriendSerializer.ListChatFriend parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // A new message per parse.
                        return new FriendSerializer.ListChatFriend(input, extensionRegistry);
                    }
                };

        public static Parser<FriendSerializer.ListChatFriend> parser() {
            // Static parser access.
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.ListChatFriend>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.ListChatFriend
        getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read view over FriendSameContent's four fields, shared by the message and its builder.
     */
    public interface FriendSameContentOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.FriendSameContent)
            MessageOrBuilder {

        /**
         * <code>bytes my_node_id = 10;</code>
         *
         * @return The myNodeId.
         */
        public ByteString getMyNodeId();

        /**
         * <code>bytes friend_node_id = 20;</code>
         *
         * @return The friendNodeId.
         */
        public ByteString getFriendNodeId();

        /**
         * <code>string publish_time = 30;</code>
         *
         * @return The publishTime.
         */
        public String getPublishTime();

        /**
         * <code>string publish_time = 30;</code>
         *
         * @return The bytes for publishTime.
         */
        public ByteString
        getPublishTimeBytes();

        /**
         * <code>bytes content_key = 40;</code>
         *
         * @return The contentKey.
         */
        public ByteString getContentKey();
    }

    /**
     * Protobuf type {@code top.elnera.tcp.rpc.FriendSameContent}
     */
    public static final class FriendSameContent extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.FriendSameContent)
            FriendSameContentOrBuilder {
        /**
         * Immutable message for proto type top.elnera.tcp.rpc.FriendSameContent: bytes fields
         * 10, 20 and 40, and string field 30.
         */
        private static final long serialVersionUID = 0L;

        // Use FriendSameContent.newBuilder() to construct.
        private FriendSameContent(GeneratedMessageV3.Builder<?> builder) {
            // Builder path; buildPartial sets the values next.
            super(builder);
        }

        /**
         * Defaults: three empty bytes fields and publishTime "".
         */
        private FriendSameContent() {
            myNodeId_ = ByteString.EMPTY;
            friendNodeId_ = ByteString.EMPTY;
            publishTime_ = "";
            contentKey_ = ByteString.EMPTY;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh default instance for reflective construction.
            return new FriendSameContent();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor; the last occurrence of a field wins.
         */
        private FriendSameContent(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before reading.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tag 0 ends the input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown fields are kept; an end-group tag stops reading.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 = (10 << 3) | 2: my_node_id.
                        case 82: {

                            myNodeId_ = input.readBytes();
                            break;
                        }
                        // Tag 162 = (20 << 3) | 2: friend_node_id.
                        case 162: {

                            friendNodeId_ = input.readBytes();
                            break;
                        }
                        // Tag 242 = (30 << 3) | 2: publish_time, checked as UTF-8.
                        case 242: {
                            String s = input.readStringRequireUtf8();

                            publishTime_ = s;
                            break;
                        }
                        // Tag 322 = (40 << 3) | 2: content_key.
                        case 322: {

                            contentKey_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached to the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other IOExceptions are wrapped the same way.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Unknown fields are set on every exit.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Position 5, the last of the file's message types.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The names MyNodeId, FriendNodeId, PublishTime and ContentKey must match the accessor
            // methods.
            return FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FriendSerializer.FriendSameContent.class, FriendSerializer.FriendSameContent.Builder.class);
        }

        /**
         * Same number as ChatFriend's my_node_id; field numbers are scoped per message type, so
         * the two do not clash.
         */
        public static final int MY_NODE_ID_FIELD_NUMBER = 10;
        /**
         * Never null; EMPTY by default.
         */
        private ByteString myNodeId_;

        /**
         * <code>bytes my_node_id = 10;</code>
         *
         * @return The myNodeId.
         */
        @Override
        public ByteString getMyNodeId() {
            return myNodeId_;
        }

        public static final int FRIEND_NODE_ID_FIELD_NUMBER = 20;
        /**
         * Never null; EMPTY by default.
         */
        private ByteString friendNodeId_;

        /**
         * <code>bytes friend_node_id = 20;</code>
         *
         * @return The friendNodeId.
         */
        @Override
        public ByteString getFriendNodeId() {
            return friendNodeId_;
        }

        public static final int PUBLISH_TIME_FIELD_NUMBER = 30;
        /**
         * String or ByteString, swapped lazily; volatile so the swap is seen whole across threads.
         */
        private volatile Object publishTime_;

        /**
         * <code>string publish_time = 30;</code>
         *
         * @return The publishTime.
         */
        @Override
        public String getPublishTime() {
            // Decodes and caches on first use.
            Object ref = publishTime_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                publishTime_ = s;
                return s;
            }
        }

        /**
         * <code>string publish_time = 30;</code>
         *
         * @return The bytes for publishTime.
         */
        @Override
        public ByteString
        getPublishTimeBytes() {
            // Encodes and caches; used before writing.
            Object ref = publishTime_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                publishTime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONTENT_KEY_FIELD_NUMBER = 40;
        /**
         * Never null; EMPTY by default.
         */
        private ByteString contentKey_;

        /**
         * <code>bytes content_key = 40;</code>
         *
         * @return The contentKey.
         */
        @Override
        public ByteString getContentKey() {
            return contentKey_;
        }

        /**
         * Cache for isInitialized, -1 until the first call.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // No checks; always true.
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
            // Four fields in number order; empty ones are skipped.
            if (!this.myNodeId_.isEmpty()) {
                output.writeBytes(10, this.myNodeId_);
            }
            if (!this.friendNodeId_.isEmpty()) {
                output.writeBytes(20, this.friendNodeId_);
            }
            // Caches the encoded publish time that writeString reuses.
            if (!getPublishTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 30, this.publishTime_);
            }
            if (!this.contentKey_.isEmpty()) {
                output.writeBytes(40, this.contentKey_);
            }
            // Unknown fields go last.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size; the message is immutable.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Example: a 24-char publish time costs 2 + 1 + 24 = 27 under tag 242; a 16-byte
            // content key costs 2 + 1 + 16 = 19 under tag 322.
            size = 0;
            if (!this.myNodeId_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(10, this.myNodeId_);
            }
            if (!this.friendNodeId_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(20, this.friendNodeId_);
            }
            if (!getPublishTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(30, this.publishTime_);
            }
            if (!this.contentKey_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(40, this.contentKey_);
            }
            size += this.unknownFields.getSerializedSize();
            // Must match what writeTo writes.
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean
        equals(final Object obj) {
            // Identity short-cut before the field comparison.
            if (obj == this) {
                return true;
            }
            // Reflective comparison for other types.
            if (!(obj instanceof FriendSerializer.FriendSameContent)) {
                return super.equals(obj);
            }
            FriendSerializer.FriendSameContent other = (FriendSerializer.FriendSameContent) obj;

            // Ordered field comparison; publishTime is compared as text.
            if (!getMyNodeId()
                    .equals(other.getMyNodeId())) {
                return false;
            }
            if (!getFriendNodeId()
                    .equals(other.getFriendNodeId())) {
                return false;
            }
            if (!getPublishTime()
                    .equals(other.getPublishTime())) {
                return false;
            }
            if (!getContentKey()
                    .equals(other.getContentKey())) {
                return false;
            }
            // Unknown fields are compared too.
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // All four fields are mixed in, even at their defaults.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + MY_NODE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getMyNodeId().hashCode();
            hash = (37 * hash) + FRIEND_NODE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getFriendNodeId().hashCode();
            hash = (37 * hash) + PUBLISH_TIME_FIELD_NUMBER;
            hash = (53 * hash) + getPublishTime().hashCode();
            hash = (37 * hash) + CONTENT_KEY_FIELD_NUMBER;
            hash = (53 * hash) + getContentKey().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Whole-buffer parse; the initialisation check always passes here.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a ByteString holding exactly one FriendSameContent.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.FriendSameContent parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array holding exactly one FriendSameContent.
            return PARSER.parseFrom(data);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.FriendSameContent parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null when the stream ends before the prefix.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FriendSerializer.FriendSameContent parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(CodedInputStream input)
                throws IOException {
            // Continues from the current position.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FriendSerializer.FriendSameContent
        parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public FriendSerializer.FriendSameContent.Builder
        newBuilderForType() {
            return newBuilder();
        }

        public static FriendSerializer.FriendSameContent.Builder
        newBuilder() {
            // A plain Builder from the default instance.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FriendSerializer.FriendSameContent.Builder
        newBuilder(FriendSerializer.FriendSameContent prototype) {
            // Builder seeded with prototype's non-default fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public FriendSerializer.FriendSameContent.Builder
        toBuilder() {
            // Other instances are merged into a fresh builder.
            return this == DEFAULT_INSTANCE
                    ? new FriendSerializer.FriendSameContent.Builder() : new FriendSerializer.FriendSameContent.Builder().mergeFrom(this);
        }

        @Override
        protected FriendSerializer.FriendSameContent.Builder
        newBuilderForType(
                BuilderParent parent) {
            // Parent-attached builder for nested use.
            FriendSerializer.FriendSameContent.Builder builder = new FriendSerializer.FriendSameContent.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.FriendSameContent}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<FriendSerializer.FriendSameContent.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.FriendSameContent)
                FriendSerializer.FriendSameContentOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Descriptor for reflective builder access.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Accessor table shared with the message.
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FriendSerializer.FriendSameContent.class, FriendSerializer.FriendSameContent.Builder.class);
            }

            // Construct using top.elnera.core.rpc.proto.protoserializer.FriendSerializer.FriendSameContent.newBuilder()
            private Builder() {
                // A new builder holds all defaults.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is notified through onChanged.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (FriendSerializer.FriendSameContent.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder clear() {
                // Unknown fields are reset by super.clear(), then each field goes back to its
                // default.
                super.clear();
                this.myNodeId_ = ByteString.EMPTY;

                this.friendNodeId_ = ByteString.EMPTY;

                this.publishTime_ = "";

                this.contentKey_ = ByteString.EMPTY;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor;
            }

            @Override
            public FriendSerializer.FriendSameContent
            getDefaultInstanceForType() {
                return FriendSerializer.FriendSameContent.getDefaultInstance();
            }

            @Override
            public FriendSerializer.FriendSameContent build() {
                // buildPartial plus a check that cannot fail here.
                FriendSerializer.FriendSameContent result = buildPartial();
                if (!result.
                        isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FriendSerializer.FriendSameContent buildPartial() {
                // Values copied by reference; all are immutable.
                FriendSerializer.FriendSameContent result = new FriendSerializer.FriendSameContent(this);
                result.myNodeId_ = this.myNodeId_;
                result.friendNodeId_ = this.friendNodeId_;
                // publishTime_ passes over in whichever form it holds.
                result.publishTime_ = this.publishTime_;
                result.contentKey_ = this.contentKey_;
                // Marks the build; the builder stays usable.
                onBuilt();
                return result;
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder clone() {
                // Independent copy of this builder.
                return super.clone();
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter; the next four overrides also only narrow the return type.
                return super.setField(field, value);
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder mergeFrom(Message other) {
                // Typed merge, or reflective merge with a descriptor check.
                if (other instanceof FriendSerializer.FriendSameContent) {
                    return mergeFrom((FriendSerializer.FriendSameContent) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies the non-default fields of other; empty bytes and "" never override.
             */
            public FriendSerializer.FriendSameContent.Builder mergeFrom(FriendSerializer.FriendSameContent other) {
                // The default instance contributes nothing.
                if (other == FriendSerializer.FriendSameContent.getDefaultInstance()) {
                    return this;
                }
                // Reference test against EMPTY; an empty non-EMPTY value still leaves the field
                // empty.
                if (other.getMyNodeId() != ByteString.EMPTY) {
                    setMyNodeId(other.getMyNodeId());
                }
                if (other.getFriendNodeId() != ByteString.EMPTY) {
                    setFriendNodeId(other.getFriendNodeId());
                }
                if (!other.getPublishTime().isEmpty()) {
                    // The raw publishTime_ object is copied without conversion.
                    this.publishTime_ = other.publishTime_;
                    onChanged();
                }
                if (other.getContentKey() != ByteString.EMPTY) {
                    setContentKey(other.getContentKey());
                }
                // Adds other's unknown fields.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No checks, so build never fails on initialisation.
                return true;
            }

            @Override
            public FriendSerializer.FriendSameContent.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                FriendSerializer.FriendSameContent parsedMessage = null;
                try {
                    // Parses into a temporary message, then merges it.
                    parsedMessage = FriendSerializer.FriendSameContent.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Fields read before a failure are still merged.
                    parsedMessage = (FriendSerializer.FriendSameContent) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of my_node_id, EMPTY until set.
             */
            private ByteString myNodeId_ = ByteString.EMPTY;

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @return The myNodeId.
             */
            @Override
            public ByteString getMyNodeId() {
                return myNodeId_;
            }

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @param value The myNodeId to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder setMyNodeId(ByteString value) {
                // Refuses null before changing state.
                if (value == null) {
                    throw new NullPointerException();
                }

                myNodeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes my_node_id = 10;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder clearMyNodeId() {

                // Back to ByteString.EMPTY.
                myNodeId_ = FriendSerializer.FriendSameContent.getDefaultInstance().getMyNodeId();
                onChanged();
                return this;
            }

            /**
             * Builder copy of friend_node_id, EMPTY until set.
             */
            private ByteString friendNodeId_ = ByteString.EMPTY;

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @return The friendNodeId.
             */
            @Override
            public ByteString getFriendNodeId() {
                return friendNodeId_;
            }

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @param value The friendNodeId to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder setFriendNodeId(ByteString value) {
                // Refuses null; the bytes are kept by reference.
                if (value == null) {
                    throw new NullPointerException();
                }

                friendNodeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes friend_node_id = 20;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder clearFriendNodeId() {

                // Back to ByteString.EMPTY.
                friendNodeId_ = FriendSerializer.FriendSameContent.getDefaultInstance().getFriendNodeId();
                onChanged();
                return this;
            }

            /**
             * String or ByteString, converted lazily by the getters below.
             */
            private Object publishTime_ = "";

            /**
             * <code>string publish_time = 30;</code>
             *
             * @return The publishTime.
             */
            public String getPublishTime() {
                // Decodes and caches on the first read as String.
                Object ref = publishTime_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    publishTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string publish_time = 30;</code>
             *
             * @return The bytes for publishTime.
             */
            public ByteString
            getPublishTimeBytes() {
                // Encodes and caches the UTF-8 bytes.
                Object ref = publishTime_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    publishTime_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string publish_time = 30;</code>
             *
             * @param value The publishTime to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder setPublishTime(
                    String value) {
                // Refuses null; "" leaves the field out of the output.
                if (value == null) {
                    throw new NullPointerException();
                }

                publishTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string publish_time = 30;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder clearPublishTime() {

                // Back to "".
                publishTime_ = FriendSerializer.FriendSameContent.getDefaultInstance().getPublishTime();
                onChanged();
                return this;
            }

            /**
             * <code>string publish_time = 30;</code>
             *
             * @param value The bytes for publishTime to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder setPublishTimeBytes(
                    ByteString value) {
                // Byte-level setter for the string field publish_time; null is refused first.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Malformed UTF-8 throws IllegalArgumentException before the field changes.
                checkByteStringIsUtf8(value);

                publishTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of content_key, EMPTY until set.
             */
            private ByteString contentKey_ = ByteString.EMPTY;

            /**
             * <code>bytes content_key = 40;</code>
             *
             * @return The contentKey.
             */
            @Override
            public ByteString getContentKey() {
                return contentKey_;
            }

            /**
             * <code>bytes content_key = 40;</code>
             *
             * @param value The contentKey to set.
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder setContentKey(ByteString value) {
                // Refuses null, then stores the key bytes as given.
                if (value == null) {
                    throw new NullPointerException();
                }

                contentKey_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes content_key = 40;</code>
             *
             * @return This builder for chaining.
             */
            public FriendSerializer.FriendSameContent.Builder clearContentKey() {

                // Back to ByteString.EMPTY.
                contentKey_ = FriendSerializer.FriendSameContent.getDefaultInstance().getContentKey();
                onChanged();
                return this;
            }

            @Override
            public final FriendSerializer.FriendSameContent.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final FriendSerializer.FriendSameContent.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Final override that only narrows the return type.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.FriendSameContent)
        private static final FriendSerializer.FriendSameContent DEFAULT_INSTANCE;

        static {
            // Default FriendSameContent created once, at class initialisation.
            DEFAULT_INSTANCE = new FriendSerializer.FriendSameContent();
        }

        public static FriendSerializer.FriendSameContent getDefaultInstance() {
            // Shared default; mergeFrom skips it.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by every parseFrom overload.
         */
        private static final Parser<FriendSerializer.FriendSameContent> PARSER =
                new AbstractParser<FriendSerializer.FriendSameContent>() {
                    @Override
                    public FriendSerializer.FriendSameContent parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // A new message per parse, through the parsing constructor.
                        return new FriendSerializer.FriendSameContent(input, extensionRegistry);
                    }
                };

        public static Parser<FriendSerializer.FriendSameContent> parser() {
            // Static parser access.
            return PARSER;
        }

        @Override
        public Parser<FriendSerializer.FriendSameContent>
        getParserForType() {
            return PARSER;
        }

        @Override
        public FriendSerializer.FriendSameContent
        getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Descriptor and accessor-table pairs for the six message types, filled in order by the static
     * block below; every message class and builder reads its pair on each descriptor or reflection
     * call.
     */
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_Node_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_Node_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ChatMessage_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_ListChat_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ListChat_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ChatFriend_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ListChatFriend_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_FriendSameContent_fieldAccessorTable;

    /**
     * Returns the file descriptor built in the static block; the message descriptors are taken
     * from it by position.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Assigned once, at the start of the static block, before any message descriptor is taken from
     * it.
     */
    private static
    Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized file descriptor in protobuf's own encoding, split into pieces joined with +;
        // it must stay byte for byte as written, because reflection, descriptor-based equals and
        // text output rely on it agreeing with the tags hard-coded above.
        String[] descriptorData = {
                "\n\ffriend.proto\022\022top.elnera.tcp.rpc\".\n" +
                        "\004Node\022\n\n" +
                        "\002id\030\001 \001(\f\022\f\n" +
                        "\004host\030\002 \001(\t\022\f\n" +
                        "\004port\030\003 \001(\005\"\254\001\n" +
                        "\013ChatMessage\022\n\n" +
                        "\002to\030\n" +
                        " \001(\f\022\f\n" +
                        "\004time\030\024 \001(\t\022\f\n" +
                        "\004from\030\036 \001(\f\022\023\n" +
                        "\013message_key\030( \001(\f\022\050\n" +
                        "\006server\0302 \001(\0132\030.top.elnera.tcp.rpc.Node\022\017\n" +
                        "\007message\030< \001(\f\022\021\n" +
                        "\tfileBytes\030F \001(\f\022\022\n\n" +
                        "sendStatus\030P \001(\005\"\076\n" +
                        "\bListChat\022\062\n" +
                        "\tlist_chat\030\001 \003(\0132\037.top.elnera.tcp.rpc.ChatMessage\"a\n\n" +
                        "ChatFriend\022\022\n\n" +
                        "my_node_id\030\n" +
                        " \001(\f\022\026\n" +
                        "\016friend_node_id\030\024 \001(\f\022\022\n\n" +
                        "similarity\030\036 \001(\005\022\023\n" +
                        "\013friend_name\030( \001(\t\"\112\n" +
                        "\016ListChatFriend\022\070\n" +
                        "\020list_chat_friend\030\n" +
                        " \003(\0132\036.top.elnera.tcp.rpc.ChatFriend\"j\n" +
                        "\021FriendSameContent\022\022\n\n" +
                        "my_node_id\030\n" +
                        " \001(\f\022\026\n" +
                        "\016friend_node_id\030\024 \001(\f\022\024\n" +
                        "\fpublish_time\030\036 \001(\t\022\023\n" +
                        "\013content_key\030( \001(\fB\075\n" +
                        "\051top.elnera.core.rpc.proto.protoserializerB\020FriendSerializerb\006proto3"
        };
        // internalBuildGeneratedFileFrom parses the pieces into a FileDescriptor; the empty array
        // means it depends on no other descriptor file.
        FriendSerializer.descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Message types are read by position, so each index must follow the order the messages
        // appear in the descriptor.
        internal_static_top_elnera_tcp_rpc_Node_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(0);
        // Accessor table for Node; its names become get and set method lookups on first use.
        internal_static_top_elnera_tcp_rpc_Node_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_Node_descriptor,
                new String[]{"Id", "Host", "Port",});
        // Position 1 is ChatMessage.
        internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(1);
        // Eight camel-case names, one per ChatMessage field, in field order.
        internal_static_top_elnera_tcp_rpc_ChatMessage_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatMessage_descriptor,
                new String[]{"To", "Time", "From", "MessageKey", "Server", "Message", "FileBytes", "SendStatus",});
        // Position 2 is ListChat.
        internal_static_top_elnera_tcp_rpc_ListChat_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(2);
        internal_static_top_elnera_tcp_rpc_ListChat_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChat_descriptor,
                new String[]{"ListChat",});
        // Position 3 is ChatFriend.
        internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(3);
        internal_static_top_elnera_tcp_rpc_ChatFriend_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_ChatFriend_descriptor,
                new String[]{"MyNodeId", "FriendNodeId", "Similarity", "FriendName",});
        // Position 4 is ListChatFriend.
        internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(4);
        internal_static_top_elnera_tcp_rpc_ListChatFriend_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_ListChatFriend_descriptor,
                new String[]{"ListChatFriend",});
        // Position 5 is FriendSameContent; once its table is set, every message type can serve
        // reflective calls.
        internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor =
                FriendSerializer.getDescriptor().getMessageTypes().get(5);
        internal_static_top_elnera_tcp_rpc_FriendSameContent_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                FriendSerializer.internal_static_top_elnera_tcp_rpc_FriendSameContent_descriptor,
                new String[]{"MyNodeId", "FriendNodeId", "PublishTime", "ContentKey",});
    }

}
