/*
 * Holds a date string (yyyymmdd), a node id, a count and a preNodeId, and stores them in a
 * LoginCountSerializer.LoginCountProto message. The message is written either whole through encode
 * and parse, or split into a key/value pair. The key half carries yyyymmdd and nodeId and the
 * value half carries count and preNodeId, so setKey and setValue each fill only their own two
 * fields. getKey and getValue write ByteUtil.ZERO_BYTE_ARRAY in place of a null id, while encode
 * simply leaves null fields out.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.LoginCountSerializer;
import top.elnera.core.util.ByteUtil;

public class LoginCountProto implements ProtobufCodec, KeyValue<byte[], byte[]> {
    /**
     * The fields have package access, so code in the same package can assign them without going
     * through the setters.
     */
    String yyyymmdd;
    byte[] nodeId;
    int count;
    byte[] preNodeId;

    public String getYyyymmdd() {
        return yyyymmdd;
    }

    public void setYyyymmdd(String yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getPreNodeId() {
        return preNodeId;
    }

    public void setPreNodeId(byte[] preNodeId) {
        this.preNodeId = preNodeId;
    }

    @Override
    public byte[] getKey() {
        // Only yyyymmdd and nodeId go into the key, so two entries that differ only in count or
        // preNodeId produce identical key bytes.
        return keySerSerializer().build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        return valueSerSerializer().build().toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        try {
            // Parses the key with the full message type but reads only the key fields. On
            // malformed bytes the stack trace is printed and the fields keep their previous
            // values.
            LoginCountSerializer.LoginCountProto serializerProto = LoginCountSerializer.LoginCountProto.parseFrom(key);
            this.yyyymmdd = serializerProto.getYyyyMmDd();
            this.nodeId = serializerProto.getNodeId().toByteArray();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValue(byte[] value) {
        try {
            // Reads only count and preNodeId. A parse failure is printed, not thrown, and leaves
            // both fields unchanged.
            LoginCountSerializer.LoginCountProto serializerProto = LoginCountSerializer.LoginCountProto.parseFrom(value);
            this.count = serializerProto.getCount();
            this.preNodeId = serializerProto.getPreNodeId().toByteArray();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        LoginCountSerializer.LoginCountProto.Builder builder = LoginCountSerializer.LoginCountProto.newBuilder();
        // Null fields are skipped, so parsing this output later gives an empty string or empty
        // byte arrays for them, never null.
        if (this.yyyymmdd != null) {
            builder.setYyyyMmDd(this.yyyymmdd);
        }
        if(this.nodeId != null){
            builder.setNodeId(ByteString.copyFrom(this.nodeId));
        }
        // count is always written; an unset count encodes as 0.
        builder.setCount(this.count);
        if(this.preNodeId != null){
            builder.setPreNodeId(ByteString.copyFrom(this.preNodeId));
        }
        return builder.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        LoginCountSerializer.LoginCountProto serializerProto = LoginCountSerializer.LoginCountProto.parseFrom(encode);
        this.yyyymmdd = serializerProto.getYyyyMmDd();
        this.nodeId = serializerProto.getNodeId().toByteArray();
        this.count = serializerProto.getCount();
        // Missing id fields decode to empty arrays, so after parse nodeId and preNodeId are never
        // null.
        this.preNodeId = serializerProto.getPreNodeId().toByteArray();
    }

    private LoginCountSerializer.LoginCountProto.Builder keySerSerializer() {
        LoginCountSerializer.LoginCountProto.Builder builder = LoginCountSerializer.LoginCountProto.newBuilder();
        // yyyymmdd must be non-null here, because the protobuf string setter rejects null.
        builder.setYyyyMmDd(yyyymmdd);
        if (nodeId != null) {
            builder.setNodeId(ByteString.copyFrom(nodeId));
        } else {
            // A null nodeId becomes ByteUtil.ZERO_BYTE_ARRAY, so the node id field is set in every
            // key this builds.
            builder.setNodeId(ByteString.copyFrom(ByteUtil.ZERO_BYTE_ARRAY));
        }
        return builder;
    }

    private LoginCountSerializer.LoginCountProto.Builder valueSerSerializer() {
        LoginCountSerializer.LoginCountProto.Builder builder = LoginCountSerializer.LoginCountProto.newBuilder();
        builder.setCount(count);
        if (preNodeId != null) {
            builder.setPreNodeId(ByteString.copyFrom(preNodeId));
        } else {
            // As in keySerSerializer, a null preNodeId is replaced by ByteUtil.ZERO_BYTE_ARRAY, so
            // the value always carries that field.
            builder.setPreNodeId(ByteString.copyFrom(ByteUtil.ZERO_BYTE_ARRAY));
        }
        return builder;
    }

    @Override
    public String toString() {
        // Ids are printed as hex, with a null id shown as the word null.
        return "LoginCountProto{" +
                "yyyymmdd='" + yyyymmdd + '\'' +
                ", nodeId=" + (nodeId == null ? "null" : Hex.toHexString(nodeId)) +
                ", count=" + count +
                ", preNodeId=" + (preNodeId != null ? Hex.toHexString(preNodeId) : "null") +
                '}';
    }
}
