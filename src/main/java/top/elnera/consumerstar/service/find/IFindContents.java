/*
 * Declares asynchronous content queries against a nebula node: content keys by label, unread
 * contents, paged online files, hot resources, single-content lookups, and thumbnail downloads for
 * image files inside a content. Every method returns void, and each result reaches the caller
 * through the supplied CallBack. Guice binds the interface to FindContentsService through
 * @ImplementedBy.
 */
package top.elnera.consumerstar.service.find;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.find.impl.FindContentsService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;

@ImplementedBy(FindContentsService.class)
public interface IFindContents {

    /**
     * 根据标签找到对应的文件key列表
     *
     * @param nebulaNode
     * @param label
     * @param callBack
     */
    void findContents(Node nebulaNode, byte[] label, CallBack callBack);

    /**
     * 查询星云上当前节点未读的内容
     * @param resourceType 过滤的文件类型，可空
     * @param contentBlockKeyProto 分页的值，可空
     * @param callBack
     */
    void findNebulaContents(String resourceType,FileBlockKeyProto contentBlockKeyProto, CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 查询星云上当前节点未读的内容
     *
     * @param label
     * @param callBack
     */
    void findNebulaContents(byte[] label, CallBack callBack);

    /**
     * 分页查询星际数据
     *
     * @param nebulaNode
     * @param page
     * @param callBack
     */
    void findOnlineFiles(Node nebulaNode, int page, CallBack callBack);

    /**
     * In FindContentsService this is the first page of findOnlineFiles, relayed unchanged.
     */
    void findHotResources(Node nebulaNode, CallBack callBack);

    /////////////////////工具
    /**
     * 下载内容中图片文件的缩略图
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param callBack
     */
    void downloadThumbnail(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, CallBack callBack);

    /**
     * num caps how many image thumbnails are requested; the shorter overload passes 1.
     */
    void downloadThumbnail(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, int num,CallBack callBack);


    /*
     * 通过内容的key查询内容
     */
    void findContentByKey(byte[] contentKey, CallBack<Response<FileBlockKeyProto>> callBack);

    /**
     * Online and offline star lists come from two separate calls, so a caller wanting both must
     * issue both.
     */
    void findOnlineStarsByContent(byte[] contentKey, CallBack<Response<ListStarNodeProto>> callBack);

    void findOfflineStarsByContent(byte[] contentKey, CallBack<Response<ListStarNodeProto>> callBack);

    void findContentCoordinate(byte[] contentKey, CallBack<Response<CoordinateProto>> callBack);
}
