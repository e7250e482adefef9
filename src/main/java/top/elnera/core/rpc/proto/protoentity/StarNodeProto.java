/*
 * Holds a node's id, host, port, time, two flags, display fields and a similarity value, and
 * converts them to and from the StarNodeProto protobuf message. For KeyValue storage the key holds
 * only nodeId and the value holds every other field. encode, parse and serializerProto use one
 * message with all fields. Decode failures in setKey and setValue are rethrown as
 * IllegalArgumentException, while parse lets InvalidProtocolBufferException through. nodeId and
 * nebulaNodeId are passed to ByteString.copyFrom, so both must be set before encoding, and the
 * no-argument constructor leaves both null.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.KeyValue;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.StarSerializer;
import top.elnera.core.util.TimeUtil;

public class StarNodeProto implements ProtobufCodec ,KeyValue<byte[],byte[]> {
    private byte[] nodeId; // 星球节点的nodeId
    private String ip=""; // ip
    private int port; // 端口
    private long time; // 时间
    private boolean isRealName =false;// 是否实名认证
    private byte[] nebulaNodeId; // 星云的node的id
    private boolean nodeStatus = true;// 节点的自身状态
    /**
     * The default for both name and photo. The Node-based constructor sets name to it again, while
     * decoding overwrites both with whatever the message holds, which is "" when the field is
     * absent.
     */
    private String name= "X星人";
    private String photo= "X星人";
    private int similarity;  //  相似度

    /**
     * Each instance reads RlpxProperties.getDefault() when it is created; only the Node-based
     * constructor uses it, to fill nebulaNodeId from config.nodeId().
     */
    private RlpxProperties config = RlpxProperties.getDefault();

    public StarNodeProto() {
    }

    /**
     * Takes id, host and port from the node, stamps time with the current clock in milliseconds
     * and fills nebulaNodeId from config, so the result can be encoded straight away.
     */
    public StarNodeProto(Node node, boolean isRealName){
        this.nodeId = node.getId();
        this.ip = node.getHost();
        this.port = node.getPort();
        this.time = System.currentTimeMillis();
        this.nebulaNodeId = this.config.nodeId();
        this.isRealName = isRealName;
        this.name = "X星人";
    }

    /**
     * Copies all ten fields from an already parsed message; bytes fields that were absent become
     * empty arrays, not null.
     */
    public StarNodeProto(StarSerializer.StarNodeProto sNode){
        this.nodeId = sNode.getNodeId().toByteArray();
        this.ip = sNode.getIp();
        this.port = sNode.getPort();
        this.time = sNode.getTime();
        this.nebulaNodeId = sNode.getNebulaNodeId().toByteArray();
        this.isRealName = sNode.getIsRealName();
        this.nodeStatus = sNode.getNodeStatus();
        this.name = sNode.getName();
        this.photo = sNode.getPhoto();
        this.similarity = sNode.getSimilarity();
    }

    /**
     * Decodes a full message as produced by encode; malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public StarNodeProto(byte[] obj) throws InvalidProtocolBufferException{
        this.parse(obj);
    }

    /**
     * Rebuilds an object from a stored pair: key must come from getKey and val from getValue, and
     * either malformed array throws IllegalArgumentException.
     */
    public StarNodeProto(byte[] key,byte[] val){
        this.setKey(key);
        this.setValue(val);
    }

    /**
     * Same as the two-argument constructor with isRealName set to false.
     */
    public StarNodeProto(Node node){
        this(node,false);
    }

    @Override
    public byte[] getKey() {
        // Only nodeId goes into the key, so every other field can change without changing the key
        // bytes.
        StarSerializer.StarNodeProto serializerProto = StarSerializer.StarNodeProto.newBuilder()
                .setNodeId(ByteString.copyFrom(this.nodeId))
                .build();
        return serializerProto.toByteArray();
    }

    @Override
    public byte[] getValue() {
        // Carries every field except nodeId; nebulaNodeId must be non-null here.
        StarSerializer.StarNodeProto serializerProto = StarSerializer.StarNodeProto.newBuilder()
                .setIp(this.ip)
                .setPort(this.port)
                .setNebulaNodeId(ByteString.copyFrom(this.nebulaNodeId))
                .setTime(this.time)
                .setIsRealName(isRealName)
                .setNodeStatus(this.nodeStatus)
                .setName(name)
                .setPhoto(this.photo)
                .setSimilarity(this.similarity)
                .build();
        return serializerProto.toByteArray();
    }

    @Override
    public void setKey(byte[] keyBytes) {
        StarSerializer.StarNodeProto serializerProto =null;
        try {
            serializerProto = StarSerializer.StarNodeProto.parseFrom(keyBytes);
        } catch (InvalidProtocolBufferException e) {
            // Wraps the checked decode error in an unchecked one, so callers of setKey and
            // setValue see IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        this.nodeId = serializerProto.getNodeId().toByteArray();
    }

    @Override
    public void setValue(byte[] valueBytes) {
        StarSerializer.StarNodeProto serializerProto =null;
        try {
            serializerProto = StarSerializer.StarNodeProto.parseFrom(valueBytes);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        this.ip = serializerProto.getIp();
        this.port = serializerProto.getPort();
        this.nebulaNodeId = serializerProto.getNebulaNodeId().toByteArray();
        this.time = serializerProto.getTime();
        this.isRealName = serializerProto.getIsRealName();
        this.nodeStatus = serializerProto.getNodeStatus();
        this.name = serializerProto.getName();
        this.photo = serializerProto.getPhoto();
        this.similarity = serializerProto.getSimilarity();
    }

    @Override
    public byte[] encode() {
        StarSerializer.StarNodeProto serializerProto = serializerProto();
        return serializerProto.toByteArray();
    }

    @Override
    public void parse(byte[] eBytes) throws InvalidProtocolBufferException{
        // There is no try/catch, so the decode exception propagates. The fields are filled as
        // setKey followed by setValue would fill them.
        StarSerializer.StarNodeProto serializerProto = StarSerializer.StarNodeProto.parseFrom(eBytes);
        this.nodeId = serializerProto.getNodeId().toByteArray();
        this.ip = serializerProto.getIp();
        this.port = serializerProto.getPort();
        this.nebulaNodeId = serializerProto.getNebulaNodeId().toByteArray();
        this.time = serializerProto.getTime();
        this.isRealName = serializerProto.getIsRealName();
        this.nodeStatus = serializerProto.getNodeStatus();
        this.name = serializerProto.getName();
        this.photo = serializerProto.getPhoto();
        this.similarity = serializerProto.getSimilarity();
    }

    /**
     * No field is null-guarded here, and protobuf builders reject null, so nodeId, ip,
     * nebulaNodeId, name and photo must all be non-null.
     */
    public StarSerializer.StarNodeProto serializerProto() {
        StarSerializer.StarNodeProto serializerProto = StarSerializer.StarNodeProto.newBuilder()
                .setNodeId(ByteString.copyFrom(this.nodeId))
                .setIp(this.ip)
                .setPort(this.port)
                .setNebulaNodeId(ByteString.copyFrom(this.nebulaNodeId))
                .setTime(this.time)
                .setIsRealName(isRealName)
                .setNodeStatus(this.nodeStatus)
                .setName(name)
                .setPhoto(this.photo)
                .setSimilarity(this.similarity)
                .build();
        return serializerProto;
    }


    @Override
    public String toString() {
        return "StarNodeProto{" +
                "name='" + this.name + '\'' +
                ", nodeId=" + Hex.toHexString(this.nodeId) +
                ", ip='" + this.ip + '\'' +
                ", port=" + this.port +
                ", time=" + TimeUtil.genDateTimeByNum(this.time) +
                ", isRealName=" + isRealName +
                ", nebulaNodeId=" + (this.nebulaNodeId==null? "null":Hex.toHexString(this.nebulaNodeId)) +
                ", nodeStatus=" + this.nodeStatus +
                ", similarity=" + similarity +
                ", photo=" + photo +
                '}';
    }

    /**
     * Only id, ip and port carry over; time, the flags and the display fields are dropped.
     */
    public Node getNode() {
        return new Node(this.nodeId,this.ip,this.port);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public boolean getRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public byte[] getNebulaNodeId() {
        return nebulaNodeId;
    }

    public void setNebulaNodeId(byte[] nebulaNodeId) {
        this.nebulaNodeId = nebulaNodeId;
    }

    public boolean getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(boolean nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSimilarity(){return similarity;}

    public void setSimilarity(int similarity){this.similarity = similarity;}

    public String getPhoto(){return photo;}

    public void setPhoto(String photo){this.photo = photo;}
}
