/*
 * Carries one file block as a path and its raw bytes, converted to and from the protobuf FileData
 * message. Unlike the other records it has no key/value split; it is only encoded whole or parsed
 * whole.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FileBlockData;

public class FileBlockDataProto implements ProtobufCodec {
    private String filePath;
    byte[] fileData;
    public FileBlockDataProto(String filePath, byte[] filedata) {
        this.filePath = filePath;
        this.fileData = filedata;
    }
    public FileBlockDataProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    public FileBlockDataProto() {
    }

    @Override
    public byte[] encode() {
        // Both fileData and filePath must be set. A null array fails in ByteString.copyFrom, and a
        // null path fails in the builder.
        return FileBlockData.FileData.newBuilder()
                .setFileData(ByteString.copyFrom(fileData))
                .setFilePath(filePath)
                .build()
                .toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // A decode failure propagates to the caller before either field changes.
        FileBlockData.FileData fd = FileBlockData.FileData.parseFrom(encode);
        this.fileData = fd.getFileData().toByteArray();
        this.filePath = fd.getFilePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FileBlockDataProto{");
        sb.append("filePath='").append(filePath).append('\'');
        // Prints every byte of the block, so the output grows with the size of the data.
        sb.append(", filedata=").append(Arrays.toString(fileData));
        sb.append('}');
        return sb.toString();
    }
}
