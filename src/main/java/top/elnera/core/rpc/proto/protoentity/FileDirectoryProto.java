/*
 * Links a directory string to the key part of a FileBlockKeyProto and a numeric val, and encodes
 * them in FileDireProto messages. As a key-value pair, the key holds the embedded block key and
 * the directory, and the value holds only val, so setKey and setValue each restore their own half.
 * Only the nested record's key fields are ever serialised or restored; its value fields stay empty
 * after parsing.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public class FileDirectoryProto implements ProtobufCodec, KeyValue<byte[], byte[]> {
    private long val;
    private String fileDir;
    private FileBlockKeyProto fileBlockKey;

    public FileDirectoryProto() {

    }

    public FileDirectoryProto(byte[] key, byte[] value) {
        setKey(key);
        setValue(value);
    }

    public FileDirectoryProto(FileBlockKeyProto key, String dir) {
        this.fileBlockKey = key;
        this.fileDir = dir;
    }

    public FileDirectoryProto(byte[] obj) throws InvalidProtocolBufferException {
        parse(obj);
    }

    /**
     * Leaves fileBlockKey null, so encode, getKey and getValue throw a NullPointerException on
     * such an instance. getDirEncodeBytes is the call that works with it.
     */
    public FileDirectoryProto(String dir) {
        this.fileDir = dir;
    }

    /**
     * Encodes the directory alone, with no block key and no val. fileDir must be non-null, since
     * the protobuf setters reject null.
     */
    public byte[] getDirEncodeBytes() {
        AllEntitySerializer.FileDireProto fdp = AllEntitySerializer.FileDireProto.newBuilder()
                .setFileDir(this.fileDir)
                .build();
        return fdp.toByteArray();
    }

    @Override
    public byte[] encode() {
        // val is taken from the block key's file size, not from the val field. For a nested record
        // with fileSize 4096, the encoded val is 4096 whatever val holds.
        AllEntitySerializer.FileDireProto fdp = AllEntitySerializer.FileDireProto
                .newBuilder()
                .setFileBlockKey(fileBlockKey.keySerSerializer().build())
                .setFileDir(fileDir)
                .setVal(this.fileBlockKey.getFileSize())
                .build();
        return fdp.toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        AllEntitySerializer.FileDireProto fdp = AllEntitySerializer.FileDireProto.parseFrom(encode);
        fileBlockKey = new FileBlockKeyProto();
        // Builds a fresh nested record from the embedded message and restores only its key fields.
        fileBlockKey.keyDeSerSerializer(fdp.getFileBlockKey());
        this.fileDir = fdp.getFileDir();
        this.val = fdp.getVal();
    }

    @Override
    public byte[] getKey() {
        AllEntitySerializer.FileDireProto fdp = AllEntitySerializer.FileDireProto
                .newBuilder()
                .setFileBlockKey(fileBlockKey.keySerSerializer().build())
                .setFileDir(fileDir)
                .build();
        return fdp.toByteArray();
    }

    @Override
    public byte[] getValue() {
        // The value bytes hold only val, again derived from fileBlockKey.getFileSize(). setValue
        // reads them back into val.
        AllEntitySerializer.FileDireProto fdp = AllEntitySerializer.FileDireProto
                .newBuilder()
                .setVal(this.fileBlockKey.getFileSize())
                .build();
        return fdp.toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        AllEntitySerializer.FileDireProto fdp = null;
        try {
            fdp = AllEntitySerializer.FileDireProto.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        // A new nested record replaces any previous one, so value fields held by the old one are
        // dropped.
        this.fileBlockKey = new FileBlockKeyProto();
        this.fileBlockKey.keyDeSerSerializer(fdp.getFileBlockKey());
        this.fileDir = fdp.getFileDir();
    }

    @Override
    public void setValue(byte[] value) {
        AllEntitySerializer.FileDireProto fdp = null;
        try {
            fdp = AllEntitySerializer.FileDireProto.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        this.val = fdp.getVal();
    }

    /**
     * Does the same as parse but starts from an already parsed message, and returns this.
     */
    public FileDirectoryProto getFileDirectoryProto(AllEntitySerializer.FileDireProto fdp) {
        this.fileBlockKey = new FileBlockKeyProto();
        this.fileBlockKey.keyDeSerSerializer(fdp.getFileBlockKey());
        this.fileDir = fdp.getFileDir();
        this.val = fdp.getVal();
        return this;
    }

    /**
     * Unlike encode, writes the stored val field, so after setValue or parse it carries the
     * decoded number.
     */
    public AllEntitySerializer.FileDireProto getFileDireProto() {
        AllEntitySerializer.FileDireProto res = AllEntitySerializer.FileDireProto.newBuilder()
                .setFileBlockKey(fileBlockKey.keySerSerializer().build())
                .setVal(val)
                .setFileDir(fileDir)
                .build();
        return res;
    }

    public FileBlockKeyProto getFileBlockKey() {
        return fileBlockKey;
    }

    public void setFileBlockKey(FileBlockKeyProto fileBlockKey) {
        this.fileBlockKey = fileBlockKey;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public long getVal() {
        return val;
    }

    @Override
    public String toString() {
        return "FileDirectoryProto{" +
                "fileBlockKey=" + fileBlockKey +
                ", fileDir='" + fileDir + '\'' +
                ", val=" + val +
                '}';
    }


}
