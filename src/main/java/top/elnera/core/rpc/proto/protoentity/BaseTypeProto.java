/*
 * Wraps one value together with its runtime class name, so that it can travel as a protobuf
 * BaseType message. encode converts the value to bytes with DataToBytes and writes the bytes plus
 * the class name. parse reads both back and lets DataToBytes.typeEquals rebuild the object from
 * the class name. A null value is stored as ByteUtil.ZERO_BYTE_ARRAY, and getData turns that array
 * back into null.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.BaseTypeProtoserialize;
import top.elnera.core.rpc.util.DataToBytes;
import top.elnera.core.util.ByteUtil;

public class BaseTypeProto implements ProtobufCodec{

    private Object data;

    private String dataType;

    public BaseTypeProto() {
    }

    // an empty byte array stands for null
    public Object getData() {
        // Only byte[] values are checked, because ZERO_BYTE_ARRAY's class name is the name of
        // byte[]. The match is by content, so any byte[] equal to ZERO_BYTE_ARRAY, including one a
        // caller passed in, also reads back as null.
        if (ByteUtil.ZERO_BYTE_ARRAY.getClass().getName().equals(dataType)){
            byte[] sourceByte = (byte[])data;
            if (Arrays.equals(ByteUtil.ZERO_BYTE_ARRAY, sourceByte)) {
                return null;
            }
        }
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * The null case is replaced before the class name is read, so dataType is never null after
     * this constructor.
     */
    public BaseTypeProto(Object data) {
        if (data == null) {
            this.data = ByteUtil.ZERO_BYTE_ARRAY;
        } else {
            this.data = data;
        }
        this.dataType = this.data.getClass().getName();
    }

    @Override
    public byte[] encode() {
        byte[] obj = DataToBytes.basicDataTypeToByte(this.data);
        BaseTypeProtoserialize.BaseType.Builder baseType = BaseTypeProtoserialize.BaseType.newBuilder();
        // If DataToBytes yields null for the value, the message is written with neither data nor
        // type set.
        if(obj != null){
            baseType.setData(ByteString.copyFrom(obj));
            baseType.setDataType(this.data.getClass().getName());
        }
        return baseType.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        BaseTypeProtoserialize.BaseType baseType = BaseTypeProtoserialize.BaseType.parseFrom(encode);
        this.dataType = baseType.getDataType();
        this.data = DataToBytes.typeEquals(this.dataType, baseType.getData().toByteArray());
    }

    @Override
    public String toString() {
        return "BaseTypeProto{" +
                "data=" + data +
                ", dataType='" + dataType + '\'' +
                '}';
    }
}
