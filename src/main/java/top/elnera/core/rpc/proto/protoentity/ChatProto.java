/*
 * Represents one chat message as a protobuf ChatMessage, either as one full payload (encode,
 * parse, getChat) or split into a storage key and value. The key half holds recipient, sender,
 * time and message key. The value half holds the storing node, encrypted message, file bytes and
 * send status, so setKey and setValue fill disjoint fields of one instance. Time is never written
 * as-is: limitTime maps it to Long.MAX_VALUE minus the time, and the same mapping on decode
 * restores the original. The storing node goes out through buildNode and comes back through
 * NodeProto.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FriendSerializer;
import top.elnera.core.util.TimeUtil;

/**
 * 聊天Proto
 */
public class ChatProto implements ProtobufCodec, KeyValue<byte[], byte[]> {

    private static final Logger logger = LoggerFactory.getLogger("core");
    /**
     * 星云节点接收的消息
     */
    public static final int SEND_STATUS_NEBULA_RECEIVER = 10;
    /**
     * 星云节点发送的消息
     */
    public static final int SEND_STATUS_NEBULA_SENDER = 10;
    /**
     * 消息发送失败
     */
    public static final int SEND_STATUS_FAIL = 0;
    /**
     * 消息发送中
     */
    public static final int SEND_STATUS_SENDING = 1;
    /**
     * 消息发送成功
     */
    public static final int SEND_STATUS_SUCCEED = 100;
    /**
     * 当前消息的接收者
     */
    private byte[] to;
    /**
     * 当前消息的发送者
     */
    private byte[] from;
    /**
     * 消息的发送时间
     */
    private long time;
    /**
     * 消息的Key
     */
    private byte[] messageKey;
    /**
     * 存储该消息的节点信息
     */
    private Node server;
    /**
     * 加密的消息
     */
    private byte[] message;
    /**
     * 文件Byte
     */
    private byte[] fileBytes;
    /**
     * 消息发送状态
     */
    private int sendStatus = SEND_STATUS_SUCCEED;

    public ChatProto() {
    }


    public ChatProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    @Override
    public byte[] encode() {
        // Every field, server included, must be set. The byte arrays go straight to
        // ByteString.copyFrom, and buildNode reads the node's host, id and port.
        FriendSerializer.ChatMessage encode = FriendSerializer.ChatMessage
                .newBuilder()
                .setTo(ByteString.copyFrom(to))
                .setFrom(ByteString.copyFrom(from))
                .setTime(String.valueOf(limitTime(time)))
                .setMessageKey(ByteString.copyFrom(messageKey))
                .setServer(buildNode(server))
                .setMessage(ByteString.copyFrom(message))
                .setFileBytes(ByteString.copyFrom(fileBytes))
                .setSendStatus(sendStatus)
                .build();
        return encode.toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // There is no catch here, so a bad message reaches the caller before any field changes. A
        // time string that is not a decimal long makes Long.valueOf throw NumberFormatException
        // after to and from have already been replaced.
        FriendSerializer.ChatMessage chatMessage = FriendSerializer.ChatMessage.parseFrom(encode);
        to = chatMessage.getTo().toByteArray();
        from = chatMessage.getFrom().toByteArray();
        // Undoes the mapping done in encode. A time of 1000 was written as 9223372036854774807,
        // and Long.MAX_VALUE minus that gives back 1000.
        time = limitTime(Long.valueOf(chatMessage.getTime()));
        messageKey = chatMessage.getMessageKey().toByteArray();
        // The server is rebuilt by handing the nested Node message's bytes to NodeProto and taking
        // its node.
        NodeProto nodeProto = new NodeProto();
        nodeProto.parse(chatMessage.getServer().toByteArray());
        server = nodeProto.getNode();
        message = chatMessage.getMessage().toByteArray();
        fileBytes = chatMessage.getFileBytes().toByteArray();
        sendStatus = chatMessage.getSendStatus();
    }

