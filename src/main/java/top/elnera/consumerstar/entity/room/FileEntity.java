/*
 * Room row that tracks one file download under its raw block key: where it is saved, when, its
 * total block count and how many are done. FileDao stores it and looks it up.
 */
package top.elnera.consumerstar.entity.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 已下载(或下载中)的文件: where it is saved and how many of its blocks are done.
 */
@Entity(tableName = "fileEntity")
public class FileEntity {
    @PrimaryKey
    @NonNull
    private byte[] fileBlockKey = new byte[0];
    private String filePath;
    private long downloadTime;
    /**
     * Total number of blocks; downloadCount is compared against it to measure progress.
     */
    private int blockCount;
    private int downloadCount;

    public FileEntity() {
    }

    public FileEntity(FileBlockKeyProto fileBlockKeyProto) {
        // Sets only the key; path, time and both counts stay null or 0 until filled in.
        this.fileBlockKey = fileBlockKeyProto.getFileBlockKey();
    }

    @NonNull
    public byte[] getFileBlockKey() { return fileBlockKey; }
    public void setFileBlockKey(@NonNull byte[] fileBlockKey) { this.fileBlockKey = fileBlockKey; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public long getDownloadTime() { return downloadTime; }
    public void setDownloadTime(long downloadTime) { this.downloadTime = downloadTime; }

    public int getBlockCount() { return blockCount; }
    public void setBlockCount(int blockCount) { this.blockCount = blockCount; }

    public int getDownloadCount() { return downloadCount; }
    public void setDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }
}
