/*
 * Wraps a list of byte arrays for transport as a protobuf ByteArrayList message. encode turns each
 * array into a ByteString through getByteArrayListProto, and parse copies each decoded ByteString
 * back into a new byte array. The object therefore holds no array shared with a message in either
 * direction.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.CommonListSerializer;

public class ByteArrayListProto implements ProtobufCodec {
    private List<byte[]> bytes;

    public ByteArrayListProto() {

    }

    public ByteArrayListProto(List<byte[]> bytes) {
        this.bytes = bytes;
    }

    public List<byte[]> getBytes() {
        return bytes;
    }

    public void setBytes(List<byte[]> bytes) {
        this.bytes = bytes;
    }

    public byte[] encode() {
        CommonListSerializer.ByteArrayList.Builder builder = CommonListSerializer.ByteArrayList.newBuilder();
        builder.addAllByteArrays(getByteArrayListProto());
        return builder.build().toByteArray();
    }

    /**
     * Keeps the list order, copying each array with ByteString.copyFrom, so later changes to the
     * source arrays do not reach the result. A null bytes field or a null element makes this
     * throw, so the list must be set first.
     */
    public List<ByteString> getByteArrayListProto() {
        List<ByteString> list = new ArrayList();
        bytes.forEach(byteArray -> {
            list.add(ByteString.copyFrom(byteArray));
        });
        return list;
    }

    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        CommonListSerializer.ByteArrayList decode = CommonListSerializer.ByteArrayList.parseFrom(encode);
        List<ByteString> tempList = decode.getByteArraysList();
        // Builds a new mutable ArrayList rather than keeping the message's list, so callers may
        // add to bytes after parse.
        this.bytes = new ArrayList<>();
        for (ByteString byteString : tempList) {
            this.bytes.add(byteString.toByteArray());
        }
    }
}
