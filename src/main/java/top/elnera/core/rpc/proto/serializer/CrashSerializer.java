/*
 * Defines two message types for crash records: Crash, holding six string fields, and ListCrash,
 * holding an ordered list of Crash. A message is normally made through its Builder, whose
 * buildPartial copies the builder's values into a new message. Reading bytes goes through the
 * static PARSER, which calls a private constructor that dispatches on wire tags. Each string field
 * is stored as an Object that switches between String and UTF-8 ByteString, keeping whichever form
 * was last asked for. The static block at the end builds the file descriptor and the field
 * accessor tables, and the descriptor and reflection getters rely on it.
 */
package top.elnera.core.rpc.proto.serializer;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * crash.proto
 */
public final class CrashSerializer {
    /**
     * Holds only static members and nested types, so the private constructor keeps any instance
     * from being created.
     */
    private CrashSerializer() {
    }

    /**
     * Crash
     */
    public static final class Crash extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.Crash)
            CrashOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use Crash.newBuilder() to construct.
        private Crash(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets every string field to the empty string, which is the proto3 default, so no getter
         * ever returns null. DEFAULT_INSTANCE and the parsing constructor both start from this
         * state, and the parser only overwrites fields whose tags actually appear.
         */
        private Crash() {
            status_ = "";
            time_ = "";
            userId_ = "";
            userIp_ = "";
            errorMsg_ = "";
            remark_ = "";
        }

        /**
         * Lets the base class make a fresh empty Crash without going through a Builder.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Crash();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Returns the fields the parser met but did not recognise. writeTo writes them back
            // out, so unknown data survives a parse and reserialize round trip.
            return this.unknownFields;
        }

        /**
         * Reads one Crash from the stream. The loop reads tags until readTag returns 0 at the end
         * of input, or until parseUnknownField signals an end-group tag. Each known tag is the
         * field number times eight plus wire type 2, the length-delimited type. For example,
         * status (field 5) arrives as 5*8+2=42 and remark (field 50) as 50*8+2=402.
         */
        private Crash(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Requires a non-null registry because it is handed to parseUnknownField for every
            // unrecognised tag.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag of 0 can only mean the input ran out, because valid field numbers
                    // start at 1.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag that is not a known field is kept in unknownFields instead of
                        // being dropped. A false return means an end-group tag was read, and
                        // parsing of this message stops there.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 42: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8. If the same field appears twice, the later value
                            // overwrites the earlier one, so the last value wins.
                            String s = input.readStringRequireUtf8();

                            status_ = s;
                            break;
                        }
                        case 82: {
                            // Tag 82 is field 10 (time) with wire type 2: 10*8+2=82.
                            String s = input.readStringRequireUtf8();

                            time_ = s;
                            break;
                        }
                        // Tag 162 is field 20 (user_id): 20*8+2=162. This value is at least 128,
                        // so on the wire the tag takes two varint bytes.
                        case 162: {
                            String s = input.readStringRequireUtf8();

                            userId_ = s;
                            break;
                        }
                        // Tag 242 is field 30 (user_ip): 30*8+2=242.
                        case 242: {
                            String s = input.readStringRequireUtf8();

                            userIp_ = s;
                            break;
                        }
                        // Tag 322 is field 40 (error_msg): 40*8+2=322.
                        case 322: {
                            String s = input.readStringRequireUtf8();

                            errorMsg_ = s;
                            break;
                        }
                        // Tag 402 is field 50 (remark): 50*8+2=402.
                        case 402: {
                            String s = input.readStringRequireUtf8();

                            remark_ = s;
                            break;
                        }
                    }
                }
            } catch (
                    InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception. Builder.mergeFrom can then
                // recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (
                    IOException e) {
                // Wraps a plain I/O failure so that callers only ever see
                // InvalidProtocolBufferException from this constructor, with the partial message
                // attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message carries its
                // unknown fields and is finished before anyone sees it.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the descriptor set in the outer static block. Calling it before that block
            // has run would return null.
            return CrashSerializer.internal_static_top_elnera_tcp_rpc_Crash_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // On first use, binds the accessor names listed in the static block to the getters of
            // Crash and its Builder. Reflective getField and setField calls depend on this
            // binding.
            return CrashSerializer.internal_static_top_elnera_tcp_rpc_Crash_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CrashSerializer.Crash.class, CrashSerializer.Crash.Builder.class);
        }

        /**
         * Field number 5 is the value behind tag 42 in the parser and the number that writeTo
         * passes when writing status.
         */
        public static final int STATUS_FIELD_NUMBER = 5;
        /**
         * Holds either a String or a UTF-8 ByteString, depending on which getter ran last.
         * volatile makes a replaced, converted value visible to other threads that read the field.
         */
        private volatile Object status_;

        /**
         * string status = 5;
         */
        @Override
        public String getStatus() {
            // If the field holds bytes, decodes them once and stores the String back. Later calls
            // then return the cached String with no decoding.
            Object ref = status_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                status_ = s;
                return s;
            }
        }

        /**
         * string status = 5;
         */
        @Override
        public ByteString
        getStatusBytes() {
            // The reverse conversion: encodes the String once and stores the ByteString back.
            // writeTo and getSerializedSize call this, so after serializing, the field holds its
            // byte form.
            Object ref = status_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                status_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 10 is the value behind tag 82 in the parser.
         */
        public static final int TIME_FIELD_NUMBER = 10;
        private volatile Object time_;

        /**
         * string time = 10;
         */
        @Override
        public String getTime() {
            // Uses the same decode-and-cache step as status, applied to time_.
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
         * string time = 10;
         */
        @Override
        public ByteString
        getTimeBytes() {
            // Encodes and caches time_ as bytes, which writeTo then passes straight to
            // writeString.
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
         * Field number 20 is the value behind tag 162 in the parser.
         */
        public static final int USER_ID_FIELD_NUMBER = 20;
        private volatile Object userId_;

        /**
         * string user_id = 20;
         */
        @Override
        public String getUserId() {
            // Decodes user_id bytes into a String once and keeps the String for later calls.
            Object ref = userId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                userId_ = s;
                return s;
            }
        }

        /**
         * string user_id = 20;
         */
        @Override
        public ByteString
        getUserIdBytes() {
            // Caches the byte form of user_id. An empty result makes writeTo and getSerializedSize
            // skip this field.
            Object ref = userId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                userId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 30 is the value behind tag 242 in the parser.
         */
        public static final int USER_IP_FIELD_NUMBER = 30;
        private volatile Object userIp_;

        /**
         * string user_ip = 30;
         */
        @Override
        public String getUserIp() {
            // Decodes user_ip bytes into a String once and keeps the String for later calls.
            Object ref = userIp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                userIp_ = s;
                return s;
            }
        }

        /**
         * string user_ip = 30;
         */
        @Override
        public ByteString
        getUserIpBytes() {
            // Caches the byte form of user_ip for serialization.
            Object ref = userIp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                userIp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 40 is the value behind tag 322 in the parser.
         */
        public static final int ERROR_MSG_FIELD_NUMBER = 40;
        private volatile Object errorMsg_;

        /**
         * string error_msg = 40;
         */
        @Override
        public String getErrorMsg() {
            // Decodes error_msg bytes into a String once and keeps the String for later calls.
            Object ref = errorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                errorMsg_ = s;
                return s;
            }
        }

        /**
         * string error_msg = 40;
         */
        @Override
        public ByteString
        getErrorMsgBytes() {
            // Caches the byte form of error_msg for serialization.
            Object ref = errorMsg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                errorMsg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 50 is the value behind tag 402 in the parser.
         */
        public static final int REMARK_FIELD_NUMBER = 50;
        private volatile Object remark_;

        /**
         * string remark = 50;
         */
        @Override
        public String getRemark() {
            // Decodes remark bytes into a String once and keeps the String for later calls.
            Object ref = remark_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                remark_ = s;
                return s;
            }
        }

        /**
         * string remark = 50;
         */
        @Override
        public ByteString
        getRemarkBytes() {
            // Caches the byte form of remark for serialization.
            Object ref = remark_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                remark_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Caches the initialization check: -1 means not yet checked, 0 means false and 1 means
         * true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Crash has no required fields, so no code path sets 0. The first call stores 1 and every
         * call returns true.
         */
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

        /**
         * Writes only non-empty fields, because proto3 leaves default values off the wire. Fields
         * are written in ascending field-number order, followed by any unknown fields. The
         * getXBytes check also turns each field into its ByteString form, so writeString receives
         * bytes and does not encode again.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getStatusBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.status_);
            }
            if (!getTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, this.time_);
            }
            if (!getUserIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 20, this.userId_);
            }
            if (!getUserIpBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 30, this.userIp_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 40, this.errorMsg_);
            }
            if (!getRemarkBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 50, this.remark_);
            }
            // Re-emits the unknown fields kept by the parser, so data from newer senders is passed
            // on unchanged.
            unknownFields.writeTo(output);
        }

        /**
         * Returns the cached size once computed (-1 means not yet computed). For each non-empty
         * field, computeStringSize counts the tag, the length varint and the bytes. Example:
         * status "ok" alone costs 1 tag byte (42), 1 length byte and 2 data bytes, which is 4
         * bytes. The same string in user_id costs 5 bytes, because tag 162 needs two bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getStatusBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, status_);
            }
            if (!getTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(10, time_);
            }
            if (!getUserIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(20, userId_);
            }
            if (!getUserIpBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(30, userIp_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(40, errorMsg_);
            }
            if (!getRemarkBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(50, remark_);
            }
            size += unknownFields.getSerializedSize();
            // Caching is sound because message fields are not reassigned after building. The
            // getters only swap the String and ByteString forms of the same value.
            memoizedSize = size;
            return size;
        }

        /**
         * Compares decoded String values, so two messages are equal even if one holds a field as
         * String and the other as ByteString. Unknown fields must match too.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CrashSerializer.Crash)) {
                // For an object that is not a Crash, the inherited equals makes the decision.
                return super.equals(obj);
            }
            CrashSerializer.Crash other = (CrashSerializer.Crash) obj;

            if (!getStatus()
                    .equals(other.getStatus())) {
                return false;
            }
            if (!getTime()
                    .equals(other.getTime())) {
                return false;
            }
            if (!getUserId()
                    .equals(other.getUserId())) {
                return false;
            }
            if (!getUserIp()
                    .equals(other.getUserIp())) {
                return false;
            }
            if (!getErrorMsg()
                    .equals(other.getErrorMsg())) {
                return false;
            }
            if (!getRemark()
                    .equals(other.getRemark())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Mixes the descriptor hash, then each field number and field value, then the unknown
         * fields, using fixed multipliers. The result is cached in memoizedHashCode, where 0 means
         * not computed. A hash that comes out as exactly 0 is therefore recomputed on every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + STATUS_FIELD_NUMBER;
            hash = (53 * hash) + getStatus().hashCode();
            hash = (37 * hash) + TIME_FIELD_NUMBER;
            hash = (53 * hash) + getTime().hashCode();
            hash = (37 * hash) + USER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getUserId().hashCode();
            hash = (37 * hash) + USER_IP_FIELD_NUMBER;
            hash = (53 * hash) + getUserIp().hashCode();
            hash = (37 * hash) + ERROR_MSG_FIELD_NUMBER;
            hash = (53 * hash) + getErrorMsg().hashCode();
            hash = (37 * hash) + REMARK_FIELD_NUMBER;
            hash = (53 * hash) + getRemark().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom overload hands the data to PARSER, which ends in the private stream
         * constructor. The ByteBuffer, ByteString and byte[] forms report bad input as
         * InvalidProtocolBufferException.
         */
        public static CrashSerializer.Crash parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.Crash parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CrashSerializer.Crash parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.Crash parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CrashSerializer.Crash parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.Crash parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads go through parseWithIOException, which lets an underlying
         * IOException reach the caller as itself instead of wrapped in the protobuf exception.
         */
        public static CrashSerializer.Crash parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static CrashSerializer.Crash parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then parses exactly that many bytes. Several
         * Crash messages can therefore follow one another on one stream.
         */
        public static CrashSerializer.Crash parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static CrashSerializer.Crash parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from a CodedInputStream the caller already has, reading until the stream ends or
         * an end-group tag appears.
         */
        public static CrashSerializer.Crash parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static CrashSerializer.Crash parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public CrashSerializer.Crash.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * toBuilder on the default instance takes its short path, so this always returns an empty
         * Builder.
         */
        public static CrashSerializer.Crash.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty Builder and merges the prototype in. Only the prototype's non-empty
         * fields are copied.
         */
        public static CrashSerializer.Crash.Builder newBuilder(CrashSerializer.Crash prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public CrashSerializer.Crash.Builder toBuilder() {
            // The default instance has nothing to copy, so merging is skipped for it. Any other
            // message is merged into a new Builder, and the message itself is left unchanged.
            return this == DEFAULT_INSTANCE
                    ? new CrashSerializer.Crash.Builder() : new CrashSerializer.Crash.Builder().mergeFrom(this);
        }

        /**
         * Makes a Builder that reports changes to a parent builder. ListCrash's repeated-field
         * builder uses this when it holds editable nested Crash builders.
         */
        @Override
        protected CrashSerializer.Crash.Builder newBuilderForType(
                BuilderParent parent) {
            CrashSerializer.Crash.Builder builder = new CrashSerializer.Crash.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.Crash}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<CrashSerializer.Crash.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.Crash)
                CrashSerializer.CrashOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_Crash_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_Crash_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CrashSerializer.Crash.class, CrashSerializer.Crash.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Crash has no message-typed fields, so there are no child field builders to create
             * eagerly here.
             */
            private void maybeForceBuilderInitialization() {
                if (CrashSerializer.Crash.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets all six fields to the empty string, the same state as a new Builder. Unknown
             * fields are reset by super.clear().
             */
            @Override
            public CrashSerializer.Crash.Builder clear() {
                super.clear();
                status_ = "";

                time_ = "";

                userId_ = "";

                userIp_ = "";

                errorMsg_ = "";

                remark_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_Crash_descriptor;
            }

            @Override
            public CrashSerializer.Crash getDefaultInstanceForType() {
                return CrashSerializer.Crash.getDefaultInstance();
            }

            /**
             * Crash has no required fields, so isInitialized is true and build returns the same
             * message buildPartial made.
             */
            @Override
            public CrashSerializer.Crash build() {
                CrashSerializer.Crash result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public CrashSerializer.Crash buildPartial() {
                // Copies the six field references, each a String or a ByteString, into a new
                // message. The builder can be edited afterwards without changing the built
                // message, because assigning a new value only replaces the builder's reference.
                CrashSerializer.Crash result = new CrashSerializer.Crash(this);
                result.status_ = status_;
                result.time_ = time_;
                result.userId_ = userId_;
                result.userIp_ = userIp_;
                result.errorMsg_ = errorMsg_;
                result.remark_ = remark_;
                onBuilt();
                return result;
            }

            /**
             * The following overrides call the base class and only narrow the return type to this
             * Builder, so chained calls keep the concrete type.
             */
            @Override
            public CrashSerializer.Crash.Builder clone() {
                return super.clone();
            }

            @Override
            public CrashSerializer.Crash.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public CrashSerializer.Crash.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public CrashSerializer.Crash.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public CrashSerializer.Crash.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public CrashSerializer.Crash.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Uses the typed field-by-field merge when the argument is a Crash, and otherwise
             * falls back to the base class's descriptor-driven merge.
             */
            @Override
            public CrashSerializer.Crash.Builder mergeFrom(Message other) {
                if (other instanceof CrashSerializer.Crash) {
                    return mergeFrom((CrashSerializer.Crash) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Non-empty fields of other overwrite this builder's values, while empty ones leave
             * them alone. Example: the builder has status "A"; merging a status of "" keeps "A",
             * and merging "B" gives "B". Merging the shared default instance returns at once,
             * since all its fields are empty.
             */
            public CrashSerializer.Crash.Builder mergeFrom(CrashSerializer.Crash other) {
                if (other == CrashSerializer.Crash.getDefaultInstance()) {
                    return this;
                }
                if (!other.getStatus().isEmpty()) {
                    status_ = other.status_;
                    onChanged();
                }
                if (!other.getTime().isEmpty()) {
                    time_ = other.time_;
                    onChanged();
                }
                if (!other.getUserId().isEmpty()) {
                    userId_ = other.userId_;
                    onChanged();
                }
                if (!other.getUserIp().isEmpty()) {
                    userIp_ = other.userIp_;
                    onChanged();
                }
                if (!other.getErrorMsg().isEmpty()) {
                    errorMsg_ = other.errorMsg_;
                    onChanged();
                }
                if (!other.getRemark().isEmpty()) {
                    remark_ = other.remark_;
                    onChanged();
                }
                // Unknown fields are combined rather than replaced, so what both sides kept ends
                // up in the builder.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a temporary message and merges it in. If parsing fails, the finally
             * block still merges the fields read before the error. unwrapIOException then rethrows
             * the underlying IOException when there was one, or the parse error otherwise.
             */
            @Override
            public CrashSerializer.Crash.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CrashSerializer.Crash parsedMessage = null;
                try {
                    parsedMessage = CrashSerializer.Crash.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CrashSerializer.Crash) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Holds a String or a ByteString in the same way as the message field, and starts as
             * "" so the getters never return null.
             */
            private Object status_ = "";

            /**
             * string status = 5;
             */
            @Override
            public String getStatus() {
                // Same caching as the message getter with the test inverted: bytes are decoded
                // once and the String is stored back.
                Object ref = status_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    status_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string status = 5;
             */
            @Override
            public ByteString
            getStatusBytes() {
                // Encodes and caches the byte form. buildPartial then passes that ByteString to
                // the message.
                Object ref = status_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    status_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string status = 5;
             */
            public CrashSerializer.Crash.Builder setStatus(
                    String value) {
                // Null is rejected because the field has no unset state. Setting "" or calling
                // clearStatus gives the default.
                if (value == null) {
                    throw new NullPointerException();
                }

                status_ = value;
                // onChanged reports the edit to a parent builder, if there is one, so a parent's
                // cached state is refreshed.
                onChanged();
                return this;
            }

            /**
             * string status = 5;
             */
            public CrashSerializer.Crash.Builder clearStatus() {

                // The default instance's status is "", so this empties the field. writeTo will
                // then leave the field out.
                status_ = getDefaultInstance().getStatus();
                onChanged();
                return this;
            }

            /**
             * string status = 5;
             */
            public CrashSerializer.Crash.Builder setStatusBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 when they are set. Otherwise writeTo
                // could emit a string that the parser's readStringRequireUtf8 refuses when reading
                // it back.
                checkByteStringIsUtf8(value);

                status_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for time (field 10), starting empty.
             */
            private Object time_ = "";

            /**
             * string time = 10;
             */
            @Override
            public String getTime() {
                // Decodes cached bytes for time into a String once and stores it back.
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
             * string time = 10;
             */
            @Override
            public ByteString
            getTimeBytes() {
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
             * string time = 10;
             */
            public CrashSerializer.Crash.Builder setTime(
                    String value) {
                // Null is rejected; an empty string is the way to give time no value.
                if (value == null) {
                    throw new NullPointerException();
                }

                time_ = value;
                onChanged();
                return this;
            }

            /**
             * string time = 10;
             */
            public CrashSerializer.Crash.Builder clearTime() {

                // Takes the default, "", from the default instance.
                time_ = getDefaultInstance().getTime();
                onChanged();
                return this;
            }

            /**
             * string time = 10;
             */
            public CrashSerializer.Crash.Builder setTimeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Checks the bytes are valid UTF-8 before storing them, the same rule the parser
                // enforces on field 10.
                checkByteStringIsUtf8(value);

                time_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for user_id (field 20), starting empty.
             */
            private Object userId_ = "";

            /**
             * string user_id = 20;
             */
            @Override
            public String getUserId() {
                // Decodes cached bytes for user_id into a String once and stores it back.
                Object ref = userId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    userId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string user_id = 20;
             */
            @Override
            public ByteString
            getUserIdBytes() {
                Object ref = userId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    userId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string user_id = 20;
             */
            public CrashSerializer.Crash.Builder setUserId(
                    String value) {
                // Null is rejected for user_id; use clearUserId or "" to empty the field.
                if (value == null) {
                    throw new NullPointerException();
                }

                userId_ = value;
                onChanged();
                return this;
            }

            /**
             * string user_id = 20;
             */
            public CrashSerializer.Crash.Builder clearUserId() {

                userId_ = getDefaultInstance().getUserId();
                onChanged();
                return this;
            }

            /**
             * string user_id = 20;
             */
            public CrashSerializer.Crash.Builder setUserIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates UTF-8 so a later parse of field 20 cannot fail on these bytes.
                checkByteStringIsUtf8(value);

                userId_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for user_ip (field 30), starting empty.
             */
            private Object userIp_ = "";

            /**
             * string user_ip = 30;
             */
            @Override
            public String getUserIp() {
                // Decodes cached bytes for user_ip into a String once and stores it back.
                Object ref = userIp_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    userIp_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string user_ip = 30;
             */
            @Override
            public ByteString
            getUserIpBytes() {
                Object ref = userIp_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    userIp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string user_ip = 30;
             */
            public CrashSerializer.Crash.Builder setUserIp(
                    String value) {
                // Null is rejected for user_ip; the empty string is its default.
                if (value == null) {
                    throw new NullPointerException();
                }

                userIp_ = value;
                onChanged();
                return this;
            }

            /**
             * string user_ip = 30;
             */
            public CrashSerializer.Crash.Builder clearUserIp() {

                userIp_ = getDefaultInstance().getUserIp();
                onChanged();
                return this;
            }

            /**
             * string user_ip = 30;
             */
            public CrashSerializer.Crash.Builder setUserIpBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates UTF-8 so the bytes stored for field 30 read back through
                // readStringRequireUtf8.
                checkByteStringIsUtf8(value);

                userIp_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for error_msg (field 40), starting empty.
             */
            private Object errorMsg_ = "";

            /**
             * string error_msg = 40;
             */
            @Override
            public String getErrorMsg() {
                // Decodes cached bytes for error_msg into a String once and stores it back.
                Object ref = errorMsg_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorMsg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string error_msg = 40;
             */
            @Override
            public ByteString
            getErrorMsgBytes() {
                Object ref = errorMsg_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    errorMsg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string error_msg = 40;
             */
            public CrashSerializer.Crash.Builder setErrorMsg(
                    String value) {
                // Null is rejected for error_msg; an empty value is left out of the output by
                // writeTo.
                if (value == null) {
                    throw new NullPointerException();
                }

                errorMsg_ = value;
                onChanged();
                return this;
            }

            /**
             * string error_msg = 40;
             */
            public CrashSerializer.Crash.Builder clearErrorMsg() {

                errorMsg_ = getDefaultInstance().getErrorMsg();
                onChanged();
                return this;
            }

            /**
             * string error_msg = 40;
             */
            public CrashSerializer.Crash.Builder setErrorMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates UTF-8 so the bytes stored for field 40 read back through
                // readStringRequireUtf8.
                checkByteStringIsUtf8(value);

                errorMsg_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for remark (field 50), starting empty.
             */
            private Object remark_ = "";

            /**
             * string remark = 50;
             */
            @Override
            public String getRemark() {
                // Decodes cached bytes for remark into a String once and stores it back.
                Object ref = remark_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    remark_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * string remark = 50;
             */
            @Override
            public ByteString
            getRemarkBytes() {
                Object ref = remark_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    remark_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * string remark = 50;
             */
            public CrashSerializer.Crash.Builder setRemark(
                    String value) {
                // Null is rejected for remark; clearRemark restores "".
                if (value == null) {
                    throw new NullPointerException();
                }

                remark_ = value;
                onChanged();
                return this;
            }

            /**
             * string remark = 50;
             */
            public CrashSerializer.Crash.Builder clearRemark() {

                remark_ = getDefaultInstance().getRemark();
                onChanged();
                return this;
            }

            /**
             * string remark = 50;
             */
            public CrashSerializer.Crash.Builder setRemarkBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates UTF-8 so the bytes stored for field 50 read back through
                // readStringRequireUtf8.
                checkByteStringIsUtf8(value);

                remark_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces or combines the kept unknown fields. Both methods only narrow the return
             * type of the base methods.
             */
            @Override
            public final CrashSerializer.Crash.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final CrashSerializer.Crash.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:top.elnera.tcp.rpc.Crash)
        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.Crash)
        private static final CrashSerializer.Crash DEFAULT_INSTANCE;

        static {
            // The shared empty Crash, with all six fields "". mergeFrom detects it by identity and
            // toBuilder skips copying for it.
            DEFAULT_INSTANCE = new CrashSerializer.Crash();
        }

        public static CrashSerializer.Crash getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The single parser behind every parseFrom overload and behind ListCrash's nested reads.
         * parsePartialFrom builds through the stream constructor and leaves no required-field
         * check to do.
         */
        private static final Parser<Crash>
                PARSER = new AbstractParser<CrashSerializer.Crash>() {
            @Override
            public CrashSerializer.Crash parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CrashSerializer.Crash(input, extensionRegistry);
            }
        };

        /**
         * Exposed so that ListCrash's constructor can read each nested Crash entry with
         * input.readMessage.
         */
        public static Parser<CrashSerializer.Crash> parser() {
            return PARSER;
        }

        @Override
        public Parser<CrashSerializer.Crash> getParserForType() {
            return PARSER;
        }

        @Override
        public CrashSerializer.Crash getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by Crash and its Builder, so callers can read the six fields from
     * either one without building first.
     */
    public interface CrashOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.Crash)
            MessageOrBuilder {

        /**
         * string status = 5;
         */
        String getStatus();

        /**
         * string status = 5;
         */
        ByteString
        getStatusBytes();

        /**
         * string time = 10;
         */
        String getTime();

        /**
         * string time = 10;
         */
        ByteString
        getTimeBytes();

        /**
         * string user_id = 20;
         */
        String getUserId();

        /**
         * string user_id = 20;
         */
        ByteString
        getUserIdBytes();

        /**
         * string user_ip = 30;
         */
        String getUserIp();

        /**
         * string user_ip = 30;
         */
        ByteString
        getUserIpBytes();

        /**
         * string error_msg = 40;
         */
        String getErrorMsg();

        /**
         * string error_msg = 40;
         */
        ByteString
        getErrorMsgBytes();

        /**
         * string remark = 50;
         */
        String getRemark();

        /**
         * string remark = 50;
         */
        ByteString
        getRemarkBytes();
    }

    /**
     * ListCrash
     */
    public static final class ListCrash extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:top.elnera.tcp.rpc.ListCrash)
            ListCrashOrBuilder {
        /**
         * Constant stream identifier for Java serialization of this class.
         */
        private static final long serialVersionUID = 0L;

        // Use ListCrash.newBuilder() to construct.
        private ListCrash(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts with an immutable empty list. The parser replaces it only when a crash entry
         * actually appears.
         */
        private ListCrash() {
            crash_ = Collections.emptyList();
        }

        /**
         * Lets the base class make a fresh empty ListCrash without a Builder.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ListCrash();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads one ListCrash. Bit 0 of mutable_bitField0_ records whether crash_ has been swapped
         * for a growable ArrayList, so the list is made at most once and only when needed.
         */
        private ListCrash(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 82 is field 10 with wire type 2 (10*8+2=82). Each occurrence appends
                        // one entry, so the list keeps the wire order. readMessage reads the
                        // length prefix and parses that many bytes with Crash's parser.
                        case 82: {
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                crash_ = new ArrayList<CrashSerializer.Crash>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            crash_.add(
                                    input.readMessage(CrashSerializer.Crash.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (
                    InvalidProtocolBufferException e) {
                // Attaches the partial ListCrash, with the entries read so far, so a Builder's
                // mergeFrom can keep them.
                throw e.setUnfinishedMessage(this);
            } catch (
                    IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wraps the list read-only only if an ArrayList was made. With no entries it stays
                // the shared empty list, and in either case the finished message's list cannot be
                // changed.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    crash_ = Collections.unmodifiableList(crash_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Backed by the second message type in the file descriptor, set in the outer static
            // block.
            return CrashSerializer.internal_static_top_elnera_tcp_rpc_ListCrash_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessor name "Crash" to the repeated-field methods of ListCrash and its
            // Builder on first use.
            return CrashSerializer.internal_static_top_elnera_tcp_rpc_ListCrash_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CrashSerializer.ListCrash.class, CrashSerializer.ListCrash.Builder.class);
        }

        /**
         * Field number 10, the value behind tag 82 in the parser.
         */
        public static final int CRASH_FIELD_NUMBER = 10;
        /**
         * Always a list that cannot be changed: either the shared empty list or one wrapped
         * read-only during parsing or buildPartial.
         */
        private List<CrashSerializer.Crash> crash_;

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        @Override
        public List<CrashSerializer.Crash> getCrashList() {
            // Returns the stored list itself. It cannot be changed, so no copy is needed.
            return crash_;
        }

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        @Override
        public List<? extends CrashSerializer.CrashOrBuilder>
        getCrashOrBuilderList() {
            return crash_;
        }

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        @Override
        public int getCrashCount() {
            return crash_.size();
        }

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        @Override
        public CrashSerializer.Crash getCrash(int index) {
            // Indexes straight into the list, so an index outside 0 to getCrashCount()-1 throws
            // IndexOutOfBoundsException.
            return crash_.get(index);
        }

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        @Override
        public CrashSerializer.CrashOrBuilder getCrashOrBuilder(
                int index) {
            return crash_.get(index);
        }

        /**
         * Same tri-state cache as in Crash. No code path sets 0 here, so the check always ends at
         * true.
         */
        private byte memoizedIsInitialized = -1;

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

        /**
         * Writes each entry as its own field-10 record, in list order, each with a length prefix.
         * An empty list writes nothing except any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < crash_.size(); i++) {
                output.writeMessage(10, crash_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * For each entry, computeMessageSize adds the tag, the length varint and the nested size.
         * Example: one Crash whose only field is status "ok" is 4 bytes, so its entry costs 1 tag
         * byte + 1 length byte + 4 = 6, and the result is cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < crash_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, crash_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Lists compare element by element in order, using Crash.equals, so the same records in a
         * different order are not equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CrashSerializer.ListCrash)) {
                return super.equals(obj);
            }
            CrashSerializer.ListCrash other = (CrashSerializer.ListCrash) obj;

            if (!getCrashList()
                    .equals(other.getCrashList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * The field number and list hash are mixed in only when the list has entries. Two
         * ListCrash messages with empty lists and equal unknown fields therefore hash alike.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getCrashCount() > 0) {
                hash = (37 * hash) + CRASH_FIELD_NUMBER;
                hash = (53 * hash) + getCrashList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static CrashSerializer.ListCrash parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.ListCrash parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CrashSerializer.ListCrash parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.ListCrash parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CrashSerializer.ListCrash parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CrashSerializer.ListCrash parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CrashSerializer.ListCrash parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static CrashSerializer.ListCrash parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CrashSerializer.ListCrash parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static CrashSerializer.ListCrash parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CrashSerializer.ListCrash parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static CrashSerializer.ListCrash parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public CrashSerializer.ListCrash.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CrashSerializer.ListCrash.Builder newBuilder() {
            // Always yields an empty Builder, because toBuilder skips merging for the default
            // instance.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CrashSerializer.ListCrash.Builder newBuilder(CrashSerializer.ListCrash prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public CrashSerializer.ListCrash.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new CrashSerializer.ListCrash.Builder() : new CrashSerializer.ListCrash.Builder().mergeFrom(this);
        }

        @Override
        protected CrashSerializer.ListCrash.Builder newBuilderForType(
                BuilderParent parent) {
            // Makes a Builder attached to a parent builder, so changes are reported upward.
            CrashSerializer.ListCrash.Builder builder = new CrashSerializer.ListCrash.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code top.elnera.tcp.rpc.ListCrash}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<CrashSerializer.ListCrash.Builder> implements
                // @@protoc_insertion_point(builder_implements:top.elnera.tcp.rpc.ListCrash)
                CrashSerializer.ListCrashOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_ListCrash_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_ListCrash_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CrashSerializer.ListCrash.class, CrashSerializer.ListCrash.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CrashSerializer.ListCrash.alwaysUseFieldBuilders) {
                    // When alwaysUseFieldBuilders is set, the builder starts out in field-builder
                    // mode.
                    getCrashFieldBuilder();
                }
            }

            /**
             * In list mode, drops the list and the owned bit, so the next edit copies from the
             * empty list. In field-builder mode, the field builder empties itself.
             */
            @Override
            public CrashSerializer.ListCrash.Builder clear() {
                super.clear();
                if (crashBuilder_ == null) {
                    crash_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    crashBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CrashSerializer.internal_static_top_elnera_tcp_rpc_ListCrash_descriptor;
            }

            @Override
            public CrashSerializer.ListCrash getDefaultInstanceForType() {
                return CrashSerializer.ListCrash.getDefaultInstance();
            }

            @Override
            public CrashSerializer.ListCrash build() {
                // ListCrash has no required fields, so this returns what buildPartial made.
                CrashSerializer.ListCrash result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public CrashSerializer.ListCrash buildPartial() {
                // In list mode, the builder's list is wrapped read-only and handed to the result.
                // Its owned bit is cleared so the next edit copies rather than changes the list
                // the message now shares. Example: add two entries, build, add a third; the built
                // message keeps two.
                CrashSerializer.ListCrash result = new CrashSerializer.ListCrash(this);
                int from_bitField0_ = bitField0_;
                if (crashBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) != 0)) {
                        crash_ = Collections.unmodifiableList(crash_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.crash_ = crash_;
                } else {
                    // In field-builder mode, the field builder makes a list of built Crash
                    // messages for the result.
                    result.crash_ = crashBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public CrashSerializer.ListCrash.Builder clone() {
                return super.clone();
            }

            @Override
            public CrashSerializer.ListCrash.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public CrashSerializer.ListCrash.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public CrashSerializer.ListCrash.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public CrashSerializer.ListCrash.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public CrashSerializer.ListCrash.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Uses the typed merge for a ListCrash argument, and otherwise the base class's
             * descriptor-driven merge.
             */
            @Override
            public CrashSerializer.ListCrash.Builder mergeFrom(Message other) {
                if (other instanceof CrashSerializer.ListCrash) {
                    return mergeFrom((CrashSerializer.ListCrash) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's entries after this builder's own. In list mode an empty builder
             * adopts other's list directly, with no copy, and clears the owned bit so a later edit
             * copies it first. A non-empty builder copies (if needed) and appends.
             */
            public CrashSerializer.ListCrash.Builder mergeFrom(CrashSerializer.ListCrash other) {
                if (other == CrashSerializer.ListCrash.getDefaultInstance()) {
                    return this;
                }
                if (crashBuilder_ == null) {
                    if (!other.crash_.isEmpty()) {
                        if (crash_.isEmpty()) {
                            crash_ = other.crash_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureCrashIsMutable();
                            crash_.addAll(other.crash_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.crash_.isEmpty()) {
                        // An empty field builder is discarded and replaced by other's list. The
                        // field builder is made again only when alwaysUseFieldBuilders requires
                        // it.
                        if (crashBuilder_.isEmpty()) {
                            crashBuilder_.dispose();
                            crashBuilder_ = null;
                            crash_ = other.crash_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            crashBuilder_ =
                                    CrashSerializer.ListCrash.alwaysUseFieldBuilders ?
                                            getCrashFieldBuilder() : null;
                        } else {
                            // A non-empty field builder appends other's messages after its
                            // existing entries.
                            crashBuilder_.addAllMessages(other.crash_);
                        }
                    }
                }
                // Merges unknown fields and signals a change even when other's list was empty.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a temporary ListCrash and merges it in. On a parse error, entries read
             * before the failure are still merged before the exception is rethrown.
             */
            @Override
            public CrashSerializer.ListCrash.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CrashSerializer.ListCrash parsedMessage = null;
                try {
                    parsedMessage = CrashSerializer.ListCrash.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CrashSerializer.ListCrash) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0 (0x00000001) means crash_ is this builder's own growable list. When it is
             * clear, crash_ may be shared and must be copied before any change.
             */
            private int bitField0_;

            private List<CrashSerializer.Crash> crash_ =
                    Collections.emptyList();

            /**
             * Copy on write: the first edit after building, merging or clearing copies the list
             * into a new ArrayList and sets bit 0. Later edits change that copy directly.
             */
            private void ensureCrashIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    crash_ = new ArrayList<CrashSerializer.Crash>(crash_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null until getCrashFieldBuilder creates it. After that it is the only store for the
             * entries.
             */
            private RepeatedFieldBuilderV3<
                    CrashSerializer.Crash, CrashSerializer.Crash.Builder, CrashSerializer.CrashOrBuilder> crashBuilder_;

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            @Override
            public List<CrashSerializer.Crash> getCrashList() {
                // In list mode returns a read-only view, so callers cannot change the entries
                // without going through ensureCrashIsMutable.
                if (crashBuilder_ == null) {
                    return Collections.unmodifiableList(crash_);
                } else {
                    return crashBuilder_.getMessageList();
                }
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            @Override
            public int getCrashCount() {
                if (crashBuilder_ == null) {
                    return crash_.size();
                } else {
                    return crashBuilder_.getCount();
                }
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            @Override
            public CrashSerializer.Crash getCrash(int index) {
                if (crashBuilder_ == null) {
                    return crash_.get(index);
                } else {
                    return crashBuilder_.getMessage(index);
                }
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder setCrash(
                    int index, CrashSerializer.Crash value) {
                // The null check is done here only in list mode; in field-builder mode setMessage
                // receives the value. set throws if index is outside the current list.
                if (crashBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCrashIsMutable();
                    crash_.set(index, value);
                    onChanged();
                } else {
                    crashBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder setCrash(
                    int index, CrashSerializer.Crash.Builder builderForValue) {
                // Builds the given builder at once, so later edits to builderForValue do not
                // change the stored entry.
                if (crashBuilder_ == null) {
                    ensureCrashIsMutable();
                    crash_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    crashBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder addCrash(CrashSerializer.Crash value) {
                // Appends at the end. In list mode a null value throws before the list is copied.
                if (crashBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCrashIsMutable();
                    crash_.add(value);
                    onChanged();
                } else {
                    crashBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder addCrash(
                    int index, CrashSerializer.Crash value) {
                // Inserts at index and shifts later entries up by one. index may equal the count,
                // which appends.
                if (crashBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCrashIsMutable();
                    crash_.add(index, value);
                    onChanged();
                } else {
                    crashBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder addCrash(
                    CrashSerializer.Crash.Builder builderForValue) {
                // Stores a built copy of the builder's current state at the end of the list.
                if (crashBuilder_ == null) {
                    ensureCrashIsMutable();
                    crash_.add(builderForValue.build());
                    onChanged();
                } else {
                    crashBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder addCrash(
                    int index, CrashSerializer.Crash.Builder builderForValue) {
                if (crashBuilder_ == null) {
                    ensureCrashIsMutable();
                    crash_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    crashBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder addAllCrash(
                    Iterable<? extends CrashSerializer.Crash> values) {
                // Copies the list if it is shared, then appends every value in iteration order.
                if (crashBuilder_ == null) {
                    ensureCrashIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, crash_);
                    onChanged();
                } else {
                    crashBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder clearCrash() {
                // In list mode, returns to the shared empty list and clears the owned bit. There
                // is nothing to copy until the next edit.
                if (crashBuilder_ == null) {
                    crash_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    crashBuilder_.clear();
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.ListCrash.Builder removeCrash(int index) {
                // Removes the entry and shifts later entries down by one. An index outside the
                // list throws.
                if (crashBuilder_ == null) {
                    ensureCrashIsMutable();
                    crash_.remove(index);
                    onChanged();
                } else {
                    crashBuilder_.remove(index);
                }
                return this;
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.Crash.Builder getCrashBuilder(
                    int index) {
                // Switches the builder into field-builder mode for good and returns an editable
                // builder for the entry. Edits to it show up in the next build.
                return getCrashFieldBuilder().getBuilder(index);
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            @Override
            public CrashSerializer.CrashOrBuilder getCrashOrBuilder(
                    int index) {
                // In list mode returns the stored message itself. In field-builder mode returns
                // either the built message or its live builder.
                if (crashBuilder_ == null) {
                    return crash_.get(index);
                } else {
                    return crashBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            @Override
            public List<? extends CrashSerializer.CrashOrBuilder>
            getCrashOrBuilderList() {
                // The same mode choice as getCrashList, checked in the opposite order.
                if (crashBuilder_ != null) {
                    return crashBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(crash_);
                }
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.Crash.Builder addCrashBuilder() {
                // Appends an empty Crash builder and returns it, so the caller fills in the entry
                // in place. This also switches to field-builder mode.
                return getCrashFieldBuilder().addBuilder(
                        CrashSerializer.Crash.getDefaultInstance());
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public CrashSerializer.Crash.Builder addCrashBuilder(
                    int index) {
                // Inserts an empty Crash builder at index, shifting later entries, and returns it
                // for editing.
                return getCrashFieldBuilder().addBuilder(
                        index, CrashSerializer.Crash.getDefaultInstance());
            }

            /**
             * repeated .top.elnera.tcp.rpc.Crash crash = 10;
             */
            public List<CrashSerializer.Crash.Builder>
            getCrashBuilderList() {
                // Returns the live builders for every entry, switching to field-builder mode if
                // needed.
                return getCrashFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder lazily. It is given the current list and whether that list
             * is owned, so a shared list is not changed by it.
             */
            private RepeatedFieldBuilderV3<
                    CrashSerializer.Crash, CrashSerializer.Crash.Builder, CrashSerializer.CrashOrBuilder>
            getCrashFieldBuilder() {
                if (crashBuilder_ == null) {
                    crashBuilder_ = new RepeatedFieldBuilderV3<
                            CrashSerializer.Crash, CrashSerializer.Crash.Builder, CrashSerializer.CrashOrBuilder>(
                            crash_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    // Nulls crash_ so the plain list and the field builder can never hold
                    // different entries. From here on, every accessor takes the crashBuilder_
                    // path.
                    crash_ = null;
                }
                return crashBuilder_;
            }

            @Override
            public final CrashSerializer.ListCrash.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final CrashSerializer.ListCrash.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:top.elnera.tcp.rpc.ListCrash)
        }

        // @@protoc_insertion_point(class_scope:top.elnera.tcp.rpc.ListCrash)
        private static final CrashSerializer.ListCrash DEFAULT_INSTANCE;

        static {
            // The shared empty ListCrash. Its list is the immutable empty list, and mergeFrom
            // detects it by identity.
            DEFAULT_INSTANCE = new CrashSerializer.ListCrash();
        }

        public static CrashSerializer.ListCrash getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The single parser for ListCrash. Every parseFrom overload ends in the stream constructor
         * through parsePartialFrom.
         */
        private static final Parser<ListCrash>
                PARSER = new AbstractParser<CrashSerializer.ListCrash>() {
            @Override
            public CrashSerializer.ListCrash parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CrashSerializer.ListCrash(input, extensionRegistry);
            }
        };

        public static Parser<CrashSerializer.ListCrash> parser() {
            // Exposed for callers that need a Parser instance, for example to read ListCrash as a
            // nested message.
            return PARSER;
        }

        @Override
        public Parser<CrashSerializer.ListCrash> getParserForType() {
            return PARSER;
        }

        @Override
        public CrashSerializer.ListCrash getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view of the crash list shared by ListCrash and its Builder.
     */
    public interface ListCrashOrBuilder extends
            // @@protoc_insertion_point(interface_extends:top.elnera.tcp.rpc.ListCrash)
            MessageOrBuilder {

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        List<CrashSerializer.Crash>
        getCrashList();

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        CrashSerializer.Crash getCrash(int index);

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        int getCrashCount();

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        List<? extends CrashSerializer.CrashOrBuilder>
        getCrashOrBuilderList();

        /**
         * repeated .top.elnera.tcp.rpc.Crash crash = 10;
         */
        CrashSerializer.CrashOrBuilder getCrashOrBuilder(
                int index);
    }

    /**
     * Set once in the static block below. Crash's getDescriptor and field accessor table read
     * these.
     */
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_Crash_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_Crash_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_top_elnera_tcp_rpc_ListCrash_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_top_elnera_tcp_rpc_ListCrash_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Returns the file descriptor built in the static block. The message descriptors are taken
        // from it by position.
        return CrashSerializer.descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized description of this file's package, message types and field numbers, fed to
        // the descriptor builder. The field numbers and names it holds must match those used by
        // the parsers, writers and accessor tables above.
        String[] descriptorData = {
                "\n\013crash.proto\022\022top.elnera.tcp.rpc\"j\n" +
                        "\005Crash\022\016\n\006status\030\005 \001(\t\022\014\n\004time\030\n \001(\t\022\017\n\007u" +
                        "ser_id\030\024 \001(\t\022\017\n\007user_ip\030\036 \001(\t\022\021\n\terror_m" +
                        "sg\030( \001(\t\022\016\n\006remark\0302 \001(\t\"\065\n\tListCrash\022\050\n" +
                        "\005crash\030\n \003(\0132\031.top.elnera.tcp.rpc.Cr" +
                        "ashB\067\n\044top.elnera.core.rpc.proto.se" +
                        "rializerB\017CrashSerializerb\006proto3"
        };
        // The empty array means this file depends on no other descriptor files.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Message types are taken by position: index 0 backs Crash and index 1 backs ListCrash.
        // Changing the message order in the serialized data would pair each class with the wrong
        // descriptor.
        internal_static_top_elnera_tcp_rpc_Crash_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Lists the property names in field order. The accessor table pairs each name with the
        // getX and setX methods of Crash and its Builder.
        internal_static_top_elnera_tcp_rpc_Crash_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_Crash_descriptor,
                new String[]{"Status", "Time", "UserId", "UserIp", "ErrorMsg", "Remark",});
        internal_static_top_elnera_tcp_rpc_ListCrash_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // A single name, "Crash", which the accessor table resolves to the repeated accessors such
        // as getCrashList and addCrash.
        internal_static_top_elnera_tcp_rpc_ListCrash_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_top_elnera_tcp_rpc_ListCrash_descriptor,
                new String[]{"Crash",});
    }

    // @@protoc_insertion_point(outer_class_scope)

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Casts to the lite registry and calls the overload above, whose body is empty, so nothing is
     * registered.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
}
