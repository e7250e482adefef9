/*
 * Carries a node id, file size and file path, and converts them to and from the FileData message,
 * storing the node id in that message's author field.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.FileSerializer;

/**
 * 对应 serializer 文件夹下的 FileSerializer.FileData
 */
public class FileDesInfoProto implements ProtobufCodec {
    private byte[] nodeId;
    private long fileSize;
    private String filePath;

    public FileDesInfoProto() {

    }

    public FileDesInfoProto(byte[] nodeId, long fileSize, String filePath) {
        this.nodeId = nodeId;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    public FileDesInfoProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    @Override
    public String toString() {
        return "FileDesInfoProto{" +
                "filePath=" + filePath +
                ", fileSize=" + fileSize +
                ", nodeId='" + (nodeId == null ? "null" : Hex.toHexString(nodeId)) + '\'' +
                '}';
    }

    @Override
    public byte[] encode() {
        // Only the last path element is sent: a filePath of a/b/c.txt encodes as c.txt, so parse
        // puts the bare name into filePath, not the full path. filePath and nodeId must be
        // non-null, since File and ByteString.copyFrom reject null.
        File file = new File(filePath);
        return FileSerializer.FileData.newBuilder()
                .setFileSize(fileSize)
                .setAuthor(ByteString.copyFrom(nodeId))
                .setFileName(file.getName())
                .build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        FileSerializer.FileData fileDesData = FileSerializer.FileData.parseFrom(encode);
        // The author bytes become nodeId, mirroring encode.
        this.nodeId = fileDesData.getAuthor().toByteArray();
        this.fileSize = fileDesData.getFileSize();
        this.filePath = fileDesData.getFileName();
    }

    // getter、setter
    public byte[] getNodeId() {
        return nodeId;
    }
    public String getHexId() {
        return Hex.toHexString(nodeId);
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
