/*
 * Declares the content-level download service. It covers checking whether content is already
 * complete, downloading from local cache or from the network, stopping by content hash, resolving
 * file keys to block key protos and local files, and fetching thumbnails and video stream
 * information. Asynchronous results come back through raw CallBack instances, so the payload type
 * of each callback is decided by the implementation.
 */
package top.elnera.consumerstar.service.download;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.util.List;

import top.elnera.consumerstar.service.download.impl.DownloadContentService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * Guice uses DownloadContentService for this interface unless a module binds another
 * implementation.
 */
@ImplementedBy(DownloadContentService.class)
public interface IDownloadContent {

    /**
     * 判断该内容是否已经下载完成了
     */
    boolean contentHasDownloaded(FileBlockKeyProto contentBlockKeyProto);

    /**
     * 下载文件
     */
    void download(Node myNode, FileBlockKeyProto fileBlockKeyProto, boolean callFlag, CallBack callBack);

    /**
     * The source node list is supplied by the caller here, while download takes only the block key
     * proto.
     */
    void downloadSingleFile(Node nebulaNode, List<Node> srcNodeList, FileBlockKeyProto fileBlockKeyProto, CallBack callBack);

    String getSaveDirectory(FileBlockKeyProto fileBlockKeyProto);

    /**
     * A download is stopped by the content hash as a string, not by the proto.
     */
    void stopDownload(String contentHash);

    void downloadFromCache(Node myNode,FileBlockKeyProto fileBlockKeyProto,boolean callFlag, CallBack callBack);

    void downloadFromInet(Node myNode,FileBlockKeyProto fileBlockKeyProto,boolean callFlag,CallBack callBack);

    void findKeyProtoByKey(Node nebulaNode, byte[] fileKey, CallBack callBack);

    /**
     * Returns the File synchronously, unlike the callback-based methods around it.
     */
    File getFileByFileHashKey(byte[] fileKey);

    void downloadThumbnailFileByKey(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] key, CallBack callBack);

    void downloadSingleFileByKey(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] key, CallBack callBack);

    void downloadThumbnailOfVideo(Node nebulaNode, FileBlockKeyProto videoProto, CallBack callBack);

    /**
     * 查找缓存或者网络的视频流信息
     */
    void findOnlineVideoPath(Node nebulaNode, FileBlockKeyProto videoBlockKeyProto, CallBack callBack);
}
