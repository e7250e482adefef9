/*
 * Models one friend entry as a protobuf ChatFriend message, used either as a whole wire payload or
 * as a split key/value record. encode, parse and serialize carry all four fields in one message.
 * getKey and setKey carry only the two node ids. getValue and setValue carry only similarity and
 * name, each half being a ChatFriend with the other fields left unset. A record written with
 * getKey and getValue is restored by calling setKey and setValue on one instance, in either order,
 * because each call touches disjoint fields.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FriendSerializer;

/**
 * 好友Proto
 */
public class ChatFriendProto implements ProtobufCodec, KeyValue<byte[], byte[]> {


    private static final Logger logger = LoggerFactory.getLogger("core");
    /**
     * 好友的昵称
     */
    private String friendName = "X星人";
    /**
     * 好友与我的相似度
     */
    private int similarity;
    /**
     * 当前NodeId
     */
    private byte[] myNodeId;
    /**
     * 好友的NodeID
     */
    private byte[] friendNodeId;

    public ChatFriendProto() {
    }

    public ChatFriendProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    @Override
    public byte[] encode() {
        // Goes through serialize, so it fails with a NullPointerException when either node id is
        // unset.
        return serialize().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        FriendSerializer.ChatFriend chatFriend = null;
        // A decode failure is logged and the declared exception is rethrown to the caller; every
        // field keeps its previous value.
        try {
            chatFriend = FriendSerializer.ChatFriend.parseFrom(encode);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ChatFriend.setKey解码错误！", e);
            throw e;
        }
        // Reached only after a successful decode, so all four fields are replaced together or none
        // are.
        myNodeId = chatFriend.getMyNodeId().toByteArray();
        friendNodeId = chatFriend.getFriendNodeId().toByteArray();
        similarity = chatFriend.getSimilarity();
        friendName = chatFriend.getFriendName();
    }

    @Override
    public byte[] getKey() {
        // Unset ids are skipped rather than rejected. A friend with only friendNodeId known still
        // yields a key that holds just that field.
        FriendSerializer.ChatFriend.Builder builder = FriendSerializer.ChatFriend.newBuilder();
        if (myNodeId != null) {
            builder.setMyNodeId(ByteString.copyFrom(myNodeId));
        }
        if (friendNodeId != null) {
            builder.setFriendNodeId(ByteString.copyFrom(friendNodeId));
        }
        FriendSerializer.ChatFriend chatFriend = builder.build();
        return chatFriend.toByteArray();
    }

    @Override
    public byte[] getValue() {
        // Similarity and name are always written, so the value part never depends on the node ids.
        FriendSerializer.ChatFriend chatFriend = FriendSerializer.ChatFriend.newBuilder()
                .setSimilarity(similarity)
                .setFriendName(friendName)
                .build();
        return chatFriend.toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        FriendSerializer.ChatFriend chatFriend = null;
        // Unlike parse, a decode failure here is only logged and swallowed. Both ids keep their
        // previous values, and the caller gets no signal that the key was rejected.
        try {
            chatFriend = FriendSerializer.ChatFriend.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ChatFriend.setKey解码错误！", e);
            return;
        }
        myNodeId = chatFriend.getMyNodeId().toByteArray();
        friendNodeId = chatFriend.getFriendNodeId().toByteArray();
    }

    @Override
    public void setValue(byte[] value) {
        FriendSerializer.ChatFriend chatFriend = null;
        try {
            // A decode failure is logged and ignored, so similarity and friendName keep their
            // previous values.
            chatFriend = FriendSerializer.ChatFriend.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ChatFriend.setValue解码错误！", e);
            return;
        }
        similarity = chatFriend.getSimilarity();
        friendName = chatFriend.getFriendName();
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

    public int getSimilarity() {
        return similarity;
    }

    public void setSimilarity(int similarity) {
        this.similarity = similarity;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatFriendProto{");
        // Node ids are shown as hex, and a null id prints as the text null instead of throwing.
        sb.append("myNodeId=").append(myNodeId == null ? "null" : Hex.toHexString(myNodeId));
        sb.append(", friendNodeId=").append(friendNodeId == null ? "null" : Hex.toHexString(friendNodeId));
        sb.append(", similarity=").append(similarity);
        sb.append(", friendName=").append(friendName);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds the full message used by encode. Both node ids must be non-null, because they go to
     * ByteString.copyFrom without the null checks that getKey makes.
     */
    public FriendSerializer.ChatFriend serialize() {
        FriendSerializer.ChatFriend chatFriend = FriendSerializer.ChatFriend
                .newBuilder()
                .setMyNodeId(ByteString.copyFrom(myNodeId))
                .setFriendNodeId(ByteString.copyFrom(friendNodeId))
                .setSimilarity(similarity)
                .setFriendName(friendName)
                .build();
        return chatFriend;
    }
}
