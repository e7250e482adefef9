/*
 * Room row recording a content this node has downloaded. The key is the content key in hex plus
 * the local node id, so the same content can be stored once for each local account. The
 * FileBlockKeyProto constructor captures the key, value, current node and time, and
 * convertFileBlockKeyProto builds a proto again from the stored halves.
 */
package top.elnera.consumerstar.entity.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 本节点下载过的内容: the content's key and value halves, kept per node and download time.
 */
@Entity(primaryKeys = {"contentKey", "myNodeId"})
public class ContentEntity {
    // Columns of a composite primary key must be non-null, hence the empty-string defaults for the
    // no-arg constructor.
    @NonNull
    private String contentKey = "";
    @NonNull
    private String myNodeId = "";
    private byte[] protoKey;
    private byte[] protoValue;
    private long downloadTime;

    public ContentEntity() {
    }

    public ContentEntity(FileBlockKeyProto fileBlockKeyProto) {
        this.contentKey = Hex.toHexString(fileBlockKeyProto.getFileBlockKey());
        // Uses whatever node StarContext holds at construction, so the row belongs to the account
        // active at that moment.
        this.myNodeId = StarContext.getInstance().getMyNode().getHexId();
        this.protoKey = fileBlockKeyProto.getKey();
        this.protoValue = fileBlockKeyProto.getValue();
        // Milliseconds since the epoch.
        this.downloadTime = System.currentTimeMillis();
    }

    public FileBlockKeyProto convertFileBlockKeyProto() {
        // Built only from the stored key and value halves; contentKey and myNodeId play no part.
        return new FileBlockKeyProto(protoKey, protoValue);
    }

    @NonNull
    public String getContentKey() { return contentKey; }
    public void setContentKey(@NonNull String contentKey) { this.contentKey = contentKey; }

    @NonNull
    public String getMyNodeId() { return myNodeId; }
    public void setMyNodeId(@NonNull String myNodeId) { this.myNodeId = myNodeId; }

    public byte[] getProtoKey() { return protoKey; }
    public void setProtoKey(byte[] protoKey) { this.protoKey = protoKey; }

    public byte[] getProtoValue() { return protoValue; }
    public void setProtoValue(byte[] protoValue) { this.protoValue = protoValue; }

    public long getDownloadTime() { return downloadTime; }
    public void setDownloadTime(long downloadTime) { this.downloadTime = downloadTime; }
}
