/*
 * Holds a record that ties my node and a friend's node to a shared content key and a publish time.
 * Everything is stored in the key of a FriendSerializer.FriendSameContent message, and the value
 * is always empty. encode and parse are aliases for getKey and setKey, and publishTime passes
 * through TimeUtil.limitTime both when it is written and when it is read.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FriendSerializer;
import top.elnera.core.util.ByteUtil;
import top.elnera.core.util.TimeUtil;

public class FriendSameContentProto implements ProtobufCodec, KeyValue<byte[], byte[]> {
    /**
     * 我的NodeId
     */
    private byte[] myNodeId;
    /**
     * 朋友的NodeId
     */
    private byte[] friendNodeId;
    /**
     * 本条记录的生成时间
     */
    private long publishTime;

    /**
     * 相同信息的Key
     */
    private byte[] contentKey;

    public FriendSameContentProto() {
    }

    /**
     * parse goes through setKey, which catches protobuf parse errors, so this constructor never
     * throws InvalidProtocolBufferException.
     */
    public FriendSameContentProto(byte[] key) throws InvalidProtocolBufferException {
        parse(key);
    }

    @Override
    public byte[] getKey() {
        return getBuilder().build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        // 目前我的设计里这里空的
        return ByteUtil.ZERO_BYTE_ARRAY;
    }

    @Override
    public void setKey(byte[] key) {
        FriendSerializer.FriendSameContent serializer;
        try {
            // Malformed bytes are printed and leave every field unchanged.
            serializer = FriendSerializer.FriendSameContent.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        this.myNodeId = serializer.getMyNodeId().toByteArray();
        this.friendNodeId = serializer.getFriendNodeId().toByteArray();
        // publishTime is stored as decimal text; Long.valueOf throws NumberFormatException, which
        // is not caught here, if that text is not a number.
        this.publishTime = TimeUtil.limitTime(Long.valueOf(serializer.getPublishTime()));
        this.contentKey = serializer.getContentKey().toByteArray();
    }

    @Override
    public void setValue(byte[] value) {
        // 目前这里不可设置值
    }

    @Override
    public byte[] encode() {
        return getKey();
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        setKey(data);
    }

    /**
     * All three byte arrays must be non-null, since ByteString.copyFrom rejects null.
     */
    private FriendSerializer.FriendSameContent.Builder getBuilder() {
        FriendSerializer.FriendSameContent.Builder builder = FriendSerializer.FriendSameContent.newBuilder();
        builder.setMyNodeId(ByteString.copyFrom(myNodeId));
        builder.setFriendNodeId(ByteString.copyFrom(friendNodeId));
        // The time is written as a decimal string; for example, 12345 becomes the text "12345".
        builder.setPublishTime(Long.toString(TimeUtil.limitTime(publishTime)));
        builder.setContentKey(ByteString.copyFrom(contentKey));
        return builder;
    }

    public byte[] getMyNodeId() {
        return myNodeId;
    }

    public void setMyNodeId(byte[] myNodeId) {
        this.myNodeId = myNodeId;
    }

    public byte[] getFriendNodeId() {
        return friendNodeId;
    }

    public void setFriendNodeId(byte[] friendNodeId) {
        this.friendNodeId = friendNodeId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public byte[] getContentKey() {
        return contentKey;
    }

    public void setContentKey(byte[] contentKey) {
        this.contentKey = contentKey;
    }

    @Override
    public String toString() {
        // Each id and the content key must be at least 4 bytes long, since the hex text (2
        // characters per byte) is cut to its first 8 characters.
        return "FriendSameContentProto{" +
                "myNodeId=" + Hex.toHexString(myNodeId).substring(0, 8) +
                ", friendNodeId=" + Hex.toHexString(friendNodeId).substring(0, 8) +
                ", publishTime=" + TimeUtil.genDateTimeByNum(publishTime) +
                ", contentKey=" + Hex.toHexString(contentKey).substring(0, 8) +
                '}';
    }
}
