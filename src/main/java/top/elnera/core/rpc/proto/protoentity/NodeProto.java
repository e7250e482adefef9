/*
 * Wraps a Node (id bytes, host and port) and converts it to and from the AllEntitySerializer Node
 * message; the byte-array constructor parses immediately and so can throw on bad input.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public class NodeProto implements ProtobufCodec {

    public NodeProto(byte[] node) throws  InvalidProtocolBufferException {
        parse(node);
    }

    public NodeProto(Node node){
        this.node = node;
    }

    public NodeProto(){}

    private Node node;

    /**
     * A null node encodes as an empty message; otherwise host and id must be non-null, because
     * builder setters and ByteString.copyFrom reject null.
     */
    @Override
    public byte[] encode() {
        if (node == null) {
            return AllEntitySerializer.Node.newBuilder().build().toByteArray();
        }

        AllEntitySerializer.Node node_encode = AllEntitySerializer.Node.newBuilder()
                .setHost(node.getHost())
                .setId(ByteString.copyFrom(node.getId()))
                .setPort(node.getPort()) .build();

        return node_encode.toByteArray();
    }

    /**
     * Always builds a new Node, so empty input gives one with an empty id and protobuf default
     * values for host and port.
     */
    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        AllEntitySerializer.Node node_parse = AllEntitySerializer.Node.parseFrom(encode);
        node = new Node(node_parse.getId().toByteArray(),node_parse.getHost(),node_parse.getPort());
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
