/*
 * Mutable holder for one download outcome: a result type code, the Node involved, a key, the local
 * file path, and the counts of downloaded and total blocks.
 */
package top.elnera.consumerstar.entity;

import top.elnera.core.data.Node;

public class DownloadResultEntity {
    private int type;
    private Node nebulaNode;
    /**
     * Holds the caller's array reference as given, without copying it.
     */
    private byte[] key;
    private String filePath;
    /**
     * Blocks fetched so far, read together with fileSumBlockNum; for example, 3 and 10 mean three
     * of ten blocks are done.
     */
    private int downloadedSumNum;
    private int fileSumBlockNum;

    public Node getNebulaNode() {
        return nebulaNode;
    }

    public void setNebulaNode(Node nebulaNode) {
        this.nebulaNode = nebulaNode;
    }

    /**
     * Sets every field at once. The no-argument constructor instead leaves the ints at 0 and the
     * references null, for filling through setters.
     */
    public DownloadResultEntity(int type, Node nebulaNode, byte[] key, String filePath, int downloadedSumNum, int fileSumBlockNum) {
        this.type = type;
        this.nebulaNode = nebulaNode;
        this.key = key;
        this.filePath = filePath;
        this.downloadedSumNum = downloadedSumNum;
        this.fileSumBlockNum = fileSumBlockNum;
    }

    public DownloadResultEntity() {
    }

    @Override
    public String toString() {
        return "DownloadResultEntity{" +
                "下载结果类型type=" + type +
                "文件FileBlockKeyProto.getKey()=" + key +
                ", filePath='" + filePath + '\'' +
                ", downloadedSumNum=" + downloadedSumNum +
                ", fileSumBlockNum=" + fileSumBlockNum +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDownloadedSumNum() {
        return downloadedSumNum;
    }

    public void setDownloadedSumNum(int downloadedSumNum) {
        this.downloadedSumNum = downloadedSumNum;
    }

    public int getFileSumBlockNum() {
        return fileSumBlockNum;
    }

    public void setFileSumBlockNum(int fileSumBlockNum) {
        this.fileSumBlockNum = fileSumBlockNum;
    }
}
