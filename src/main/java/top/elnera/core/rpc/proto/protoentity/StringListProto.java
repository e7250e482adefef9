/*
 * Wraps a list of strings and encodes it as the CommonListSerializer.StringList protobuf message,
 * with parse reversing encode.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.CommonListSerializer;

/**
 * 定义一些基础的类型的集合实体
 *
 */
public class StringListProto implements ProtobufCodec {
    private List<String> strings;

    public StringListProto(List<String> strings) {
        this.strings = strings;
    }

    public StringListProto() {
    }

    public List<String> getStrings() {
        return strings;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    @Override
    public byte[] encode() {
        CommonListSerializer.StringList.Builder builder = CommonListSerializer.StringList.newBuilder();
        // strings must be set first, because the generated addAllStrings rejects a null list.
        builder.addAllStrings(this.strings);
        return builder.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        CommonListSerializer.StringList decode = CommonListSerializer.StringList.parseFrom(encode);
        // Replaces the field with the decoded message's own list rather than copying the strings
        // into the old list.
        this.strings = decode.getStringsList();
    }
}
