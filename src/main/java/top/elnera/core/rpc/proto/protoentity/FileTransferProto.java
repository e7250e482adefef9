/*
 * Describes one file block transfer between two nodes and converts it to and from the
 * TransferSerializer.FileTransferProto protobuf message in two ways. encode and parse carry every
 * field in one message. getKey and getValue split the same message type into a key part (block
 * key, type, target node) and a value part (source node, byte count, timestamp) for key-value
 * storage, and setKey and setValue fill the matching halves back in. Both paths share the private
 * keyDeSerSerializer and valDeSerSerializer helpers, so a key/value pair and a full encoding
 * decode into the same fields.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;
import top.elnera.core.rpc.proto.serializer.TransferSerializer;

public class FileTransferProto implements ProtobufCodec, KeyValue<byte[], byte[]> {

    // 前缀
    public static final String FAMILY_TEMP = "TEMP_TransferProto";
    // 下载
    public static final String TYPE_DOWNLOAD = "DL";
    // 上传
    public static final String TYPE_UPLOAD = "UL";
    // 校验失败
    public static final String TYPE_CHECK_FAIL = "CF";

    private FileBlockKeyProto fileBlockKey;

    private Node from;

    private Node to;

    private long byteCount;

    private long timestamp;

    /**
     * Defaults to TYPE_DOWNLOAD, but any decode replaces it with the message's type, which
     * protobuf reports as an empty string when the field is unset.
     */
    private String type = TYPE_DOWNLOAD;


    public FileTransferProto() {
    }

    /**
     * Builds from a stored pair; a key or value that fails to parse only has its stack trace
     * printed, and that half of the fields stays unset.
     */
    public FileTransferProto(byte[] key, byte[] value) {
        setKey(key);
        setValue(value);
    }

    public FileTransferProto(byte[] data) throws InvalidProtocolBufferException {
        parse(data);
    }

    /**
     * Builds the full message; fileBlockKey must be set or this call fails, while a null type, to
     * or from is simply left out. byteCount and timestamp are written as they are, unlike in
     * valueSerSerializer.
     */
    public TransferSerializer.FileTransferProto changeToSerializer() {
        TransferSerializer.FileTransferProto.Builder builder = TransferSerializer.FileTransferProto.newBuilder();
        builder.setFileBlockKeyProto(fileBlockKey.keySerSerializer().build());
        if (type != null) {
            builder.setType(type);
        }
        if (to != null) {
            builder.setTo(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(to.getId())));
        }
        if (from != null) {
            builder.setFrom(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(from.getId())).build());
        }
        builder.setByteCount(byteCount);
        builder.setTimeStamp(timestamp);
        return builder.build();
    }

    @Override
    public byte[] encode() {
        return changeToSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // The same full message feeds both helpers, so every field is refreshed.
        TransferSerializer.FileTransferProto keyDeSerSerializer = TransferSerializer.FileTransferProto.parseFrom(data);
        this.keyDeSerSerializer(keyDeSerSerializer);
        this.valDeSerSerializer(keyDeSerSerializer);
    }

    private void keyDeSerSerializer(TransferSerializer.FileTransferProto ftfObj) {
        fileBlockKey = new FileBlockKeyProto();
        fileBlockKey.keyDeSerSerializer(ftfObj.getFileBlockKeyProto());
        type = ftfObj.getType();
        // Only the node id travels in the message; the Node is rebuilt with an empty string and 0
        // for its other arguments. An absent to field yields protobuf's default message, so to
        // becomes a Node with an empty id rather than null.
        to = new Node(ftfObj.getTo().getId().toByteArray(), "", 0);
    }

    private void valDeSerSerializer(TransferSerializer.FileTransferProto ftfObj) {
        from = new Node(ftfObj.getFrom().getId().toByteArray(), "", 0);
        byteCount = ftfObj.getByteCount();
        timestamp = ftfObj.getTimeStamp();
    }

    /**
     * Public form of parse for an already decoded message; returns this so a caller can construct
     * and fill in one expression, as ListFileTransferProto does.
     */
    public FileTransferProto DeSerSerializer(TransferSerializer.FileTransferProto ftfObj) {
        this.keyDeSerSerializer(ftfObj);
        this.valDeSerSerializer(ftfObj);
        return this;
    }

    /**
     * Key half: the same fields as changeToSerializer without from, byteCount and timestamp, so an
     * equal block key, type and target give equal key bytes.
     */
    private TransferSerializer.FileTransferProto.Builder keySerSerializer() {
        TransferSerializer.FileTransferProto.Builder builder = TransferSerializer.FileTransferProto.newBuilder();
        builder.setFileBlockKeyProto(fileBlockKey.keySerSerializer().build());
        if (type != null) {
            builder.setType(type);
        }
        if (to != null) {
            builder.setTo(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(to.getId())));
        }
        return builder;
    }

    @Override
    public byte[] getKey() {
        return keySerSerializer().build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        return valueSerSerializer().build().toByteArray();
    }

    /**
     * Value half. Counts and times of 0 or less are not written and read back as 0; for example,
     * byteCount -1 becomes 0 after a setValue round trip.
     */
    public TransferSerializer.FileTransferProto.Builder valueSerSerializer() {
        TransferSerializer.FileTransferProto.Builder builder = TransferSerializer.FileTransferProto.newBuilder();
        if (from != null) {
            builder.setFrom(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(from.getId())).build());
        }
        if (byteCount > 0) {
            builder.setByteCount(byteCount);
        }
        if (timestamp > 0) {
            builder.setTimeStamp(timestamp);
        }
        return builder;
    }

    @Override
    public void setKey(byte[] key) {
        // Malformed key bytes are only printed; the method returns without touching any field.
        TransferSerializer.FileTransferProto ftp = null;
        try {
            ftp = TransferSerializer.FileTransferProto.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        this.keyDeSerSerializer(ftp);
    }

    @Override
    public void setValue(byte[] value) {
        // A null value leaves from, byteCount and timestamp as they were.
        if (value == null) return;
        TransferSerializer.FileTransferProto ftp = null;
        try {
            ftp = TransferSerializer.FileTransferProto.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        this.valDeSerSerializer(ftp);
    }

    /**
     * Builds a new message from the current fields on every call.
     */
    public TransferSerializer.FileTransferProto getFileTransferProto() {
        return changeToSerializer();
    }

    public FileBlockKeyProto getFileBlockKey() {
        return fileBlockKey;
    }

    public void setFileBlockKey(FileBlockKeyProto fileBlockKey) {
        this.fileBlockKey = fileBlockKey;
    }

    public Node getFrom() {
        return from;
    }

    public void setFrom(Node from) {
        this.from = from;
    }


    public Node getTo() {
        return to;
    }

    public void setTo(Node to) {
        this.to = to;
    }

    public long getByteCount() {
        return byteCount;
    }

    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // fileBlockKey must be set, since its bytes are hex-encoded directly.
        return "FileTransferProto{" +
                "fileBlockKey=" + Hex.toHexString(fileBlockKey.getFileBlockKey()) +
                ", type='" + type + '\'' +
                ", to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", byteCount=" + byteCount +
                ", timestamp=" + timestamp +
                '}';
    }

}
