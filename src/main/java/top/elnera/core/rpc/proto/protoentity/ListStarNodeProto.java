/*
 * Packs StarNodeProto entries into a StarSerializer.ListStarNodeProto message and back. encode
 * takes each entry's serializerProto form in list order. parse wraps every decoded item in a new
 * StarNodeProto, using the constructor that takes the serializer object.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.StarSerializer;

public class ListStarNodeProto implements ProtobufCodec {

    private List<StarNodeProto> startNodeList;

    public ListStarNodeProto() {
    }

    public ListStarNodeProto(List<StarNodeProto> list) {
        this.startNodeList = list;
    }

    @Override
    public byte[] encode() {
        List<StarSerializer.StarNodeProto> list = new ArrayList<>();
        // The list is read by index, so output order matches list order. It is read without a null
        // check, so it must be set through the constructor or the setter before encode is called.
        for (int i = 0; i < startNodeList.size(); i++) {
            StarNodeProto n = startNodeList.get(i);
            list.add(n.serializerProto());
        }
        return StarSerializer.ListStarNodeProto.newBuilder().addAllStarNodes(list).build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        StarSerializer.ListStarNodeProto list = StarSerializer.ListStarNodeProto.parseFrom(encode);
        // The list is replaced only after parseFrom succeeds; a bad buffer throws and leaves the
        // prior list untouched.
        startNodeList = new ArrayList<>();
        for (StarSerializer.StarNodeProto n : list.getStarNodesList()) {
            startNodeList.add(new StarNodeProto(n));
        }
    }

    public List<StarNodeProto> getStartNodeList() {
        return startNodeList;
    }

    public void setStartNodeList(List<StarNodeProto> startNodeList) {
        this.startNodeList = startNodeList;
    }
}
