/*
 * Carries a group of Node peers and an optional target node in an AllEntitySerializer.ListNode
 * message. Callers fill a set or a list through the matching constructor or setter, and may add a
 * target with setTarget. encode writes the set members, then the list members, into the same
 * repeated field, converting each one with buileNode. parse adds every decoded node to both
 * listNode and setNode, and sets target only when the message carries one.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public class ListNodeProto implements ProtobufCodec {

    /**
     * Optional node sent beside the collection; when it is null, encode leaves the target field
     * out.
     */
    private Node target;
    private List<Node> listNode;
    private Set<Node> setNode;

    public ListNodeProto() {
    }

    public ListNodeProto(Set<Node> setNode) {
        this.setNode = setNode;
    }

    public ListNodeProto(List<Node> listNode) {
        this.listNode = listNode;
    }

    @Override
    public byte[] encode() {
        List<AllEntitySerializer.Node> listNodeProto = new ArrayList<>();
        // Set entries are written before list entries. If both collections are filled, every
        // element of each goes into the one repeated field, with no check for overlap between
        // them.
        if (this.setNode != null && this.setNode.size() != 0) {
            for (Node n : this.setNode) {
                listNodeProto.add(buileNode(n));
            }
        }
        if (this.listNode != null && this.listNode.size() != 0) {
            for (Node n : this.listNode) {
                listNodeProto.add(buileNode(n));
            }
        }
        AllEntitySerializer.ListNode.Builder resList = AllEntitySerializer.ListNode.newBuilder().addAllListNode(listNodeProto);
        if (this.target != null) {
            resList.setTarget(buileNode(target));
        }
        return resList.build().toByteArray();
    }

    /**
     * Converts one Node to its wire form. ByteString.copyFrom copies the id bytes, so later
     * changes to the Node's array do not alter the built message.
     */
    private AllEntitySerializer.Node buileNode(Node n) {
        return AllEntitySerializer.Node.newBuilder().setHost(n.getHost())
                .setId(ByteString.copyFrom(n.getId()))
                .setPort(n.getPort()).build();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        AllEntitySerializer.ListNode listProto = AllEntitySerializer.ListNode.parseFrom(encode);
        List<AllEntitySerializer.Node> listNodeProto = listProto.getListNodeList();
        this.listNode = new ArrayList<>();
        this.setNode = new HashSet<>();
        for (AllEntitySerializer.Node n : listNodeProto) {
            // Separate Node objects are built for the list and the set, so the two collections
            // share no instances.
            this.listNode.add(new Node(n.getId().toByteArray(), n.getHost(), n.getPort()));
            this.setNode.add(new Node(n.getId().toByteArray(), n.getHost(), n.getPort()));
        }
        // The protobuf getter returns a default instance when no target was sent, so hasTarget
        // decides. Without a target, the field keeps whatever value it held before parse.
        AllEntitySerializer.Node node = listProto.getTarget();
        if (listProto.hasTarget()) {
            this.target = new Node(node.getId().toByteArray(), node.getHost(), node.getPort());
        }

    }

    public List<Node> getListNode() {
        return listNode;
    }

    public Set<Node> getSetNode() {
        return setNode;
    }

    public void setListNode(List<Node> listNode) {
        this.listNode = listNode;
    }

    public Node getTarget() {
        return target;
    }

    public void setTarget(Node target) {
        this.target = target;
    }
}
