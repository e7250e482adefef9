/*
 * Builds the metadata record for a whole file from its block records, reusing the fields and key
 * logic inherited from FileBlockKeyProto. The content's fileBlockKey is the SHA-256 of all block
 * keys laid end to end. Each block's storage key is kept in the valid list.
 */
package top.elnera.core.rpc.proto.protoentity;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.HashUtil;
import top.elnera.core.data.Node;
import top.elnera.core.util.TimeUtil;

/**
 * 文件信息Proto
 */
public class ContentProto extends FileBlockKeyProto {

    /**
     * 文件上传中
     */
    public static final String CONTENT_STATUS_UPLOAD = "upload";
    /**
     * 文件已发布
     */
    public static final String CONTENT_STATUS_PUBLISH = "publish";

    public ContentProto() {
    }

    public ContentProto(String fileName, List<FileBlockKeyProto> fileBlockKeyProtoList, String author, List<Node> fileStoreNodeId) {
        // Delegates with a size of 0, passing CONTENT_STATUS_UPLOAD in the file type position. It
        // then replaces the size with the sum of the block sizes, so blocks of 100 and 50 bytes
        // give 150.
        this(fileName, CONTENT_STATUS_UPLOAD, 0, author, fileStoreNodeId, fileBlockKeyProtoList);
        //计算文件的总Size
        long contentSize = 0;
        for (FileBlockKeyProto fileBlockKeyProto : fileBlockKeyProtoList) {
            contentSize += fileBlockKeyProto.getFileSize();
        }
        setFileSize(contentSize);
    }

    public ContentProto(String fileName, String fileType, long fileSize, String author, List<Node> fileStoreNodeId, List<FileBlockKeyProto> fileBlockKeys) {
        // Each block contributes exactly 32 bytes at offset i * 32, so three blocks fill a 96-byte
        // buffer. A block key shorter than 32 bytes makes arraycopy throw, and longer ones are cut
        // to their first 32 bytes. An empty list hashes an empty array.
        byte[] allFBK = new byte[fileBlockKeys.size() * 32];
        List<byte[]> validList = new ArrayList<>();
        for (int i = 0; i < fileBlockKeys.size(); i++) {
            FileBlockKeyProto proto = fileBlockKeys.get(i);
            byte[] rocksKey = proto.getKey();
            validList.add(rocksKey);
            byte[] fileBlockKey = proto.getFileBlockKey();
            System.arraycopy(fileBlockKey, 0, allFBK, i * 32, 32);
        }
        // The timestamp is the moment of construction in milliseconds, not a time taken from any
        // block.
        long timestamps = System.currentTimeMillis();
        setFileBlockKey(HashUtil.sha256(allFBK));
        setFileName(fileName);
        setFileType(fileType);
        setAuthor(author);
        setTimestamp(timestamps);
        setFileSize(fileSize);
        setValidList(validList);
        setNodeList(fileStoreNodeId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ContentProto{");
        sb.append("fileType='").append(getFileType()).append('\'');
        sb.append(", fileSize=").append(getFileSize());
        sb.append(", blockSize=").append(getBlockSize());
        sb.append(", fileName='").append(getFileName()).append('\'');
        sb.append(", transferCount=").append(getTransferCount());
        sb.append(", timestamp=").append(TimeUtil.genDateTimeByNum(getTimestamp()));
        sb.append(", nodeList=").append(getNodeList());
        sb.append(", author='").append(getAuthor()).append('\'');
        sb.append(", fileBlockKey=").append(getFileBlockKey() == null ? "null" : Hex.toHexString(getFileBlockKey()));
        sb.append(",thumbnailKey=").append(getThumbnailKey() == null?"null":Hex.toHexString(getThumbnailKey()));
        // Shows the key produced by the inherited getKey from the fields set above.
        sb.append(", keyHex='").append(Hex.toHexString(getKey())).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
