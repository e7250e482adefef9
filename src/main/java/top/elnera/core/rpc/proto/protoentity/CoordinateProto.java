/*
 * Holds a pair of double coordinates that encode to a protobuf Coordinate message, plus a separate
 * byte key for key/value storage. The key is never encoded or decoded; it only passes through
 * setKey and getKey. The value is always the encoded x and y.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.CoordinateSerializer;

public class CoordinateProto implements ProtobufCodec, KeyValue<byte[], byte[]> {

    /**
     * 横坐标
     */
    private double x;
    /**
     * 纵坐标
     */
    private double y;
    /**
     * key
     */
    private byte[] key;

    public CoordinateProto(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public CoordinateProto() {
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public byte[] encode() {
        // The encoded bytes hold only x and y; the key is not part of them.
        return getSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        CoordinateSerializer.Coordinate coordinate = CoordinateSerializer.Coordinate.parseFrom(encode);
        x = coordinate.getX();
        y = coordinate.getY();
    }

    public CoordinateSerializer.Coordinate getSerializer() {
        CoordinateSerializer.Coordinate.Builder builder = CoordinateSerializer.Coordinate.newBuilder();
        builder.setX(x);
        builder.setY(y);
        return builder.build();
    }

    @Override
    public byte[] getKey() {
        return key;
    }

    @Override
    public byte[] getValue() {
        return encode();
    }

    @Override
    public void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public void setValue(byte[] value) {
        // A decode failure only prints the stack trace, so x and y keep their previous values and
        // the caller sees no error.
        try {
            parse(value);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CoordinateProto{");
        // A null key prints as null rather than throwing.
        sb.append("key=").append(key == null?"null":Hex.toHexString(key));
        sb.append(", x=").append(x);
        sb.append(", y=").append(y);
        sb.append('}');
        return sb.toString();
    }
}
