/*
 * Holds a file's metadata in one protobuf message type, which the code splits into a key part and
 * a value part for key-value storage. The key part is file type, file size, block size and the
 * block key bytes. The value part is the node list, validation list, name, author, timestamp,
 * thumbnail key and transfer count. encode and parse move every field at once, while
 * getKey/getValue and setKey/setValue each build or read only their own subset of the same message
 * type, so a full record needs both setters. Equality and hashing depend on the key bytes alone.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;
import top.elnera.core.util.TimeUtil;

public class FileBlockKeyProto implements ProtobufCodec, KeyValue<byte[], byte[]>, Serializable {
    /**
     * The last two family names are fully qualified class names, so renaming or moving either
     * class changes the stored string.
     */
    public final static String FAMILY_BLACK_CONTENT = "black_content";
    public final static String FAMILY_FILE = FileBlockKeyProto.class.getName();
    public final static String FAMILY_CONTENT = ContentProto.class.getName();

    private String fileType;
    private long fileSize;
    private int blockSize;

    private String fileName;
    private int transferCount;
    private long timestamp;
    private List<Node> nodeList;
    private String author;

    private byte[] fileBlockKey;
    private byte[] thumbnailKey;
    /**
     * One byte array per entry, carried in order as the message's repeated valid list.
     */
    private List<byte[]> validList;


    public byte[] getThumbnailKey() {
        return thumbnailKey;
    }

    public void setThumbnailKey(byte[] thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }


    public FileBlockKeyProto() {

    }

    public FileBlockKeyProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    public FileBlockKeyProto(byte[] key, byte[] value) {
        setKey(key);
        setValue(value);
    }

    /**
     * Fills this instance from an already parsed message, reading both the key and value fields,
     * and returns this for chaining.
     */
    public FileBlockKeyProto getFileBlockKeyObjProto(AllEntitySerializer.FileBlockKeyProto fbkObj) {
        keyDeSerSerializer(fbkObj);

        valueDeSerSerializer(fbkObj);
        return this;
    }

    /**
     * Builds one message holding every field. Strings and byte arrays are written only when
     * non-null, and sizes and timestamp only when above zero, so a fileSize of 0 or -1 is dropped
     * and reads back as 0. Lists go in only when non-empty, and transferCount is always written.
     */
    public AllEntitySerializer.FileBlockKeyProto changeToFileBlockKeyProto() {
        AllEntitySerializer.FileBlockKeyProto.Builder fbkBuilder = AllEntitySerializer.FileBlockKeyProto
                .newBuilder();

        if (fileType != null)
            fbkBuilder.setFileType(fileType);

        if (fileSize > 0)
            fbkBuilder.setFileSize(fileSize);

        if (blockSize > 0)
            fbkBuilder.setBlockSize(blockSize);

        if (fileBlockKey != null)
            fbkBuilder.setFileBlockKey(ByteString.copyFrom(fileBlockKey)).build();

        if (getProtoListNode() != null && getProtoListNode().size() > 0)
            fbkBuilder.addAllNodeList(getProtoListNode());
        if (getProtoListValid() != null && getProtoListValid().size() > 0)
            fbkBuilder.addAllValidList((getProtoListValid()));

        if (fileName != null)
            fbkBuilder.setFileName(fileName);

        if (author != null)
            fbkBuilder.setAuthor(author);
        if (timestamp > 0)
            fbkBuilder.setTimeStamp(timestamp);
        if (thumbnailKey != null)
            fbkBuilder.setThumbnailKey(ByteString.copyFrom(thumbnailKey)).build();

        fbkBuilder.setTransferCount(transferCount);
        return fbkBuilder.build();
    }

    @Override
    public byte[] encode() {
        // Full-record encoding: unlike getKey or getValue, these bytes carry both halves and are
        // read back by parse or by the byte-array constructor.
        return changeToFileBlockKeyProto().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // Key fields are read before value fields, and each half overwrites every field it owns.
        // Absent fields come back as the generated defaults rather than null, so a null fileName
        // or author does not survive a round trip.
        AllEntitySerializer.FileBlockKeyProto fbkObj = AllEntitySerializer.FileBlockKeyProto.parseFrom(encode);
        keyDeSerSerializer(fbkObj);
        valueDeSerSerializer(fbkObj);
    }

    @Override
    public byte[] getKey() {
        // Key bytes depend only on fileType, fileSize, blockSize and fileBlockKey. equals,
        // hashCode and toString all call this, so each of those calls serialises again.
        return keySerSerializer().build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        return valueSerSerializer().build().toByteArray();
    }

    /**
     * 解析文件类型，文件大小，块大小和文件块键。
     */
    @Override
    public void setKey(byte[] key) {
        // A malformed key surfaces as an unchecked IllegalArgumentException wrapping the protobuf
        // error. Only the key fields are read, even if the bytes also hold value fields, and value
        // fields already on this instance are left untouched.
        AllEntitySerializer.FileBlockKeyProto fbkObj = null;
        try {
            fbkObj = AllEntitySerializer.FileBlockKeyProto.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        keyDeSerSerializer(fbkObj);
    }

    @Override
    public void setValue(byte[] value) {
        // Uses the same wrapping as setKey. Only the value fields are replaced, so key fields set
        // earlier survive.
        AllEntitySerializer.FileBlockKeyProto fbkObj = null;
        try {
            fbkObj = AllEntitySerializer.FileBlockKeyProto.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        valueDeSerSerializer(fbkObj);
    }

    /**
     * Returns the builder rather than a message, so FileDirectoryProto can build the key part and
     * embed it in its own message.
     */
    public AllEntitySerializer.FileBlockKeyProto.Builder keySerSerializer() {
        AllEntitySerializer.FileBlockKeyProto.Builder fbkBuilder = AllEntitySerializer.FileBlockKeyProto
                .newBuilder();
        if (fileType != null)
            fbkBuilder.setFileType(fileType);

        if (fileSize > 0)
            fbkBuilder.setFileSize(fileSize);

        if (blockSize > 0)
            fbkBuilder.setBlockSize(blockSize);

        if (fileBlockKey != null)
            fbkBuilder.setFileBlockKey(ByteString.copyFrom(fileBlockKey));
        return fbkBuilder;
    }

    public AllEntitySerializer.FileBlockKeyProto.Builder valueSerSerializer() {
        AllEntitySerializer.FileBlockKeyProto.Builder fbkBuilder = AllEntitySerializer.FileBlockKeyProto
                .newBuilder();
        // 序列化节点列表，块校验哈希值，文件名，作者等信息
        fbkBuilder.addAllNodeList(getProtoListNode());

        fbkBuilder.addAllValidList(getProtoListValid());

        if (fileName != null)
            fbkBuilder.setFileName(fileName);

        if (author != null)
            fbkBuilder.setAuthor(author);
        if (timestamp > 0)
            fbkBuilder.setTimeStamp(timestamp);
        if (thumbnailKey != null)
            fbkBuilder.setThumbnailKey(ByteString.copyFrom(thumbnailKey));

        fbkBuilder.setTransferCount(transferCount);
        return fbkBuilder;
    }

    /**
     * Public because FileDirectoryProto restores an embedded key part through it. It overwrites
     * only the four key fields.
     */
    public void keyDeSerSerializer(AllEntitySerializer.FileBlockKeyProto fbkObj) {
        fileType = fbkObj.getFileType();
        fileSize = fbkObj.getFileSize();
        blockSize = fbkObj.getBlockSize();
        // An absent block key reads back as an empty array, not null.
        fileBlockKey = fbkObj.getFileBlockKey().toByteArray();
    }

    /**
     * Builds fresh lists on each call rather than appending, so parsing twice does not duplicate
     * node or validation entries.
     */
    private void valueDeSerSerializer(AllEntitySerializer.FileBlockKeyProto fbkObj){
        List<AllEntitySerializer.Node> pListNode = fbkObj.getNodeListList();
        nodeList = new ArrayList<>();
        for (AllEntitySerializer.Node n : pListNode) {
            // Each protobuf node becomes a Node built from its id bytes, host and port, the same
            // three fields getProtoListNode writes.
            nodeList.add(new Node(n.getId().toByteArray(), n.getHost(), n.getPort()));
        }

        List<ByteString> pList = fbkObj.getValidListList();
        validList = new ArrayList<>();
        for (ByteString bs : pList) {
            validList.add(bs.toByteArray());
        }

        fileName = fbkObj.getFileName();
        author = fbkObj.getAuthor();
        timestamp = fbkObj.getTimeStamp();
        thumbnailKey = fbkObj.getThumbnailKey().toByteArray();
        transferCount = fbkObj.getTransferCount();
    }

    /**
     * Converts the Node list to protobuf nodes. A null list yields an empty list, so builders can
     * add the result without a check.
     */
    private List<AllEntitySerializer.Node> getProtoListNode() {
        List<AllEntitySerializer.Node> pListNode = new ArrayList<>();
        if (nodeList == null) return pListNode;
        for (Node n : nodeList) {
            AllEntitySerializer.Node node = AllEntitySerializer.Node.newBuilder()
                    .setId(ByteString.copyFrom(n.getId()))
                    .setHost(n.getHost()).setPort(n.getPort())
                    .build();
            pListNode.add(node);
        }
        return pListNode;
    }

    private List<ByteString> getProtoListValid() {
        List<ByteString> pvalidList = new ArrayList<>();
        if (validList == null) return pvalidList;
        for (byte[] b : validList) {
            pvalidList.add(ByteString.copyFrom(b));
        }
        return pvalidList;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public byte[] getFileBlockKey() {
        return fileBlockKey;
    }

    public void setFileBlockKey(byte[] fileBlockKey) {
        this.fileBlockKey = fileBlockKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<Node> nodeList) {
        this.nodeList = nodeList;
    }

    public List<byte[]> getValidList() {
        return validList;
    }

    public void setValidList(List<byte[]> validList) {
        this.validList = validList;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof FileBlockKeyProto) {
            // Only key bytes are compared, so two instances that differ only in value fields such
            // as fileName or nodeList compare equal.
            byte[] curKey = this.getKey();
            byte[] tarKey = ((FileBlockKeyProto) obj).getKey();
            return Arrays.equals(curKey, tarKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both derive from the same key serialisation.
        return Arrays.hashCode(this.getKey());
    }

    @Override
    public String toString() {
        // Also serialises the key to print keyHex, and passes the timestamp through TimeUtil to
        // print a date.
        return "FileBlockKeyProto{" +
                "fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", blockSize=" + blockSize +
                ", fileName='" + fileName + '\'' +
                ", transferCount=" + transferCount +
                ", timestamp=" + TimeUtil.genDateTimeByNum(timestamp) +
                ", nodeList=" + nodeList +
                ", author='" + author + '\'' +
                ", fileBlockKey=" + (fileBlockKey == null ? "null" : Hex.toHexString(fileBlockKey)) +
                "," + "thumbnailKey=" + (thumbnailKey == null ? "null" : Hex.toHexString(thumbnailKey)) +
                ", keyHex='" + Hex.toHexString(this.getKey()) + '\'' +
                '}';
    }

    @Override
    public FileBlockKeyProto clone() {
        // Copies field by field, but the byte arrays and both lists are passed by reference. A
        // change made inside one of those arrays or lists shows in both instances.
        FileBlockKeyProto proto = new FileBlockKeyProto();
        proto.setFileType(this.fileType);
        proto.setFileSize(this.fileSize);
        proto.setBlockSize(this.blockSize);
        proto.setFileBlockKey(this.fileBlockKey);
        proto.setFileName(this.fileName);
        proto.setTimestamp(this.timestamp);
        proto.setAuthor(this.author);
        proto.setThumbnailKey(this.thumbnailKey);
        proto.setTransferCount(this.transferCount);
        proto.setNodeList(nodeList);
        proto.setValidList(validList);
        return proto;
    }

}
