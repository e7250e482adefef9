/*
 * Wraps a list of Boolean values for transport as a protobuf BooleanList message; encode copies
 * the list into a builder and parse replaces the field with the decoded list.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.CommonListSerializer;

public class BooleanListProto implements ProtobufCodec{

    private List<Boolean> booleans;

    public BooleanListProto() {
    }

    public BooleanListProto(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public List<Boolean> getBooleans() {
        return booleans;
    }

    public byte[] encode() {
        CommonListSerializer.BooleanList.Builder builder =  CommonListSerializer.BooleanList.newBuilder();
        // Protobuf's addAll rejects a null list or null elements, so booleans must be set and free
        // of nulls before encode.
        builder.addAllBooleans(booleans);
        return builder.build().toByteArray();
    }

    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        CommonListSerializer.BooleanList decode = CommonListSerializer.BooleanList.parseFrom(encode);
        // Keeps the list object returned by the parsed message; protobuf returns these lists
        // unmodifiable, so callers cannot add to it after parse.
        this.booleans = decode.getBooleansList();
    }

}
