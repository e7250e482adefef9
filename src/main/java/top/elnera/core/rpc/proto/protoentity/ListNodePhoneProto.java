/*
 * Wraps a list of NodePhoneProto entries so they travel as one NodePhoneSerializer.ListNodePhone
 * protobuf message. encode turns each entry into its wire form with serializerData and packs them
 * into the message. parse reads the message back and rebuilds each entry by re-encoding that item
 * and handing its bytes to NodePhoneProto.parse. The byte-array constructor just runs parse, so an
 * instance can be built straight from received bytes.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.NodePhoneSerializer;

public class ListNodePhoneProto implements ProtobufCodec {

    private static final Logger logger = LoggerFactory.getLogger("core");

    private List<NodePhoneProto> nodePhoneProtoList;

    public ListNodePhoneProto(List<NodePhoneProto> nodePhoneProtoList) {
        this.nodePhoneProtoList = nodePhoneProtoList;
    }

    public ListNodePhoneProto() {
    }


    /**
     * A malformed buffer is not caught here: the exception from parse reaches the caller.
     */
    public ListNodePhoneProto(byte[] encode) throws InvalidProtocolBufferException {
        this.parse(encode);
    }

    @Override
    public byte[] encode() {
        NodePhoneSerializer.ListNodePhone.Builder builder = NodePhoneSerializer.ListNodePhone.newBuilder();
        List<NodePhoneSerializer.NodePhone> serializerList = new ArrayList<>();
        // A null list encodes as a ListNodePhone with no entries, so encode also works on an
        // instance built with the no-argument constructor.
        if (nodePhoneProtoList != null) {
            nodePhoneProtoList.forEach(v -> serializerList.add(v.serializerData()));
        }
        return builder.addAllNodePhone(serializerList).build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // The list is replaced before the bytes are decoded, so earlier contents are discarded. If
        // parseFrom then throws, the field is left holding this new empty list.
        nodePhoneProtoList = new ArrayList<>();
        NodePhoneSerializer.ListNodePhone listNodePhone = NodePhoneSerializer.ListNodePhone.parseFrom(encode);
        List<NodePhoneSerializer.NodePhone> serializerList = listNodePhone.getNodePhoneList();
        serializerList.forEach(v -> {
            NodePhoneProto proto = new NodePhoneProto();
            try {
                proto.parse(v.toByteArray());
                nodePhoneProtoList.add(proto);
            } catch (InvalidProtocolBufferException e) {
                logger.error("", e);
            }
        });
    }

    public List<NodePhoneProto> getNodePhoneProtoList() {
        return nodePhoneProtoList;
    }

    public void setNodePhoneProtoList(List<NodePhoneProto> nodePhoneProtoList) {
        this.nodePhoneProtoList = nodePhoneProtoList;
    }

    @Override
    public String toString() {
        return "ListNodePhoneProto{" +
                "nodePhoneProtoList=" + nodePhoneProtoList +
                '}';
    }
}
