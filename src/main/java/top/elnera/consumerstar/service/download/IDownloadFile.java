/*
 * Declares the file-level download operations, addressed by a file's byte key. They cover starting
 * and stopping downloads, checking completion, removing a stored result by path, and resolving a
 * key to its block key proto, thumbnail proto or video stream. They also cover locating a file
 * already present on the device.
 */
package top.elnera.consumerstar.service.download;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.util.List;

import top.elnera.consumerstar.service.download.impl.DownloadFileService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * Guice uses DownloadFileService for this interface unless a module binds another implementation.
 */
@ImplementedBy(DownloadFileService.class)
public interface IDownloadFile {

    /**
     * 停止下载文件
     */
    void stopDownloadFile(byte[] fileKey);

    /**
     * 判断文件是否已经下载完成
     */
    boolean fileHasDownloaded(byte[] fileKey);

    void deleteDownloadResult(String path);

    /**
     * This overload starts from a block key proto and a key; the next one takes explicit source
     * nodes and a save directory.
     */
    void downloadFile(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] key, CallBack callBack);

    /**
     * 下载文件到指定路径
     */
    void downloadFile(Node nebulaNode, List<Node> sourceNodeList, String saveDirectory,
                      byte[] fileFastKey, CallBack callBack);

    /**
     * 尝试查找本地文件
     */
    File loadLocalFile(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] key);

    void findVideoStream(Node nebulaNode, byte[] fileKey, CallBack callBack);

    void findFileBlockKeyProto(Node nebulaNode, byte[] fileKey, CallBack callBack);

    void findThumbnailFileBlockKeyProto(Node nebulaNode, byte[] fileKey, CallBack callBack);

    void downloadThumbnailPicture(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] key, CallBack callBack);

}