    @Override
    public byte[] getKey() {
        FriendSerializer.ChatMessage.Builder builder = FriendSerializer.ChatMessage.newBuilder();
        if (to != null) {
            builder.setTo(ByteString.copyFrom(to));
        }
        if (from != null) {
            builder.setFrom(ByteString.copyFrom(from));
        }
        // A time of zero or less is left out of the key, which then carries only whichever ids and
        // message key are set.
        if (time > 0) {
            builder.setTime(String.valueOf(limitTime(time)));
        }
        if (messageKey != null) {
            builder.setMessageKey(ByteString.copyFrom(messageKey));
        }
        return builder.build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        FriendSerializer.ChatMessage.Builder builder = FriendSerializer.ChatMessage.newBuilder();
        // Unset parts are skipped. sendStatus is always written, even at its default.
        if (server != null) {
            builder.setServer(buildNode(server));
        }
        if (message != null) {
            builder.setMessage(ByteString.copyFrom(message));
        }
        if (fileBytes != null) {
            builder.setFileBytes(ByteString.copyFrom(fileBytes));
        }
        builder.setSendStatus(sendStatus);
        return builder.build().toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        FriendSerializer.ChatMessage chatMessage = null;
        try {
            // A bad key is logged and ignored, keeping the old key fields. On success the time is
            // mapped back with limitTime, exactly as in parse.
            chatMessage = FriendSerializer.ChatMessage.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ChatProto.key解码错误！", e);
            return;
        }
        to = chatMessage.getTo().toByteArray();
        from = chatMessage.getFrom().toByteArray();
        time = limitTime(Long.valueOf(chatMessage.getTime()));
        messageKey = chatMessage.getMessageKey().toByteArray();
    }

    @Override
    public void setValue(byte[] value) {
        FriendSerializer.ChatMessage chatMessage = null;
        NodeProto nodeProto = new NodeProto();
        try {
            // The nested node is decoded inside the same try. A bad server message therefore also
            // aborts before any value field changes.
            chatMessage = FriendSerializer.ChatMessage.parseFrom(value);
            nodeProto.parse(chatMessage.getServer().toByteArray());
        } catch (InvalidProtocolBufferException e) {
            logger.error("ChatProto.key解码错误！", e);
            return;
        }
        server = nodeProto.getNode();
        message = chatMessage.getMessage().toByteArray();
        fileBytes = chatMessage.getFileBytes().toByteArray();
        sendStatus = chatMessage.getSendStatus();
    }

    /**
     * Builds the same full message as encode but returns it unserialized. It has the same need for
     * every field to be non-null.
     */
    public FriendSerializer.ChatMessage getChat() {
        FriendSerializer.ChatMessage encode = FriendSerializer.ChatMessage
                .newBuilder()
                .setTo(ByteString.copyFrom(to))
                .setFrom(ByteString.copyFrom(from))
                .setTime(String.valueOf(limitTime(time)))
                .setMessageKey(ByteString.copyFrom(messageKey))
                .setServer(buildNode(server))
                .setMessage(ByteString.copyFrom(message))
                .setFileBytes(ByteString.copyFrom(fileBytes))
                .setSendStatus(sendStatus)
                .build();
        return encode;
    }

    /**
     * Exposes the single static logger that every instance of this class writes to.
     */
    public static Logger getLogger() {
        return logger;
    }

    public byte[] getTo() {
        return to;
    }

    public void setTo(byte[] to) {
        this.to = to;
    }

    public byte[] getFrom() {
        return from;
    }

    public void setFrom(byte[] from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(byte[] messageKey) {
        this.messageKey = messageKey;
    }

    public Node getServer() {
        return server;
    }

    public void setServer(Node server) {
        this.server = server;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatProto{");
        sb.append("message=【已加密】");
        // Assumes to, from and server are set and that each id is at least four bytes, since only
        // the first eight hex characters are shown. The message body itself is never printed.
        sb.append(", to=").append(Hex.toHexString(to).substring(0, 8));
        sb.append(", from=").append(Hex.toHexString(from).substring(0, 8));
        sb.append(", time=").append(TimeUtil.genDateTimeByNum(time)).append("(" + time + ")");
        sb.append(", server=").append(server.getHexIdShort());
        sb.append(", sendStatus=").append(sendStatus);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Copies the node's host, id and port into the ChatMessage Node type. The node passed in must
     * not be null.
     */
    public FriendSerializer.Node buildNode(Node node) {
        return FriendSerializer.Node.newBuilder()
                .setHost(node.getHost())
                .setId(ByteString.copyFrom(node.getId()))
                .setPort(node.getPort())
                .build();
    }

    /**
     * 将时间转换成降序的值，方便数据库的查询
     */
    private long limitTime(long time) {
        // Applying this twice gives back the original time, which is why encode and the decoders
        // all call it. For example, 5 becomes 9223372036854775802, and that value maps back to 5.
        long limitTime = Long.MAX_VALUE - time;
        return limitTime;
    }
}
