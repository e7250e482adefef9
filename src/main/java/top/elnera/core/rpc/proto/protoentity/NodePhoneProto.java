/*
 * Records one piece of device or phone information reported for a node, stored either as a
 * key/value pair or as one protobuf message. getKey packs type, nodeId and data into a NodePhone
 * message and getValue packs createTime and remark into the same message type, so two records that
 * differ only in time or remark share a key; setKey and setValue read those halves back. encode
 * and parse carry all five fields at once. The key/value setters log and swallow decode errors,
 * while parse logs and rethrows.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.NodePhoneSerializer;
import top.elnera.core.util.TimeUtil;

public class NodePhoneProto implements ProtobufCodec, KeyValue<byte[], byte[]> {

    public final static String TYPE_PHONE_NUM = "phoneNum";   // 手机号码
    public final static String TYPE_DEVICE_ID = "device_id";  // 设备标识
    public final static String TYPE_MAC_ADDRESS = "mac_address";  // 设备的硬件地址
    public final static String TYPE_DEVICE_BRAND = "device_brand";   // 手机品牌
    public final static String TYPE_DEVICE_MODEL = "device_model";   // 手机型号

    public final static String TYPE_MANUFACTURER = "manufacturer";  // 制造商
    public final static String TYPE_PRODUCT_NAME = "product_name";  // 制造商内部设备名

    private static final Logger logger = LoggerFactory.getLogger("core");


    private String type; // 信息的类型（标识）
    private byte[] nodeId; // 节点 id
    private String data; // 信息值
    private String createTime; // 创建时间
    private String remark; // 备注信息
    // 注：remark 不加入到 KEY 中

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * KEY 信息类型 + nodeId + 信息值
     * {@link NodePhoneProto#setKey(byte[])} setKey && getKey 成对起作用
     *
     * @see NodePhoneProto#setKey(byte[])
     * @return KEY 信息类型 + nodeId + 信息值
     */
    @Override
    public byte[] getKey() {
        // Each null field is left unset because protobuf builder setters reject null; a record
        // with only type and data still yields a key, just without a node id.
        NodePhoneSerializer.NodePhone.Builder builder = NodePhoneSerializer.NodePhone.newBuilder();
        if (type != null) builder.setType(type);
        if (nodeId != null) builder.setNodeId(ByteString.copyFrom(nodeId));
        if (data != null) builder.setData(data);
        return builder.build().toByteArray();
    }

    /**
     * VALUE 创建时间 + 备注信息
     * {@link NodePhoneProto#setValue(byte[])} setValue && getValue 成对起作用
     *
     * @see NodePhoneProto#setValue(byte[])
     * @return VALUE 创建时间 + 备注信息
     */
    @Override
    public byte[] getValue() {
        // Only createTime and remark are written, so this value is meant to be read back with
        // setValue, not setKey.
        NodePhoneSerializer.NodePhone.Builder builder = NodePhoneSerializer.NodePhone.newBuilder();
        if (createTime != null) builder.setCreateTime(createTime);
        if (remark != null) builder.setRemark(remark);
        return builder.build().toByteArray();
    }

    /**
     * {@link NodePhoneProto#getKey()} setKey && getKey 成对起作用
     *
     * @see NodePhoneProto#getKey()
     */
    @Override
    public void setKey(byte[] key) {
        // On bad input the error is only logged and the three key fields keep their old values.
        // Unset fields come back as protobuf defaults, so an absent node id becomes an empty array
        // here, unlike parse, which turns it into null.
        try {
            NodePhoneSerializer.NodePhone srlz = NodePhoneSerializer.NodePhone.parseFrom(key);
            type = srlz.getType();
            nodeId = srlz.getNodeId().toByteArray();
            data = srlz.getData();
        } catch (InvalidProtocolBufferException e) {
            logger.error("解码错误！", e);
        }
    }

    /**
     * {@link NodePhoneProto#getValue()} setValue && getValue 成对起作用
     *
     * @see NodePhoneProto#getValue()
     */
    @Override
    public void setValue(byte[] value) {
        // On bad input only the log records the failure; createTime and remark stay as they were.
        try {
            NodePhoneSerializer.NodePhone srlz = NodePhoneSerializer.NodePhone.parseFrom(value);
            createTime = srlz.getCreateTime();
            remark = srlz.getRemark();
        } catch (InvalidProtocolBufferException e) {
            logger.error("解码错误！", e);
        }
    }

    @Override
    public byte[] encode() {
        return serializerData().toByteArray();
    }

    public NodePhoneSerializer.NodePhone serializerData() {
        // Builds the full message with all five fields, skipping nulls, so encode and parse
        // round-trip a complete record rather than a key or value half.
        NodePhoneSerializer.NodePhone.Builder builder = NodePhoneSerializer.NodePhone.newBuilder();
        if (type != null) builder.setType(type);
        if (nodeId != null) builder.setNodeId(ByteString.copyFrom(nodeId));
        if (data != null) builder.setData(data);
        if (createTime != null) builder.setCreateTime(createTime);
        if (remark != null) builder.setRemark(remark);
        return builder.build();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // A decode failure is logged and rethrown to the caller, and the fields keep their
        // previous values.
        try {
            NodePhoneSerializer.NodePhone srlz = NodePhoneSerializer.NodePhone.parseFrom(encode);
            type = srlz.getType();
            nodeId = srlz.getNodeId().toByteArray();
            // An empty node id is mapped back to null so that a record encoded with a null nodeId
            // returns with null, matching how getKey and serializerData skip it.
            if (nodeId.length == 0) nodeId = null;
            data = srlz.getData();
            createTime = srlz.getCreateTime();
            remark = srlz.getRemark();
        } catch (InvalidProtocolBufferException e) {
            logger.error("解码错误！", e);
            throw e;
        }
    }

    @Override
    public String toString() {
        // nodeId is printed as hex because it holds raw bytes.
        return "NodePhoneProto{" +
                "type='" + type + '\'' +
                ", nodeId=" + (nodeId == null ? "null" : Hex.toHexString(nodeId)) +
                ", data='" + data + '\'' +
                ", createTime='" + createTime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Takes a numeric time and stores the text TimeUtil.genDateTimeByNum produces for it, since
     * createTime is kept and sent as a string.
     */
    public void setCreateTime(long createTime) {
        this.createTime = TimeUtil.genDateTimeByNum(createTime);
    }
}
